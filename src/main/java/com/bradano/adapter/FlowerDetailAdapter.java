/*
 * Binds each TongxilieBean item into a cell of the layout given to the constructor. convert loads
 * the item's goods_img path, joined to Contact.url with a slash, into image_sort_img and shows a
 * red or white hook depending on isClick(). The display options are built in the constructor but
 * stored in a static field, so every instance uses whichever options were built last.
 */
package com.bradano.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.Contact;
import com.bradano.bean.FlowerDetail;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class FlowerDetailAdapter extends BaseAppAdapter<FlowerDetail.DataBean.GoodsBean.TongxilieBean> {
    ImageLoader imageLoader = ImageLoader.getInstance();
    public static DisplayImageOptions option = null;

    public FlowerDetailAdapter(List<FlowerDetail.DataBean.GoodsBean.TongxilieBean> data, Context context, int layoutId) {
        super(data, context, layoutId);

        // One drawable covers loading, empty URI and failure; bitmaps decode as RGB_565 (two bytes
        // per pixel) and use a 0 ms fade, so they appear without animation.
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_goodsimg2)
                .showImageForEmptyUri(R.drawable.default_goodsimg2)
                .showImageOnFail(R.drawable.default_goodsimg2).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(0))
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();


    }

    @Override
    public void convert(com.bradano.base.BaseViewHolder viewHolder, FlowerDetail.DataBean.GoodsBean.TongxilieBean item,int position) {
        ImageView imageView = (ImageView) viewHolder.getView(R.id.image_sort_img);
        imageLoader.displayImage(Contact.url + "/" + item.getGoods_img(), imageView, option);
        if (item.isClick()) {
            ((ImageView) viewHolder.getView(R.id.img_hook)).setImageResource(R.drawable.red_hook);
        } else {
            ((ImageView) viewHolder.getView(R.id.img_hook)).setImageResource(R.drawable.white_hook);
        }


    }

    public static int dip2px(Context context, float dipValue) {

        final float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dipValue * scale + 0.5f);

    }
}
