/*
 * Shows goods found by an image search as cards with a thumbnail, a status-tagged title and a
 * price. Each card's image height comes from the bean's stored height, falling back to half the
 * screen width minus 30. Once Glide delivers the image, the height is recomputed from its aspect
 * ratio and written back to the bean so later binds reuse it. Taps on a card open
 * GoodsDetailActivity with the goods id, while the spot icon posts two EventBus messages half a
 * second apart and then starts a new image search seeded with this item's thumbnail.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.base.MobOnEvent;
import com.bradano.bean.GoodslistBean;
import com.bradano.utils.MessageEvent;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;
import com.bradano.zhida.SearchByImageResultActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchByImageResultGoodsListviewAdapter extends RecyclerView.Adapter<SearchByImageResultGoodsListviewAdapter.ViewHolder> {

    private List<GoodslistBean> banners;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds only the most recently inflated item view; each onCreateViewHolder call overwrites it.
     */
    private View view;
    ImageLoader imageLoader;

    public SearchByImageResultGoodsListviewAdapter(Context context, List<GoodslistBean> banners) {
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        application = (BaseApplication) context.getApplicationContext();
    }

    BaseApplication application;

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        view = inflater.inflate(R.layout.adapter_goodslist_item_result, parent, false);
        //将创建的View注册点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳转详情
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                context.startActivity(intent);

            }
        });


        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.rl_bottom_no = (RelativeLayout) view.findViewById(R.id.rl_bottom_no);
        viewHolder.rl_space = (RelativeLayout) view.findViewById(R.id.rl_space);
        viewHolder.mivspot = (ImageView) view.findViewById(R.id.iv_spot);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.img_goods);
        viewHolder.ling_img = (LinearLayout) view.findViewById(R.id.ling_img);
        viewHolder.line_price = (LinearLayout) view.findViewById(R.id.line_goodslist_price);
        viewHolder.line_view = (RelativeLayout) view.findViewById(R.id.line_view);
        viewHolder.line_islogin = (LinearLayout) view.findViewById(R.id.line_goodslist_islogin);
        viewHolder.text_goodstitle = (TextView) view.findViewById(R.id.text_goodstitle);
        viewHolder.text_price = (TextView) view.findViewById(R.id.text_price);
        viewHolder.text_xianliang = (TextView) view.findViewById(R.id.text_xianliang);
        viewHolder.text_tingchan = (TextView) view.findViewById(R.id.text_tingchan);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GoodslistBean goodslistBean = banners.get(position);
        // Reset first because holders are recycled; only the row at position size - 1 shows
        // rl_bottom_no.
        holder.rl_bottom_no.setVisibility(View.GONE);
        if (banners != null && banners.size() > 0 && banners.size() == position + 1) {
            holder.rl_bottom_no.setVisibility(View.VISIBLE);
        }
        if (banners != null && banners.size() > 0) {
            if (banners.size() == position) {
                holder.rl_bottom_no.setVisibility(View.VISIBLE);
            }
        }


        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ling_img.getLayoutParams();
        // getHeight() must be a decimal integer string or Integer.valueOf throws; a stored 0
        // leaves the params as they are, while any other value sets the height and fixes the width
        // to half the screen.
        if (Integer.valueOf(goodslistBean.getHeight()) != 0) {
            layoutParams.height = Integer.valueOf(goodslistBean.getHeight());
            layoutParams.width = Integer.valueOf(application.getScreenWidth() / 2);

        }


        //跳转识图
        holder.mivspot.setVisibility(View.VISIBLE);
        holder.mivspot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear_data goes out at once and tab_SendClose 500 ms later, both with the same
                // object value; the new search screen starts only after the second post, on the
                // thread that handled the click.
                MessageEvent messageEvent = new MessageEvent("clear_data");
                messageEvent.setObj("1111");
                EventBus.getDefault().post(messageEvent);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MessageEvent messageEvent = new MessageEvent("tab_SendClose");
                        messageEvent.setObj("1111");
                        EventBus.getDefault().post(messageEvent);
                        MobOnEvent.getInstance(context).SetOnEvent("以图搜布结果列表页_以图搜布","","");
                        Intent intent = new Intent(context, SearchByImageResultActivity.class);
                        intent.putExtra("goods_id", goodslistBean.getGoods_id());
                        // The search activity gets the absolute thumbnail URL built from
                        // Contact.url, the same one Glide loads below.
                        intent.putExtra("imageUri_img_url", Contact.url+"/"+goodslistBean.getGoods_thumb());
                        context.startActivity(intent);
                    }
                }, 500);


            }
        });
        //        点击每个商品块事件
        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobOnEvent.getInstance(context).SetOnEvent("商品列表页计数",goodslistBean.getGoods_sn(),"");

                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goods_id", goodslistBean.getGoods_id());
                context.startActivity(intent);
            }
        });


        Log.i("--", "--layoutParams.height " + layoutParams.height + "__" + layoutParams.width);
        // Fallback when no height is known yet: on a 1080-pixel-wide screen this is 1080 / 2 - 30
        // = 510.
        if (layoutParams.height <= 0) {
            layoutParams.height = (application.getScreenWidth() / 2 - 30) * 1;
        }
        Glide.with(context).load(Contact.url + "/" + goodslistBean.getGoods_thumb()).listener(new RequestListener<String, GlideDrawable>() {
            // On load failure the fallback height is applied again, and returning false leaves
            // Glide's normal failure handling in place.
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                layoutParams.height = (application.getScreenWidth() / 2 - 30) * 1;
                return false;

            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (resource != null) {

                    //得到加载图片的宽
                    int width = resource.getIntrinsicWidth();
                    //得到加载图片的高
                    int height = resource.getIntrinsicHeight();
                    //按图片宽高比和控件宽计算新高
                    int new_height = (int) (height / (float) width * (float) (application.getScreenWidth() / 2 - 30));
                    // The height is scaled to a column width of screenWidth / 2 - 30 and capped at
                    // 1392; e.g. an 800x1200 image on a 1080 screen gives 1200 / 800 * 510 = 765.
                    // Storing it in the bean lets the next bind size the image before it loads.
                    if (new_height > 1392) {
                        new_height = 1392;
                    }
                    goodslistBean.setHeight(new_height + "");
                    layoutParams.height = new_height;
                }
                // Returning false lets Glide still put the drawable into mImg.
                return false;
            }
        }).into(holder.mImg);

        // Status "2" and "3" put a four-character bracketed tag before the title, colored by the
        // span over indices 0 to 4, each status with its own color; any other status shows the
        // plain name plus code. All three branches hide both status labels.
        if ("2".equals(goodslistBean.getZhuangtai())) {
            //            为限量
            holder.text_xianliang.setVisibility(View.GONE);
            holder.text_tingchan.setVisibility(View.GONE);
            String text1 = "[限量]" + goodslistBean.getGoods_name().trim() + goodslistBean.getGoods_sn().trim();
            SpannableStringBuilder style = new SpannableStringBuilder(text1);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#fa7250"));
            style.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.text_goodstitle.setText(style);
        } else if ("3".equals(goodslistBean.getZhuangtai())) {
            //            为停产
            holder.text_xianliang.setVisibility(View.GONE);
            holder.text_tingchan.setVisibility(View.GONE);

            String text1 = "[停产]" + goodslistBean.getGoods_name().trim() + goodslistBean.getGoods_sn().trim();
            SpannableStringBuilder style = new SpannableStringBuilder(text1);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#a7a7a7"));
            style.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.text_goodstitle.setText(style);
        } else {
            holder.text_xianliang.setVisibility(View.GONE);
            holder.text_tingchan.setVisibility(View.GONE);
            String text1 = goodslistBean.getGoods_name().trim() + goodslistBean.getGoods_sn().trim();
            holder.text_goodstitle.setText(text1);
        }


        // The price is shown and the login prompt hidden for every item; no login state is checked
        // here.
        holder.line_price.setVisibility(View.VISIBLE);
        holder.text_price.setText(goodslistBean.getShop_price());

        holder.line_islogin.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    /**
     * Its fields are filled in onCreateViewHolder with findViewById, not in this constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_bottom_no;
        RelativeLayout rl_space;
        ImageView mImg, mivspot;
        LinearLayout line_islogin, line_price;
        LinearLayout ling_img;
        RelativeLayout line_view;
        TextView text_goodstitle, text_price, text_xianliang, text_tingchan;


        public ViewHolder(View itemView) {
            super(itemView);

        }
    }


}
