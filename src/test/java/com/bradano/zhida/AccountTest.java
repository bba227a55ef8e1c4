/*
 * Drives the account screens end to end under Robolectric against the test server reached through
 * server.state. Tests click real views, wait for asynchronous replies with waitFor, and then check
 * what the app shows, what it stores through ShareUtil, which screen it starts next, or what it
 * wrote into the server state. Helpers type text into fields, read the latest toast, fetch the
 * next started activity and walk through the verification code step. Several tests rely on seeded
 * users, e.g. user "1" with phone 13800000000 and password 123456.
 */
package com.bradano.zhida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.base.Contact;
import com.bradano.bean.Adressbean;
import com.bradano.utils.ShareUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 账户：协议、登录、注册、找回密码、我的、个人资料、关于、反馈、VIP（jobs.md A 2-7、10-13） */
public class AccountTest extends AppTest {

    /**
     * Writes text straight into the view with the given id; the cast covers EditText fields as
     * well, since they are TextViews.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The app's toasts may use a custom layout containing a text_toast view, and that text is read
     * when present. Otherwise the plain toast text is read, and "" is returned when no toast has
     * been shown yet.
     */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() != null && t.getView().findViewById(R.id.text_toast) != null) {
            return ((TextView) t.getView().findViewById(R.id.text_toast)).getText().toString();
        }
        return t == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits until the activity reports a started intent, then checks its target class. Each call
     * takes one intent off the queue, so repeated calls check successive launches.
     */
    static Intent started(Activity a, Class<?> cls) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static JsonObject user(String id) {
        return server.state.users.get(id);
    }

    /**
     * Walks through the verification code screen: requests a code for the phone, waits until the
     * server has issued one, types that code, ticks the agreement box and presses next. The caller
     * then checks which screen follows.
     */
    static GetCodeActivity passCode(String method, String phone) {
        GetCodeActivity g = start(GetCodeActivity.class, new Intent().putExtra("method", method));
        type(g, R.id.edit_dengluming, phone);
        g.findViewById(R.id.text_getcode).performClick();
        waitFor(() -> server.state.codes.containsKey(phone));
        type(g, R.id.edit_password, server.state.codes.get(phone));
        ((CheckBox) g.findViewById(R.id.iv_check)).setChecked(true);
        g.findViewById(R.id.text_btn_next).performClick();
        return g;
    }

    @Test
    public void agreementAndPrivacyPages() { // 2. 用户协议 / 隐私政策（登录页的链接和关于页的行）
        LoginActivity login = start(LoginActivity.class, new Intent());
        Spanned tips = (Spanned) ((TextView) login.findViewById(R.id.tv_tips)).getText();
        // The first clickable span in the tips text is the user agreement link; its onClick is
        // called directly with the tips view.
        tips.getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(login.findViewById(R.id.tv_tips));
        // started returns the launch intent, which is then used to actually start the web page and
        // inspect it.
        WebActivity2 web = start(WebActivity2.class, started(login, WebActivity2.class));
        assertEquals("用户协议", text(web, R.id.title_head_text));
        assertEquals(Contact.url + "/zhuce.html", shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());

        AboutFeedbackActivity about = start(AboutFeedbackActivity.class, new Intent());
        about.findViewById(R.id.relative_yinsizhengce).performClick();
        web = start(WebActivity2.class, started(about, WebActivity2.class));
        assertEquals("隐私政策", text(web, R.id.title_head_text));
        assertEquals(Contact.url + "/yinsi.html", shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    @Test
    public void loginSavesTokenAndCloses() { // 3. 登录
        // Logs in as the second seeded user; the checks expect user id 2 and rank 4 stored locally
        // and the server mapping the stored token to id 2.
        LoginActivity a = login("13800000001", "123456");
        assertTrue(a.isFinishing());
        assertEquals("2", ShareUtil.getString(a, Contact.User_id, ""));
        assertEquals("4", ShareUtil.getString(a, Contact.User_Rank, ""));
        assertEquals("2", server.state.tokens.get(ShareUtil.getString(a, Contact.Token, "")));
    }

    @Test
    public void errorRepliesShowServerMessage() { // 3./4. 登录、验证码：服务端拒绝时提示它的 message
        LoginActivity a = start(LoginActivity.class, new Intent());
        type(a, R.id.edit_dengluming, "13800000000");
        type(a, R.id.edit_password, "000000");
        a.findViewById(R.id.text_login).performClick();
        // Without the agreement box ticked, the login is refused on the device before any request.
        assertEquals("请勾选并同意布仓《用户协议》和《隐私政策》！", toast());
        ((CheckBox) a.findViewById(R.id.iv_check)).setChecked(true);
        a.findViewById(R.id.text_login).performClick();
        waitFor(() -> toast().contains("用户名或密码错误"));
        assertFalse(a.isFinishing());
        // A rejected login must leave no token on the server.
        assertTrue(server.state.tokens.isEmpty());

        GetCodeActivity g = start(GetCodeActivity.class, new Intent().putExtra("method", "register"));
        type(g, R.id.edit_dengluming, "13800000000");
        g.findViewById(R.id.text_getcode).performClick();
        waitFor(() -> toast().contains("该手机号已注册"));
        // The already-registered check happens before any code is issued.
        assertTrue(server.state.codes.isEmpty());
        type(g, R.id.edit_dengluming, "13900000009");
        type(g, R.id.edit_password, "111111");
        ((CheckBox) g.findViewById(R.id.iv_check)).setChecked(true);
        g.findViewById(R.id.text_btn_next).performClick();
        waitFor(() -> toast().contains("验证码错误"));
        // A wrong code keeps the user on the code screen.
        assertNull(shadowOf(g).getNextStartedActivity());
    }

    @Test
    public void emptyOrBadFieldsStayOnDevice() { // 4./5. 注册、找回密码：本地检查的空项和错项
        GetCodeActivity g = start(GetCodeActivity.class, new Intent().putExtra("method", "register"));
        g.findViewById(R.id.text_getcode).performClick();
        // Each of these is checked on the device: empty phone, a seven-digit number, an empty
        // code, a three-letter user name and mismatched passwords each show their own toast.
        assertEquals("请输入手机号！", toast());
        type(g, R.id.edit_dengluming, "1380000");
        g.findViewById(R.id.text_getcode).performClick();
        assertEquals("请输入正确的手机号码！", toast());
        ((CheckBox) g.findViewById(R.id.iv_check)).setChecked(true);
        g.findViewById(R.id.text_btn_next).performClick();
        assertEquals("验证码不能为空！", toast());

        FillRegisterInfoActivity f = start(FillRegisterInfoActivity.class, new Intent().putExtra("number", "13900000009"));
        type(f, R.id.edit_dengluming, "abc");
        f.findViewById(R.id.text_btn_complete).performClick();
        assertEquals("用户名长度不得少于4位！", toast());

        ResetPasswordActivity r = start(ResetPasswordActivity.class, new Intent().putExtra("number", "13800000000"));
        type(r, R.id.edit_password, "654321");
        type(r, R.id.edit_querenmima, "654320");
        r.findViewById(R.id.text_btn_comfirm).performClick();
        assertEquals("两次输入的密码不一致！", toast());
        // No code was issued and the seeded password is unchanged, so none of these attempts
        // changed server data.
        assertTrue(server.state.codes.isEmpty());
        assertEquals("123456", user("1").get("password").getAsString());
    }

    @Test
    public void registerPhoneDetailsRegionCompany() { // 4. 注册（手机号 -> 验证码 -> 资料 -> 地区 -> 公司）
        Intent fill = started(passCode("register", "13900000009"), FillRegisterInfoActivity.class);
        assertEquals("13900000009", fill.getStringExtra("number"));
        FillRegisterInfoActivity f = start(FillRegisterInfoActivity.class, fill);
        type(f, R.id.edit_dengluming, "xinbuhang");
        type(f, R.id.edit_password, "abc123");
        type(f, R.id.edit_querenmima, "abc123");
        type(f, R.id.edit_company_name, "新布行");
        f.findViewById(R.id.edit_area).performClick();
        Intent area = started(f, SelectLoctionActivity2.class);
        SelectLoctionActivity2 s = start(SelectLoctionActivity2.class, area);
        ListView list = s.findViewById(R.id.listview_location);
        // Picks province, city and district in turn; each level loads asynchronously, so the loop
        // waits until the name appears in the adapter before clicking that row.
        for (String name : new String[]{"浙江", "绍兴", "柯桥区"}) {
            int[] at = {-1};
            waitFor(() -> {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (name.equals(((Adressbean) list.getAdapter().getItem(i)).getRegion_name())) at[0] = i;
                }
                return at[0] >= 0;
            });
            list.performItemClick(null, at[0], at[0]);
        }
        assertTrue(s.isFinishing());
        // The picker's result is handed back by hand with code 21, as the registration screen
        // would receive it.
        shadowOf(f).receiveResult(area, 21, shadowOf(s).getResultIntent());
        assertEquals("浙江绍兴柯桥区", text(f, R.id.edit_area));
        assertTrue(f.findViewById(R.id.text_btn_complete).isEnabled());
        f.findViewById(R.id.text_btn_complete).performClick();
        started(f, RegisteredCompanyActivity.class);
        JsonObject u = server.state.userByName("xinbuhang");
        assertEquals("13900000009", u.get("mobile_phone").getAsString());
        // The district is stored as the code "221" rather than as the name shown on screen.
        assertEquals("221", u.get("district").getAsString());

        RegisteredCompanyActivity c = start(RegisteredCompanyActivity.class, new Intent());
        type(c, R.id.et_company_name, "新布行纺织");
        c.findViewById(R.id.linear_finish).performClick();
        // Finishing registration must return to the existing main screen instead of stacking a new
        // one.
        assertTrue(bringsExistingForward(started(c, MainActivity.class)));
        assertEquals("新布行纺织", u.get("gongsi").getAsString());
    }

    @Test
    public void resetForgottenPassword() { // 5. 找回密码
        Intent reset = started(passCode("getbackpassword", "13800000000"), ResetPasswordActivity.class);
        ResetPasswordActivity r = start(ResetPasswordActivity.class, reset);
        type(r, R.id.edit_password, "654321");
        type(r, R.id.edit_querenmima, "654321");
        r.findViewById(R.id.text_btn_comfirm).performClick();
        assertTrue(bringsExistingForward(started(r, MainActivity.class)));
        assertEquals("654321", user("1").get("password").getAsString());
        // Logging in with the new password must succeed and mark the login state as true.
        assertEquals("true", ShareUtil.getString(login("13800000000", "654321"), Contact.Login_State, ""));
    }

    static MainActivity myTab() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_my).performClick();
        // The my-tab content appears only after the tab click is handled, so the test waits for
        // its views.
        waitFor(() -> main.findViewById(R.id.text_loginname) != null);
        return main;
    }

    @Test
    public void myPageShowsAccountAndCounts() { // 6. 我的
        // Seeds one order and two sample records for user 1 before logging in, so the counts shown
        // should be 1 and 2.
        server.state.records("order", "1").add(new JsonObject());
        server.state.records("nayang", "1").add(new JsonObject());
        server.state.records("nayang", "1").add(new JsonObject());
        login();
        MainActivity main = myTab();
        waitFor(() -> "2".equals(text(main, R.id.text_nayang_number)));
        assertEquals("13800000000", text(main, R.id.text_loginname));
        assertEquals("1", text(main, R.id.text_order_number));
        // No publish records were seeded, and the publish count is expected to be INVISIBLE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.text_fabu_number).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.head_img_vip).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_become_vip).getVisibility());
        main.findViewById(R.id.relative_set).performClick();
        started(main, SetingActivity.class);
    }

    @Test
    public void loginGate() { // 6./10./11. 登录关口：未登录时去登录页
        // No login happens in this test, so each protected entry must open the login page.
        MainActivity main = myTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_become_vip).getVisibility());
        // Each click must start the login page; started consumes that intent before the next
        // click.
        for (int id : new int[]{R.id.text_loginname, R.id.relative_set, R.id.line_myorder}) {
            main.findViewById(id).performClick();
            started(main, LoginActivity.class);
        }
        AboutFeedbackActivity about = start(AboutFeedbackActivity.class, new Intent());
        about.findViewById(R.id.relative_feedback).performClick();
        started(about, LoginActivity.class);
        about.findViewById(R.id.relative_zhidadizhi).performClick();
        ZhidaAddressActivity z = start(ZhidaAddressActivity.class, started(about, ZhidaAddressActivity.class));
        z.findViewById(R.id.text_startcustomer).performClick();
        started(z, LoginActivity.class);
    }

    @Test
    public void editNameAndAvatar() throws Exception { // 7. 个人资料：改姓名、换头像（相册选图、裁剪由测试交回）
        login();
        PersonInfoActivity p = start(PersonInfoActivity.class, new Intent());
        waitFor(() -> "张三".equals(text(p, R.id.text_truename)));
        assertEquals("浙江绍兴柯桥区", text(p, R.id.text_adrress));
        p.findViewById(R.id.line_name).performClick();
        Intent edit = started(p, UpdatePersonInfoActivity.class);
        UpdatePersonInfoActivity u = start(UpdatePersonInfoActivity.class, edit);
        assertEquals("张三", text(u, R.id.edit_content));
        type(u, R.id.edit_content, "张三丰");
        u.findViewById(R.id.text_save).performClick();
        waitFor(u::isFinishing);
        assertEquals("张三丰", user("1").get("true_name").getAsString());
        // Result 21 from the edit screen is delivered by hand, after which the profile screen must
        // show the new name.
        shadowOf(p).receiveResult(edit, 21, null);
        waitFor(() -> "张三丰".equals(text(p, R.id.text_truename)));

        // Granting the permissions first lets the avatar flow go straight to the picker.
        shadowOf(p.getApplication()).grantPermissions(PersonInfoActivity.PERMISSIONS);
        p.findViewById(R.id.line_headimg).performClick();
        shadowOf(p.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes a 40x40 JPEG into the cache folder and returns its file URI as the gallery
        // result.
        java.io.File picked = new java.io.File(p.getCacheDir(), "picked.jpg");
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.RGB_565)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new java.io.FileOutputStream(picked));
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        Intent crop = shadowOf(p).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        android.net.Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // Copies the picked image to the crop output location, as the crop app would, before
        // reporting success.
        java.nio.file.Files.copy(picked.toPath(), new java.io.File(out.getPath()).toPath());
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, null);
        // The uploaded avatar path must begin with images/avatar/1, and the stored file must be
        // non-empty.
        waitFor(() -> user("1").get("nick_img").getAsString().startsWith("images/avatar/1"));
        assertTrue(server.state.files.get(user("1").get("nick_img").getAsString()).length > 0);
        waitFor(() -> toast().equals("头像上传成功"));
    }

    @Test
    public void salesmanRowOnlyForVip() { // 7. 个人资料：VIP 才有"业务员"一行，点了拨号
        // The second seeded user sees no salesman row. After logging in as the default user, the
        // row must show, and clicking it and confirming must dial the salesman's number.
        login("13800000001", "123456");
        PersonInfoActivity staff = start(PersonInfoActivity.class, new Intent());
        waitFor(() -> "王五".equals(text(staff, R.id.text_truename)));
        assertEquals(View.GONE, staff.findViewById(R.id.line_clerk).getVisibility());
        login();
        // The stored rank changing to "3" shows that the new login has finished before the next
        // screen opens.
        waitFor(() -> "3".equals(ShareUtil.getString(staff, Contact.User_Rank, "")));
        PersonInfoActivity vip = start(PersonInfoActivity.class, new Intent());
        waitFor(() -> "李经理".equals(text(vip, R.id.text_clerk)));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.line_clerk).getVisibility());
        vip.findViewById(R.id.line_clerk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
        Intent dial = shadowOf(vip).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());
    }

    @Test
    public void aboutUsVersionQrAndAddress() throws Exception { // 10. 关于我们（含 13. 版本号：检查更新没有调用者）
        AboutFeedbackActivity about = start(AboutFeedbackActivity.class, new Intent());
        // The version line must read "V" plus the package's versionName.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("V" + version, text(about, R.id.text_versionname));
        // The QR code image loads asynchronously.
        waitFor(() -> ((ImageView) about.findViewById(R.id.iv_share_qr_code)).getDrawable() != null);
        about.findViewById(R.id.relative_goscore).performClick();
        assertEquals("market://details?id=com.bradano.zhida", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.relative_zhidadizhi).performClick();
        ZhidaAddressActivity z = start(ZhidaAddressActivity.class, started(about, ZhidaAddressActivity.class));
        waitFor(() -> "布仓（智达纺织）".equals(text(z, R.id.text_name)));
        assertEquals("0575-88880000", text(z, R.id.text_phone));
        assertEquals("浙江省绍兴市柯桥区中国轻纺城1号", text(z, R.id.text_address));
        // With both permissions granted, the call must go out directly as ACTION_CALL rather than
        // as a dial screen.
        shadowOf(z.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CALL_PHONE);
        z.findViewById(R.id.relative_callphone).performClick();
        Intent call = shadowOf(z).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0575-88880000", call.getDataString());
    }

    @Test
    public void sendFeedback() { // 11. 意见反馈
        login();
        AboutFeedbackActivity about = start(AboutFeedbackActivity.class, new Intent());
        about.findViewById(R.id.relative_feedback).performClick();
        FeedbackActivity f = start(FeedbackActivity.class, started(about, FeedbackActivity.class));
        // Submitting empty feedback is refused on the device.
        f.findViewById(R.id.text_submit).performClick();
        assertEquals("请输入您的意见或建议", toast());
        type(f, R.id.edit_feedback, "希望多些真丝面料");
        f.findViewById(R.id.text_submit).performClick();
        waitFor(f::isFinishing);
        // The feedback record stored for user 1 must hold the typed text.
        assertEquals("希望多些真丝面料", server.state.records("feedback", "1").get(0).get("msg_content").getAsString());
    }

    @Test
    public void becomeVipPage() throws Exception { // 12. 成为VIP（网页；电话链接拨号）
        // Without a login, the become-VIP row is visible and opens the VIP web page.
        MainActivity main = myTab();
        main.findViewById(R.id.ll_become_vip).performClick();
        Intent vip = started(main, WebActivity.class);
        assertEquals("vip", vip.getStringExtra("Type"));
        WebActivity w = start(WebActivity.class, vip);
        waitFor(() -> "布仓VIP会员".equals(text(w, R.id.title_head_text)));
        WebView web = w.findViewById(R.id.wv_web);
        assertEquals(Contact.url + "/vip.php?app=1", shadowOf(web).getLastLoadedUrl());
        // Fetches the loaded page, takes its first link and hands it to the WebViewClient as a tap
        // would; that link must open the dialer with the number checked below.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links(shadowOf(web).getLastLoadedUrl()).get(0));
        Intent dial = shadowOf(w).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-0000", dial.getDataString());
    }

    @Test
    public void myPageNameAndVipBadgeTakeRoom() { // 6. 我的：名字（未登录时点它去登录）和 VIP 标识有大小
        login();
        MainActivity main = myTab();
        waitFor(() -> "13800000000".equals(text(main, R.id.text_loginname)));
        // A width above zero shows that these views actually took room in the layout.
        assertTrue(main.findViewById(R.id.text_loginname).getWidth() > 0);
        assertTrue(main.findViewById(R.id.head_img_vip).isShown() && main.findViewById(R.id.head_img_vip).getWidth() > 0);
    }

    /** 打开这个 Intent 的页面是 singleTask：已有的那个页面回到前面（onNewIntent），其上的页面关掉 */
    static boolean bringsExistingForward(Intent intent) {
        // Resolves the intent against the manifest and reads the target's launch mode; only
        // singleTask makes the launch reuse the existing instance.
        return org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0)
                .activityInfo.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
    }

    /** 服务端网页里的链接（绝对地址），即点了它们时交给 WebViewClient 的地址 */
    static java.util.List<String> links(String page) throws Exception {
        // Reads the page from its URL, collects every href value in page order and resolves each
        // one against the page URL, so relative links become absolute.
        String html = new String(new java.net.URL(page).openStream().readAllBytes(), "UTF-8");
        java.util.List<String> out = new java.util.ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*)\"").matcher(html);
        while (m.find()) out.add(java.net.URI.create(page).resolve(m.group(1)).toString());
        return out;
    }
}
