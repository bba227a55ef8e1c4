/*
 * Binds favourited goods to list rows through BaseAppAdapter's convert callback, showing name and
 * serial number on two lines, the price and a cached thumbnail. Each row's uncollect button opens
 * a confirmation dialog. Only when the dialog calls back is the row's position passed to the
 * listener registered with setOnclick, and removing the item is left to that listener.
 */
package com.bradano.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseViewHolder;
import com.bradano.base.Contact;
import com.bradano.bean.CollectionBean;
import com.bradano.utils.DialogDownload;
import com.bradano.utils.Dialog_find_registerOrlogin;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CollectsGoodsAdapter extends BaseAppAdapter<CollectionBean.DataBean.GoodsListBean> {
    String TAG = "CollectsGoodsAdapter";
    /**
     * Static, so each new adapter replaces the options for all instances; a 0 ms fade makes images
     * appear at once.
     */
    public static DisplayImageOptions option;
    ImageLoader imageLoader;
    OnclickLestener onclickLestener;
    BaseApplication application;

    public CollectsGoodsAdapter(List<CollectionBean.DataBean.GoodsListBean> mDatas, Context mContext, int mLayoutId) {
        super(mDatas, mContext, mLayoutId);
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
        // The context's application must be a BaseApplication.
        application = (BaseApplication) mContext.getApplicationContext();
    }

    /**
     * Callback that receives the adapter position of the row whose uncollect was confirmed.
     */
    public interface OnclickLestener {
        void click(int position);
    }

    public void setOnclick(OnclickLestener onclick) {
        this.onclickLestener = onclick;
    }

    @Override
    public void convert(BaseViewHolder holder, CollectionBean.DataBean.GoodsListBean item, int position) {
        // A newline puts the name and the serial number on separate lines.
        holder.setText(R.id.text_goodsinfo, item.getGoods_name() + "\n" + item.getGoods_sn());
        holder.setText(R.id.text_money, item.getShop_price());
        // Uses the global loader singleton with the shared static options.
        ImageLoader.getInstance().displayImage(Contact.url + "/" + item.getGoods_thumb(), (ImageView) holder.getView(R.id.img_goods), option);

        holder.getView(R.id.text_btn_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a registered listener the button does nothing, not even show the dialog.
                if (onclickLestener != null) {
                    DialogDownload dialogDownload = new DialogDownload(mContext, new Dialog_find_registerOrlogin.DialogClicklisten() {
                        @Override
                        public void click(int i) {
                            // The int passed by the dialog is ignored; any callback from it
                            // forwards this row's position.
                            onclickLestener.click(position);
                        }
                    }, "确定取消收藏？");
                    dialogDownload.show();
                }
            }
        });
    }

}
