/*
 * Generic RecyclerView adapter base that inflates one layout for every row, hands binding to
 * convert, and reports row clicks through an optional listener. onBindViewHolder calls convert and
 * then stores the position as a String tag on the item view. onClick parses that tag back to an
 * int and passes it to the listener. The data list is held by reference and exposed publicly.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecycleView的baseAdapter类
 *
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> implements View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener;
    public  Context context;
    private int layout;
    public List<T>mDatas;
    public BaseRecyclerAdapter(Context context,int layout,List<T>datas){
       this.context=context;
       this.layout=layout;
       this.mDatas=datas;
    }



    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(layout, parent, false);
        // The adapter itself handles item clicks; a subclass that sets its own listener on
        // itemView stops onClick from running.
        itemView.setOnClickListener(this);//为ItemView设置监听器
        return new BaseRecyclerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        convert(holder,position);
        // The tag is set after convert, as a String, because onClick parses it back with
        // Integer.parseInt.
        holder.itemView.setTag(position+"");
    }



    public abstract void convert(BaseRecyclerHolder holder, int position);



    @Override
    public int getItemCount() {
        // mDatas must not be null, or this throws NullPointerException.
        return mDatas.size();
    }

    /**
     * 设置条目点击监听器
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener= listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener!=null){
            // Before a view has been bound its tag is null, and parseInt(null) throws
            // NumberFormatException.
            int position=Integer.parseInt((String) v.getTag());
            mOnItemClickListener.onItemClick(v,position);
        }
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<T> mDatas) {
        // Swapping the list does not refresh the RecyclerView; the caller must still call a notify
        // method.
        this.mDatas = mDatas;
    }
}
