/*
 * Shows the registration-success screen and lets the user optionally save a company name before
 * moving on to MainActivity. init binds the views, sets the success title, hides the back row and
 * wires the finish row. An empty name skips the network and opens MainActivity at once. Otherwise
 * the name is posted with act wanshan and the stored user id, and MainActivity opens only after a
 * reply that parses as JSON with a message field.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.base.Contact;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredCompanyActivity extends Activity {
    private LinearLayout linear_back;  //返回
    private LinearLayout linear_finish;  //完成
    private TextView tv_pay;
    private EditText et_company_name;  //输入框
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
        init();
	}

    /**
     * 初始化资源
     */
    private void init() {
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        linear_finish = (LinearLayout) findViewById(R.id.linear_finish);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        tv_pay.setText(getString(R.string.zhucechenggong));
        // GONE removes the back row from the layout; the user can leave only through the finish
        // row or the system back key.
        linear_back.setVisibility(View.GONE);
        //点击完成按钮(完善企业信息)
        linear_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String company_name = et_company_name.getText().toString();
                // The check uses the untrimmed text, so a name of only spaces skips this branch
                // and is posted as an empty company after trim.
                if (company_name.equals("")) {
                    Intent intent = new Intent(RegisteredCompanyActivity.this,MainActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    MyRequestParams params = new MyRequestParams(Contact.User_url2);
                    params.addBody("act","wanshan");
                    // An empty user id is sent when none is stored.
                    params.addBody("user_id",ShareUtil.getString(RegisteredCompanyActivity.this,Contact.User_id,""));
                    params.addBody("company", company_name.trim());
                    HttpUtil.getInstance().post(RegisteredCompanyActivity.this, params.addApiSign(), new XCallBack(null) {
                        @Override
                        public void success(String str, Object tag) {
                            super.success(str, tag);
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                // getString throws JSONException when message is missing; then no
                                // toast is shown, no navigation happens and the screen stays open.
                                String message = jsonObject.getString("message");
                                Toast.makeText(RegisteredCompanyActivity.this, message, Toast.LENGTH_SHORT).show();
                                // This screen is not finished, so it stays in the back stack under
                                // MainActivity.
                                Intent intent = new Intent(RegisteredCompanyActivity.this,MainActivity.class);
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

    }
}
