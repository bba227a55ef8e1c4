/*
 * Shows the pickup points of one shipping option as a list and lets the user pick one. Each row is
 * ticked when its child id equals the id stored under "selected" through ShareUtil. Tapping a row
 * saves that id as the new selection, puts its id and name on the hosting Activity's own intent,
 * sets result code 1 and finishes the Activity. The context must therefore be an Activity, since
 * the click handler casts it to one.
 */
package com.bradano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.bean.Settlement;
import com.bradano.utils.ShareUtil;
import com.bradano.zhida.R;

import java.util.ArrayList;

/**
 * 到自提点提货列表适配器
 */

public class SinceMentioningAdapter extends RecyclerView.Adapter<SinceMentioningAdapter.SinceMentioningViewHolder> {

    /**
     * Shared by binding, the item count and the click handler. The same items must stay in it
     * while the list is shown, because clicks look entries up by adapter position.
     */
    private ArrayList<Settlement.DataBean.ShippingListBean.ShippingChildBean> child_name;
    private Context context;
    private int index;

    public SinceMentioningAdapter(Context context, ArrayList<Settlement.DataBean.ShippingListBean.ShippingChildBean> child_name) {
        this.child_name = child_name;
        this.context = context;
        index=0;
    }

    @NonNull
    @Override
    public SinceMentioningViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_since_mentioning, parent, false);
        return new SinceMentioningViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SinceMentioningViewHolder holder, int position) {
        // The stored selection is read again on every bind, so the tick follows whatever id was
        // saved last. With the default "0", no row is ticked unless a child id is literally "0".
        String selected = ShareUtil.getString(context,
                "selected", "0");
        Settlement.DataBean.ShippingListBean.ShippingChildBean shippingChildBean = child_name.get(position);
        // String.equals returns false for a null child id, so such a row is simply shown unticked.
        if (selected.equals(child_name.get(position).getChild_id())){
            holder.iv_default.setVisibility(View.VISIBLE);
        } else {
            // Both branches set the visibility because recycled rows would otherwise keep the tick
            // from an earlier item.
            holder.iv_default.setVisibility(View.GONE);
        }
        holder.tvSinceName.setText(shippingChildBean.getChild_name());
        holder.tvSinceAddress.setText(shippingChildBean.getChild_add());
        holder.tvSinceNumber.setText(shippingChildBean.getChild_tel());
    }

    @Override
    public int getItemCount() {
        return child_name.size();
    }

    /**
     * This is an inner, non-static class so that it can reach the adapter's list and context.
     */
    class SinceMentioningViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView tvSinceName;

        protected TextView tvSinceNumber;
        protected TextView tvSinceAddress;
        protected LinearLayout linearSinceList;
        protected ImageView iv_default;

        private void initView(View view) {
            tvSinceName = (TextView) view.findViewById(R.id.tv_since_name);
            tvSinceNumber = (TextView) view.findViewById(R.id.tv_since_number);
            tvSinceAddress = (TextView) view.findViewById(R.id.tv_since_address);
            linearSinceList = (LinearLayout) view.findViewById(R.id.linear_since_list);
            iv_default = (ImageView) view.findViewById(R.id.iv_default);
            // Only the row container reacts to taps.
            linearSinceList.setOnClickListener(this);
        }

        public SinceMentioningViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linear_since_list:
                    // The intent that started this Activity is reused as the result intent, so its
                    // existing extras travel back to the caller together with the two new ones.
                    Intent intent = ((Activity) context).getIntent();
                    String child_id = child_name.get(getAdapterPosition()).getChild_id();
                    // The local variable shadows the list field, so the field is reached through
                    // SinceMentioningAdapter.this. The line above still sees the field because the
                    // local variable is not yet declared there.
                    String child_name = SinceMentioningAdapter.this.child_name.get(getAdapterPosition()).getChild_name();

                    intent.putExtra("CHILD_ID_ADAPTER", child_id);
                    intent.putExtra("CHILD_NAME_ADAPTER", child_name);
                    // The id is saved before finishing, so the next bind of this list ticks the
                    // chosen row.
                    ShareUtil.setString(context,"selected", child_id);
                    ((Activity) context).setResult(1, intent);

                    ((Activity) context).finish();
                    break;
                default:
                    break;
            }

        }


    }
}
