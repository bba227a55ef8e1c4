/*
 * Collects a feedback message and a contact, which is prefilled with the stored phone number, and
 * posts both to Contact.User_url through MD5HttpUtil. Submitting requires non-empty feedback, and
 * a non-null response closes the screen with a thank-you toast.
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
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    String TAG = "FeedbackActivity";

    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    @ViewInject(id = R.id.relative_message)
    RelativeLayout relative_message;
    @ViewInject(id = R.id.edit_feedback)
    EditText edit_feedback;
    @ViewInject(id = R.id.edit_contact)
    EditText edit_contact;
    @ViewInject(click = "onclick", id = R.id.text_submit)
    TextView text_submit;

    /**
     * Passed to MD5HttpUtil together with TAG on each request.
     */
    BaseApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        init();
    }

    @Override
    public void init() {
        application = (BaseApplication) getApplication();
        title_head_text.setText(R.string.feedback_title);
        relative_message.setVisibility(View.INVISIBLE);
        edit_contact.setText(ShareUtil.getString(this, Contact.Mobile_Phone, ""));
    }

    @Override
    public void loadData() {
        // A TreeMap, so the fields come out in key order when MD5HttpUtil reads them. The token is
        // read from ShareUtil with an empty default.
        Map<String, String> map = new TreeMap<>();
        map.put("api_key", Contact.Api_key_Value);
        map.put("act", "act_add_message");
        map.put("msg_content", edit_feedback.getText().toString().trim());
        map.put("contact", edit_contact.getText().toString().trim());
        map.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
        // The dialog opens before the request and is closed first thing in Result, whatever the
        // outcome.
        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.User_url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                onDialogEnd();
                // Any non-null response counts as success without being inspected. A null response
                // leaves the screen open with no message.
                if (result != null) {
                    ToastUtil.showToastShort("提交成功，感谢您的反馈！");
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
            case R.id.text_submit:
                // Only the feedback text is required; the contact may be empty.
                if (TextUtils.isEmpty(edit_feedback.getText().toString().trim())) {
                    ToastUtil.showToastShort("请输入您的意见或建议");
                    return;
                }
                loadData();
                break;
        }
    }
}
