/*
 * Shows HuaxingListBean goods as cards whose image height follows each picture's aspect ratio.
 * onCreateViewHolder inflates adapter_goodslist_item and caches its views in a ViewHolder.
 * onBindViewHolder gives the image box a default height of half the screen width minus 30, then
 * starts an asynchronous load whose callbacks resize that box. It then fills the title and price
 * and makes a tap open GoodsDetailActivity with the item's goods_id. Screen width comes from the
 * BaseApplication reached through the context.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.FlowerDetail;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FlowerListAdapter extends RecyclerView.Adapter<FlowerListAdapter.ViewHolder> {

    private Context context;
    private List<FlowerDetail.DataBean.HuaxingListBean> banners;
    private LayoutInflater inflater;
    /**
     * Reassigned on every onCreateViewHolder call, so it only refers to the most recently inflated
     * item view.
     */
    private View view;
    ImageLoader imageLoader;
    public DisplayImageOptions option = null;
    BaseApplication application;

    public FlowerListAdapter(Context context, List<FlowerDetail.DataBean.HuaxingListBean> banners) {
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // Bitmaps are cached in memory and on disk, decoded as RGB_565, scaled exactly to the
        // target view and faded in over 500 ms.
        this.option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_goodsimg2)
                .showImageOnFail(R.drawable.default_goodsimg2)
                .showImageForEmptyUri(R.drawable.default_goodsimg2)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500))
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // The cast throws ClassCastException unless the application object is a BaseApplication.
        application= (BaseApplication) context.getApplicationContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.adapter_goodslist_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.mImg = (ImageView) view.findViewById(R.id.img_goods);
        holder.ling_img = (LinearLayout) view.findViewById(R.id.ling_img);
        holder.line_price = (LinearLayout) view.findViewById(R.id.line_goodslist_price);
        holder.line_islogin = (LinearLayout) view.findViewById(R.id.line_goodslist_islogin);
        holder.text_goodstitle = (TextView) view.findViewById(R.id.text_goodstitle);
        holder.text_price = (TextView) view.findViewById(R.id.text_price);
        holder.line_view = (RelativeLayout) view.findViewById(R.id.line_view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.i("--","--position "+position);
        // The cast requires ling_img's parent to be a RelativeLayout. The load callbacks below
        // capture this same params object, so their height changes resize this holder's image box.
        final RelativeLayout.LayoutParams  layoutParams= (RelativeLayout.LayoutParams) holder.ling_img.
                getLayoutParams();
        Log.i("--","--layoutParams.height "+layoutParams.height+"__"+layoutParams.width);
        // A non-positive height means MATCH_PARENT (-1), WRAP_CONTENT (-2) or zero, so the default
        // applies only on a holder's first bind. A recycled holder keeps its last image's height
        // until the new load finishes. On a 1080 px wide screen the default is 1080 / 2 - 30 =
        // 510.
        if (layoutParams.height <= 0) {
            layoutParams.height = (application.getScreenWidth() / 2 - 30) * 1;
        }

        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                // position is read when the tap happens, not at bind time, so banners must still
                // hold that index then.
                intent.putExtra("goods_id", banners.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });

        imageLoader.displayImage(Contact.url  + "/" + banners.get(position).getGoods_thumb(), holder.mImg, option, new ImageLoadingListener() {    //对百分比自适应imageview
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.i("--","--onLoadingFailed "+(application.getScreenWidth() / 2 - 30) * 1);
                // On failure the box falls back to the same default height as the first bind, 510
                // on a 1080 px screen.
                layoutParams.height = (application.getScreenWidth() / 2 - 30) * 1;
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    Log.i("--","--"+loadedImage.getHeight()+"  "+loadedImage.getWidth()+"  "+(application.getScreenWidth() / 2 - 30));
                    // Scales the cell width by the bitmap's height-to-width ratio: an 800 x 1200
                    // bitmap on a 1080 px screen gives 1200 / 800 * 510 = 765.
                    int h = (int) ((float) (loadedImage.getHeight()) / (float) (loadedImage
                            .getWidth()) * (application.getScreenWidth() / 2 - 30));
                    // A 400 x 2000 bitmap on the same screen would give 2550 and is clamped to
                    // 1392.
                    if(h> 1392){//用于控制过长的图片在屏幕上的显示长度
                        h=1392;
                    }
                    layoutParams.height = h;
                }

            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        // Name and code are trimmed and joined with no separator, so "Rose " and " A01" become
        // "RoseA01". A null from either getter throws here.
        String goods_title = banners.get(position).getGoods_name().trim()+banners.get(position).getGoods_sn().trim();
        holder.text_goodstitle.setText(goods_title);
        holder.text_price.setText(banners.get(position).getShop_price());

        // The login row is hidden on every bind, whatever the holder showed before.
        holder.line_islogin.setVisibility(View.GONE);
    }



    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, and a null list throws here.
        return banners.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        LinearLayout ling_img;
        LinearLayout line_price;
        LinearLayout line_islogin;
        TextView text_goodstitle;
        TextView text_price;
        RelativeLayout line_view;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
