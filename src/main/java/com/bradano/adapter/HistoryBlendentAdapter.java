/*
 * Recycler adapter for string rows inflated from adapter_history_item.
 */
package com.bradano.adapter;

import android.content.Context;

import com.bradano.zhida.R;

import java.util.List;

public class HistoryBlendentAdapter extends BaseRecyclerAdapter<String> {

    public HistoryBlendentAdapter(Context context, List<String> datas) {
        super(context, R.layout.adapter_history_item, datas);
    }

    /**
     * Binds nothing; every row keeps its layout as inflated.
     */
    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
    }
}
