/*
 * Shows model category names as radio buttons with one marked by mSelectedItem. A tap moves the
 * mark, hands motelLists to the host through ISetRecyclerView and rebinds every row so only the
 * tapped one stays checked.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.bean.MotelList;
import com.bradano.interutil.ISetRecyclerView;
import com.bradano.zhida.R;

import java.util.List;

/**
 * 模型分类（沙发、窗帘）
 */
public class ModelTextAdapter extends RecyclerView.Adapter<ModelTextAdapter.TextViewHolder> {
    /**
     * Starts at 0, so the first category is checked before any tap.
     */
    private int mSelectedItem = 0;
    private List<String> data;
    private List<MotelList.DataBean> motelLists;
    private ISetRecyclerView iSetRecyclerView;

    public ModelTextAdapter(List<String> data, List<MotelList.DataBean> motelLists, Context context) {
        this.data = data;
        this.motelLists = motelLists;
        // The context must implement ISetRecyclerView, or the constructor throws
        // ClassCastException.
        this.iSetRecyclerView = (ISetRecyclerView) context;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        holder.radioButton.setText(data.get(position));
        // The check state comes only from mSelectedItem on each bind, so a recycled button never
        // keeps a stale check.
        holder.radioButton.setChecked(position == mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RadioButton radioButton;

        public TextViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.rb_parts);
            radioButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mSelectedItem = getAdapterPosition();
            // The same full motelLists is passed whichever category is tapped.
            iSetRecyclerView.setRecyclerView(motelLists);
            notifyDataSetChanged();
        }
    }
}
