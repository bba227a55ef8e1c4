/*
 * RecyclerView adapter for saved shipping addresses, where each row sits in a sliding view that
 * reveals a delete button. The adapter listens to every row's sliding view and keeps the single
 * open one in mMenu: onMenuIsOpen records it, and onDownOrMove closes it when another row is
 * touched. Tapping the content area opens the editor for a result. Tapping the outer area closes
 * an open menu, or else returns the chosen address to ChooseAddressActivity. Delete posts a
 * request, and on status 200 removes the row and broadcasts two update actions. The context is
 * cast to Activity and ChooseAddressActivity, so it must be that activity.
 */
package com.bradano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.EditAddress;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SlidingButtonView;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.ChooseAddressActivity;
import com.bradano.zhida.EditAddressActivity;
import com.bradano.zhida.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理收获地址展示列表适配器
 */

public class EditAddressAdapter extends RecyclerView.Adapter<EditAddressAdapter.EditAddressViewHolder> implements SlidingButtonView.IonSlidingButtonListener {
    private Context context;
    private List<EditAddress.DataBean.ConsigneeListBean> consignee_list;
    /**
     * The sliding row whose menu is currently open; null when none is open.
     */
    private SlidingButtonView mMenu;
    /**
     * Progress dialog shown while a delete request is in flight.
     */
    private DialogShow dialogShow;

    public EditAddressAdapter(Context context, List<EditAddress.DataBean.ConsigneeListBean> consignee_list) {
        this.consignee_list = consignee_list;
        this.context = context;
        dialogShow = new DialogShow(context);
    }

