/*
 * Common base for the app's screens: on creation it hides the title bar, makes the status bar
 * translucent, registers the screen with ActivityManager, reports the lifecycle to Umeng analytics
 * and reads the first-run flag from the "Sysini1" preferences. It also offers shared UI helpers: a
 * loading dialog kept in a static field that closes itself after four seconds, and a custom toast
 * that replaces the previous one. A first-run consent dialog records consent on its accept button
 * and only then starts the JPush and Umeng SDKs. getResources is overridden so text sizes ignore
 * the system font setting.
 */
package com.bradano.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.bradano.afinal.FinalActivity;
import com.bradano.utils.MainListItemDialog;
import com.bradano.utils.SystemBarTintManager;
import com.bradano.widget.LoadingDialog;
import com.bradano.zhida.R;
import com.bradano.zhida.WebActivity2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public abstract class BaseActivity extends FinalActivity {
    /**
     * Static, so one loading dialog is shared by all screens and onDialogEnd can close it without
     * an activity reference.
     */
    public static LoadingDialog loading_dialog;
    /**
     * Last custom toast shown, kept so the next call can cancel it instead of queuing behind it.
     */
    public static Toast customtoast;
    public Context contextX;
    public SystemBarTintManager tintManager;
    /**
     * Read in onCreate, so a subclass must set it before super.onCreate runs (for example in a
     * field initializer) to keep the status bar opaque.
     */
    public Boolean FLAG_STATUS = true;
    /**
     * True unless the consent dialog's accept button has stored FIRST as false; stays null if
     * reading the preference throws.
     */
    public Boolean user_firstX;
    /**
     * Held so onDestroy can dismiss it and the dialog's window does not outlive the activity.
     */
    private Dialog firstRunDialog;

    public abstract void init();

    public abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set, so subclasses set their layout
        // after calling super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registered under its simple class name; onDestroy removes it again.
        ActivityManager.getInstance().addActivity(this);
        contextX = this;
        if (FLAG_STATUS) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        MobclickAgent.onResume(this);
        SharedPreferences prefs0 = getSharedPreferences("Sysini1", 0);
        try {
            // A missing key yields true, so a fresh install counts as a first run.
            user_firstX = prefs0.getBoolean("FIRST", true);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (firstRunDialog != null) {
            firstRunDialog.dismiss();
        }
        ActivityManager.getInstance().RemoveActivity(this);
    }

    public void setWindowStatusBarColor(int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // setStatusBarColor only takes effect when the window draws the system bar
                // backgrounds; below Lollipop nothing changes, and any failure is ignored.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, colorResId));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 是否字体跟随系统
     */
    @Override
    public Resources getResources() {
        // Every call resets the configuration to defaults, including a font scale of 1.0, so text
        // does not scale with the system font size and other configuration fields are reset as
        // well.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 加载loading
     */
    public void onDialogStart() {
        try {
            // Closes any dialog still showing so repeated calls never stack dialogs.
            onDialogEnd();
            loading_dialog = new LoadingDialog(this);
            loading_dialog.setText(getString(R.string.zhengzaijiazai));
            loading_dialog.show();
            // Timeout after 4000 ms that closes whatever dialog is in loading_dialog at that
            // moment, which may be a newer one started by a later call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDialogEnd();
                }
            }, 4000);
        } catch (Exception e) {
        }
    }

    /**
     * Static and exception-swallowing, so it can be called from anywhere, including before any
     * dialog was created.
     */
    public static void onDialogEnd() {
        try {
            if (loading_dialog != null && loading_dialog.isShowing()) {
                loading_dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a dialog with the given text but neither shows it nor stores it in loading_dialog;
     * the caller shows and dismisses it.
     */
    public static LoadingDialog loadingDialog(Context context, String text) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setText(text);
        return loadingDialog;
    }

    public void showToast(String result) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
    }

    public static void showCustomToast(Context context, String result) {
        // A null context or text does nothing.
        if (context == null || result == null)
            return;
        if (customtoast != null) {
            // Cancels the previous toast so rapid calls show only the newest message.
            customtoast.cancel();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.toast_custom, null);
        TextView textView = view.findViewById(R.id.text_toast);
        textView.setText(result);
        customtoast = new Toast(context);
        customtoast.setDuration(Toast.LENGTH_SHORT);
        customtoast.setView(view);
        customtoast.show();
    }

    /**
     * Shows the first-run consent dialog; it cannot be closed by back or an outside touch, so only
     * the two buttons close it.
     */
    public void ShouciToastViewX(String result) {
        LayoutInflater inflater1 = LayoutInflater.from(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_shouci, null, false);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        firstRunDialog = new MainListItemDialog(this, view, true,
                Gravity.CENTER, R.style.DialogCenterEnter);
        view.bringToFront();
        firstRunDialog.setCancelable(false);
        firstRunDialog.setCanceledOnTouchOutside(false);
        try {
            firstRunDialog.show();
            TextView tv_hint_1 = (TextView) view.findViewById(R.id.tv_hint_1);
            TextView tv_hint_2 = (TextView) view.findViewById(R.id.tv_hint_2);
            TextView tv_service_rules = (TextView) view.findViewById(R.id.tv_service_rules);
            TextView tv_service_rules2 = (TextView) view.findViewById(R.id.tv_service_rules2);
            TextView cb_service_rules = (TextView) view.findViewById(R.id.cb_service_rules);
            TextView tv_tips = (TextView) view.findViewById(R.id.tv_tips);
            CheckBox iv_check = (CheckBox) view.findViewById(R.id.iv_check);

            SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder();
            // The span offsets below count characters of this text from 0: 《用户协议》 occupies 9 to 14
            // and 《隐私政策》 occupies 16 to 21, so the end-exclusive ranges 9..15 and 16..22 cover
            // exactly the two titles, and changing the text before them means moving those
            // numbers.
            spannableStringBuilder1.append("我已阅读并同意布仓《用户协议》和《隐私政策》");

            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Opens the user agreement page in WebActivity2, passing an article id, the
                    // page URL built from Contact.url and a title.
                    Intent intent = new Intent();
                    intent.setClass(contextX,
                            WebActivity2.class);
                    intent.putExtra("ArticleId", "191");
                    intent.putExtra("url", Contact.url + "/zhuce.html");
                    intent.putExtra("title", "用户协议");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ds.linkColor);
                    //去掉下划线
                    ds.setUnderlineText(false);
                }
            };
            //隐私政策
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClass(contextX,
                            WebActivity2.class);
                    intent.putExtra("ArticleId", "189");
                    intent.putExtra("url", Contact.url + "/yinsi.html");
                    intent.putExtra("title", "隐私政策");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ds.linkColor);
                    //去掉下划线
                    ds.setUnderlineText(false);
                }
            };

            spannableStringBuilder1.setSpan(clickableSpan1, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder1.setSpan(clickableSpan2, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each range needs its own span object, because setting one instance again moves it to
            // the new range instead of adding a second.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3dbfbb"));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#3dbfbb"));
            spannableStringBuilder1.setSpan(foregroundColorSpan, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder1.setSpan(foregroundColorSpan2, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod makes the ClickableSpans respond to taps; without it the text
            // only looks like links.
            tv_tips.setMovementMethod(LinkMovementMethod.getInstance());
            tv_tips.setText(spannableStringBuilder1);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("欢迎使用布仓app，为了更好的保障您的个人权益，在使用本产品前，请您审慎阅读布仓《用户协议》和《隐私政策》。\n简述权限:\n" +
                    "(1)为识别您的设备并预防恶意程序及反作弊、提高服务安全性、保障运营质量及效率，我们会收集您的设备信息 (包括IMEI、设备序列号、OAID、MEID、Android IDIMSI、GUID、MAC地址、SIM卡序列号,设备序列号)、已安装APP信息或运行中的进程信息。\n"+
                    "(2)为实现垃圾清理与运行加速功能，我们将请求您的存储权限获取外置存储信息(SD卡数据)，用以检查手机CPU、内存和SD卡情况。" +
                    "(5)当你播放视频等内容时，为了适配你的设备状态，我们会调用设备的重力、加速度等传感器信息，以识别你的设备横竖屏状态。");
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(contextX,
                            WebActivity2.class);
                    intent.putExtra("ArticleId", "191");
                    intent.putExtra("url", Contact.url + "/zhuce.html");
                    intent.putExtra("title", "用户协议");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ds.linkColor);
                    //去掉下划线
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan clickableSpan4 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClass(contextX,
                            WebActivity2.class);
                    intent.putExtra("ArticleId", "189");
                    intent.putExtra("url", Contact.url + "/yinsi.html");
                    intent.putExtra("title", "隐私政策");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ds.linkColor);
                    //去掉下划线
                    ds.setUnderlineText(false);
                }
            };
            // Counting from 0 in the text above, 《用户协议》 runs from 40 to 45 and 《隐私政策》 from 47 to
            // 52, so the end-exclusive ranges 40..46 and 47..53 cover the two titles.
            spannableStringBuilder.setSpan(clickableSpan3, 40, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(clickableSpan4, 47, 53, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#3dbfbb"));
            ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(Color.parseColor("#3dbfbb"));
            spannableStringBuilder.setSpan(foregroundColorSpan3, 40, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(foregroundColorSpan4, 47, 53, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            cb_service_rules.setMovementMethod(LinkMovementMethod.getInstance());
            cb_service_rules.setText(spannableStringBuilder);

            tv_hint_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Acceptance is refused until the checkbox is ticked, and nothing is saved in
                    // that case.
                    if (!iv_check.isChecked()) {
                        Toast.makeText(contextX, "请勾选并同意布仓《用户协议》和《隐私政策》！", Toast.LENGTH_SHORT).show();
                    } else {
                        SharedPreferences prefs0 = getSharedPreferences("Sysini1", 0);
                        // Stored as false, so later onCreate calls read user_firstX as false;
                        // commit writes synchronously on the UI thread.
                        prefs0.edit().putBoolean("FIRST", false).commit();
                        prefs0.edit().putBoolean("PrivacyAgreement", false).commit();
                        firstRunDialog.dismiss();
                        try {
                            // Push data collection and the Umeng and JPush SDKs are started only
                            // here, after the user has agreed; a failure is printed while the
                            // dialog is already closed.
                            JCollectionAuth.setAuth(getApplicationContext(), true);
                            UMConfigure.init(contextX, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
                            //设置工作在普通模式声明
                            MobclickAgent.setScenarioType(contextX, MobclickAgent.EScenarioType.E_UM_NORMAL);
                            MobclickAgent.setCatchUncaughtExceptions(false);
                            JPushInterface.init(contextX);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            tv_hint_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences prefs0 = getSharedPreferences("Sysini1", 0);
                    // Declining keeps FIRST true, so the next screen created reads user_firstX as
                    // true again, and no SDK is started.
                    prefs0.edit().putBoolean("FIRST", true).commit();
                    firstRunDialog.dismiss();
                }
            });

            // These plain-text links open the same two pages as the clickable spans, with the same
            // article ids, URLs and titles.
            tv_service_rules.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    intent.setClass(contextX,
                            WebActivity2.class);
                    intent.putExtra("ArticleId", "191");
                    intent.putExtra("url", Contact.url + "/zhuce.html");
                    intent.putExtra("title", "用户协议");
                    startActivity(intent);

                }
            });

            tv_service_rules2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(contextX,
                            WebActivity2.class);
                    intent.putExtra("ArticleId", "189");
                    intent.putExtra("url", Contact.url + "/yinsi.html");
                    intent.putExtra("title", "隐私政策");
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Failures while showing or wiring the dialog are printed and otherwise ignored.
            e.printStackTrace();
        }
    }
}
