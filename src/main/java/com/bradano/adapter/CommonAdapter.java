/*
 * Generic base list adapter that holds the data list and one row layout id. getView obtains a
 * reused or new holder from BaseViewHolder.get, and the subclass fills it in convert. The add and
 * remove helpers change the held list in place and then refresh the list.
 */
package com.bradano.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
	public Context mContext;
	public List<T> mDatas;
	protected LayoutInflater mInflater;
	protected int mLayoutId;
	/**
	 * Set only when a row is freshly inflated, so it ends up referencing the last row created
	 * rather than any particular position.
	 */
	public View data_view;

	public CommonAdapter(Context context, List<T> mDatas,
						 int layoutId, Handler mhandler, String action, ImageView imageView) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		this.mLayoutId = layoutId;
	}

	public List<T> getmDatas() {
		return mDatas;
	}

	public void setmDatas(List<T> mDatas) {
		this.mDatas = mDatas;
	}

	public List<T> getmData() {
		return mDatas;
	}

	/**
	 * Removes via remove(Object), which drops the first element equal to the one at posi; an
	 * out-of-range posi throws from get.
	 */
	public void remove(int posi) {
		if (mDatas == null || mDatas.size() == 0) {
			return;
		} else {
			mDatas.remove(mDatas.get(posi));
			notifyDataSetChanged();
		}
	}

	/**
	 * Null or empty input, or a null backing list, changes nothing and sends no refresh.
	 */
	public void addAll(List<T> o) {
		if (o == null || o.size() == 0) {
			return;
		}
		if (mDatas != null) {
			mDatas.addAll(o);
			notifyDataSetChanged();
		}
	}

	public void add(T o) {
		if (o == null) {
			return;
		}
		if (mDatas != null) {
			mDatas.add(o);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Assumes mDatas is non-null.
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BaseViewHolder viewHolder = BaseViewHolder.get(mContext,
				convertView, parent, mLayoutId, position);
		convert(viewHolder, getItem(position), position);

		View convertview = viewHolder.getConvertView();
		// A null convertView means BaseViewHolder had to create the row.
		if (convertView == null) {
			data_view = convertview;
		}

		return convertview;
	}

	/**
	 * 设置布局使用的Inflater
	 * @param layoutId
	 * @param mcontext
	 */
	public void setLayout(int layoutId,Context mcontext){
		// Only the inflater is replaced; mLayoutId keeps its constructor value.
		mInflater = LayoutInflater.from(mcontext);
	}

	public abstract void convert(BaseViewHolder helper, T item, int position);

}
