/*
 * Shows module categories as a single-choice list of radio buttons. A tap stores the item's com id
 * and id through ShareUtil and looks that id up in the static map. It reports the stored index, or
 * -1 when none exists, to IChangeAdapterIndex. It then remembers the new selection, smoothly
 * centers the row and rebinds every row so only it stays checked.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.bean.Module;
import com.bradano.interutil.IChangeAdapterIndex;
import com.bradano.utils.CustomRecycleView;
import com.bradano.utils.ShareUtil;
import com.bradano.zhida.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTextAdapter extends RecyclerView.Adapter<NewTextAdapter.TextViewHolder> {
    /**
     * Index of the checked row; starting at 0 checks the first row before any tap.
     */
    private int mSelectedItem = 0;
    /**
     * Static, so every instance sees the same entries, and each new adapter replaces it with an
     * empty map.
     */
    public static Map<String, Integer> map;
    private IChangeAdapterIndex iChangeAdapterIndex;
    private List<Module.DataBean> data;

    private CustomRecycleView customRecycleView;
    private LinearLayoutManager linearLayoutManager;
    private ShareUtil shareUtil;

    /**
     * The raw List is stored unchecked; its elements must be Module.DataBean or binding fails with
     * a cast error.
     */
    public NewTextAdapter(Context context, IChangeAdapterIndex iChangeAdapterIndex, List data, CustomRecycleView customRecycleView, LinearLayoutManager linearLayoutManager) {
        this.iChangeAdapterIndex = iChangeAdapterIndex;
        map = new HashMap<>();
        this.data = data;
        this.customRecycleView = customRecycleView;
        this.linearLayoutManager = linearLayoutManager;
        shareUtil = new ShareUtil(context);
    }

    @Override
    public NewTextAdapter.TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_new, parent, false);
        return new TextViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        Module.DataBean dataBean = data.get(position);
        holder.radioButton.setText(dataBean.getComname());
        // Recomputing the checked state on every bind overrides the RadioButton's own toggle, so
        // after a rebind exactly one row is checked.
        holder.radioButton.setChecked(position == mSelectedItem);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RadioButton radioButton;

        public TextViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.rb_parts);
            radioButton.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Taps that arrive while the row is being removed or rebound have no position and are
            // ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Module.DataBean dataBean = data.get(position);
            String comtypeid = dataBean.getId();
            shareUtil.SetContent("COMID",dataBean.getComId());
            shareUtil.SetContent("ID",comtypeid);

            // An id mapped to 3 reports 3; an id with no entry reports -1.
            if (map.get(comtypeid) != null) {
                iChangeAdapterIndex.adapterIndex(map.get(comtypeid));
            }else {
                iChangeAdapterIndex.adapterIndex(-1);
            }
            mSelectedItem = position;
            // Scrolling uses the layout position, which matches where the row sits on screen,
            // while the data lookup above uses the adapter position.
            customRecycleView.smoothToCenter(getLayoutPosition());
            linearLayoutManager.setStackFromEnd(false);
            // A full rebind is needed so the previously checked radio button unchecks.
            notifyDataSetChanged();
        }
    }
}
