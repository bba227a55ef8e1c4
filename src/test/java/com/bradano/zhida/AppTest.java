/*
 * Base class for the Robolectric page tests. Before each test it starts a fresh in-process server
 * stub. On the first test only, it also publishes the stub's port through a system property. After
 * each test it stops the stub and clears process-wide page state. Subclasses open pages with start
 * and login, block on asynchronous results with waitFor, and read the screen through texts and
 * shows, which collect only visible, non-empty text.
 */
package com.bradano.zhida;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.ZhidaServer;

/**
 * 测试基类：本进程里起服务端替身（127.0.0.1），Contact.url 经系统属性 zhida.url 指向它。
 * 每个测试一份新的服务端数据，端口不变。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    static ZhidaServer server;
    /**
     * Zero until the first start. Every later test restarts the stub on the port read back then,
     * so the URL property is set only once.
     */
    static int port;

    @Before
    public void startServer() throws Exception {
        System.setProperty("zhida.delay", "0");
        server = ZhidaServer.start(port);
        if (port == 0) {
            port = server.port();
            System.setProperty("zhida.url", "http://127.0.0.1:" + port);
        }
    }

    /** 屏幕管理类是进程里的单例：测试结束时关掉本测试的页面，不留给下一个测试 */
    @After
    public void stopServer() {
        server.stop();
        com.bradano.base.ActivityManager.getInstance().exit();
        com.bradano.base.ActivityManager.getInstance().setMainActivity(null);
        com.bradano.base.BaseActivity.onDialogEnd();
    }

    /** 跑主线程消息，直到条件成立（网络回调从后台线程投递到主线程） */
    protected static void waitFor(BooleanSupplier cond) {
        // Gives up after 15 s of real time. Each round advances the paused main looper by 10 ms of
        // virtual time, runs whatever became due and checks the condition. It then sleeps 20 ms of
        // real time so background network threads can post their results.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("等待超时");
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 种子账号 13800000000/123456（VIP）经登录页登录，返回登录页 */
    protected static LoginActivity login() {
        return login("13800000000", "123456");
    }

    protected static LoginActivity login(String phone, String password) {
        LoginActivity a = start(LoginActivity.class, new Intent());
        ((TextView) a.findViewById(R.id.edit_dengluming)).setText(phone);
        ((TextView) a.findViewById(R.id.edit_password)).setText(password);
        ((android.widget.CheckBox) a.findViewById(R.id.iv_check)).setChecked(true);
        a.findViewById(R.id.text_login).performClick();
        // 登录成功时登录页关闭；已登录时再登录，登录状态早已是 true，只能等页面关闭
        waitFor(a::isFinishing);
        return a;
    }

    /** 看得见的文字 */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view hides its whole subtree, so text inside a hidden parent is
        // never collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    protected static boolean shows(Activity a, String text) {
        for (String t : texts(a.getWindow().getDecorView())) {
            // This is a substring match against each collected text, so a label that embeds the
            // searched count or price still matches.
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
