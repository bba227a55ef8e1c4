/*
 * Feeds a RecyclerView with one header cell followed by one cell per goods item, and stretches the
 * header across all columns when a StaggeredGridLayoutManager lays it out. Adapter position 0 is
 * always the header built from seriesDetailTitlebean, and every later position p shows
 * banners.get(p - 1), which is why getItemCount adds one. getItemViewType picks type 0 or 1,
 * onCreateViewHolder inflates the matching layout and caches its child views in ViewHolder, and
 * onBindViewHolder fills them. Goods images resize their container to keep the picture's aspect
 * ratio once loaded.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.BrandSeriesDetail;
import com.bradano.bean.SeriesDetailTitlebean;
import com.bradano.utils.MyLog;
import com.bradano.utils.UtilsTool;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * RecyclerView瀑布流适配器
 */
public class BrandSeriesDetailAdapter extends RecyclerView.Adapter<BrandSeriesDetailAdapter.ViewHolder> {
    /**
     * Goods for positions 1 to size; item p reads index p - 1. The list is held by reference, so
     * callers must notify the adapter after changing it.
     */
    private List<BrandSeriesDetail.DataBean.GoodsBean> banners;
    /**
     * Supplies the header's icon path and description; it is read on every bind, so it must be
     * non-null.
     */
    private SeriesDetailTitlebean seriesDetailTitlebean;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Scratch reference to the most recently inflated item view; it only has meaning inside
     * onCreateViewHolder.
     */
    private View view;
    ImageLoader imageLoader;
    BaseApplication application;
    /**
     * Shared settings for every image: the placeholder drawable while loading, on failure and for
     * an empty URI, memory and disk caching, RGB_565 decoding and a 500 ms fade-in.
     */
    public DisplayImageOptions option;

    //构造方法
    public BrandSeriesDetailAdapter(Context context, List<BrandSeriesDetail.DataBean.GoodsBean> banners, SeriesDetailTitlebean seriesDetailTitlebean) {
        this.context = context;
        this.banners = banners;
        this.seriesDetailTitlebean = seriesDetailTitlebean;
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
        // The context's application must be a BaseApplication; its screen width drives both the
        // default and the computed image heights.
        application = (BaseApplication) context.getApplicationContext();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;

        // Type 0 (position 0 only) gets the header layout with just an image and a description
        // text; its holder leaves the goods-only fields null.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.adapter_seriesdetail_item2, parent, false);
            holder = new ViewHolder(view);
            holder.mImg = (ImageView) view.findViewById(R.id.img_goods);//商品图片
            holder.text_goodstitle = (TextView) view.findViewById(R.id.text_goodstitle);
        } else {
            // Goods layout: also caches the image container whose height is adjusted, the price
            // and logged-out rows, the clickable root and the two side divider views.
            view = inflater.inflate(R.layout.adapter_goodslist_item, parent, false);
            holder = new ViewHolder(view);
            holder.mImg = (ImageView) view.findViewById(R.id.img_goods);//商品图片
            holder.ling_img = (LinearLayout) view.findViewById(R.id.ling_img);
            holder.line_price = (LinearLayout) view.findViewById(R.id.line_goodslist_price);
            holder.line_islogin = (LinearLayout) view.findViewById(R.id.line_goodslist_islogin);
            holder.text_goodstitle = (TextView) view.findViewById(R.id.text_goodstitle);
            holder.text_price = (TextView) view.findViewById(R.id.text_price);
            holder.line_view = (RelativeLayout) view.findViewById(R.id.line_view);
            holder.viewRight = view.findViewById(R.id.view_right);
            holder.viewLeft = view.findViewById(R.id.view_left);
        }

