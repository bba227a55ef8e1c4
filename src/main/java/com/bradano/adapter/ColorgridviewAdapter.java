/*
 * Shows same-series colour options as a grid of images, each with a hook icon that is red for a
 * selected item and white otherwise. Selection state lives on each TongxilieBean's click flag,
 * which convert reads on every bind. setIsClickPosition stores a marker string and rebinds all
 * rows, and while that marker equals "position" every bound item is forced to selected.
 */
package com.bradano.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.BaseViewHolder;
import com.bradano.base.Contact;
import com.bradano.bean.GoodsDetailbean;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

//规格选项中的颜色，同系列
public class ColorgridviewAdapter extends BaseAppAdapter<GoodsDetailbean.TongxilieBean> {
    /**
     * Marker read in convert; while it is null or empty, the items' own flags alone decide the
     * hook.
     */
    String isClickPosition;

    public ColorgridviewAdapter(List<GoodsDetailbean.TongxilieBean> mDatas, Context mContext, int mLayoutId) {
        super(mDatas, mContext, mLayoutId);
        // Writes the static option field, so the most recently constructed adapter's settings
        // apply to all instances; the fade is 0 ms.
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_goodsimg2) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_goodsimg2)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_goodsimg2)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .displayer(new FadeInBitmapDisplayer(0)) //设置图片淡入淡出的动画
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5
     * + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Global loader singleton used by convert.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    public static DisplayImageOptions option;


    @Override
    public void convert(BaseViewHolder holder, GoodsDetailbean.TongxilieBean item, int position) {

        ImageView image_goods = (ImageView) holder.getView(R.id.image_sort_img);
        imageLoader.displayImage(Contact.url + "/" + item.getGoods_img(),image_goods, option);

        // Both branches set the image, so a reused view never keeps the previous row's hook.
        if(item.isClick()){
            ((ImageView)holder.getView(R.id.img_hook)).setImageResource(R.drawable.red_hook);
        }else {
            ((ImageView)holder.getView(R.id.img_hook)).setImageResource(R.drawable.white_hook);
        }

        if (!TextUtils.isEmpty(isClickPosition)){
            // Matches only the literal text "position"; the item is then also flagged selected, so
            // it stays red after the marker is cleared.
            if (isClickPosition.equals("position")){
                ((ImageView)holder.getView(R.id.img_hook)).setImageResource(R.drawable.red_hook);
                item.setClick(true);
            }
        }
    }

    public String getIsClickPosition() {
        return isClickPosition;
    }

    public void setIsClickPosition(String isClickPosition) {
        this.isClickPosition = isClickPosition;
        // Rebinds every row so the new marker takes effect at once.
        notifyDataSetChanged();
    }
}
