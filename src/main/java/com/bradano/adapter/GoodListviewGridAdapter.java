/*
 * Binds goods entries into grid cells through BaseAppAdapter. Each cell shows a trimmed title and
 * a remotely loaded thumbnail, and tapping it opens the detail screen with the item's goods_id. It
 * also shows either the price or a login prompt, depending on the stored login flag. Once the
 * thumbnail loads, its height is measured and written back into the bean as a string, so the next
 * bind of that position can size the image view before the image arrives. The constructor builds
 * the display options and the application reference that convert and pleaseLogin both read.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradano.base.BaseActivity;
import com.bradano.base.BaseAppAdapter;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseViewHolder;
import com.bradano.base.Contact;
import com.bradano.bean.GoodslistBean;
import com.bradano.utils.ShareUtil;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.LoginActivity;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class GoodListviewGridAdapter extends BaseAppAdapter<GoodslistBean> {
    /**
     * Shared Universal Image Loader instance; caching and placeholders for each request come from
     * option.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once in the constructor: one placeholder drawable for loading, failure and empty URI,
     * disk and memory caching, RGB_565 bitmaps at two bytes per pixel, and exact scaling.
     */
    public DisplayImageOptions option;
    Context context;
    /**
     * Supplies getScreenWidth, from which both the cell width and the measured image height are
     * derived.
     */
    BaseApplication application;
    @Override
    public void convert(BaseViewHolder holder, GoodslistBean goods, int position) {

        // The listener is set again on every bind, so a recycled cell always opens the detail
        // screen for the item it now shows.
        holder.getConventView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("goods_id",goods.getGoods_id());
                mContext.startActivity(intent);
            }
        });

        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.img_goods).getLayoutParams();
        // A cached height of "0" means the thumbnail has not been measured yet, so the layout's
        // own size is kept; the value must be numeric text or Integer.valueOf throws
        // NumberFormatException.
        if (Integer.valueOf(mList.get(position).getHeight()) != 0) {
            layoutParams.height = Integer.valueOf(mList.get(position).getHeight());
            // Half the screen width with integer division, e.g. 1080 gives 540.
            layoutParams.width = Integer.valueOf(application.getScreenWidth() / 2);
        }

        pleaseLogin(goods, position, layoutParams, holder);

    }

    /**
     * Binds the title, the thumbnail with its measuring listener, and the price-or-login block for
     * one position.
     */
    private void pleaseLogin(final GoodslistBean goods, final int position, final LinearLayout.LayoutParams layoutParams, BaseViewHolder holder) {
        holder.setText(R.id.text_goodstitle, goods.getGoods_name().trim());
        imageLoader.displayImage(Contact.url + "/" + goods.getGoods_thumb(), (ImageView) holder.getView(R.id.img_goods), option, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                Log.i("--", "--" + loadedImage.getHeight() + "  " + loadedImage.getWidth() + "  " + (application.getScreenWidth() / 2-30));

                // Keeps the bitmap's aspect ratio at half the screen width minus 30: a 400x600
                // bitmap on a 1080-wide screen gives 600/400 × 510 = 765.
                int imageHeight = (int) (((float) loadedImage.getHeight() / loadedImage.getWidth()) * (application.getScreenWidth() / 2-30));

                // Caching the height in the list lets the next convert for this position reserve
                // the right space at once.
                mList.get(position).setHeight(String.valueOf(imageHeight));
                layoutParams.height = imageHeight;

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // The price shows only when the stored login flag equals Contact.True; a missing flag
        // defaults to an empty string and shows the login prompt instead.
        if(ShareUtil.getString(mContext, Contact.Login_State, "").equals(Contact.True)){
            holder.getView(R.id.line_goodslist_price).setVisibility(View.VISIBLE);
            holder.setText(R.id.text_price,goods.getShop_price());
            holder.getView(R.id.line_goodslist_islogin).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.line_goodslist_price).setVisibility(View.GONE);
            holder.getView(R.id.line_goodslist_islogin).setVisibility(View.VISIBLE);
        }
        // Tapping the login prompt shows a toast and opens LoginActivity.
        holder.getView(R.id.line_goodslist_islogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.showCustomToast(context, "请先登录！");
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });
    }

    public GoodListviewGridAdapter(List<GoodslistBean> mList, Context mContext, int mLayoutResId) {
        super(mList, mContext, mLayoutResId);
        context = mContext;
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_goodsimg2)
                .showImageOnFail(R.drawable.default_goodsimg2)
                .showImageForEmptyUri(R.drawable.default_goodsimg2)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // The cast requires the application object to be a BaseApplication, else
        // ClassCastException is thrown here.
        application = (BaseApplication) mContext.getApplicationContext();
    }

}
