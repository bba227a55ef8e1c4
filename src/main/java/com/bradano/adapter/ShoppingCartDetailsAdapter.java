/*
 * Shows the goods of one order category as read-only rows, each with a thumbnail, name with serial
 * number, price, and quantity followed by "米"; tapping a row opens the goods detail screen. The
 * name and serial number are combined only after the first layout pass, once the name's line count
 * is known. ShoppingCartDetailsProductAdapter creates one of these for each category row.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.ShoppingCartDetails;
import com.bradano.utils.ImageUtil;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;

import java.util.List;

public class ShoppingCartDetailsAdapter extends RecyclerView.Adapter<ShoppingCartDetailsAdapter.ShoppingCartPayViewHolder> {

    private List<ShoppingCartDetails.DataBean.OrderBean.AllGoodsBean.GoodsListBean> goods_list;
    private Context context;

    public ShoppingCartDetailsAdapter(Context context, List<ShoppingCartDetails.DataBean.OrderBean.AllGoodsBean.GoodsListBean> goods_list) {
        this.goods_list = goods_list;
        this.context = context;
    }

    @Override
    public ShoppingCartPayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myorder_list, parent, false);
        return new ShoppingCartPayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShoppingCartPayViewHolder holder, int position) {
        // The bean is final so the layout and click callbacks below can capture this row's data.
        final ShoppingCartDetails.DataBean.OrderBean.AllGoodsBean.GoodsListBean goodsListBean = goods_list.get(position);
        ImageUtil.loadNetWorkImages(Contact.url + "/" + goodsListBean.getGoods_thumb(), holder.imgGoods, context);
        holder.tvGoodsname.setText(goodsListBean.getGoods_name());
        // The line count is only known after layout, so the final name text is set from a global
        // layout callback.
        holder.tvGoodsname.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int lineCount = holder.tvGoodsname.getLineCount();
                // A count of 0 means the view is not laid out yet, and the listener stays
                // registered until a real count arrives. It is removed before setText so the
                // layout caused by the new text does not run it again.
                if (lineCount > 0) {
                    holder.tvGoodsname.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // A name that already wraps gets the serial number on the same line after a
                    // space, and a one-line name gets it on a new line, for example "Name\nSN".
                    if (lineCount > 1) {
                        holder.tvGoodsname.setText(goodsListBean.getGoods_name() + " " + goodsListBean.getGoods_sn());
                    } else {
                        holder.tvGoodsname.setText(goodsListBean.getGoods_name() + "\n" + goodsListBean.getGoods_sn());
                    }
                }
            }
        });
        String shop_price = goodsListBean.getShop_price();
        // The price string is shown exactly as delivered, with no formatting.
        holder.tvMarketPrice.setText(shop_price);
        String goods_number = goodsListBean.getGoods_number();
        // As in the cart, "5.00" becomes "5", so the row reads "x5米".
        if (goods_number.indexOf(".00") != -1) {
            goods_number = goods_number.replace(".00", "");
        }
        holder.tvDate.setText("x" + goods_number + "米");
        // The listener is replaced on every bind, so a recycled row opens the goods shown in its
        // current position.
        holder.relativeListType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goods_id", goodsListBean.getGoods_id());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return goods_list.size();
    }

    /**
     * Holds the views of one item_myorder_list row, looked up once per inflated view.
     */
    class ShoppingCartPayViewHolder extends RecyclerView.ViewHolder {

        protected ImageView imgGoods;
        protected TextView tvGoodsname;
        protected TextView tvSn;
        protected TextView tvDate;
        protected TextView textDanwei;
        protected TextView tvMarketPrice;
        protected TextView tvShopPrice;
        protected TextView tvDanwei2;
        protected RelativeLayout relativeListType;

        public ShoppingCartPayViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            imgGoods = (ImageView) view.findViewById(R.id.img_goods);
            tvGoodsname = (TextView) view.findViewById(R.id.tv_goodsname);
            tvSn = (TextView) view.findViewById(R.id.tv_sn);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            textDanwei = (TextView) view.findViewById(R.id.text_danwei);
            tvMarketPrice = (TextView) view.findViewById(R.id.tv_market_price);
            tvDanwei2 = (TextView) view.findViewById(R.id.tv_danwei2);
            tvShopPrice = (TextView) view.findViewById(R.id.tv_shop_price);
            relativeListType = (RelativeLayout) view.findViewById(R.id.relative_list_type);
        }

    }
}
