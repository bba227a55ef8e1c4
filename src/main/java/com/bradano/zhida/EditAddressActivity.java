/*
 * Creates or edits a shipping address. The presence of an Address_id extra selects edit mode,
 * which prefills the fields and changes the request action. The region comes from
 * SelectLoctionActivity and arrives in onActivityResult with result code 21. Save checks the
 * inputs in order and posts them to Contact.USER_INFORMATION. On status 200 it broadcasts two
 * update actions and returns result code 1 carrying the full address, mobile, consignee and the
 * server's address id.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.base.Contact;
import com.bradano.utils.DialogShow;
import com.bradano.utils.MobileUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增、编辑收货地址
 * extras：Address_id（编辑时）、Consignee、Mobile、Province/City/District（地区 id）及其 *_name、Address、
 * Default（"1" 为默认地址）、Count（已有地址数）、First（下单时的第一个地址）
 */
public class EditAddressActivity extends Activity implements View.OnClickListener {
    private LinearLayout linear_back, linear_finish, linear_region;
    private TextView tv_pay, tv_region;
    private EditText et_consignee, et_mobile, et_address;
    private CheckBox cb_default;
    private Button btn_save;
    private DialogShow dialogShow;
    /**
     * province, city and district hold the region ids sent to the server, and region_name is the
     * display text. All four are set together, either from the intent or from the picker.
     */
    private String address_id, province, city, district, region_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        init();
    }

    private void init() {
        dialogShow = new DialogShow(this);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        linear_finish = (LinearLayout) findViewById(R.id.linear_finish);
        linear_region = (LinearLayout) findViewById(R.id.linear_region);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_region = (TextView) findViewById(R.id.tv_region);
        et_consignee = (EditText) findViewById(R.id.et_consignee);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_address = (EditText) findViewById(R.id.et_address);
        cb_default = (CheckBox) findViewById(R.id.cb_default);
        btn_save = (Button) findViewById(R.id.btn_save);

        linear_finish.setVisibility(View.GONE);
        linear_back.setOnClickListener(this);
        linear_region.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        Intent intent = getIntent();
        // Null means add mode. The same null test later chooses the act value and whether
        // address_id is sent.
        address_id = intent.getStringExtra("Address_id");
        if (address_id == null) {
            tv_pay.setText("新增收货地址");
        } else {
            tv_pay.setText("编辑收货地址");
            et_consignee.setText(intent.getStringExtra("Consignee"));
            et_mobile.setText(intent.getStringExtra("Mobile"));
            et_address.setText(intent.getStringExtra("Address"));
            province = intent.getStringExtra("Province");
            city = intent.getStringExtra("City");
            district = intent.getStringExtra("District");
            // The three names are joined with no separator; for example, "A", "B" and "C" give
            // "ABC", which also prefixes the Address returned after saving.
            region_name = intent.getStringExtra("Province_name") + intent.getStringExtra("City_name") + intent.getStringExtra("District_name");
            tv_region.setText(region_name);
            cb_default.setChecked("1".equals(intent.getStringExtra("Default")));
        }
        // 第一个地址就是默认地址
        if (intent.getBooleanExtra("First", false) || intent.getIntExtra("Count", 0) == 0) {
            cb_default.setChecked(true);
            cb_default.setEnabled(false);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        UtilsTool.setNavigationBarColor(this, R.color.background_color_light_white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.linear_region:
                Intent intent = new Intent(this, SelectLoctionActivity.class);
                intent.putExtra("from", "TakeSampleorPlaceOrderActivity");
                // The request code is not checked on return; onActivityResult reacts to result
                // code 21 alone.
                startActivityForResult(intent, 22);
                break;
            case R.id.btn_save:
                // The checks run in this order and only the first failure is shown. An empty
                // province means no region has been picked yet.
                if (TextUtils.isEmpty(et_consignee.getText().toString().trim())) {
                    ToastUtil.showToastShort("请填写收货人");
                } else if (!MobileUtil.isMobile(et_mobile.getText().toString().trim())) {
                    ToastUtil.showToastShort("请填写正确的手机号码");
                } else if (TextUtils.isEmpty(province)) {
                    ToastUtil.showToastShort("请选择所在地区");
                } else if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                    ToastUtil.showToastShort("请填写详细地址");
                } else {
                    saveAddress();
                }
                break;
        }
    }

    private void saveAddress() {
        dialogShow.showDialog();
        // The trimmed values are captured as finals because the callback below uses them after
        // this method returns.
        final String consignee = et_consignee.getText().toString().trim();
        final String mobile = et_mobile.getText().toString().trim();
        final String address = et_address.getText().toString().trim();
        MyRequestParams params = new MyRequestParams(Contact.USER_INFORMATION);
        params.addBody("act", address_id == null ? "add_consignee" : "edit_consignee");
        params.addBody(Contact.User_id, ShareUtil.getString(this, Contact.User_id, ""));
        if (address_id != null) {
            params.addBody("address_id", address_id);
        }
        params.addBody("consignee", consignee);
        params.addBody("mobile", mobile);
        params.addBody("province", province);
        params.addBody("city", city);
        params.addBody("district", district);
        params.addBody("address", address);
        params.addBody("default_address", cb_default.isChecked() ? "1" : "0");
        // The callback gets no bean class, and success parses the raw response text itself.
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String response, Object result) {
                super.success(response, result);
                try {
                    JSONObject object = new JSONObject(response);
                    // Any other status does nothing beyond the dialog closing in finished: no
                    // message appears and the screen stays open. A response without status throws
                    // JSONException, which is only printed.
                    if (object.getInt("status") == 200) {
                        Toast.makeText(EditAddressActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent("UPDATE_SHIPPING_ADDRESS"));
                        sendBroadcast(new Intent("UPDATE_ADDRESS"));
                        Intent intent = new Intent();
                        // For example, region "ABC" and detail "5 Road" give "ABC5 Road".
                        intent.putExtra("Address", region_name + address);
                        intent.putExtra("Mobile", mobile);
                        intent.putExtra("Consignee", consignee);
                        // The id comes from the response's data object, in edit mode too. If it is
                        // missing, the JSONException comes after the toast and broadcasts, so no
                        // result is set and the screen stays open.
                        intent.putExtra("ADDRESS_ID", object.getJSONObject("data").getString("address_id"));
                        setResult(1, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void finished() {
                super.finished();
                // Closing the dialog here rather than in success also covers responses that fail
                // the status check or parsing.
                dialogShow.EndDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 21 with data is taken; any other return keeps the previous region.
        if (resultCode == 21 && data != null) {
            region_name = data.getStringExtra("addressname");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            district = data.getStringExtra("district");
            tv_region.setText(region_name);
        }
    }
}
