/*
 * Renders a list of goods groups from a MyOrder response, one row per AllGoodsBean, and each row
 * has a title, an icon and a nested RecyclerView that lists that group's goods through
 * MyOrderListAdapter. The order id, state and top flag given to the constructor are shared by
 * every row. The first two are handed to each nested adapter together with the row position. The
 * top flag decides, once per created holder, whether the header layout shows.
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
import com.bradano.bean.MyOrder;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ImageUtil;
import com.bradano.zhida.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class MyOrderProductAdapter extends RecyclerView.Adapter<MyOrderProductAdapter.MyOrderViewHolder> {

    /**
     * Backing list for the outer rows; getItemCount and onBindViewHolder both read it directly, so
     * it must be non-null before the adapter is attached.
     */
    private List<MyOrder.DataBean.OrdersBean.AllGoodsBean> goods;
    private Context context;
    /**
     * These two fields are replaced on every bind, so they only ever hold the objects made for the
     * most recently bound row.
     */
    private MyOrderListAdapter myOrderListAdapter;
    private LinearLayoutManager manager;
    private String state;
    private boolean top;
    private DialogShow dialogShow;
    private int order_id;

    public MyOrderProductAdapter(Context context, List<MyOrder.DataBean.OrdersBean.AllGoodsBean> goods, int order_id,
                                 String state, boolean top) {
        this.goods = goods;
        this.context = context;
        this.state = state;
        this.top = top;
        this.order_id = order_id;
        dialogShow = new DialogShow(context);
    }

    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myorder_product, parent, false);
        return new MyOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyOrderViewHolder holder, int position) {
        MyOrder.DataBean.OrdersBean.AllGoodsBean order = goods.get(position);
        //店铺订单列表
        manager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                //禁止垂直滚动
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The nested adapter is rebuilt from this group's goods on each bind, so a recycled holder
        // shows the current group's items and not the previous ones.
        myOrderListAdapter = new MyOrderListAdapter(order.getGoods_list(), context, order_id, state, position);
        holder.rv_my_order_list.setAdapter(myOrderListAdapter);
        holder.rv_my_order_list.setLayoutManager(manager);

        holder.tv_title.setText(order.getCat_name());

        // The icon is treated as a path relative to Contact.url; for example, an icon of img/a.png
        // becomes Contact.url + "/img/a.png".
        ImageUtil.loadNetWorkImages(Contact.url + "/" + order.getIcon(), holder.iv_img, context);
    }


    @Override
    public int getItemCount() {
        return goods.size();
    }

    class MyOrderViewHolder extends RecyclerView.ViewHolder {
        protected TextView tv_title, tv_order_details;
        protected ImageView iv_img;
        protected RecyclerView rv_my_order_list;
        protected AutoLinearLayout top_myorder_layout;

        private void initView(View itemView) {
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_order_details = (TextView) itemView.findViewById(R.id.tv_order_details);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            top_myorder_layout = (AutoLinearLayout) itemView.findViewById(R.id.top_myorder_layout);
            rv_my_order_list = (RecyclerView) itemView.findViewById(R.id.rv_my_order_list);
            // top is the outer adapter's field, read once when the holder is created, so every row
            // of one adapter shows or hides the header the same way.
            if (top) {
                top_myorder_layout.setVisibility(View.VISIBLE);
            } else {
                top_myorder_layout.setVisibility(View.GONE);
            }
        }

        public MyOrderViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }
    }
}
