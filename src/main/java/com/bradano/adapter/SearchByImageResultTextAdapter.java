/*
 * Lists material categories from an image-recognition result as tappable labels, styling each as
 * selected or not by its choice flag. A tap posts a tab_data EventBus message carrying that
 * category's id; the selection flag itself is not changed here.
 */
package com.bradano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.bean.IdentifyPictureBean;
import com.bradano.utils.MessageEvent;
import com.bradano.zhida.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchByImageResultTextAdapter extends BaseRecyclerAdapter<IdentifyPictureBean.DataBean.CaizhiListBean> {

    public SearchByImageResultTextAdapter(Context context, List<IdentifyPictureBean.DataBean.CaizhiListBean> list) {

        super(context, R.layout.item_new_face_lift_list_text2, list);
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final int position) {
/*
 * 通过BaseRecyclerHolder获取你的控件
 */
        final RelativeLayout rl_v = holder.getView(R.id.rl_v);
        final TextView tv_list_name = holder.getView(R.id.tv_list_name);


        // An empty name leaves the label with whatever text a previous binding of this recycled
        // view set.
        if (!TextUtils.isEmpty(mDatas.get(position).getCat_name())) {
            tv_list_name.setText(mDatas.get(position).getCat_name());
        }

        // Context.getColor(int) needs API level 23 or later.
        if (mDatas.get(holder.getAdapterPosition()).getChoise()) {
            //选中的
            tv_list_name.setBackgroundResource(R.drawable.shape_search_blue_bg);
            tv_list_name.setTextColor(context.getColor(R.color.text_color_white));
        } else {
            //没选中的
            tv_list_name.setTextColor(context.getColor(R.color.text_color));
            tv_list_name.setBackgroundResource(R.drawable.shape_search_graydd_bg);
        }

//       每个产品选择
        tv_list_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns -1 once the item is no longer in the adapter; the
                // exception from get(-1) is caught and printed instead of crashing.
                try {
                    MessageEvent messageEvent = new MessageEvent("tab_data");
                    messageEvent.setObj(mDatas.get(holder.getAdapterPosition()).getCat_id());
                    EventBus.getDefault().post(messageEvent);

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });


    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(String s, int position, View view);
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

}
