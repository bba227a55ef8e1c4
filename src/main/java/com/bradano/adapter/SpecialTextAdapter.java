/*
 * Shows topic names as radio buttons with exactly one checked, the one at selectedPosition. A tap
 * does not change the selection here; it reports the position through IChangY, which the context
 * must implement or the constructor's cast fails. selectPosition then stores the new index,
 * smooth-scrolls the custom list to centre that item and rebinds every row.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.interutil.IChangY;
import com.bradano.utils.CustomRecycleView;
import com.bradano.zhida.R;

import java.util.List;

public class SpecialTextAdapter extends RecyclerView.Adapter<SpecialTextAdapter.SepcialTextViewHolder> {

    private List<String> texts;
    /**
     * Starts at 0, so the first name is checked before any selection is made.
     */
    private int selectedPosition = 0;// 选中的位置
    private IChangY changY;
    private CustomRecycleView customRecycleView;

    public SpecialTextAdapter(List<String> texts, Context context,CustomRecycleView customRecycleView) {
        this.texts = texts;
        changY = (IChangY) context;
        this.customRecycleView=customRecycleView;
    }


    @NonNull
    @Override
    public SepcialTextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_special_text, parent, false);

        return new SepcialTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SepcialTextViewHolder holder, int position) {

        // Both states are set explicitly because recycled buttons would otherwise keep an old
        // check.
        if (position == selectedPosition) {
            holder.rb_parts.setChecked(true);
        } else {
            holder.rb_parts.setChecked(false);
        }
        holder.rb_parts.setText(texts.get(position));

    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    public void selectPosition(int position) {
        this.selectedPosition = position;
        customRecycleView.smoothToCenter(position);
        // Rebinding every row is what clears the previously checked button.
        notifyDataSetChanged();
    }

    class SepcialTextViewHolder extends RecyclerView.ViewHolder {


        public RadioButton rb_parts;

        public SepcialTextViewHolder(View itemView) {
            super(itemView);

            rb_parts = (RadioButton) itemView.findViewById(R.id.rb_parts);

            rb_parts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time and passed on unchanged; the receiver
                    // decides whether to call selectPosition.
                    int adapterPosition = getAdapterPosition();
                    changY.changY(adapterPosition);

                }
            });
        }
    }
}
