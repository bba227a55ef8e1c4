/*
 * Edits one field of the user's profile, chosen by the "from" extra. init maps that value to a
 * title, to the server parameter name in key and to the action in act, then prefills the editor
 * with the oldData extra. The save control checks the trimmed text and then calls loadData.
 * loadData posts act with key set to the new value plus the stored token. A non-null reply sets
 * result 21 and finishes, so the caller can reload the profile.
 */
package com.bradano.zhida;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.MobileUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 修改一项个人资料（from：editname、editphone、editzhiwei、editdetail_loction、editcompany_name、editloginname；
 * oldData 为原值）。改好后 setResult(21)
 */
public class UpdatePersonInfoActivity extends BaseActivity {
    String TAG = "UpdatePersonInfoActivity";

    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    @ViewInject(id = R.id.relative_message)
    RelativeLayout relative_message;
    @ViewInject(id = R.id.edit_content)
    EditText edit_content;
    @ViewInject(click = "onclick", id = R.id.text_save)
    TextView text_save;

    BaseApplication application;
    String from;
    /**
     * Default action for plain profile fields; the phone number and the login name switch it to
     * edit_account.
     */
    String act = "do_edit";
    /**
     * Name of the server parameter that carries the new value, e.g. true_name for editname.
     */
    String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_personinfo);
        init();
    }

    @Override
    public void init() {
        application = (BaseApplication) getApplication();
        relative_message.setVisibility(View.INVISIBLE);
        from = getIntent().getStringExtra("from");
        // Example: from=editphone sets the phone title, act=edit_account and key=mobile_phone, and
        // onclick then also checks the mobile number format.
        switch (from) {
            case "editname":
                title_head_text.setText("修改姓名");
                key = "true_name";
                break;
            case "editphone":
                title_head_text.setText("修改手机号");
                act = "edit_account";
                key = "mobile_phone";
                break;
            case "editzhiwei":
                title_head_text.setText("修改职位");
                key = "zhiwei";
                break;
            case "editdetail_loction":
                title_head_text.setText("修改详细地址");
                key = "address";
                break;
            case "editcompany_name":
                title_head_text.setText("修改公司名称");
                key = "gongsi";
                break;
            case "editloginname":
                title_head_text.setText("修改用户名");
                act = "edit_account";
                key = "user_name";
                break;
        }
        edit_content.setText(getIntent().getStringExtra("oldData"));
        // Moves the cursor to the end of the prefilled text so that typing appends to it.
        edit_content.setSelection(edit_content.getText().length());
    }

    @Override
    public void loadData() {
        // Trimmed the same way as in the save check, so the value sent is the one that was
        // validated.
        String value = edit_content.getText().toString().trim();
        Map<String, String> map = new TreeMap<>();
        map.put("api_key", Contact.Api_key_Value);
        map.put("act", act);
        map.put(key, value);
        map.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.User_url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                onDialogEnd();
                // A null reply keeps the screen open with the entered text for another try.
                if (result != null) {
                    ToastUtil.showToastShort("修改成功");
                    setResult(21);
                    finish();
                }
            }
        });
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.line_title_back:
                finish();
                break;
            case R.id.text_save:
                String value = edit_content.getText().toString().trim();
                // Empty or whitespace-only input is rejected before any request; e.g. "  " trims
                // to "" and shows the empty-content toast.
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.showToastShort("内容不能为空");
                } else if ("editphone".equals(from) && !MobileUtil.isMobile(value)) {
                    ToastUtil.showToastShort("请输入正确的手机号码");
                } else {
                    loadData();
                }
                break;
        }
    }
}
