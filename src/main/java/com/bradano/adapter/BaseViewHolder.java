/*
 * ListView-style view holder for getView-based adapters. get either inflates a new row and
 * attaches the holder as its tag, or recovers the holder from a recycled convertView and updates
 * its position. Child views are found once and cached by id in a SparseArray, and the setters
 * return this so calls can be chained.
 */
package com.bradano.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 通用viewHolder
 *
 */
public class BaseViewHolder{
    private SparseArray<View> mViews; // SparseArray用来代替HashMap<Integer,V>。
                                      // 它的空间效率更高，比较适合存储ViewHolder。
    private View mConverView;
    private int mPosition;

    /**
     * Private, so holders are only created through get.
     */
    private BaseViewHolder(Context context, ViewGroup parent, int layoutId,
            int position) {
        this.mPosition = position;
        mViews = new SparseArray<View>();
        mConverView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // Storing the holder as the row's tag is what lets get recover it from a recycled
        // convertView.
        mConverView.setTag(this);
    }

    /**
     * 
     * @Description:拿到一个ViewHolder对象
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     * @return
     */
    public static BaseViewHolder get(Context context, View convertView,
            ViewGroup parent, int layoutId, int position) {

        // A null convertView means there is no row to reuse, so a new one is inflated.
        if (convertView == null) {
            return new BaseViewHolder(context, parent, layoutId, position);
        }

        // This assumes convertView came from this class; any other tag throws ClassCastException,
        // and a null tag throws NullPointerException on the next line.
        BaseViewHolder viewHolder = (BaseViewHolder) convertView.getTag();
        viewHolder.mPosition = position;
        return viewHolder;
    }

    /**
     * 
     * @Description:通过viewId获取控件
     * @param viewId
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The first lookup for an id caches the result; if findViewById returns null, the null is
        // stored and the lookup repeats on the next call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConverView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;

    }

    public View getConvertView() {
        return mConverView;
    }

    /**
     * 
     * @Description:为textview设置内容 调用者可以继续对控件进行其他操作
     * @param viewId
     * @param text
     * @return
     */
    public BaseViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 
     * @Description:为imageview设置图片资源
     * @param viewId
     * @param resId
     * @return
     */
    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 
     * @Description:为imageview设置bitmap图片
     * @param viewId
     * @param bm
     * @return
     */
    public BaseViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * 
     * @Description:取得imageview，不加载url图片
     * @param viewId
     * @param url
     * @return
     */
    public BaseViewHolder setImageURL(int viewId,String url) {
        ImageView view = getView(viewId);
        return this;
    }
    
    /**
     * Returns the position passed to the most recent get call for this row.
     */
    public int getPosition(){
        return mPosition;
    }
}
