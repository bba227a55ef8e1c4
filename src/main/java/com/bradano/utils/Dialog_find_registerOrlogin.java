/*
 * Verifies a phone number by SMS code inside a dialog. Tapping the get-code text asks the server
 * to send a code and starts a 60-second countdown on that text; confirming sends the typed code
 * for checking. Both requests go through MD5HttpUtil.RequestPost, tagged with TAG, and their
 * listener receives null on failure. A successful check dismisses the dialog and calls click(1),
 * while cancel calls click(0). The Handler and the second counter are shared by the send reply and
 * the countdown, and dismiss stops the countdown.
 */
package com.bradano.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bradano.zhida.R;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 发布需求时验证手机号：发送验证码，校验通过后回调 click(1)
 * types.get(0) 提示文字，types.get(1) 手机号
 */
public class Dialog_find_registerOrlogin extends Dialog implements View.OnClickListener {
    private DialogClicklisten dialogClicklisten;
    private String phone;
    private EditText edit_code;
    private TextView text_getcode;
    private BaseApplication application;
    /**
     * Bound to the looper of the thread that builds the dialog; countDown runs there and updates
     * views.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before the get-code text is enabled again.
     */
    private int second;
    String TAG = "Dialog_find_registerOrlogin";

    /**
     * Receives 0 for cancel and 1 for a verified code; DialogDownload and
     * Dialog_takesample_placeorder reuse this type.
     */
    public interface DialogClicklisten {
        void click(int position);
    }

    public Dialog_find_registerOrlogin(Context context, DialogClicklisten dialogClicklisten, List<String> types) {
        super(context, R.style.MyDialogStyle);
        this.dialogClicklisten = dialogClicklisten;
        application = (BaseApplication) context.getApplicationContext();
        setContentView(R.layout.dialog_find_registerorlogin);
        // types must hold at least two entries: index 0 is the message and index 1 is the phone
        // number. The application context must be a BaseApplication, or the cast above fails.
        phone = types.get(1);
        ((TextView) findViewById(R.id.text_message)).setText(types.get(0));
        ((TextView) findViewById(R.id.text_phone)).setText(phone);
        edit_code = (EditText) findViewById(R.id.edit_code);
        text_getcode = (TextView) findViewById(R.id.text_getcode);
        text_getcode.setOnClickListener(this);
        findViewById(R.id.text_cancel).setOnClickListener(this);
        findViewById(R.id.text_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_getcode:
                postGetCode();
                break;
            case R.id.text_cancel:
                // The listener is told before the dialog closes.
                dialogClicklisten.click(0);
                dismiss();
                break;
            case R.id.text_confirm:
                // An empty code shows a toast and leaves the dialog open, and no request is sent.
                if (TextUtils.isEmpty(edit_code.getText().toString().trim())) {
                    ToastUtil.showToastShort("请输入验证码");
                    return;
                }
                checkCode();
                break;
        }
    }

    // 获取验证码
    private void postGetCode() {
        Map<String, String> map = new TreeMap<>();
        map.put("api_key", Contact.Api_key_Value);
        map.put("act", "send_sms");
        map.put("phone", phone);
        MD5HttpUtil.RequestPost(Contact.Send_Sms, map, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                // result is null when the request failed or its reply was rejected; nothing more
                // happens then.
                if (result == null)
                    return;
                try {
                    JsonObject object = new JsonParser().parse(result).getAsJsonObject();
                    // toString gives the element's JSON text, so a bare number 200 matches and a
                    // quoted "200" does not.
                    if (object.get("status").toString().equals("200")) {
                        ToastUtil.showToastShort("验证码已发至您的手机！");
                        // Starting at 60, the first run shows "60s" at once and "1s" appears about
                        // 59 seconds later. One second after that, the text resets and the button
                        // is enabled again.
                        second = 60;
                        // Disabling the text blocks a second send while the countdown runs.
                        text_getcode.setEnabled(false);
                        handler.post(countDown);
                    } else if (object.get("message") != null) {
                        ToastUtil.showToastShort(object.get("message").getAsString());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    // 校验验证码
    private void checkCode() {
        Map<String, String> map = new TreeMap<>();
        map.put("api_key", Contact.Api_key_Value);
        map.put("act", "check_yzm");
        map.put("phone", phone);
        map.put("yzm", edit_code.getText().toString().trim());
        MD5HttpUtil.RequestPost(Contact.User_url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                if (result == null)
                    return;
                try {
                    JsonObject object = new JsonParser().parse(result).getAsJsonObject();
                    if (object.get("status").toString().equals("200")) {
                        // Dismiss also removes any countdown still pending, and then click(1) is
                        // sent.
                        dismiss();
                        dialogClicklisten.click(1);
                    } else if (object.get("message") != null) {
                        ToastUtil.showToastShort(object.get("message").getAsString());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // Each pass shows the remaining seconds, decrements the counter and schedules itself
            // one second later.
            if (second > 0) {
                text_getcode.setText(second + "s");
                second--;
                handler.postDelayed(this, 1000);
            } else {
                text_getcode.setText("获取验证码");
                text_getcode.setEnabled(true);
            }
        }
    };

    @Override
    public void dismiss() {
        // Removing the pending runnable stops it from updating views or re-enabling the button
        // after the dialog is gone.
        handler.removeCallbacks(countDown);
        super.dismiss();
    }
}
