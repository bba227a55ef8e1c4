/*
 * Tests cover the fabric-request (找布) and sample (拿样) flows on the UI and check the stub
 * ZhidaServer's per-user records in server.state. publish() and sample() seed those records by
 * calling FABU or NAYANG directly through OrderTest.call, and fabu() reads user "1"'s first
 * request. Tests set the zhida.delay property before seeding when a record has to stay in its
 * opening status. Screens are followed by taking started intents from shadows, and confirm()
 * answers the app's confirmation dialogs. Several waits poll a JsonObject the server returned, so
 * they expect the server to update that same object.
 */
package com.bradano.zhida;

import static com.bradano.zhida.OrderTest.call;
import static com.bradano.zhida.OrderTest.confirm;
import static com.bradano.zhida.OrderTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

import stubs.server.ZhidaServer;

/** 找布发布、我的发布、修改重发，拿样、我的留样、从样品下单 */
public class RequestTest extends AppTest {

    /** 直接向服务端发布一条需求（无照片），返回 fb_id */
    static String publish() throws Exception {
        // Chinese form values are URL-encoded as UTF-8; the reply's data.fb_id is returned as the
        // new request's id.
        return call(ZhidaServer.FABU, "act=add&goodsNumber=100&danwei=" + URLEncoder.encode("米", "UTF-8") + "&description="
                + URLEncoder.encode("红色真丝雪纺", "UTF-8") + "&consignee=" + URLEncoder.encode("张三", "UTF-8") + "&mobile=13800000000")
                .getAsJsonObject("data").get("fb_id").getAsString();
    }

    static JsonObject fabu() {
        // Takes user "1"'s first "fabu" record, so the tests that use it expect exactly one
        // request.
        return server.state.records("fabu", "1").get(0);
    }

    /** 直接向服务端申请一份样品（delay 为 0 时下一个请求就寄出） */
    static JsonObject sample() throws Exception {
        call(ZhidaServer.NAYANG, "act=add&goodsId=1001&numbers=1&danwei=" + URLEncoder.encode("米", "UTF-8") + "&addressName="
                + URLEncoder.encode("李四", "UTF-8") + "&mobile=13900000000&province=2&city=22&district=221&address=1");
        // Returns user "1"'s first "nayang" record; tests later watch its order_status change.
        return server.state.records("nayang", "1").get(0);
    }

