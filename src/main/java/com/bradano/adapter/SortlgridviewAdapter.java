/*
 * Fills each grid cell of a category's children with an icon and a name. The icon is loaded
 * through Universal Image Loader from Contact.url, a slash and the item's icon path, using one
 * shared set of display options.
 */
package com.bradano.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.Contact;
import com.bradano.bean.Catalogbean;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SortlgridviewAdapter extends BaseAppAdapter<Catalogbean.ChildsBean> {
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * These options are static and are rebuilt by every constructor, so all instances use the most
     * recently built set. They use one placeholder drawable for loading, for an empty URI and for
     * failure, and cache images in memory and on disk. Bitmaps are decoded as RGB_565 and fade in
     * over 100 ms.
     */
    public static DisplayImageOptions option;

    public SortlgridviewAdapter(List<Catalogbean.ChildsBean> datas, Context context, int layoutId) {
        super(datas, context, layoutId);
        option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_goodsimg2) // resource
                // or
                // drawable
                .showImageForEmptyUri(R.drawable.default_goodsimg2) // resource or
                // drawable
                .showImageOnFail(R.drawable.default_goodsimg2) // resource or
                // drawable
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100))
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }


    @Override
    public void convert(com.bradano.base.BaseViewHolder baseViewHolder, Catalogbean.ChildsBean date, int position) {
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.image_sort_img);
        imageLoader.displayImage(Contact.url + "/" + date.getCatico(), imageView, option);
        // Logs the exact URL that was handed to the loader.
        Log.i("--", "--" + Contact.url + "/" + date.getCatico());
        baseViewHolder.setText(R.id.text_sort_name, date.getCat_name());
    }

    /**
     * Multiplies dp by the screen density and adds 0.5 before truncating, which rounds to the
     * nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int dip2px(Context ctx, float dip) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
