/*
 * Category column with single selection. The selected row has white background, blue text and a
 * hidden right divider; the other rows use gray. A click clears every flag, sets the clicked one,
 * tells the optional listener and then redraws all rows.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bradano.bean.FliterBlendentBean;
import com.bradano.zhida.R;

import java.util.List;

public class FliterBlendentAdapter extends BaseRecyclerAdapter<FliterBlendentBean.DataBean.PeiseCatListBean> {
    /**
     * Optional; null means clicks only change the selection.
     */
    private OnFliterBlendentListener mListener;

    public FliterBlendentAdapter(Context context, List<FliterBlendentBean.DataBean.PeiseCatListBean> datas) {
        super(context, R.layout.adapter_fliter_blendent, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final int position) {
        TextView view = (TextView) holder.getView(R.id.text_list_item);
        // Appearance comes entirely from the item's flag, so recycled views always match their
        // data.
        if (mDatas.get(position).getSelect()) {
            view.setTextColor(ContextCompat.getColor(context, R.color.text_color_blue));
            view.setBackgroundResource(R.color.white);
            holder.getView(R.id.view_right_line2).setVisibility(View.INVISIBLE);
        } else {
            view.setTextColor(ContextCompat.getColor(context, R.color.globalColor6));
            view.setBackgroundResource(R.color.globalColor3);
            holder.getView(R.id.view_right_line2).setVisibility(View.VISIBLE);
        }
        view.setText(mDatas.get(position).getCat_name());

        // Reassigned on every bind, capturing the position of that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all flags first keeps exactly one selected: with three items, clicking
                // index 2 leaves false, false, true.
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).setSelect(false);
                }
                mDatas.get(position).setSelect(true);
                // The listener runs before the redraw, but the flags are already updated when it
                // is called.
                if (mListener != null) {
                    mListener.onFliterBlendent(position);
                }
                notifyDataSetChanged();
            }
        });
    }

    public void setOnFliterBlendentListener(OnFliterBlendentListener listener) {
        this.mListener = listener;
    }
    //点击监听
    public interface OnFliterBlendentListener {
        /**
         * Receives the index of the row that has just become the only selected one.
         */
        public void onFliterBlendent(int position);
    }
}
