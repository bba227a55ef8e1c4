/*
 * Shows an order detail grouped by goods category: each outer row shows the category name and
 * icon, and nests a ShoppingCartDetailsAdapter that lists that category's goods in an inner
 * RecyclerView. The inner list gets a vertical LinearLayoutManager with scrolling turned off, so
 * only the outer list scrolls. The category header is hidden when the order has a single category.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.ShoppingCartDetails;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ImageUtil;
import com.bradano.zhida.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class ShoppingCartDetailsProductAdapter extends RecyclerView.Adapter<ShoppingCartDetailsProductAdapter.MyOrderViewHolder> {

    private Context context;

    private List<ShoppingCartDetails.DataBean.OrderBean.AllGoodsBean> goods;

    /**
     * Overwritten on every bind, so it only ever refers to the manager of the row bound most
     * recently.
     */
    private LinearLayoutManager manager;

    private DialogShow dialogShow;

    /**
     * Also replaced on every bind and, like manager, refers only to the most recently bound row's
     * inner adapter.
     */
    private ShoppingCartDetailsAdapter shoppingCartDetailsAdapter;

    public ShoppingCartDetailsProductAdapter(Context context, List<ShoppingCartDetails.DataBean.OrderBean.AllGoodsBean> goods) {
        this.goods = goods;
        this.context = context;
        dialogShow = new DialogShow(context);
    }

    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myorder_product, parent, false);
        return new MyOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyOrderViewHolder holder, int position) {
        final ShoppingCartDetails.DataBean.OrderBean.AllGoodsBean allGoodsBean = goods.get(position);
        // A new manager is needed for each bind because a RecyclerView LayoutManager can be
        // attached to only one RecyclerView at a time.
        manager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Each bind builds a fresh inner adapter over this category's goods_list, so recycled rows
        // show the right goods.
        shoppingCartDetailsAdapter = new ShoppingCartDetailsAdapter(context, allGoodsBean.getGoods_list());
        holder.rv_my_order_list.setAdapter(shoppingCartDetailsAdapter);
        holder.rv_my_order_list.setLayoutManager(manager);
        holder.tv_title.setText(allGoodsBean.getCat_name());
        ImageUtil.loadNetWorkImages(Contact.url + "/" + allGoodsBean.getIcon(), holder.iv_img, context);
        // With one category the header is GONE; with two or more categories every row shows its
        // header.
        if (goods.size() == 1) {
            holder.top_myorder_layout.setVisibility(View.GONE);
        } else {
            holder.top_myorder_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * Holds the views of one item_myorder_product row, including the inner RecyclerView filled
     * during onBindViewHolder.
     */
    class MyOrderViewHolder extends RecyclerView.ViewHolder {

        protected TextView tv_title;
        protected TextView tv_order_details;
        protected ImageView iv_img;
        protected RecyclerView rv_my_order_list;
        protected AutoLinearLayout top_myorder_layout;

        private void initView(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_order_details = (TextView) view.findViewById(R.id.tv_order_details);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            rv_my_order_list = (RecyclerView) view.findViewById(R.id.rv_my_order_list);
            top_myorder_layout = (AutoLinearLayout) view.findViewById(R.id.top_myorder_layout);
        }

        public MyOrderViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }
    }
}
