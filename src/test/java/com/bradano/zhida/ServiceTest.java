/*
 * Covers the customer-service chat and the share board, driving screens by clicks and checking
 * toasts, popups, the clipboard and saved preferences. Small helpers take the next started intent
 * while checking its target class, reach into the latest popup window, and read private fields by
 * reflection so a test can wait on an activity's loaded URL or fire the share listener's success
 * callback itself. The chat test keeps the message list under its own ActivityController and later
 * pauses and resumes it so it shows the new conversation.
 */
package com.bradano.zhida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.base.Contact;
import com.bradano.easemob.helpdeskdemo.ui.ChatActivity;
import com.bradano.easemob.helpdeskdemo.ui.EaseLoginActivity;
import com.bradano.helper.UMShareHelperV5;
import com.bradano.utils.ShareUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** 客服（环信替身）和分享（友盟替身） */
public class ServiceTest extends AppTest {

    /**
     * Takes the next started intent off the queue, so a second call sees the one after it, and
     * fails if it targets another class.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /**
     * Returns null when no toast has been shown, which the assertNull checks in shareApp need; a
     * toast whose view lacks text_toast falls back to the plain text.
     */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        TextView custom = t.getView() == null ? null : t.getView().findViewById(R.id.text_toast);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Uses the newest popup window of the whole application and fails if it is no longer showing.
     */
    static View popup(int id) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView().findViewById(id);
    }

    static void send(ChatActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.edit_chat)).setText(text);
        chat.findViewById(R.id.text_send).performClick();
    }

    /** 56 联系客服：标题栏消息 -> 消息列表 -> 在线客服发消息（空的不发，两条按序显示）；商品详情的客服弹窗
     * （在线客服发出商品卡片、复制微信号）；回到消息列表显示会话和最后一条消息，点开回到会话 */
    @Test
    public void talkToCustomerService() {
        login();
        AboutFeedbackActivity about = start(AboutFeedbackActivity.class, new Intent());
        about.findViewById(R.id.relative_message).performClick();
        // Built with its own controller so the list can be paused and resumed at the end of the
        // test.
        ActivityController<CustomerListActivity> lc = Robolectric.buildActivity(CustomerListActivity.class,
                shadowOf(about).getNextStartedActivity()).setup();
        CustomerListActivity list = lc.get();
        // Before any chat the list shows its empty view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.text_empty).getVisibility());
        list.findViewById(R.id.text_contact_service).performClick();
        ChatActivity chat = next(list, ChatActivity.class);
        ListView messages = chat.findViewById(R.id.listview_chat);
        // A message of only a space is refused with a toast and adds no row.
        send(chat, " ");
        assertEquals("不能发送空白消息", toast());
        assertEquals(0, messages.getCount());
        send(chat, "你好");
        send(chat, "有现货吗");
        // indexOf gives -1 for a missing text, so this wait can pass while 你好 is absent; the next
        // line checks that it is there.
        waitFor(() -> texts(messages).indexOf("有现货吗") > texts(messages).indexOf("你好"));
        assertTrue(texts(messages).contains("你好"));

        GoodsDetailActivity detail = start(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "1001"));
        waitFor(() -> shows(detail, "玫瑰印花雪纺"));
        detail.findViewById(R.id.linear_lianxi).performClick();
        // The first popup copies the service WeChat id, which must land on the clipboard as
        // buchang_kefu.
        popup(R.id.tv_add_wx).performClick();
        assertEquals("已成功复制微信号", toast());
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("buchang_kefu", clip.getText().toString());
        detail.findViewById(R.id.linear_lianxi).performClick();
        // The second popup opens EaseLoginActivity with img_selected 5 and saves the goods serial
        // ZD1001 in preferences.
        popup(R.id.tv_customer_service).performClick();
        EaseLoginActivity ease = next(detail, EaseLoginActivity.class);
        assertEquals(5, ease.getIntent().getIntExtra("img_selected", 0));
        assertEquals("ZD1001", ShareUtil.getString(detail, Contact.EaseUser_GoodsSn, ""));
        // EaseLoginActivity goes on to the chat, which shows a card of name plus serial and still
        // holds the earlier 有现货吗.
        ChatActivity card = next(ease, ChatActivity.class);
        waitFor(() -> shows(card, "玫瑰印花雪纺ZD1001"));
        assertTrue(shows(card, "有现货吗"));

        // Pause then resume runs the list's resume path, after which it must show the conversation
        // t258 and the card as its last message.
        lc.pause().resume();
        waitFor(() -> shows(list, "t258") && shows(list, "玫瑰印花雪纺ZD1001"));
        ListView rows = list.findViewById(R.id.listview_customer);
        // Opening the first row returns to the same conversation, so its first message 你好 shows
        // again.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ChatActivity again = next(list, ChatActivity.class);
        waitFor(() -> shows(again, "你好"));
    }

    /** 56 未登录点标题栏消息：提示登录并进登录页 */
    @Test
    public void messageNeedsLogin() {
        AboutFeedbackActivity about = start(AboutFeedbackActivity.class, new Intent());
        about.findViewById(R.id.relative_message).performClick();
        // Read straight from the shadow, as this toast is checked as plain text.
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * getDeclaredField searches only the given class, not its parents, so callers name the
     * declaring class; reflection failures become unchecked exceptions.
     */
    static Object field(Class<?> cls, Object o, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** 57 分享：关于我们分享 App、换装秀分享效果图；替身面板选平台，没装应用（onError）不报成功；友盟回成功时提示分享成功 */
    @Test
    public void shareApp() {
        AboutFeedbackActivity about = start(AboutFeedbackActivity.class, new Intent());
        // The share URL is set after the screen loads, so the test waits on the private url field
        // before tapping share.
        waitFor(() -> "share_app.html".equals(field(AboutFeedbackActivity.class, about, "url")));
        about.findViewById(R.id.rl_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信", board.getListView().getAdapter().getItem(0).toString());
        shadowOf(board).clickOnItem(0);
        // Choosing 微信 alone gives no toast; per the test's description, no success is reported
        // when the app is not installed.
        assertNull(toast());
        UMShareHelperV5 helper = (UMShareHelperV5) field(AboutFeedbackActivity.class, about, "umShareHelperV5");
        ((UMShareListener) field(UMShareHelperV5.class, helper, "umShareListener")).onResult(SHARE_MEDIA.WEIXIN);
        assertEquals("分享成功", toast());

        // Clearing the static bitmap first means the wait only passes once this screen makes a new
        // one.
        FaceliftActivity.imgBm = null;
        FaceliftActivity face = start(FaceliftActivity.class, new Intent().putExtra("GID", "3101").putExtra("GLOBGID", "1001"));
        waitFor(() -> FaceliftActivity.imgBm != null);
        face.findViewById(R.id.iv_share).performClick();
        AlertDialog board2 = ShadowAlertDialog.getLatestAlertDialog();
        // The face screen opens a second, separate board.
        assertTrue(board2 != board && board2.isShowing());
        // Without reset, toast() would still return the 分享成功 from the first share and assertNull
        // would fail.
        ShadowToast.reset();
        shadowOf(board2).clickOnItem(2);
        assertNull(toast());
    }
}
