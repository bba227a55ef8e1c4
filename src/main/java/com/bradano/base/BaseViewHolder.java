/*
 * Pairs an inflated row view with a cache of its child views. get either inflates a new row and
 * tags it with its holder, or recovers the holder from a recycled view's tag. getView looks each
 * id up once and remembers the result.
 */
package com.bradano.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用 viewHolder（BaseAppAdapter 用；同 com.bradano.adapter.BaseViewHolder，只留用到的方法）
 */
public class BaseViewHolder {
	private SparseArray<View> mViews;
	private View mConverView;

	private BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
		mViews = new SparseArray<View>();
		// attachToRoot false applies the parent's layout params but leaves adding the row to the
		// adapter view; the tag lets get() find this holder again.
		mConverView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConverView.setTag(this);
	}

	public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new BaseViewHolder(context, parent, layoutId);
		}
		return (BaseViewHolder) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// A lookup that found nothing stores null, so the next call for that id searches again.
		if (view == null) {
			view = mConverView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConventView() {
		return mConverView;
	}

	public BaseViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		// Throws if the id is missing or the view is not a TextView; returns this so calls can be
		// chained.
		view.setText(text);
		return this;
	}
}
