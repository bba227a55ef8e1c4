/*
 * Renders filter category rows. Each row shows the category name in blue when its flag is set and
 * gray otherwise. The divider is hidden only under the last row.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bradano.base.BaseAppAdapter;
import com.bradano.bean.FilterSelectbean;
import com.bradano.zhida.R;

import java.util.List;

public class FilterSelectListAdapter extends BaseAppAdapter<FilterSelectbean>{
    Context context;
    /**
     * The same list passed to the base adapter, used here to find the last index.
     */
    List<FilterSelectbean> list;
    public FilterSelectListAdapter(List<FilterSelectbean> list, Context context, int layoutId) {
        super(list, context, layoutId);
        this.context=context;
        this.list=list;
    }

    @Override
    public void convert(com.bradano.base.BaseViewHolder holder, FilterSelectbean o, int position) {
        if(o.isblue()){
            ((TextView) holder.getView(R.id.text_fiterselect)).setTextColor(ContextCompat.getColor(context, R.color.text_color_blue));
        }else {
            ((TextView) holder.getView(R.id.text_fiterselect)).setTextColor(ContextCompat.getColor(context, R.color.globalColor6));
        }
        // With 5 items, only position 4 hides its divider. INVISIBLE keeps row heights equal.
        if (position==list.size()-1){
            holder.getView(R.id.view_filterselect).setVisibility(View.INVISIBLE);
        }else {
            holder.getView(R.id.view_filterselect).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.text_fiterselect,o.getCat_name());
    }
}
