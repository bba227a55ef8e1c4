/*
 * Renders shipment tracking entries as a timeline. Each row shows its text and time, and the
 * connecting lines are hidden at the two ends.
 */
package com.bradano.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.bean.ShoppingCartDetails;
import com.bradano.zhida.R;

import java.util.List;

/**
 * 物流信息（最新一条在最上面）
 */
public class LogisticsInformationAdapter extends RecyclerView.Adapter<LogisticsInformationAdapter.LogisticsViewHolder> {
    private List<ShoppingCartDetails.DataBean.OrderBean.ShippingInfoBean> shipping_info;

    public LogisticsInformationAdapter(List<ShoppingCartDetails.DataBean.OrderBean.ShippingInfoBean> shipping_info) {
        this.shipping_info = shipping_info;
    }

    @Override
    public LogisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistics_information, parent, false);
        return new LogisticsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LogisticsViewHolder holder, int position) {
        ShoppingCartDetails.DataBean.OrderBean.ShippingInfoBean bean = shipping_info.get(position);
        holder.tv_context.setText(bean.getContext());
        holder.tv_time.setText(bean.getTime());
        // The top line is hidden on the first row and the bottom line on the last. With 3 entries,
        // row 0 hides its top line, row 2 hides its bottom line and row 1 shows both. A single
        // entry hides both lines.
        holder.view_top_line.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.view_bottom_line.setVisibility(position == shipping_info.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the timeline shows no rows.
        return shipping_info == null ? 0 : shipping_info.size();
    }

    class LogisticsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_context, tv_time;
        View view_top_line, view_bottom_line;

        public LogisticsViewHolder(View itemView) {
            super(itemView);
            tv_context = (TextView) itemView.findViewById(R.id.tv_context);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            view_top_line = itemView.findViewById(R.id.view_top_line);
            view_bottom_line = itemView.findViewById(R.id.view_bottom_line);
        }
    }
}
