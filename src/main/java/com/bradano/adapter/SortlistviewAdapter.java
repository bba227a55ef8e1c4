/*
 * Renders the left-hand list of sort entries. The entry whose isclick flag is set gets blue text
 * on a white background, and its right divider is shown or hidden depending on its position. Every
 * other entry gets grey text on a grey background with the divider visible.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bradano.base.BaseAppAdapter;
import com.bradano.bean.Sort_list_item;
import com.bradano.zhida.R;

import java.util.List;

public class SortlistviewAdapter extends BaseAppAdapter<Sort_list_item> {


    public SortlistviewAdapter(List<Sort_list_item> datas, Context context, int layoutId) {
        super(datas, context, layoutId);
    }

    @Override
    public void convert(com.bradano.base.BaseViewHolder baseViewHolder, Sort_list_item sort_list_item, int position) {
        baseViewHolder.setText(R.id.text_list_item, sort_list_item.getName());
        // Both branches set the text colour, the background and the divider, so a recycled row
        // carries no style over from the item it showed before.
        if (sort_list_item.isclick()) {
            ((TextView) baseViewHolder.getView(R.id.text_list_item)).setTextColor(ContextCompat.getColor(mContext, R.color.text_color_blue));
            baseViewHolder.getView(R.id.relative_listitem).setBackgroundResource(R.color.white);
            if (position != getCount()) {
                baseViewHolder.getView(R.id.view_right_line).setVisibility(View.INVISIBLE);
            } else {
                baseViewHolder.getView(R.id.view_right_line).setVisibility(View.VISIBLE);
            }

        } else {
            ((TextView) baseViewHolder.getView(R.id.text_list_item)).setTextColor(ContextCompat.getColor(mContext, R.color.globalColor6));
            baseViewHolder.getView(R.id.relative_listitem).setBackgroundResource(R.color.globalColor3);
            baseViewHolder.getView(R.id.view_right_line).setVisibility(View.VISIBLE);
        }


    }
}
