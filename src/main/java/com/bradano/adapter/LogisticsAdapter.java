/*
 * Lists logistics company names, one text row per string.
 */
package com.bradano.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.zhida.R;

import java.util.ArrayList;

/**
 * 运费到付的物流公司
 */
public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.LogisticsViewHolder> {
    private ArrayList<String> child_name;

    public LogisticsAdapter(ArrayList<String> child_name) {
        this.child_name = child_name;
    }

    @Override
    public LogisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistics, parent, false);
        return new LogisticsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LogisticsViewHolder holder, int position) {
        holder.tv_logistics_name.setText(child_name.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the view shows nothing instead of throwing.
        return child_name == null ? 0 : child_name.size();
    }

    /**
     * Holds just the name view, and binding sets only its text.
     */
    class LogisticsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_logistics_name;

        public LogisticsViewHolder(View itemView) {
            super(itemView);
            tv_logistics_name = (TextView) itemView.findViewById(R.id.tv_logistics_name);
        }
    }
}
