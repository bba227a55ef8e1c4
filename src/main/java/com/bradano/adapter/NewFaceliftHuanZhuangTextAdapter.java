/*
 * Shows category names as a text list, marking the chosen entry with a visible indicator and blue
 * text and the others with a hidden indicator and gray text. A tap passes the entry's id, its
 * adapter position and the row view to the registered listener.
 */
package com.bradano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.bean.getModelIndexBean;
import com.bradano.zhida.R;

import java.util.List;

public class NewFaceliftHuanZhuangTextAdapter extends BaseRecyclerAdapter<getModelIndexBean.DataBean> {

    private OnItemClickListener mListener;

    public NewFaceliftHuanZhuangTextAdapter(Context context, List<getModelIndexBean.DataBean> list) {
        super(context, R.layout.item_new_face_lift_list_text, list);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final int position) {

        RelativeLayout rl_v = holder.getView(R.id.rl_v);
        TextView tv_list_name = holder.getView(R.id.tv_list_name);

        if(!TextUtils.isEmpty(mDatas.get(position).getComName())){
            tv_list_name.setText(mDatas.get(position).getComName());
        }

        // Both branches set visibility and color, so a recycled row does not keep another item's
        // selected look.
        if(mDatas.get(holder.getAdapterPosition()).isChoise()){
            rl_v.setVisibility(View.VISIBLE);
            tv_list_name.setTextColor(context.getColor(R.color.text_color_blue));
        }else {
            // INVISIBLE rather than GONE keeps the indicator's space, so rows keep the same layout
            // whether selected or not.
            rl_v.setVisibility(View.INVISIBLE);
            tv_list_name.setTextColor(context.getColor(R.color.text_color_grayish));
        }
        tv_list_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes from the position captured at bind time, while the position passed
                // along is read at click time; the two can differ if items move without a rebind.
                mListener.onItemClick(mDatas.get(position).getId(), holder.getAdapterPosition(),holder.itemView);
            }
        });


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String goods_id, int adapterPosition,View itemView);
    }

}
