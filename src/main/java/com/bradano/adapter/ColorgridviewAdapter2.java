/*
 * Binds color entries to grid cells. Each cell loads its icon from the base URL joined with the
 * entry's icon path through the shared image loader, and shows or hides a check mark according to
 * the entry's click flag. The display options are built in the constructor into a static field, so
 * each new instance rebuilds them and overwrites the options seen by every instance.
 */
package com.bradano.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.Contact;
import com.bradano.bean.NeedsDetailbean;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

//颜色adapter
public class ColorgridviewAdapter2 extends BaseAppAdapter<NeedsDetailbean.YanseBean> {
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Static, so it holds the options from the most recently constructed adapter.
     */
    public static DisplayImageOptions option;

    public ColorgridviewAdapter2(List<NeedsDetailbean.YanseBean> list, Context context, int layoutId) {
        super(list, context, layoutId);

        // One placeholder covers loading, empty URI and failure. Images are cached in memory and
        // on disk, and RGB_565 uses two bytes per pixel instead of four. A fade of 0 ms shows the
        // bitmap at once.
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_goodsimg2)
                .showImageForEmptyUri(R.drawable.default_goodsimg2).showImageOnFail(R.drawable.default_goodsimg2)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(0)).imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density 2.0,
     * 10.3dp gives 20.6 + 0.5 = 21.1, which becomes 21.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void convert(final com.bradano.base.BaseViewHolder holder, final NeedsDetailbean.YanseBean o, int position) {
        imageLoader.displayImage(Contact.url + "/" + o.getCatico(), (ImageView) holder.getView(R.id.image_sort_img), option);

        // INVISIBLE rather than GONE keeps the hook's space, so the cell layout does not shift as
        // selection changes.
        if (o.isClick()) {
            holder.getView(R.id.img_hook).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.img_hook).setVisibility(View.INVISIBLE);
        }
    }
}
