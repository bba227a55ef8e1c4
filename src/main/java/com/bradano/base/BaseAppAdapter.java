/*
 * Backs a ListView or GridView with a list. getView fetches a new BaseViewHolder or recycles one,
 * then hands it, with the item at that position, to the subclass's convert, which fills the row.
 */
package com.bradano.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用 ListView/GridView 适配器
 */
public abstract class BaseAppAdapter<T> extends BaseAdapter {
	protected List<T> mList;
	protected Context mContext;
	protected int mLayoutId;

	public BaseAppAdapter(List<T> list, Context context, int layoutId) {
		this.mList = list;
		this.mContext = context;
		this.mLayoutId = layoutId;
	}

	public void setNewList(List<T> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so setNewList(null) clears the view.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder holder = BaseViewHolder.get(mContext, convertView, parent, mLayoutId);
		// convert also runs on recycled rows, so it must set every view it touches or values from
		// an earlier item remain.
		convert(holder, getItem(position), position);
		return holder.getConventView();
	}

	public abstract void convert(BaseViewHolder holder, T item, int position);
}
