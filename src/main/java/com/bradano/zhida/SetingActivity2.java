/*
 * Closes the user's account on the server after an explicit confirmation. The cancel-account
 * control opens a confirmation dialog, and only its confirming choice calls loadData. loadData
 * posts the cancel_account action with the stored token. On a non-null reply it shows a toast,
 * sets result code 21 and finishes.
 */
package com.bradano.zhida;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.utils.Dialog_takesample_placeorder;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 注销账号。注销成功后 setResult(21)，SetingActivity 随即退出登录
 */
public class SetingActivity2 extends BaseActivity {
    /**
     * Passed to the request helper along with every request this screen makes.
     */
    String TAG = "SetingActivity2";

    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    @ViewInject(id = R.id.relative_message)
    RelativeLayout relative_message;
    @ViewInject(click = "onclick", id = R.id.text_cancel_account)
    TextView text_cancel_account;

    BaseApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting2);
        init();
    }

    @Override
    public void init() {
        application = (BaseApplication) getApplication();
        title_head_text.setText(R.string.cancel_account_title);
        relative_message.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadData() {
        // A TreeMap yields the parameters in key order whenever they are iterated.
        Map<String, String> map = new TreeMap<>();
        map.put("api_key", Contact.Api_key_Value);
        map.put("act", "cancel_account");
        // An empty string is sent when no token is stored.
        map.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
        // The progress dialog opened here is closed in the callback for every reply, including a
        // null one.
        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.User_url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                onDialogEnd();
                // A null result counts as failure: the dialog closes, but the screen stays open
                // and no result is set.
                if (result != null) {
                    ToastUtil.showToastShort("账号已注销");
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
            case R.id.text_cancel_account:
                List<String> list = new ArrayList<>();
                list.add("注销后账号的资料、订单和发布将无法找回，是否确定注销？");
                new Dialog_takesample_placeorder(this, new Dialog_takesample_placeorder.DialogClicklisten() {
                    @Override
                    public void click(int which) {
                        // Only choice 1 confirms; any other value from the dialog leaves the
                        // account untouched.
                        if (which == 1) {
                            loadData();
                        }
                    }
                }, list, "确定注销").show();
                break;
        }
    }
}