    static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String toast() {
        // A toast with a custom view is read from its text_toast view; any other toast is read as
        // plain text.
        Toast t = ShadowToast.getLatestToast();
        return t.getView() != null ? ((TextView) t.getView().findViewById(R.id.text_toast)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    // 50 找布：填需求、从相册选一张照片、发布
    @Test
    public void publishRequestWithPickedPhoto() throws Exception {
        login();
        FindActivity a = start(FindActivity.class, new Intent());
        // The contact name and phone fill in from the logged-in account before the form is typed
        // in.
        waitFor(() -> shows(a, "张三") && shows(a, "13800000000"));
        type(a, R.id.edit_descripte, "红色真丝雪纺");
        type(a, R.id.edit_caigoushuliang, "100");
        a.findViewById(R.id.img_find_upimag).performClick();
        OrderTest.pickPhoto();
        waitFor(() -> a.findViewById(R.id.gridview_find).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.text_findfragment_public).performClick();
        confirm();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("红色真丝雪纺", fabu().get("description").getAsString());
        // The single picked photo is stored as one image on the record.
        assertEquals(1, fabu().getAsJsonArray("images").size());
        PublicSuccessActivity s = start(PublicSuccessActivity.class, shadowOf(a).getNextStartedActivity());
        assertTrue(shows(s, fabu().get("fb_sn").getAsString()));
    }

    // 50 找布：未登录用新号码发布，短信验证后建号并发布；新账号的密码不是手机号
    @Test
    public void publishRegistersNewPhone() throws Exception {
        FindActivity a = start(FindActivity.class, new Intent());
        type(a, R.id.edit_descripte, "红色真丝雪纺");
        type(a, R.id.edit_caigoushuliang, "100");
        type(a, R.id.edit_lianxiren, "王五");
        type(a, R.id.editext_phone_numeber, "13700000001");
        a.findViewById(R.id.img_find_upimag).performClick();
        OrderTest.pickPhoto();
        a.findViewById(R.id.text_findfragment_public).performClick();
        confirm();
        // Publishing with an unknown phone opens a dialog for the verification code.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_getcode) != null);
        android.app.Dialog code = ShadowDialog.getLatestDialog();
        code.findViewById(R.id.text_getcode).performClick();
        // The stub server stores the SMS code under the phone number, and the test copies it into
        // the dialog.
        waitFor(() -> server.state.codes.containsKey("13700000001"));
        ((TextView) code.findViewById(R.id.edit_code)).setText(server.state.codes.get("13700000001"));
        code.findViewById(R.id.text_confirm).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        JsonObject user = server.state.userByName("13700000001");
        assertEquals(1, server.state.records("fabu", user.get("user_id").getAsString()).size());
        // The account created for the new phone must not use the phone number as its password.
        assertFalse("13700000001".equals(user.get("password").getAsString()));
    }

    // 规则：找布发布缺采购数量时按钮不可点，不带照片、号码不对时不提交
    @Test
    public void publishChecksPhotoAndPhone() throws Exception {
        login();
        FindActivity a = start(FindActivity.class, new Intent());
        waitFor(() -> shows(a, "13800000000"));
        type(a, R.id.edit_descripte, "红色真丝雪纺");
        // The publish button stays disabled until a quantity is entered.
        assertFalse(a.findViewById(R.id.text_findfragment_public).isEnabled());
        type(a, R.id.edit_caigoushuliang, "100");
        assertTrue(a.findViewById(R.id.text_findfragment_public).isEnabled());
        a.findViewById(R.id.text_findfragment_public).performClick();
        assertEquals("请添加图片", toast());
        a.findViewById(R.id.img_find_upimag).performClick();
        OrderTest.pickPhoto();
        // A seven-digit phone number fails the format check even with a photo attached.
        type(a, R.id.editext_phone_numeber, "1380000");
        a.findViewById(R.id.text_findfragment_public).performClick();
        assertEquals("联系号码格式不正确", toast());
        // Neither rejected attempt reaches the server, so user "1" has no request.
        assertTrue(server.state.records("fabu", "1").isEmpty());
    }

    // 51 我的发布：列表、看详情、取消、删除
    @Test
    public void myPublicationsCancelAndDelete() throws Exception {
        // A long delay keeps the seeded request in its opening status, 寻找中, while the list is
        // checked; sample's note says 0 advances it on the next request.
        System.setProperty("zhida.delay", "3600");
        publish();
        login();
        MypublicActivity a = start(MypublicActivity.class, new Intent());
        ListView list = a.findViewById(R.id.listview_mypublic);
        waitFor(() -> shows(a, "寻找中") && shows(a, "红色真丝雪纺"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        NeedsDetailActivity d = start(NeedsDetailActivity.class, shadowOf(a).getNextStartedActivity());
        waitFor(() -> shows(d, "红色真丝雪纺") && shows(d, fabu().get("fb_sn").getAsString()));
        find(list, "取消").performClick();
        confirm();
        waitFor(() -> shows(a, "已取消") && find(list, "修改重发") != null);
        // Cancelling sets status "4", and the row then offers 修改重发.
        assertEquals("4", fabu().get("status").getAsString());
        find(list, "删除").performClick();
        confirm();
        waitFor(() -> server.state.records("fabu", "1").isEmpty());
    }

    // 52 修改重发：已取消的需求带着原来的照片改了重发
    @Test
    public void editAndRepublish() throws Exception {
        System.setProperty("zhida.delay", "3600");
        String id = publish();
        // Cancels the request through the server, then attaches an existing image path with an 8×8
        // JPEG stored under it, so the edit screen can load the old photo.
        call(ZhidaServer.FABU, "act=cancel&fbid=" + id);
        JsonArray images = new JsonArray();
        images.add("images/fabu/old.jpg");
        fabu().add("images", images);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        server.state.files.put("images/fabu/old.jpg", jpg.toByteArray());
        login();
        MypublicActivity a = start(MypublicActivity.class, new Intent());
        ListView list = a.findViewById(R.id.listview_mypublic);
        waitFor(() -> find(list, "修改重发") != null);
        find(list, "修改重发").performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        // The republish screen is opened in "publicnew" mode.
        assertEquals("publicnew", edit.getStringExtra("method"));
        ModifyRepublicActivity m = start(ModifyRepublicActivity.class, edit);
        waitFor(() -> shows(m, "红色真丝雪纺") && m.findViewById(R.id.gridview_find).getVisibility() == View.VISIBLE);
        type(m, R.id.edit_descripte, "蓝色真丝雪纺");
        m.findViewById(R.id.text_findfragment_public).performClick();
        waitFor(m::isFinishing);
        assertEquals("蓝色真丝雪纺", fabu().get("description").getAsString());
        // Republishing resets status to "0", replaces the description and keeps the single old
        // image.
        assertEquals("0", fabu().get("status").getAsString());
        assertEquals(1, fabu().getAsJsonArray("images").size());
    }

    // 53 申请拿样（商品详情进来）
    @Test
    public void applyForSample() throws Exception {
        login();
        Intent intent = new Intent().putExtra("goodsId", "1001").putExtra("from", "详情").putExtra("method", "takesample");
        TakeSampleorPlaceOrderActivity a = start(TakeSampleorPlaceOrderActivity.class, intent);
        waitFor(() -> shows(a, "张三") && shows(a, "柯桥区轻纺城大道8号"));
        a.findViewById(R.id.text_btn_comfirm).performClick();
        confirm();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        JsonObject n = server.state.records("nayang", "1").get(0);
        // No quantity is typed, so the recorded "0.5" comes from the screen's default.
        assertEquals("0.5", n.get("numbers").getAsString());
        assertEquals("张三", n.getAsJsonObject("consignee").get("consignee").getAsString());
        TakeSampleorPlaceOrderSuccessActivity s = start(TakeSampleorPlaceOrderSuccessActivity.class, shadowOf(a).getNextStartedActivity());
        assertTrue(shows(s, n.get("ny_sn").getAsString()));
    }

    // 54 我的留样：列表、看详情、取消
    @Test
    public void mySamplesViewAndCancel() throws Exception {
        System.setProperty("zhida.delay", "3600");
        JsonObject n = sample();
        login();
        MySampleActivity a = start(MySampleActivity.class, new Intent());
        ListView list = a.findViewById(R.id.listview_mypublic);
        waitFor(() -> shows(a, "已申请") && shows(a, n.get("ny_sn").getAsString()));
        list.performItemClick(list.getChildAt(0), 0, 0);
        SampleDetailActivity d = start(SampleDetailActivity.class, shadowOf(a).getNextStartedActivity());
        waitFor(() -> shows(d, n.get("ny_sn").getAsString()) && find(d.getWindow().getDecorView(), "取消") != null);
        find(d.getWindow().getDecorView(), "取消").performClick();
        confirm();
        // Polls the seeded record until cancelling sets its order_status to "3".
        waitFor(() -> "3".equals(n.get("order_status").getAsString()));
    }

    // 55 样品寄到后下单（不填数量不提交），再跟进这张订单（确认下单）
    @Test
    public void orderFromSampleAndConfirm() throws Exception {
        // zhida.delay is not set in this test, and the flow needs the sample sent so the row
        // offers 我要下单.
        JsonObject n = sample();
        login();
        MySampleActivity a = start(MySampleActivity.class, new Intent());
        ListView list = a.findViewById(R.id.listview_mypublic);
        waitFor(() -> find(list, "我要下单") != null);
        find(list, "我要下单").performClick();
        IwantOderActivity2 w = start(IwantOderActivity2.class, shadowOf(a).getNextStartedActivity());
        waitFor(() -> shows(w, "李四") && shows(w, "13900000000"));
        w.findViewById(R.id.text_btn_comfirm).performClick();
        // An empty quantity is rejected by a toast before any request is sent.
        assertEquals("请填写采购数量", toast());
        type(w, R.id.edit_caigoushuliang, "50");
        w.findViewById(R.id.text_btn_comfirm).performClick();
        confirm();
        waitFor(() -> shadowOf(w).peekNextStartedActivity() != null);
        // Ordering moves the sample to order_status "2" and links the new order through order_id2;
        // 50 units give an order_amount of 1900.00.
        assertEquals("2", n.get("order_status").getAsString());
        JsonObject o = OrderTest.rec(n.get("order_id2").getAsString());
        assertEquals("1900.00", o.get("order_amount").getAsString());
        TakeSampleorPlaceOrderSuccessActivity s = start(TakeSampleorPlaceOrderSuccessActivity.class, shadowOf(w).getNextStartedActivity());
        s.findViewById(R.id.text_detail).performClick();
        OrderDetailActivity d = start(OrderDetailActivity.class, shadowOf(s).getNextStartedActivity());
        waitFor(() -> shows(d, o.get("order_sn").getAsString()) && shows(d, "确认下单"));
        find(d.getWindow().getDecorView(), "确认下单").performClick();
        confirm();
        // Confirming in the order detail sets the order's new_status to "1".
        waitFor(() -> "1".equals(o.get("new_status").getAsString()));
    }

    // 51 我的发布 → 详情里取消 → 回到原来那个列表（不再叠一个新的），列表重新加载
    @Test
    public void cancelInDetailReturnsToTheSameList() throws Exception {
        System.setProperty("zhida.delay", "3600");
        publish();
        login();
        // The list is built through a controller so the return intent can later be delivered to
        // this same instance.
        org.robolectric.android.controller.ActivityController<MypublicActivity> c =
                org.robolectric.Robolectric.buildActivity(MypublicActivity.class, new Intent()).setup();
        MypublicActivity a = c.get();
        ListView list = a.findViewById(R.id.listview_mypublic);
        waitFor(() -> shows(a, "寻找中"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        NeedsDetailActivity d = start(NeedsDetailActivity.class, shadowOf(a).getNextStartedActivity());
        waitFor(() -> shows(d, "红色真丝雪纺"));
        d.findViewById(R.id.text_btn3).performClick();
        confirm();
        // A one-slot array lets the lambda store the intent it finds.
        Intent[] back = new Intent[1];
        waitFor(() -> (back[0] = shadowOf(d).getNextStartedActivity()) != null);
        // The intent back to the list must pass AccountTest.bringsExistingForward, so it reuses
        // the open list instead of stacking a new one.
        assertTrue(AccountTest.bringsExistingForward(back[0]));
        // Delivers the intent to the existing list through newIntent, after which it reloads and
        // shows the cancelled status.
        c.newIntent(back[0]);
        waitFor(() -> shows(a, "已取消"));
    }
}
