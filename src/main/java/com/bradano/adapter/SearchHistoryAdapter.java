/*
 * Binds each saved search entry to a row that shows its history text, using the layout id the
 * caller passes in.
 */
package com.bradano.adapter;

import android.content.Context;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.BaseViewHolder;
import com.bradano.bean.SeachHistorybean;
import com.bradano.zhida.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAppAdapter<SeachHistorybean> {
    public SearchHistoryAdapter(List<SeachHistorybean> mList, Context mContext, int mLayoutId) {
        super(mList, mContext, mLayoutId);
    }

    @Override
    public void convert(BaseViewHolder helper, final SeachHistorybean item, int position) {
        helper.setText(R.id.text_search_history,item.getHistorytext());
    }
}
