/*
 * Shows the signed-in user's saved shipping addresses in a vertical list and hands a chosen
 * address back to the caller. onCreate stores the incoming ADDRESS_ID, then init wires the views,
 * registers a broadcast receiver and calls loadData, which fetches the list from the server and
 * refreshes the adapter in place. A broadcast with the UPDATE_SHIPPING_ADDRESS action repeats that
 * fetch, and the add button opens EditAddressActivity for a result. When that result carries a
 * Consignee extra, the address fields are copied onto this activity's own intent and returned with
 * result code 1.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.EditAddressAdapter;
import com.bradano.base.Contact;
import com.bradano.bean.EditAddress;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressActivity extends Activity implements View.OnClickListener {
    private LinearLayout linear_back, linear_finish;
    private TextView tv_pay;
    private Button btn_address;
    /**
     * Static, so all instances share it; it holds the ADDRESS_ID extra of whichever instance was
     * created last, and a launch without that extra sets it to null.
     */
    public static String address_id;
    private RecyclerView rv_edit_address;
    /**
     * The same list object is handed to the adapter in init, so loadData must refill it in place
     * rather than assign a new list.
     */
    private List<EditAddress.DataBean.ConsigneeListBean> consignee_list;
    private EditAddressAdapter editAddressAdapter;
    private ShippingAddressReceiver shippingAddressReceiver;
    private DialogShow dialogShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        Intent intent = getIntent();
        address_id = intent.getStringExtra("ADDRESS_ID");
        init();
    }

    private void init() {
        dialogShow = new DialogShow(this);
        consignee_list = new ArrayList<EditAddress.DataBean.ConsigneeListBean>();
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        btn_address = (Button) findViewById(R.id.btn_address);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        linear_finish = (LinearLayout) findViewById(R.id.linear_finish);
        rv_edit_address = (RecyclerView) findViewById(R.id.rv_edit_address);

        tv_pay.setText("收货地址");
        linear_finish.setVisibility(View.GONE);
        btn_address.setOnClickListener(this);
        linear_back.setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_SHIPPING_ADDRESS");
        shippingAddressReceiver = new ShippingAddressReceiver();
        // Registered as not exported, so only broadcasts from within the app reach the receiver;
        // each matching broadcast reloads the list.
        ContextCompat.registerReceiver(this, shippingAddressReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        editAddressAdapter = new EditAddressAdapter(ChooseAddressActivity.this, consignee_list);
        rv_edit_address.setLayoutManager(linearLayoutManager);
        rv_edit_address.setAdapter(editAddressAdapter);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        UtilsTool.setNavigationBarColor(this, R.color.background_color_light_white);
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                ChooseAddressActivity.this.finish();
                break;
            case R.id.btn_address:
                Intent intent = new Intent(ChooseAddressActivity.this, EditAddressActivity.class);
                if (consignee_list != null) {
                    // Passes how many addresses are listed right now, which is 0 until the first
                    // load succeeds.
                    intent.putExtra("Count", consignee_list.size());
                }
                // Request code 2; onActivityResult does not check it and reacts only to whether
                // the returned data has a Consignee extra.
                startActivityForResult(intent, 2);
                break;
        }
    }

    private void loadData() {
        dialogShow.showDialog();
        // Sends act=address_list and the stored user id, an empty string when none is saved, to
        // Contact.USER_INFORMATION; addApiSign is applied after all body fields are added.
        final MyRequestParams paramsignup = new MyRequestParams(Contact.USER_INFORMATION);
        paramsignup.addBody("act", "address_list");
        String user_id = ShareUtil.getString(ChooseAddressActivity.this, Contact.User_id, "");
        paramsignup.addBody(Contact.User_id, user_id);
        HttpUtil.getInstance().post(ChooseAddressActivity.this, paramsignup.addApiSign(), new XCallBack<EditAddress>(EditAddress.class) {
            @Override
            public void success(String response, EditAddress result) {
                super.success(response, result);
                // Clear then addAll keeps the adapter's list reference, and a repeated load
                // replaces rather than appends, e.g. 3 old rows and 2 fetched rows leave 2.
                consignee_list.clear();
                consignee_list.addAll(result.getData().getConsignee_list());
                editAddressAdapter.notifyDataSetChanged();
            }

            @Override
            public void finished() {
                super.finished();
                dialogShow.EndDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String address_name = null;
        // data is null when the started activity returns no result intent; the caught
        // NullPointerException leaves address_name null, so nothing is returned.
        try {
            address_name = data.getStringExtra("Consignee");
        } catch (NullPointerException e) {
            address_name = null;
        }
        if (address_name != null) {
            // Reuses the launching intent as the result, so the caller gets its own extras back
            // with Address, Mobile, Consignee and ADDRESS_ID overwritten.
            Intent intent = getIntent();
            intent.putExtra("Address", data.getStringExtra("Address"));
            intent.putExtra("Mobile", data.getStringExtra("Mobile"));
            intent.putExtra("Consignee", data.getStringExtra("Consignee"));
            intent.putExtra("ADDRESS_ID", data.getStringExtra("ADDRESS_ID"));
            setResult(1, intent);
            finish();
        }
    }

    class ShippingAddressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }
}
