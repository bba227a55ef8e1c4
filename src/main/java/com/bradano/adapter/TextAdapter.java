/*
 * Shows a single-choice list of `DataBean` items as radio buttons, with `mSelectedItem` holding
 * the one checked row. A click saves the item's company id and id through `ShareUtil`, then looks
 * the id up in the static `map`. It reports the mapped index, or -1, to the `IChangeAdapterIndex`
 * listener. It then moves the selection, scrolls the clicked row toward the centre and rebinds all
 * rows so that only the new row is checked.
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

import com.bradano.bean.Module.DataBean;
import com.bradano.interutil.IChangeAdapterIndex;
import com.bradano.utils.CustomRecycleView;
import com.bradano.utils.ShareUtil;
import com.bradano.zhida.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder> {
    /**
     * Starts at 0, so the first row is checked until the user clicks another.
     */
    private int mSelectedItem = 0;
    private IChangeAdapterIndex iChangeAdapterIndex;
    private List<DataBean> data;
    /**
     * Static and shared by all instances; each constructor call replaces it with an empty map,
     * discarding earlier entries. This class only reads it.
     */
    public static Map<String,Integer> map;
    private CustomRecycleView customRecycleView;
    private LinearLayoutManager linearLayoutManager;
    private ShareUtil shareUtil;
    public TextAdapter(Context context,IChangeAdapterIndex iChangeAdapterIndex, List data, CustomRecycleView customRecycleView, LinearLayoutManager linearLayoutManager) {
        this.iChangeAdapterIndex=iChangeAdapterIndex;
        map=new HashMap<>();
        this.data = data;
        this.customRecycleView=customRecycleView;
        this.linearLayoutManager=linearLayoutManager;
        shareUtil=new ShareUtil(context);
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TextViewHolder holder,int positon) {
        DataBean bean = data.get(positon);
        holder.radioButton.setText(bean.getComname());
        // Always set because a recycled radio button keeps its previous checked state.
        holder.radioButton.setChecked(positon ==mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
       public RadioButton radioButton;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.rb_parts);
            radioButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A click can arrive after the item was removed or before layout settles; there is no
            // valid row then.
            if (position == RecyclerView.NO_POSITION){
                return;
            }
            DataBean bean = data.get(position);
            String id=bean.getId();
            shareUtil.SetContent("COMID",bean.getComId());
            shareUtil.SetContent("ID",id);

            // The id's stored index is forwarded if present; otherwise -1 is sent.
            if (map.get(id)!=null){
                iChangeAdapterIndex.adapterIndex(map.get(id));
            }else {
                iChangeAdapterIndex.adapterIndex(-1);

            }
            mSelectedItem= position;
            // Scrolls by layout position, while `data` above is indexed by adapter position.
            customRecycleView.smoothToCenter(getLayoutPosition());
            linearLayoutManager.setStackFromEnd(false);
            // Rebinding every row unchecks the previously selected button.
            notifyDataSetChanged();
        }
    }
}
