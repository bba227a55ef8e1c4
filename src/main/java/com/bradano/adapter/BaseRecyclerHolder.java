/*
 * ViewHolder that keeps its item view, looks up children by id on each call, and offers a helper
 * for setting text.
 */
package com.bradano.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder{

    private View view; //缓存的ItemView

    public BaseRecyclerHolder(View itemView) {
        super(itemView);
        this.view = itemView;
    }

    //提供一个方法，将findViewById封装起来
    public <T extends View> T getView(int viewId) {
        // Nothing is cached, so every call runs findViewById; an id whose view is not of the
        // expected type throws ClassCastException at the caller.
        return (T) view.findViewById(viewId);
    }

    //设置要显示的文字
    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

}
