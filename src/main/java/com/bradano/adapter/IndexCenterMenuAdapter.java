/*
 * Shows each home-page category's name in a fixed item layout, with the list held by
 * BaseRecyclerAdapter as mDatas.
 */
package com.bradano.adapter;

import android.content.Context;

import com.bradano.bean.NewHome;
import com.bradano.zhida.R;

import java.util.List;

/**
 * 首页中间四大按钮
 */
public class IndexCenterMenuAdapter extends BaseRecyclerAdapter<NewHome.DataBean.CategoryBean> {

    public IndexCenterMenuAdapter(Context context, List<NewHome.DataBean.CategoryBean> datas) {
        super(context, R.layout.adapter_index_center_menu, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        // Only the name text is bound. Taps are not handled in this class.
        holder.setText(R.id.tv_menu_name, mDatas.get(position).getCat_name());
    }
}
