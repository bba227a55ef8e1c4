/*
 * Binds each keyword string in the list to the search-history text view of its row; the base
 * adapter handles row inflation and reuse.
 */
package com.bradano.adapter;

import android.content.Context;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.BaseViewHolder;
import com.bradano.zhida.R;

import java.util.List;

public class SearchKeywordsAdapter extends BaseAppAdapter<String> {

	public SearchKeywordsAdapter(List<String> mDatas, Context mContext,
			int layoutId) {
		super(mDatas, mContext, layoutId);
	}

	@Override
	public void convert(BaseViewHolder holder, String strings, int position) {
		// Puts the whole string into the row's text view without changing it.
		holder.setText(R.id.text_search_history, strings);
	}

}
