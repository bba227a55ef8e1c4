/*
 * Login screen that allows a username/password sign-in only once an agreement checkbox is ticked.
 * It posts the credentials and the JPush registration ID to the user endpoint, and on a 200 status
 * stores the returned token and profile fields in shared preferences. After that it notifies other
 * screens, redirects through tofinish, and then sets up chat. If chat credentials came back, it
 * signs in to the Easemob chat SDK with them. If not, it creates a chat account from the typed
 * credentials and reports it to the server via postEaseAccount. A loading dialog opened before the
 * login request is closed by the network and chat callbacks.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.ActivityManager;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.base.MobOnEvent;
import com.bradano.bean.Tokenbean;
import com.bradano.easemob.helpdeskdemo.DemoHelper;
import com.bradano.utils.ClearFocusUtils;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.MessageEvent;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.widget.GsonUtil;
import com.bradano.widget.MaterialEditText;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    /**
     * Passed to MD5HttpUtil with each request made here.
     */
    String TAG = "LoginActivity";
    @ViewInject(id = R.id.edit_dengluming)
    EditText edit_dengluming;
    @ViewInject(id = R.id.edit_password)
    EditText edit_password;

    /**
     * The click attribute names onclick as the handler, as it does for the back, register and
     * login views.
     */
    @ViewInject(click = "onclick", id = R.id.text_getbackpassword)
    TextView text_getbackpassword;
    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;

    @ViewInject(id = R.id.img_login)
    ImageView img_login;
    @ViewInject(id = R.id.img_mima)
    ImageView img_mima;
    @ViewInject(id = R.id.line_dengluming)
    MaterialEditText line_dengluming;
    @ViewInject(id = R.id.line_password)
    MaterialEditText line_password;

    @ViewInject(click = "onclick", id = R.id.text_register)
    TextView text_register;
    @ViewInject(click = "onclick", id = R.id.text_login)
    TextView text_login;

    @ViewInject(id = R.id.relative_message)
    RelativeLayout relative_message;
    @ViewInject(id = R.id.view_line)
    View view_line;
    /**
     * Agreement checkbox; onclick refuses to send the login request while it is unchecked.
     */
    @ViewInject(id = R.id.iv_check)
    CheckBox iv_check;
    @ViewInject(id = R.id.tv_tips)
    private TextView tv_tips;


    /**
     * Cast from getApplication in init; handed to MD5HttpUtil requests and used as the Toast
     * context in registerEase.
     */
    BaseApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    @Override
    public void init() {
        // Launch extras: a conflict flag takes precedence over account_removed, so at most one of
        // the two toasts shows.
        if (getIntent().getBooleanExtra("conflict", false)) {
            ToastUtil.showToastLong("用户账号在其他设备登录");
        } else if (getIntent().getBooleanExtra("account_removed", false)) {
            ToastUtil.showToastLong("用户账号被移除");
        }
        application = (BaseApplication) getApplication();
        title_head_text.setText(R.string.denglu);
        // Null when the extra is absent; tofinish null-checks it before choosing where to go after
        // login.
        from = getIntent().getStringExtra("from");
        line_dengluming.setOnFocusChangeListener(onFocusChangeListener);
        line_password.setOnFocusChangeListener(onFocusChangeListener);
        // Both fields share one watcher, so any edit to either re-runs checkBtn.
        edit_dengluming.addTextChangedListener(textWatcher);
        edit_password.addTextChangedListener(textWatcher);
        edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        relative_message.setVisibility(View.INVISIBLE);
        // Prefills the stored username and puts the cursor at its end; an empty stored value
        // leaves the field blank.
        if (!TextUtils.isEmpty(ShareUtil.getString(this, Contact.User_name, ""))) {
            edit_dengluming.setText(ShareUtil.getString(this, Contact.User_name, ""));
            edit_dengluming.setSelection(ShareUtil.getString(this, Contact.User_name, "").length());
        }
        ClearFocusUtils.clearFocus(this, line_title_back);
        // Sets the login button's initial enabled state before anything is typed.
        checkBtn();

        // The span offsets below index into this exact string: characters 9 to 14 are 《用户协议》 and
        // 16 to 21 are 《隐私政策》, and the end offsets 15 and 22 are exclusive. Changing the wording
        // means recomputing them.
        SpannableStringBuilder style=new SpannableStringBuilder();
        style.append("我已阅读并同意布仓《用户协议》和《隐私政策》");
        ClickableSpan clickableSpan_annex=new ClickableSpan() {
            @Override
            public void onClick(View widget) { //用户协议
                Intent intent=new Intent();
                intent.setClass(LoginActivity.this,WebActivity2.class);
                // Each link opens WebActivity2 with its own article ID, a page URL under
                // Contact.url and a title.
                intent.putExtra("ArticleId","191");
                intent.putExtra("url",Contact.url+"/zhuce.html");
                intent.putExtra("title","用户协议");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan_annex2=new ClickableSpan() {
            @Override
            public void onClick(View widget) { //隐私政策
                Intent intent=new Intent();
                intent.setClass(LoginActivity.this,WebActivity2.class);
                intent.putExtra("ArticleId","189");
                intent.putExtra("url",Contact.url+"/yinsi.html");
                intent.putExtra("title","隐私政策");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };


        style.setSpan(clickableSpan_annex,9,15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan_annex2,16,22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3dbfbb"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#3dbfbb"));
        style.setSpan(colorSpan,9,15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(colorSpan2,16,22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would draw but ignore taps.
        tv_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_tips.setText(style);
    }

    /**
     * Enables login only when both trimmed fields are non-empty. For example, a username of three
     * spaces with password "a" trims to length 0 and 1, so the button stays disabled.
     */
    public void checkBtn() {
        if (edit_dengluming.getText().toString().trim().length() > 0
                && edit_password.getText().toString().trim().length() > 0) {
            text_login.setEnabled(true);
        } else {
            text_login.setEnabled(false);
        }
    }


    /**
     * Swaps the underline color and icon between selected and normal drawables as focus enters or
     * leaves the username field; the password case only swaps its icon.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.edit_dengluming:
                    if (hasFocus) {
                        view_line.setBackgroundResource(R.color.globalZhidablue);
                        img_login.setImageResource(R.drawable.sign_in_number_selected);
                    } else {
                        view_line.setBackgroundResource(R.color.splitline);
                        img_login.setImageResource(R.drawable.sign_in_number_normal);
                    }
                    break;
                case R.id.edit_password:
                    if (hasFocus) {
                        img_mima.setImageResource(R.drawable.sign_in_password_selected);
                    } else {
                        img_mima.setImageResource(R.drawable.sign_in_password_normal);
                    }
                    break;
            }
        }
    };
    /**
     * Only onTextChanged is used: it re-evaluates the login button after each change.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            checkBtn();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Branches on the id of the tapped view.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.line_title_back:
                // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the task and
                // closes the activities above it, instead of stacking a new copy; onBackPressed
                // does the same.
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);
                break;
            case R.id.text_getbackpassword:
                MobOnEvent.getInstance(LoginActivity.this).SetOnEvent("登录", "找回密码", "");
                Intent intent = new Intent(this, GetCodeActivity.class);
                // GetCodeActivity serves both password recovery and registration; the method extra
                // tells it which.
                intent.putExtra("method", "getbackpassword");
                startActivity(intent);
                break;
            case R.id.text_register:
                MobOnEvent.getInstance(LoginActivity.this).SetOnEvent("登录", "点击注册", "");
                Intent intent4 = new Intent(this, GetCodeActivity.class);
                intent4.putExtra("method", "register");
                startActivity(intent4);
                break;
            case R.id.text_login:
                // The agreement must be checked before any request is sent.
                if (!iv_check.isChecked()) {
                    showCustomToast(this, "请勾选并同意布仓《用户协议》和《隐私政策》！");
                } else {
                    MobOnEvent.getInstance(LoginActivity.this).SetOnEvent("登录", "点击登录", "");
                    postLoging();
                }
                break;
        }
    }

    String from = "";//RecommendActivity、RecommendActivity2

    /**
     * Sends act_login with the trimmed credentials and the JPush registration ID. The TreeMap
     * keeps the parameters in sorted key order.
     */
    public void postLoging() {
        Map<String, String> mapData = new TreeMap<>();
        mapData.put(Contact.Api_key, Contact.Api_key_Value);
        mapData.put("act", "act_login");
        mapData.put("username", edit_dengluming.getText().toString().trim());
        mapData.put("password", edit_password.getText().toString().trim());
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
        mapData.put("driveID", registrationID);

        // The response callback dismisses this dialog before it looks at the result.
        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.User_url, mapData, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                Log.i("--", "--result");
                onDialogEnd();
                if (result != null) {
                    String status_code = "";
                    try {
                        // A response without a status field is ignored without any message.
                        if (new JsonParser().parse(result).getAsJsonObject().get("status") == null) {
                            return;
                        }
                        // JsonElement.toString yields JSON text, so the check below matches a
                        // numeric status of 200. A status sent as the string "200" renders with
                        // its quotes and takes the error branch.
                        status_code = new JsonParser().parse(result).getAsJsonObject().get("status").toString();
                        if (!TextUtils.isEmpty(status_code) && status_code.equals("200")) {
                            //打印结果
                            LogUtils.logstring(result, 1000);
                            // The data object becomes a Tokenbean whose fields are written to
                            // preferences. The token must be saved here because postEaseAccount
                            // reads it back.
                            String data = new JsonParser().parse(result).getAsJsonObject().get("data").toString();
                            //转bean
                            Tokenbean bean = GsonUtil.getInstance().createGson(data, Tokenbean.class);
                            //保存 token
                            ShareUtil.setString(LoginActivity.this, Contact.Token, bean.getToken());//Token
                            ShareUtil.setString(LoginActivity.this, Contact.EaseUser_name, bean.getUsername());
                            ShareUtil.setString(LoginActivity.this, Contact.EaseUser_Password, bean.getPassword());
                            // Marks the user as logged in and clears the remembered username, so
                            // init will not prefill it next time unless it is stored again.
                            ShareUtil.setString(LoginActivity.this, Contact.Login_State, Contact.True);
                            ShareUtil.setString(LoginActivity.this, Contact.User_name, "");
                            //Login_State 设置成true，User_name 清空
                            ShareUtil.setString(LoginActivity.this, Contact.User_id, bean.getUser_id());//user_id
                            // The avatar path from the response is stored as a full URL under
                            // Contact.url.
                            ShareUtil.setString(LoginActivity.this, Contact.Title_img, Contact.url + "/" + bean.getNick_img());//头像
                            ShareUtil.setString(LoginActivity.this, Contact.User_Rank, bean.getUser_rank());
                            //触发Event
                            MessageEvent messageEvent = new MessageEvent("RefreshData");
                            EventBus.getDefault().post(messageEvent);
                            sendBroadcast(new Intent("login_change_token"));
                            // Redirects and finishes right away, without waiting for chat sign-in
                            // or chat registration to complete.
                            tofinish();
                            // Chat credentials come from the login response just stored; if either
                            // is empty, the typed username and password are used to create a chat
                            // account instead.
                            if (!TextUtils.isEmpty(ShareUtil.getString(LoginActivity.this, Contact.EaseUser_name, ""))
                                    && !TextUtils.isEmpty(ShareUtil.getString(LoginActivity.this, Contact.EaseUser_Password, ""))) {
                                loginHuanxinServer(ShareUtil.getString(LoginActivity.this, Contact.EaseUser_name, "")
                                        , ShareUtil.getString(LoginActivity.this, Contact.EaseUser_Password, ""));
                            } else {
                                registerEase(edit_dengluming.getText().toString().trim(), edit_password.getText().toString().trim());
                            }


                        } else {
                            //提示文字
                            if (new JsonParser().parse(result).getAsJsonObject().get("message") != null) {
                                String message = new JsonParser().parse(result).getAsJsonObject().get("message").toString();
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtil.showToastShort(message);
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                    }
                } else {
                    onDialogEnd();
                }
            }
        });
    }

    /**
     * Nothing to load here; the base-class hook is left empty.
     */
    @Override
    public void loadData() {

    }

    /**
     * Starts MainActivity without finishing this screen.
     */
    public void Finsh() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }


    /**
     * Creates a chat account, then on success reports the typed password to the server through
     * postEaseAccount. Both callbacks arrive on the worker thread from createAccountToServer, so
     * each one moves to the UI thread.
     */
    public void registerEase(final String username, final String pwd_register) {
        createAccountToServer(username, pwd_register, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //成功，向服务器提交环信账号密码
                        postEaseAccount(edit_password.getText().toString().trim());
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(final int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismisses the dialog only while the activity is not finishing; it
                        // already is once tofinish has run.
                        if (!LoginActivity.this.isFinishing()) {
                            onDialogEnd();
                        }
                        // Specific SDK error codes map to fixed toasts. -1025 and -1012 share one
                        // message, and any other code gets a generic failure toast.
                        if (code == -1001) {
                            Toast.makeText(application, "网络不可用", Toast.LENGTH_SHORT).show();

                        } else if (code == -1015) {
                            Toast.makeText(application, "用户已存在", Toast.LENGTH_SHORT).show();

                        } else if (code == -1021) {
                            Toast.makeText(application, "无开放注册权限", Toast.LENGTH_SHORT).show();

                        } else if (code == -1025) {
                            Toast.makeText(application, "用户名非法", Toast.LENGTH_SHORT).show();

                        } else if (code == -1012) {
                            Toast.makeText(application, "用户名非法", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(application, "注册失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 调用环信sdk注册接口注册账号
     */
    private void createAccountToServer(final String uname, final String pwd, final EMCallBack callback) {
        // createAccountOnServer blocks, so it runs on a new thread. The callback is invoked on
        // that thread, and a null callback is allowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 调用sdk注册方法
                    EMChatManager.getInstance().createAccountOnServer(uname, pwd);
                    if (callback != null)
                        callback.onSuccess();
                } catch (final EaseMobException e) {
                    if (callback != null)
                        callback.onError(e.getErrorCode(), e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Logs in to the chat SDK. On success it records the name and password in DemoHelper and loads
     * local conversations, then dismisses the dialog and calls tofinish on the UI thread.
     */
    public void loginHuanxinServer(final String uname, final String upwd) {

        EMChatManager.getInstance().login(uname, upwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                // 加载所有本地会话
                DemoHelper.getInstance().setCurrentUserName(uname);
                DemoHelper.getInstance().setCurrentPassword(upwd);
                // If loading conversations throws, the method returns before the UI step, so
                // neither onDialogEnd nor tofinish runs from this path.
                try {
                    EMChatManager.getInstance().loadAllConversations();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDialogEnd();
                        tofinish();
                        Log.i("--", "--loginHuanxinServer onSuccess");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(final int code, final String message) {
                // A chat login error only closes the dialog; no message is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDialogEnd();
                    }
                });
            }
        });
    }

    /**
     * Reports the chat password with act updatehx. The request is authorised by the token stored
     * in postLoging, so it has to run after that token is saved.
     */
    public void postEaseAccount(String pwd_register) {
        Map<String, String> mapData = new TreeMap<>();
        mapData.put("api_key", Contact.Api_key_Value);
        mapData.put("act", "updatehx");
        mapData.put("password", pwd_register);
        //接口需要token
        mapData.put(Contact.Token, ShareUtil.getString(LoginActivity.this, Contact.Token, ""));
        //发起请求
        MD5HttpUtil.RequestPost(Contact.User_url, mapData, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                //Progress_OFF
                onDialogEnd();
                // Any non-null response counts as success: the typed username and password are
                // saved as the chat credentials before finishing.
                if (result != null) {
                    LogUtils.logstring(result, 1000);
                    ShareUtil.setString(LoginActivity.this, Contact.EaseUser_name, edit_dengluming.getText().toString().trim());
                    ShareUtil.setString(LoginActivity.this, Contact.EaseUser_Password, edit_password.getText().toString().trim());
                    tofinish();
                }
            }
        });
    }


    /**
     * Redirects by launch source. From RecommendActivity, it closes that screen and
     * FaceliftActivity by name and opens a new FaceliftActivity. From RecommendActivity2, it does
     * the same with NewFaceliftActivity, also closes NewRecommendActivity, and ignores any
     * exception. Every path ends in finish(). One login can call this more than once: after the
     * HTTP login, and again from the chat callbacks.
     */
    public void tofinish() {
        if (from != null && from.equals("RecommendActivity")) {
            ActivityManager.getInstance().finishActivity(from);
            ActivityManager.getInstance().finishActivity("FaceliftActivity");
            //开启新的
            Intent intent1 = new Intent(this, FaceliftActivity.class);
            startActivity(intent1);
        }
        if (from != null && from.equals("RecommendActivity2")) {
            try {
                ActivityManager.getInstance().finishActivity(from);
                ActivityManager.getInstance().finishActivity("NewFaceliftActivity");
                //开启新的
                Intent intent1 = new Intent(this, NewFaceliftActivity.class);
                startActivity(intent1);
                ActivityManager.getInstance().finishActivity("NewRecommendActivity");

            } catch (Exception e) {

            }
        }
        finish();
    }


    /**
     * Back does not call super; it returns to MainActivity with CLEAR_TOP and SINGLE_TOP, like the
     * title back button.
     */
    @Override
    public void onBackPressed() {
        Intent intent1 = new Intent(this, MainActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent1);
    }


}
