/*
 * Shows the goods of one topic category, each with a thumbnail, a name with line breaks removed,
 * its sn and its price. Once each image has been laid out, its height is set from its own width,
 * plus the spacer's width on even positions. When the last position finishes that step, an empty
 * message 1 goes to the handler the caller supplied. Tapping the card opens the goods detail
 * screen. Tapping buy either sends a logged-out user to login or shows the purchase popup.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.SpecialPhoto;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.PublicPopupWindow;
import com.bradano.utils.ShareUtil;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.LoginActivity;
import com.bradano.zhida.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class SpecialDetailsAdapter extends RecyclerView.Adapter<SpecialDetailsAdapter.SpecialDetailsViewHolder> {

    private Context context;
    private List<SpecialPhoto.DataBean.AllCatBean.GoodsListBean> good_lists;
    /**
     * Owned by the caller. It gets message 1 each time the last position is bound and then laid
     * out.
     */
    private Handler handler;
    public SpecialDetailsAdapter(List<SpecialPhoto.DataBean.AllCatBean.GoodsListBean> good_lists, Context context, Handler handler) {
        this.good_lists = good_lists;
        this.context = context;
        this.handler=handler;
    }

    @NonNull
    @Override
    public SpecialDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_special, parent, false);
        return new SpecialDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SpecialDetailsViewHolder holder, final int position) {
        final SpecialPhoto.DataBean.AllCatBean.GoodsListBean goods_listBean = good_lists.get(position);
        String goods_name = goods_listBean.getGoods_name();
        // A null name becomes an empty string, and line feeds are stripped from a real one.
        if (goods_name!=null){
            goods_name=goods_name.replaceAll("\n","");
        }else {
            goods_name="";
        }
        holder.textGoodstitle.setText(goods_name);
        holder.tvGoodsSn.setText(goods_listBean.getGoods_sn());
        // Widths are still 0 before layout, so the height is computed only once the image has been
        // measured.
        holder.imgGoods.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so later layout passes do not
                // resize the image again. Each bind adds a fresh listener.
                holder.imgGoods.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = holder.imgGoods.getLayoutParams();
                // On even positions the height is the spacer's width plus the image's width; on
                // odd positions it is the image's width alone. For example, a spacer 28 px wide
                // and an image 300 px wide give 328 px and 300 px.
                if (position%2==0){
                    int width = holder.view.getWidth();
                    layoutParams.height=width+holder.imgGoods.getWidth();
                }else {
                    layoutParams.height=holder.imgGoods.getWidth();
                }
                holder.imgGoods.setLayoutParams(layoutParams);
                // Only the last position reports, so the message means the final item of this list
                // has been sized.
                if (position+1==good_lists.size()){
                    handler.sendEmptyMessage(1);
                }
            }
        });

        ImageUtil.loadNetWorkImages(Contact.url+"/"+ goods_listBean.getGoods_thumb(),holder.imgGoods,context);

        holder.textPrice.setText(goods_listBean.getShop_price());

        // The spacer is shown at 10 dp wide only on even positions and removed on odd ones. The
        // width set here is what the layout listener above reads.
        if (position%2==0){
            holder.view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.view.getLayoutParams();
            layoutParams.width=Dp2px2spUtils.dip2px(context,10);
            holder.view.setLayoutParams(layoutParams);
        }else{
            holder.view.setVisibility(View.GONE);
        }
        //设置线和线的边距
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.lineView.getLayoutParams();
        layoutParams.setMargins(0, Dp2px2spUtils.dip2px(context,10),0,0);
        holder.lineView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return good_lists.size();
    }

    /**
     * This is an inner class so that clicks can reach the goods list and the context.
     */
    class SpecialDetailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView imgGoods;
        protected TextView textGoodstitle;
        protected TextView tvGoodsSn;
        protected TextView textPrice;
        protected TextView tvBuy;
        protected AutoLinearLayout autoLinear_details;
        protected RelativeLayout lineView;
        protected View view;

        private void initView(View view) {
            imgGoods = (ImageView) view.findViewById(R.id.img_goods);
            textGoodstitle = (TextView) view.findViewById(R.id.text_goodstitle);
            tvGoodsSn = (TextView) view.findViewById(R.id.tv_goods_sn);
            textPrice = (TextView) view.findViewById(R.id.text_price);
            tvBuy = (TextView) view.findViewById(R.id.tv_buy);
            autoLinear_details = (AutoLinearLayout) view.findViewById(R.id.autoLinear_details);
            lineView = (RelativeLayout) view.findViewById(R.id.line_view);
            // this.view is used here because the method parameter has the same name.
            this.view=(View) view.findViewById(R.id.view);

            autoLinear_details.setOnClickListener(this);
            tvBuy.setOnClickListener(this);
        }

        public SpecialDetailsViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.autoLinear_details:
                    // The adapter position is read at tap time, so the goods id matches the row as
                    // it is currently bound.
                    SpecialPhoto.DataBean.AllCatBean.GoodsListBean goods_listBean = good_lists.get(getAdapterPosition());
                    //跳转到商品详情
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", goods_listBean.getGoods_id());
                    context.startActivity(intent);
                    break;
                case R.id.tv_buy:
                    SpecialPhoto.DataBean.AllCatBean.GoodsListBean goods_listBeanBuy = good_lists.get(getAdapterPosition());
                    //判断用户是否登录，未登录跳转到登录界面
                    String login_State = ShareUtil.getString(context, Contact.Login_State, "");
                    if (!login_State.equals(Contact.True)) {
                        //登录和注册页面
                        Intent intent1 = new Intent(context, LoginActivity.class);
                        context.startActivity(intent1);
                        return;
                    }
                    //展示出PopWindow
                    PublicPopupWindow publicPopupWindow = new PublicPopupWindow(context, R.layout.popwindow_layout_shopping_cart, goods_listBeanBuy.getGoods_id(), 1);
                    publicPopupWindow.setAnimationStyle(R.style.AnimationChooseImage);
                    publicPopupWindow.showAtLocation(autoLinear_details, Gravity.BOTTOM, 0, 0);
                    break;
            }
        }
    }
}