        return holder;
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int theposition) {
        // Read before the type check, so seriesDetailTitlebean is dereferenced even when a goods
        // cell is bound.
        String cat_desc = seriesDetailTitlebean.getCat_desc();
        if (getItemViewType(theposition) == 0) {
            if (holder.mImg != null && holder.text_goodstitle != null) {
                imageLoader.displayImage(Contact.url + "/" + seriesDetailTitlebean.getCatico(), holder.mImg, option);
                // Appending "" turns the value into a string, so only a description that equals
                // the empty string hides the title view.
                if ("".equals(cat_desc + "")) {
                    holder.text_goodstitle.setVisibility(View.GONE);
                } else {
                    holder.text_goodstitle.setText(cat_desc);
                }
            }

        } else if (getItemViewType(theposition) == 1) {
            // 根据item在屏幕上的左右位置切换两侧的分隔视图
            if (!holder.layoutListenerAdded) {
            // The flag keeps it to one listener per holder even though bind runs again on every
            // reuse; the listener stays registered and runs on each global layout pass.
            holder.layoutListenerAdded = true;
            holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] l = new int[2];
                    holder.itemView.getLocationOnScreen(l);
                    // An item counts as being in the right column when its left edge plus 100 px
                    // passes mid-screen. For example, on a 1080 px screen x = 545 gives 645 > 540,
                    // so the left divider shows; x = 0 gives 100, so the right divider shows.
                    if (l[0] + 100 > UtilsTool.getScreenWidth(context)/2) {
                        holder.viewRight.setVisibility(View.GONE);
                        holder.viewLeft.setVisibility(View.VISIBLE);
                    } else {
                        holder.viewLeft.setVisibility(View.GONE);
                        holder.viewRight.setVisibility(View.VISIBLE);
                    }

                }
            });
            }
            Log.i("--", "--position " + theposition);
            // Changes the container's existing params in place, so the image callbacks below
            // change the same object the view uses.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ling_img.getLayoutParams();
            Log.i("--", "--layoutParams.height " + layoutParams.height + "__" + layoutParams.width);
            // A non-positive height (match_parent, wrap_content or 0) is replaced by half the
            // screen width minus 30, e.g. 1080 gives 510, until the image arrives.
            if (layoutParams.height <= 0) {
                layoutParams.height = (application.getScreenWidth() / 2 - 30);
            }

            //ItemClick
            holder.line_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLog.logResponse("posintion>>>>>>>>>" + theposition);
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    // Subtracts one to skip the header row.
                    intent.putExtra("goods_id", banners.get(theposition - 1).getGoods_id());
                    context.startActivity(intent);
                }
            });

            //固定好图片的宽高比
            imageLoader.displayImage(Contact.url + "/" + banners.get(theposition - 1).getGoods_thumb(), holder.mImg, option,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            Log.i("--", "--onLoadingFailed " + (application.getScreenWidth() / 2 - 30)*1);
                            // On failure the slot falls back to the same default height used
                            // before loading.
                            layoutParams.height = (application.getScreenWidth() / 2 - 30)*1;
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                Log.i("--", "--" + loadedImage.getHeight() + "  " + loadedImage.getWidth() + "  " + (application.getScreenWidth() / 2 - 30));
                                // Scales the bitmap's height-to-width ratio to a column width of
                                // half the screen minus 30, e.g. a 1080 px screen and a 400×600
                                // bitmap give 600 / 400 × 510 = 765.
                                int realHeight = (int) ((float) loadedImage.getHeight() / loadedImage.getWidth() * (application.getScreenWidth() / 2 - 30));
                                // Very tall images are capped, e.g. a 100×1000 bitmap on a 1080 px
                                // screen would give 5100 and becomes 1392.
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

            // Status "2" prefixes the title with the 限量 tag.
            if ("2".equals(banners.get(theposition - 1).getZhuangtai())) {
                String message = "[限量]" + banners.get(theposition - 1).getGoods_name().trim() + banners.get(theposition - 1).getGoods_sn().trim();
                SpannableStringBuilder spanText = new SpannableStringBuilder(message);
                // Indices 0 to 3 are exactly the four characters of the bracketed tag, so only the
                // tag is coloured.
                spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#fa7250")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                if ("".equals(spanText + "")) {
                    holder.text_goodstitle.setVisibility(View.GONE);
                } else {
                    holder.text_goodstitle.setText(spanText);
                }
            }else if("3".equals(banners.get(theposition - 1).getZhuangtai())){
                // Status "3" uses the 停产 tag in grey over the same four-character range.
                String message ="[停产]"+banners.get(theposition - 1).getGoods_name().trim()+banners.get(theposition - 1).getGoods_sn().trim();
                SpannableStringBuilder spanText2 = new SpannableStringBuilder(message);
                spanText2.setSpan(new ForegroundColorSpan(Color.parseColor("#a7a7a7")),0,4,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                if ("".equals(spanText2+"")) {
                    holder.text_goodstitle.setVisibility(View.GONE);
                } else {
                    holder.text_goodstitle.setText(spanText2);
                }
            }else {
                // Any other status shows name and serial number plainly; because both are trimmed,
                // a title that is blank in both parts hides the view.
                String message = banners.get(theposition - 1).getGoods_name().trim() + banners.get(theposition - 1).getGoods_sn().trim();
                if ("".equals(message + "")) {
                    holder.text_goodstitle.setVisibility(View.GONE);
                } else {
                    holder.text_goodstitle.setText(message);
                }
            }
            // Goods cells always show the price row and hide the logged-out row.
            holder.text_price.setText(banners.get(theposition - 1).getShop_price());
            holder.line_price.setVisibility(View.VISIBLE);
            holder.line_islogin.setVisibility(View.GONE);
        }
    }

    /**
     * 当view 添加到window 的时候，给ItemView 设置成FullSpan
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // 重点代码，给ItemView 设置成FullSpan
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && holder.getLayoutPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header.
        return banners.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position other than 0 is a goods cell.
        if (0 == position) {
            return 0;
        } else {
            return 1;
        }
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
        View viewLeft,viewRight;
        /**
         * Set once the side-divider layout listener is attached to this holder's itemView.
         */
        boolean layoutListenerAdded;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
