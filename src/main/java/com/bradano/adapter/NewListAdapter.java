/*
 * Lists commodity goods with image, name, goods number and price, and opens GoodsDetailActivity
 * for the tapped item. Images load from Contact.url plus "/" plus the item's image path. The
 * holder is an inner class so its click handler can reach the adapter's context and list.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.Commodity;
import com.bradano.utils.ImageUtils;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;

import java.util.ArrayList;
import java.util.List;

public class NewListAdapter extends RecyclerView.Adapter<NewListAdapter.ListViewHolder> {
    /**
     * The initial empty list is replaced by the constructor argument, so the adapter reads the
     * caller's list and shows its changes after a notify.
     */
    private List<Commodity.DataBean.GoodsListBean> dataBeanList =new ArrayList<>();
    private Context context;

    public NewListAdapter(List<Commodity.DataBean.GoodsListBean>data, Context context) {
        this.dataBeanList = data;
        this.context = context;
    }

    @Override
    public NewListAdapter.ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_new, parent, false);
        return new ListViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        Commodity.DataBean.GoodsListBean dataBean = dataBeanList.get(position);
        ImageUtils.loadNetWorkImage(Contact.url+"/"+dataBean.getGoods_img(),holder.iv_list_image);
        holder.tv_list_name.setText(dataBean.getGoods_name());
        holder.text_list_no.setText(dataBean.getGoods_sn());
        holder.text_list_price.setText(dataBean.getShop_price());
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so an empty list yields 0.
        return dataBeanList.size()==0?0:dataBeanList.size();
    }

    class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text_list_no;
        public TextView tv_list_name;
        public TextView text_list_price;
        public ImageView iv_list_image;
        private LinearLayout linearLayout;
        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            text_list_no = (TextView) itemView.findViewById(R.id.text_list_no);
            tv_list_name = (TextView) itemView.findViewById(R.id.tv_list_name);
            text_list_price = (TextView) itemView.findViewById(R.id.text_list_price);
            iv_list_image = (ImageView) itemView.findViewById(R.id.iv_list_image);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.linear_clothList);
            // Only the linear_clothList area opens details; taps on parts of the row outside it do
            // nothing.
            linearLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent  intent = new Intent(context, GoodsDetailActivity.class);
            // Uses the adapter position at click time, so the extra matches the item currently
            // shown in this row.
            intent.putExtra("goods_id", dataBeanList.get(getAdapterPosition()).getGoods_id());
            context.startActivity(intent);
        }
    }
}
