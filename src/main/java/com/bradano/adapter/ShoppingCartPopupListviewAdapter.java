/*
 * Shows one summary row for each entry of the selected-cart order list: the category name, the
 * item count as "共N件," and the total as "¥ " followed by the amount. Each row's submit text logs a
 * cart checkout event through MobOnEvent and then opens ShoppingCartPayActivity, passing that
 * entry's Sel_rec_id and a fixed type of "1". Views are looked up in onCreateViewHolder and stored
 * on the holder, and onBindViewHolder then fills them.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.BaseApplication;
import com.bradano.base.MobOnEvent;
import com.bradano.bean.SelectShoppingCartBean;
import com.bradano.zhida.R;
import com.bradano.zhida.ShoppingCartPayActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShoppingCartPopupListviewAdapter extends RecyclerView.Adapter<ShoppingCartPopupListviewAdapter.ViewHolder>{
    private Context context;//上下文

    private List<SelectShoppingCartBean.Data.Order_list> beans;// 存放数据

    private LayoutInflater inflater;

    /**
     * Each onCreateViewHolder call overwrites this, so it refers only to the last row view
     * inflated.
     */
    private View view;

    BaseApplication application;

    ImageLoader imageLoader;

    //给适配器传数据
    public ShoppingCartPopupListviewAdapter(Context context,List<SelectShoppingCartBean.Data.Order_list> beans) {
        this.context = context;
        this.beans = beans;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // The cast requires the application object to be a BaseApplication, and any other type
        // throws ClassCastException.
        application = (BaseApplication) context.getApplicationContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { //必写   每一个适配器都会写
        //创建View
        view = inflater.inflate(R.layout.item_select_shopping_cart,parent,false);
        //创建ViewHolder，将View传递进去
        ViewHolder holder = new ViewHolder(view);

        // The holder's constructor sets none of these fields, so the four lookups must happen here
        // before the holder is returned, or binding would hit null fields.
        holder.shopping_cart_name = (TextView) view.findViewById(R.id.shopping_cart_name);

        holder.shopping_cart_number = (TextView) view.findViewById(R.id.shopping_cart_number);

        holder.shopping_cart_price = (TextView) view.findViewById(R.id.shopping_cart_price);

        holder.shopping_cart_submit = (TextView) view.findViewById(R.id.shopping_cart_submit);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {  // 必写  绑定数据
            //获取对应的数据
            final SelectShoppingCartBean.Data.Order_list bean = beans.get(position);

            // A new listener is set on every bind, so a recycled holder drops the previous row's
            // listener, and the final bean ties the click to the entry bound at that time.
            holder.shopping_cart_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //统计事件后跳转结算页
                    MobOnEvent.getInstance(context).SetOnEvent("购物车","去结算","");

                    Intent intent = new Intent(context, ShoppingCartPayActivity.class);
                    intent.putExtra("Sel_rec_id",bean.getSel_rec_id());
                    // Rows from this list always send type "1".
                    intent.putExtra("type","1");
                    context.startActivity(intent);
                }
            });

            //商品名称
            holder.shopping_cart_name.setText(bean.getCat_name());

            //共多少件
            holder.shopping_cart_number.setText("共" + bean.getReal_goods_count() +"件,");

            //总价
            holder.shopping_cart_price.setText("¥ " + bean.getGoods_amount());
    }

    @Override
    public int getItemCount() { //必写
        return beans.size(); //返回数据的条数
    }

    class ViewHolder extends RecyclerView.ViewHolder { //视图

        TextView shopping_cart_name; //购物车名称

        TextView shopping_cart_number; //购物车数量

        TextView shopping_cart_price; // 购物车总价

        TextView shopping_cart_submit; // 提交按钮

        public ViewHolder(View view) {
            super(view);

        }
    }
}