    @Override
    public EditAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_address, parent, false);
        return new EditAddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EditAddressViewHolder holder, int position) {
        EditAddress.DataBean.ConsigneeListBean consigneeListBean = consignee_list.get(position);
        //如果地址就是当前的地址，选定一下
        if (ChooseAddressActivity.address_id.equals(consigneeListBean.getAddress_id())) {
            holder.iv_default.setVisibility(View.VISIBLE);
        }else {
            holder.iv_default.setVisibility(View.GONE);
        }
        holder.tv_edit_address.setText(consigneeListBean.getProvince_name() + consigneeListBean.getCity_name() + consigneeListBean.getDistrict_name() + consigneeListBean.getAddress());
        holder.tv_edit_name.setText("" + consigneeListBean.getConsignee());
        String mobile = consigneeListBean.getMobile();
        // 隐藏手机号中间四位
        holder.tv_edit_number.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));
        // Only the value 1 shows the default label; any other value hides it.
        if (consigneeListBean.getDefault_address() == 1) {
            holder.tv_edit_default.setVisibility(View.VISIBLE);
        } else {
            holder.tv_edit_default.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return consignee_list.size();
    }

    /**
     * Requires an open menu, because mMenu is dereferenced. Clearing it afterwards makes
     * menuIsOpen report false.
     */
    public void closeMenu() {
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * Open means a sliding row has been recorded and not yet closed through closeMenu.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        Log.i("asd", "mMenu为null");
        return false;
    }

    /**
     * Called by a row's sliding view when it reports its menu as open; the cast assumes the sender
     * is a SlidingButtonView.
     */
    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    class EditAddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_edit_name, tv_edit_number, tv_edit_default, tv_edit_address, tv_delete;
        public ImageView iv_default;
        public LinearLayout linear_edit_address;
        public AutoLinearLayout autoLinear_edit_address;

        public EditAddressViewHolder(View itemView) {
            super(itemView);
            tv_edit_name = itemView.findViewById(R.id.tv_edit_name);
            tv_edit_number = itemView.findViewById(R.id.tv_edit_number);
            tv_edit_default = itemView.findViewById(R.id.tv_edit_default);
            tv_edit_address = itemView.findViewById(R.id.tv_edit_address);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            iv_default = itemView.findViewById(R.id.iv_default);
            linear_edit_address = itemView.findViewById(R.id.linear_edit_address);
            autoLinear_edit_address = itemView.findViewById(R.id.autoLinear_edit_address);
            SlidingButtonView svScroller = itemView.findViewById(R.id.sv_edit);
            // Every row reports its menu state to this adapter, which is what feeds mMenu.
            svScroller.setSlidingButtonListener(EditAddressAdapter.this);
            int screenWidth = UtilsTool.getScreenWidth(context);
            // The content area takes the full screen width inside the sliding view.
            autoLinear_edit_address.getLayoutParams().width = screenWidth;
            linear_edit_address.setOnClickListener(this);
            autoLinear_edit_address.setOnClickListener(this);

            tv_delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index, which stays correct after earlier
            // rows have been removed.
            EditAddress.DataBean.ConsigneeListBean consigneeListBean = consignee_list.get(getAdapterPosition());
            switch (v.getId()) {
                case R.id.tv_delete:
                    // The index captured here is the one removed later when the request succeeds.
                    deleteData(consigneeListBean.getAddress_id(), getAdapterPosition());
                    break;
                case R.id.linear_edit_address:
                    Intent intent = new Intent(context, EditAddressActivity.class);
                    intent.putExtra("Address_id", consigneeListBean.getAddress_id());
                    intent.putExtra("Province_name", consigneeListBean.getProvince_name());
                    intent.putExtra("City_name", consigneeListBean.getCity_name());
                    intent.putExtra("District_name", consigneeListBean.getDistrict_name());
                    intent.putExtra("Consignee", consigneeListBean.getConsignee());
                    intent.putExtra("Address", consigneeListBean.getAddress());
                    intent.putExtra("Mobile", consigneeListBean.getMobile());
                    intent.putExtra("Province", consigneeListBean.getProvince());
                    intent.putExtra("City", consigneeListBean.getCity());
                    intent.putExtra("District", consigneeListBean.getDistrict());
                    intent.putExtra("Default", "" + consigneeListBean.getDefault_address());
                    // Request code 2 routes the editor's result to the hosting activity's
                    // onActivityResult.
                    intent.putExtra("Count", consignee_list.size());
                    ((Activity) context).startActivityForResult(intent, 2);
                    break;
                case R.id.autoLinear_edit_address:
                    // While a menu is open, a tap only closes it, so a tap meant to dismiss the
                    // slide does not also select the address.
                    if (menuIsOpen()) {
                        closeMenu();
                    } else {
                        // The activity's own launching intent is reused as the result data, then
                        // result code 1 is set and the screen finishes.
                        Intent intent2 = ((ChooseAddressActivity) context).getIntent();
                        intent2.putExtra("Address", consigneeListBean.getProvince_name() + consigneeListBean.getCity_name() + consigneeListBean.getDistrict_name() + consigneeListBean.getAddress());
                        intent2.putExtra("Mobile", consigneeListBean.getMobile());
                        intent2.putExtra("Consignee", consigneeListBean.getConsignee());
                        intent2.putExtra("ADDRESS_ID", consigneeListBean.getAddress_id());
                        ((ChooseAddressActivity) context).setResult(1, intent2);
                        ((ChooseAddressActivity) context).finish();
                    }
                    break;
            }
        }
    }

    /**
     * 删除数据
     */
    private void deleteData(String delete_id, final int position) {
        // Shows the dialog, then posts a signed drop_consignee request carrying the address id and
        // the stored user id. The dialog is dismissed in onFinished.
        dialogShow.showDialog();
        MyRequestParams requestParams = new MyRequestParams(Contact.USER_INFORMATION);
        requestParams.addBody("act", "drop_consignee");
        requestParams.addBody("address_id", delete_id);
        requestParams.addBody(Contact.User_id, ShareUtil.getString(context, Contact.User_id, ""));
        HttpUtil.getInstance().post(context, requestParams.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String result, Object object) {
                super.success(result, object);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // On 200 the open menu is closed first, which assumes a menu is still
                    // recorded. The row at the captured position is then removed with an animated
                    // notify, and two broadcasts let other screens refresh their address data.
                    if (status == 200) {
                        closeMenu();
                        consignee_list.remove(position);
                        notifyItemRemoved(position);

                        Intent intent = new Intent("UPDATE_SHIPPING_ADDRESS");
                        context.sendBroadcast(intent);

                        Intent intent2 = new Intent("UPDATE_ADDRESS");
                        context.sendBroadcast(intent2);

                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response only logs; onFinished still dismisses the dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after the request ends, so the dialog is dismissed on both success and
                // failure.
                dialogShow.EndDialog();
            }
        });
    }
}
