/*
 * Lists settlement categories one per row, each showing its name, its icon loaded from Contact.url
 * joined with the icon path, and a nested, non-scrolling list of its goods rendered by
 * ShoppingCartPayAdapter. Each bind builds a new inner adapter and LayoutManager for that row and
 * passes along the stored handler and bottom layout. A header layout is hidden when the whole list
 * holds only one category.
 */
package com.bradano.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.Settlement;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ImageUtil;
import com.bradano.zhida.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class ShoppingCartPayProductAdapter extends RecyclerView.Adapter<ShoppingCartPayProductAdapter.MyOrderViewHolder> {
    private List<Settlement.DataBean.AllGoodsBean> goods;
    private Context context;
    private LinearLayoutManager manager;
    private String type;
    private String state;
    private int order_id;
    private LinearLayout llBottom;

    public ShoppingCartPayProductAdapter(Context context, List<Settlement.DataBean.AllGoodsBean> goods, String s, Handler handler, LinearLayout llBottom) {
        this.goods = goods;
        this.context = context;
        this.state = state;
        this.order_id = order_id;
        dialogShow = new DialogShow(context);
        this.handler = handler;
        this.llBottom=llBottom;
    }

    @NonNull
    @Override
    public MyOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myorder_product, parent, false);
        MyOrderViewHolder holder = new MyOrderViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyOrderViewHolder holder, int position) {
        Settlement.DataBean.AllGoodsBean bean = goods.get(position);
        // A new LayoutManager is made on every bind because one LayoutManager cannot be attached
        // to two RecyclerViews, so the manager field keeps only the latest one. Disabling vertical
        // scrolling leaves scrolling to the outer list.
        manager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The inner adapter gets only this category's goods, so each row lists its own items.
        shoppingCartPayAdapter = new ShoppingCartPayAdapter(context, bean.getGoods_list(), type, handler, llBottom);
        holder.rv_my_order_list.setAdapter(shoppingCartPayAdapter);
        holder.rv_my_order_list.setLayoutManager(manager);
        holder.tv_title.setText(bean.getCat_name());
        String url = Contact.url +"/"+ bean.getIcon();
        ImageUtil.loadNetWorkImages(url, holder.iv_img, context);
        // This depends on the total count, not the position: with 1 category the header is GONE
        // and takes no space, and with 2 or more every row shows it.
        if (goods.size() == 1){
            holder.top_myorder_layout.setVisibility(View.GONE);
        }else {
            holder.top_myorder_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * Refers only to the inner adapter of the most recently bound row.
     */
    private ShoppingCartPayAdapter shoppingCartPayAdapter;
    private Handler handler;
    private DialogShow dialogShow;
    class MyOrderViewHolder extends RecyclerView.ViewHolder {             //视图

        protected TextView tv_title,tv_order_details;
        protected ImageView iv_img;
        protected RecyclerView rv_my_order_list;
        protected AutoLinearLayout top_myorder_layout;

        /**
         * Looks up the row views once, when the holder is created, so binding can reuse them.
         */
        private void initView(View itemView){
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_order_details = itemView.findViewById(R.id.tv_order_details);
            iv_img = itemView.findViewById(R.id.iv_img);
            rv_my_order_list = itemView.findViewById(R.id.rv_my_order_list);
            top_myorder_layout = itemView.findViewById(R.id.top_myorder_layout);
        }
        public MyOrderViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }
    }
}
