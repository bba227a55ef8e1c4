/*
 * Checks the account actions on the settings screen: changing the password, clearing the image
 * cache, logging out and cancelling the account. The password and cancel flows run in a child
 * screen that finishes with result code 21; loggedOutAfter hands that result back to the settings
 * screen and checks that it then logs the user out locally and goes to login. Server state is
 * checked alongside, for the new password, removed tokens and the deleted user.
 */
package com.bradano.zhida;

import static com.bradano.zhida.AccountTest.started;
import static com.bradano.zhida.AccountTest.text;
import static com.bradano.zhida.AccountTest.toast;
import static com.bradano.zhida.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bradano.base.Contact;
import com.bradano.utils.ShareUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** 设置：改密码、清缓存、退出登录、注销账号（jobs.md A 8、9） */
public class SettingsTest extends AppTest {

    static SetingActivity settings() {
        login();
        return start(SetingActivity.class, new Intent());
    }

    static void loggedOutAfter(SetingActivity s, Intent child) {
        // receiveResult matches child to the request it was started with, so the child must have
        // been started for a result from s.
        shadowOf(s).receiveResult(child, 21, null);
        started(s, LoginActivity.class);
        assertTrue(s.isFinishing());
        assertEquals(Contact.False, ShareUtil.getString(s, Contact.Login_State, ""));
        // The default "x" means a missing key would fail here, so the token must be stored as an
        // empty string.
        assertEquals("", ShareUtil.getString(s, Contact.Token, "x"));
    }

    @Test
    public void changePassword() { // 8. 修改密码
        SetingActivity s = settings();
        s.findViewById(R.id.line_modifypassword).performClick();
        Intent child = started(s, ModifyPasswordActivity.class);
        ModifyPasswordActivity m = start(ModifyPasswordActivity.class, child);
        type(m, R.id.edit_password, "12345");
        type(m, R.id.edit_querenmima, "12345");
        m.findViewById(R.id.text_btn_comfirm).performClick();
        // "12345" has five characters, below the six required, so only a toast follows.
        assertEquals("密码请输入6-15位的字母或数字！", toast());
        type(m, R.id.edit_password, "abc789");
        type(m, R.id.edit_querenmima, "abc789");
        m.findViewById(R.id.text_btn_comfirm).performClick();
        waitFor(m::isFinishing);
        // The child reports 21, the same code loggedOutAfter then feeds to the settings screen.
        assertEquals(21, shadowOf(m).getResultCode());
        assertEquals("abc789", server.state.users.get("1").get("password").getAsString());
        loggedOutAfter(s, child);
    }

    @Test
    public void clearCache() throws Exception { // 9. 设置：清除缓存
        login();
        // Writes 2048 zero bytes into the external cache dir before the settings screen opens, so
        // it reads 2048 / 1024 = 2.00K.
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getExternalCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SetingActivity s = start(SetingActivity.class, new Intent());
        assertEquals("2.00K", text(s, R.id.text_cackesize));
        s.findViewById(R.id.line_clearcache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
        // After the confirm dialog the size must read 0.00B and the file must be gone.
        waitFor(() -> "0.00B".equals(text(s, R.id.text_cackesize)));
        assertFalse(cached.exists());
    }

    @Test
    public void logOut() { // 9. 设置：退出登录
        SetingActivity s = settings();
        // Read before logout so the server check below knows which token must be removed.
        String token = ShareUtil.getString(s, Contact.Token, "");
        s.findViewById(R.id.text_exitlogin).performClick();
        shadowOf(s.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_logout).performClick();
        waitFor(s::isFinishing);
        assertEquals("退出成功", toast());
        assertNull(server.state.tokens.get(token));
        assertEquals(Contact.False, ShareUtil.getString(s, Contact.Login_State, ""));
        // The default "x" again proves User_id is stored empty, not missing.
        assertEquals("", ShareUtil.getString(s, Contact.User_id, "x"));
    }

    @Test
    public void cancelAccount() { // 9. 设置：注销账号
        SetingActivity s = settings();
        s.findViewById(R.id.ll_cancel_account).performClick();
        Intent child = started(s, SetingActivity2.class);
        SetingActivity2 c = start(SetingActivity2.class, child);
        c.findViewById(R.id.text_cancel_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
        waitFor(c::isFinishing);
        assertEquals(21, shadowOf(c).getResultCode());
        // Cancelling removes user "1" and every token on the server before the same local logout
        // as changePassword.
        assertNull(server.state.users.get("1"));
        assertTrue(server.state.tokens.isEmpty());
        loggedOutAfter(s, child);
    }
}
