/*
 * Grid of subcategories. Each cell loads a circular icon with Glide from the base URL plus the
 * item's icon path, with a placeholder until it arrives, and shows the item's name. A click passes
 * the category id and position to an optional listener.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bradano.base.Contact;
import com.bradano.bean.Catalogbean;
import com.bradano.widget.CircleImageView;
import com.bradano.zhida.R;

import java.util.List;

public class FliterBlendentItemAdapter extends BaseRecyclerAdapter<Catalogbean.ChildsBean> {
    private OnItemClickListener mListener;
    Context context;

    public FliterBlendentItemAdapter(Context context, List<Catalogbean.ChildsBean> datas) {
        super(context, R.layout.adapter_sort_gridview, datas);
        this.context = context;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        CircleImageView view = (CircleImageView) holder.getView(R.id.image_sort_img);
        Glide.with(context).load(Contact.url + "/" + mDatas.get(position).getCatico()).placeholder(R.mipmap.default_goodsimg6).into(view);
        holder.setText(R.id.text_sort_name, mDatas.get(position).getCat_name());

        // The click handler captures the position from bind time and looks up the item again when
        // clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing.
                if (mListener != null) {
                    mListener.onItemClick(mDatas.get(position).getCat_id(),position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Gets the clicked subcategory's id and its index in the grid.
         */
        public void onItemClick(String catId, int catPosition);
    }
}
