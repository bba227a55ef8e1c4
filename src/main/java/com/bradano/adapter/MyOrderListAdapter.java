/*
 * Lists the goods lines of one goods group inside an order card, showing the thumbnail, the name
 * with its serial number, the price and the quantity in meters. Every row opens the same order
 * detail screen, using the order id, state and parent position given to the constructor.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.MyOrder;
import com.bradano.utils.ImageUtil;
import com.bradano.zhida.R;
import com.bradano.zhida.ShoppingCartDetailsActivity;

import java.util.List;

public class MyOrderListAdapter extends RecyclerView.Adapter<MyOrderListAdapter.MyOrderListViewHolder> {

    private List<MyOrder.DataBean.OrdersBean.AllGoodsBean.GoodsListBean> goods_list;
    private Context context;
    /**
     * These three values are the same for every row: they identify the order and its card in the
     * outer list, not the goods line that was tapped.
     */
    private int order_id;
    private String state;
    private int parentPosition;

    public MyOrderListAdapter(List<MyOrder.DataBean.OrdersBean.AllGoodsBean.GoodsListBean> goods_list, Context context, int order_id, String state, int parentPosition) {
        this.goods_list = goods_list;
        this.context = context;
        this.order_id = order_id;
        this.state = state;
        this.parentPosition = parentPosition;
    }

    @Override
    public MyOrderListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myorder_list, parent, false);
        return new MyOrderListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyOrderListViewHolder holder, int position) {
        final MyOrder.DataBean.OrdersBean.AllGoodsBean.GoodsListBean listBean = goods_list.get(position);
        ImageUtil.loadNetWorkImages(Contact.url + "/" + listBean.getGoods_thumb(), holder.imgGoods, context);
        holder.tvGoodsname.setText(listBean.getGoods_name());
        // After the name has been laid out, the serial number is added to it. A name that already
        // wraps to two or more lines gets the number after a space, and a one-line name gets it on
        // a new line. The listener removes itself once lineCount is positive, but each bind
        // registers a new one.
        holder.tvGoodsname.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int line = holder.tvGoodsname.getLineCount();

                if (line > 0) {
                    holder.tvGoodsname.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (line > 1) {
                        holder.tvGoodsname.setText(listBean.getGoods_name() + " " + listBean.getGoods_sn());
                    } else {
                        holder.tvGoodsname.setText(listBean.getGoods_name() + "\n" + listBean.getGoods_sn());
                    }
                }

            }
        });
        // Both price views show shop_price, and tvShopPrice and its unit view are drawn struck
        // through.
        String shop_price = listBean.getShop_price();
        holder.tvMarketPrice.setText(shop_price);
        String shop_price1 = listBean.getShop_price();
        holder.tvShopPrice.setText(shop_price1);
        // setFlags replaces the paint's whole flag set with strike-through alone.
        holder.tvShopPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvDanwei2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Every ".00" in the quantity is removed, so "12.00" shows as "x12米" while "12.50" stays
        // "x12.50米".
        String goods_number = listBean.getGoods_number();
        //如果后面带小数替换掉成整数
        if (goods_number.indexOf(".00") != -1)
            goods_number = goods_number.replace(".00", "") ;
        holder.tvDate.setText("x" + goods_number + "米");

    }

    @Override
    public int getItemCount() {
        return goods_list.size();
    }

    class MyOrderListViewHolder extends RecyclerView.ViewHolder {

        protected ImageView imgGoods;
        protected TextView tvGoodsname;
        protected TextView tvDate;
        protected TextView tvSn;
        protected TextView tvMarketPrice;
        protected TextView tvDanwei2;
        protected TextView tvShopPrice;
        protected RelativeLayout relative_list_type;

        private void initView(View itemView) {
            imgGoods = itemView.findViewById(R.id.img_goods);
            tvGoodsname = itemView.findViewById(R.id.tv_goodsname);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvSn = itemView.findViewById(R.id.tv_sn);
            tvMarketPrice = itemView.findViewById(R.id.tv_market_price);
            tvDanwei2 = itemView.findViewById(R.id.tv_danwei2);
            tvShopPrice = itemView.findViewById(R.id.tv_shop_price);
            relative_list_type = itemView.findViewById(R.id.relative_list_type);
            // The listener is set once per holder, so it reads the adapter's fields when clicked
            // and carries no data from the bound goods line.
            relative_list_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ShoppingCartDetailsActivity.class);
                    intent.putExtra("Order_id", order_id);
                    intent.putExtra("State", state);
                    intent.putExtra("position", parentPosition);
                    context.startActivity(intent);

                }
            });
        }

        public MyOrderListViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }
    }
}
