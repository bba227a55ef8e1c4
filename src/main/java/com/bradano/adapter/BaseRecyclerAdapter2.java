/*
 * Base adapter that inflates every row from the layout id set through setLayout, lets subclasses
 * fill each row through convert, and sends row clicks to one shared listener. Each row view
 * carries its bound position as a string tag, which onClick parses back into the item index.
 */
package com.bradano.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.BaseApplication;

import java.util.List;

/**
 * RecycleView的baseAdapter类
 *
 */

public abstract class BaseRecyclerAdapter2<T> extends RecyclerView.Adapter<BaseRecyclerHolder> implements View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private int layout;
    public List<T> mData;

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the view to RecyclerView; setLayout must be called before
        // the first row is created.
        View itemView = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext()).inflate(layout, parent, false);

        return new BaseRecyclerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        convert(holder,position);
        // The tag is rewritten on every bind, so a recycled view rebound at position 7 reports 7.
        holder.itemView.setTag(position+"");
        if (mOnItemClickListener != null) {
            // Only rows bound after a listener is set get click handling.
            holder.itemView.setOnClickListener(this);
        }
    }

    public abstract void convert(BaseRecyclerHolder holder, int position);


    @Override
    public int getItemCount() {
        // The count comes from mData, so setmDatas must be called before the list is shown.
        return mData.size();
    }

    /**
     * 设置条目点击监听器
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = Integer.parseInt((String) v.getTag());
        mOnItemClickListener.onItemClick(v, position);
    }


    public List<T> getmDatas() {
        return mData;
    }

    public void setmDatas(List<T> mDatas) {
        this.mData = mDatas;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }
}
