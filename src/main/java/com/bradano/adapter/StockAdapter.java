/*
 * Lists depot names, each row with a name and an inventory button that fetches that depot's stock
 * for the item `gid` on demand. Each row's display state lives in the `Reuse` object at the same
 * index in `isReuse`, not in the view holder, so fetched results survive view recycling. A click
 * shows the shared loading dialog and posts a request. Success stores the stock text and failure
 * stores a retry label in that `Reuse`, then the whole list is rebound. `data` and `isReuse` must
 * stay index-aligned, and `isReuse` must have at least as many entries as `data`.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.InventoryQuantity;
import com.bradano.bean.Reuse;
import com.bradano.interutil.IDialogShow;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.R;

import java.util.ArrayList;
import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.StockViewHolder> {
    /**
     * Depot names, one per row; `getItemCount` is taken from this list.
     */
    private List<String> data;

    private Context context;
    private List<Integer> indexData;
    private String gid;
    private IDialogShow iDialogShow;
    /**
     * Shared by all rows and overwritten by each successful response, so it only holds the most
     * recent result.
     */
    private  String count;
    private int index=-1;
    /**
     * Per-row state; its index must match `data`, or `get(position)` throws
     * `IndexOutOfBoundsException` during bind or in a callback.
     */
    private List<Reuse> isReuse;

    /**
     * Raw `List` parameters are assigned unchecked, so a wrong element type only fails later with
     * `ClassCastException` when a row is bound.
     */
    public StockAdapter(List data, Context context, String gid,List isReuse) {
        this.data = data;
        this.context = context;
        this.gid = gid;
        this.isReuse=isReuse;
        indexData = new ArrayList<>();
        // One dialog instance serves every row's request.
        iDialogShow = new DialogShow(context);
    }

    @NonNull
    @Override
    public StockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_item, parent, false);
        return new StockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StockViewHolder holder,final int position) {
        // State comes from `isReuse` because recycled holders still show whatever the previous row
        // left on them.
        Reuse reuse=isReuse.get(position);
        holder.tv_name.setText(data.get(position));
        // Re-enabled on every bind because a recycled holder may have been disabled by a row that
        // showed a count.
        holder.tv_inventory.setEnabled(true);
        if (reuse.getReuse()) {
            holder.tv_inventory.setBackgroundResource(R.color.white);
            holder.tv_inventory.setTextColor(context.getResources().getColor(R.color.black));
            // A non-null `again` marks a failed fetch: show the retry text styled as a clickable
            // button.
            if (reuse.getAgain()!=null){
                holder.tv_inventory.setText(reuse.getAgain());
                holder.tv_inventory.setBackgroundResource(R.drawable.button_selector2_1);
                holder.tv_inventory.setTextColor(context.getResources().getColor(R.color.text_color_blue));
            }else {
                // A count was fetched, so the button is disabled and cannot trigger another
                // request for this row.
                holder.tv_inventory.setText(reuse.getCount());
                holder.tv_inventory.setEnabled(false);
            }

        }else {
            // Nothing has been fetched for this row yet, so show the prompt in button style.
            holder.tv_inventory.setBackgroundResource(R.drawable.button_selector2_1);
            holder.tv_inventory.setTextColor(context.getResources().getColor(R.color.text_color_blue));
            holder.tv_inventory.setText(context.getString(R.string.chakankucun));
        }

        // The listener captures the bind-time `position` and uses it to index both `data` and
        // `isReuse`.
        holder.tv_inventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives immediate feedback before the response arrives.
                holder.tv_inventory.setText(R.string.huoquzhong);
                iDialogShow.showDialog();
                MyRequestParams params = new MyRequestParams(Contact.INVENTORY_SEARCH);
                params.addBody("act", "get_depot_number");
                params.addBody(Contact.Api_key,Contact.Api_key_Value);
                params.addBody("user_id",ShareUtil.getString(context,Contact.User_id,""));
                params.addBody("erp_sn", gid);
                params.addBody("dep_name", data.get(position).toString().trim());
                HttpUtil.getInstance().post(context, params.addApiSign(), new XCallBack<InventoryQuantity>(InventoryQuantity.class) {
                    @Override
                    public void success(String result, InventoryQuantity mode) {
                        super.success(result, mode);
                        // Quantity and unit are concatenated, e.g. `"12"` + `"pcs"` gives
                        // `"12pcs"`. If both are null, string concatenation yields `"nullnull"`.
                        count=mode.getData().getStockqty()+mode.getData().getSunitname();
                        // Both fields were null, so a fixed fallback message is shown instead.
                        if (count.equals("nullnull")){
                            count="暂无库存";
                        }
                        Reuse reuse=isReuse.get(position);
                        reuse.setReuse(true);
                        reuse.setCount(count);
                        // Clearing `again` removes any earlier failure so that bind takes the
                        // count branch.
                        reuse.setAgain(null);
                        // A full rebind lets `onBindViewHolder` redraw the row from the updated
                        // `Reuse`.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {
                        super.error(ex, isOnCallback);
                        // Sets the retry label on this holder at once; the stored state below
                        // keeps it after rebinding.
                        holder.tv_inventory.setText(R.string.chongxinhuoqu);
                        Reuse reuse=isReuse.get(position);
                        reuse.setReuse(true);
                        reuse.setAgain(context.getString(R.string.chongxinhuoqu));
                        notifyDataSetChanged();

                    }

                    @Override
                    public void finished() {
                        super.finished();
                        // Closes the shared dialog that the click handler opened.
                        iDialogShow.EndDialog();
                    }
                }.setNoToast());
            }
        });
    }

    /*
  字符串转换成 Unicode
   */

    public static String string2Unicode(String string) {

        StringBuffer unicode = new StringBuffer();

        for (int i = 0; i < string.length(); i++) {

            // 取出每一个字符
            char c = string.charAt(i);

            // 转换为unicode
            unicode.append("\\u" + Integer.toHexString(c));
        }
        return unicode.toString();
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class StockViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_inventory;


        public StockViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views must exist in `stock_item`, otherwise these fields are null and bind
            // fails.
            tv_name = itemView.findViewById(R.id.tv_stock_name);
            tv_inventory = itemView.findViewById(R.id.tv_inventory);
        }
    }
}
