/*
 * Binds a flat list of goods to a RecyclerView, one cell per element with no header, so adapter
 * position p maps straight to banners.get(p). Every cell uses the same goods layout:
 * onCreateViewHolder caches its child views in ViewHolder, and onBindViewHolder fills title, price
 * and thumbnail and sets a click that opens FlowerDetailActivity. The image loader's callback then
 * resizes the image container to the picture's aspect ratio. The list is read on each bind and
 * count, so changes to it need a notify call to show.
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
import com.bradano.bean.BrandSeriesDetail;
import com.bradano.zhida.FlowerDetailActivity;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * RecyclerView商品列表适配器
 */
public class BrandTwoSeriesDetailAdapter extends RecyclerView.Adapter<BrandTwoSeriesDetailAdapter.ViewHolder> {
    /**
     * Held by reference; getItemCount returns its size directly.
     */
    private List<BrandSeriesDetail.DataBean.GoodsBean> banners;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Scratch reference to the last inflated item view, only used inside onCreateViewHolder.
     */
    private View view;
    ImageLoader imageLoader;
    BaseApplication application;
    /**
     * Placeholder on loading, on failure and for an empty URI, memory and disk caching, RGB_565
     * decoding and a 500 ms fade-in.
     */
    public DisplayImageOptions option;

    //构造方法
    public BrandTwoSeriesDetailAdapter(Context context, List<BrandSeriesDetail.DataBean.GoodsBean> banners) {
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_goodsimg2) //设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.default_goodsimg2)//设置图片加载/解码过程中错误时候显示的图片
                .showImageForEmptyUri(R.drawable.default_goodsimg2)//设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .displayer(new FadeInBitmapDisplayer(500)) //设置图片淡入淡出的动画
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // The application must be a BaseApplication, whose screen width sets the image heights.
        application = (BaseApplication) context.getApplicationContext();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // There is only one view type, so every holder has all its fields filled; no side divider
        // views are looked up here.
        view = inflater.inflate(R.layout.adapter_goodslist_item, parent, false);
        holder = new ViewHolder(view);
        holder.mImg = (ImageView) view.findViewById(R.id.img_goods);//商品图片
        holder.ling_img = (LinearLayout) view.findViewById(R.id.ling_img);
        holder.line_price = (LinearLayout) view.findViewById(R.id.line_goodslist_price);
        holder.line_islogin = (LinearLayout) view.findViewById(R.id.line_goodslist_islogin);
        holder.text_goodstitle = (TextView) view.findViewById(R.id.text_goodstitle);
        holder.text_price = (TextView) view.findViewById(R.id.text_price);
        holder.line_view = (RelativeLayout) view.findViewById(R.id.line_view);
        return holder;
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int theposition) {

        Log.i("--", "--position " + theposition);
        // Changes the container's params in place; the image callbacks later change this same
        // object.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ling_img.getLayoutParams();
        Log.i("--", "--layoutParams.height " + layoutParams.height + "__" + layoutParams.width);
        // A non-positive height (match_parent, wrap_content or 0) gets half the screen width minus
        // 30, e.g. 1080 gives 510.
        if (layoutParams.height <= 0) {
            layoutParams.height = (application.getScreenWidth() / 2 - 30)*(1);
        }

        //ItemClick
        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FlowerDetailActivity.class);
                // No header offset here, so the position indexes the list directly.
                intent.putExtra("goods_id", banners.get(theposition).getGoods_id());
                context.startActivity(intent);
            }
        });

        //固定好图片的宽高比
        imageLoader.displayImage(Contact.url + "/" + banners.get(theposition).getGoods_thumb(), holder.mImg, option,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        Log.i("--", "--onLoadingFailed " + (application.getScreenWidth() / 2 - 30)*1);
                        // On failure the default height of half the screen minus 30 is restored.
                        layoutParams.height = (application.getScreenWidth() / 2 - 30)*(1);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            Log.i("--", "--" + loadedImage.getHeight() + "  " + loadedImage.getWidth() + "  " + (application.getScreenWidth() / 2 - 30));
                            // Keeps the bitmap's aspect ratio at a column width of half the screen
                            // minus 30, e.g. a 720 px screen and a 300×450 bitmap give 450 / 300 ×
                            // 330 = 495.
                            int realHeight = (int) ((float) loadedImage.getHeight() / loadedImage.getWidth() * (application.getScreenWidth() / 2 - 30));
                            // Heights above 1392 px are clamped to 1392.
                            if (realHeight > 1392){
                                realHeight = 1392;
                            }
                            layoutParams.height = realHeight;
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

        // The title is the name followed directly by the serial number, both trimmed; there is no
        // status tag and no hiding of an empty title.
        String message = banners.get(theposition).getGoods_name().trim() + banners.get(theposition).getGoods_sn().trim();
        holder.text_goodstitle.setText(message);
        holder.text_price.setText(banners.get(theposition).getShop_price());
        // The price row's visibility is left as the layout declares it; only the logged-out row is
        // hidden.
        holder.line_islogin.setVisibility(View.GONE);
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ling_img;
        ImageView mImg;
        LinearLayout line_price;//商品价格
        LinearLayout line_islogin;//未登录
        TextView text_price;//商品价格
        TextView text_goodstitle;//标题
        RelativeLayout line_view;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
