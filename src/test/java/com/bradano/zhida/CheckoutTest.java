/*
 * Checkout tests. Each test seeds addresses and cart records straight into the stub's state for
 * key "1", opens the pay page for the chosen rec ids, and walks the page chain by hand, since
 * Robolectric only records started intents. next turns a recorded intent into the started page.
 * back hands a finished page's result to the page that started it for a result, so each step must
 * follow the order a user would take. Assertions read both the screen and the server records,
 * which the stub changes in place.
 */
package com.bradano.zhida;

import static com.bradano.zhida.CartTest.item;
import static com.bradano.zhida.CartTest.rec;
import static com.bradano.zhida.CartTest.text;
import static com.bradano.zhida.CartTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradano.bean.Adressbean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 下单：确认订单（配送方式、自提门店、留言）、收货地址、付款
 */
public class CheckoutTest extends AppTest {

    static JsonObject address(String consignee) {
        JsonObject o = new JsonObject();
        for (String[] kv : new String[][]{{"address_id", String.valueOf(server.state.nextId())}, {"consignee", consignee},
                {"mobile", "13812345678"}, {"province", "2"}, {"city", "22"}, {"district", "221"}, {"address", "轻纺城大道8号"}}) {
            o.addProperty(kv[0], kv[1]);
        }
        // Only the user's first address is stored as the default.
        o.addProperty("default_address", server.state.records("address", "1").isEmpty() ? 1 : 0);
        server.state.records("address", "1").add(o);
        return o;
    }

    static List<JsonObject> orders() {
        return server.state.records("order", "1");
    }

    static ShoppingCartPayActivity payPage(String selRecId) {
        // Type "1" is the same value the detail page's buy-now sends. The page counts as ready
        // once the group name shows.
        ShoppingCartPayActivity pay = start(ShoppingCartPayActivity.class,
                new Intent().putExtra("Sel_rec_id", selRecId).putExtra("type", "1"));
        waitFor(() -> shows(pay, "布仓直供"));
        return pay;
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the recorded queue, so each recorded
        // start can be followed only once. The peek before it only waits.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    static void back(Activity from, Activity page) {
        waitFor(page::isFinishing);
        // Pops the intent this page was started with for a result, then feeds the finished page's
        // result code and data back to the caller. The caller must have started the page for a
        // result, or there is no intent here.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    static void pickRegion(Activity edit) {
        // Peeks rather than pops, so the same pending request stays queued for back to consume at
        // the end.
        SelectLoctionActivity s = start(SelectLoctionActivity.class, shadowOf(edit).peekNextStartedActivityForResult().intent);
        ListView l = s.findViewById(R.id.listview_location);
        for (String parent : new String[]{"1", "2", "21"}) {
            // Each level loads asynchronously. Waiting until the first row's parent equals the
            // expected id makes sure the list shows the next level before row 0 is tapped. Row 0
            // is taken at every level, so the walk ends at district 211 under 21.
            waitFor(() -> l.getCount() > 0 && parentOf(((Adressbean) l.getItemAtPosition(0)).getRegion_id()).equals(parent));
            l.performItemClick(null, 0, 0);
        }
        back(edit, s);
    }

    static String dialogText() {
        TextView t = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.text_message);
        // Returns an empty string when no dialog has been shown or the dialog has no message view.
        return t == null ? "" : t.getText().toString();
    }

    static String parentOf(String regionId) {
        return server.state.find("regions", "region_id", regionId).get("parent").getAsString();
    }

    static SubmitSuccessActivity submitted() {
        // Needs a logged-in user. The order is a single line of 1001 × 2, which comes to 76.00.
        address("张三");
        ShoppingCartPayActivity pay = payPage(rec(item("1001", "2")));
        pay.findViewById(R.id.tv_submit).performClick();
        return next(pay, SubmitSuccessActivity.class);
    }

    // 43 确认订单：配送方式、自提门店、留言，提交
    @Test
    public void confirmOrder() {
        login();
        address("张三");
        JsonObject a = item("1001", "2");
        ShoppingCartPayActivity pay = payPage(rec(a));
        View root = pay.getWindow().getDecorView();
        assertEquals("￥76.00", text(root, R.id.tv_price));
        // With an address on file and no delivery choice made yet, the delivery line shows the
        // default and the address row shows the consignee.
        assertEquals("运费到付", text(root, R.id.tv_manner));
        assertEquals("张三", text(root, R.id.tv_to_be_pay));

        pay.findViewById(R.id.autoRelative_pei).performClick();
        DeliveryMethodActivity d = next(pay, DeliveryMethodActivity.class);
        assertTrue(shows(d, "可选物流：德邦物流、顺丰速运、安能物流"));
        d.findViewById(R.id.relative_since).performClick();
        // Choosing self-pickup switches the address row to the first store.
        back(pay, d);
        assertEquals("门店自提", text(root, R.id.tv_manner));
        assertEquals("布仓柯桥门店", text(root, R.id.tv_to_be_pay));

        pay.findViewById(R.id.AutoLinear_address).performClick();
        SinceMentioningActivity s = next(pay, SinceMentioningActivity.class);
        waitFor(() -> views(s, R.id.linear_since_list).size() == 2);
        views(s, R.id.linear_since_list).get(1).performClick();
        back(pay, s);
        assertEquals("布仓盛泽门店", text(root, R.id.tv_to_be_pay));

        ((TextView) pay.findViewById(R.id.et_message)).setText("周五前发货");
        pay.findViewById(R.id.tv_submit).performClick();
        SubmitSuccessActivity ok = next(pay, SubmitSuccessActivity.class);
        // The stored order holds the values picked above, and submitting also empties the cart.
        JsonObject o = orders().get(0);
        assertEquals("2", o.get("shipping_id").getAsString());
        assertEquals("22", o.get("child_id").getAsString());
        assertEquals("周五前发货", o.get("postscript").getAsString());
        assertTrue(server.state.cart("1").isEmpty());
        assertTrue(shows(ok, o.get("order_sn").getAsString()) && shows(ok, "￥76.00"));
        ok.findViewById(R.id.tv_order_details).performClick();
        // The details button passes the order id as an int extra. A result of -1 would mean the
        // extra was missing.
        assertEquals(o.get("order_id").getAsInt(), shadowOf(ok).getNextStartedActivity().getIntExtra("Order_id", -1));
    }

    // 43 规则：没有收货地址不能下单；新地址的空项各有提示
    @Test
    public void checkoutChecksEmptyFields() {
        login();
        ShoppingCartPayActivity pay = payPage(rec(item("1001", "2")));
        // With no address on file, the page shows the prompt row instead of an address.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_receipt).getVisibility());
        pay.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "请填写收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(orders().isEmpty());

        pay.findViewById(R.id.tv_receipt).performClick();
        EditAddressActivity e = next(pay, EditAddressActivity.class);
        e.findViewById(R.id.btn_save).performClick();
        // Checks run in order with the consignee first. Once the name and mobile are filled, the
        // missing region is reported next.
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        ((TextView) e.findViewById(R.id.et_consignee)).setText("李四");
        ((TextView) e.findViewById(R.id.et_mobile)).setText("13912345678");
        e.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.records("address", "1").isEmpty());
    }

    // 44 收货地址：新增第一个、左滑删除、修改后选用
    @Test
    public void manageAddresses() {
        login();
        ShoppingCartPayActivity pay = payPage(rec(item("1001", "2")));
        pay.findViewById(R.id.tv_receipt).performClick();
        EditAddressActivity e = next(pay, EditAddressActivity.class);
        ((TextView) e.findViewById(R.id.et_consignee)).setText("李四");
        ((TextView) e.findViewById(R.id.et_mobile)).setText("13912345678");
        ((TextView) e.findViewById(R.id.et_address)).setText("文三路1号");
        e.findViewById(R.id.linear_region).performClick();
        // 省一级按返回键关掉选择页
        SelectLoctionActivity closed = start(SelectLoctionActivity.class, shadowOf(e).peekNextStartedActivityForResult().intent);
        waitFor(() -> ((ListView) closed.findViewById(R.id.listview_location)).getCount() > 0);
        closed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(closed.isFinishing());
        pickRegion(e);
        // The shown region comes from walking row 0 at each level, and it is stored as district
        // 211.
        assertEquals("浙江杭州西湖区", text(e.getWindow().getDecorView(), R.id.tv_region));
        e.findViewById(R.id.btn_save).performClick();
        back(pay, e);
        JsonObject first = server.state.records("address", "1").get(0);
        assertEquals("211", first.get("district").getAsString());
        assertEquals("李四", text(pay.getWindow().getDecorView(), R.id.tv_to_be_pay));

        // This address is added straight to the server as the second one, so it is not the
        // default.
        address("张三");
        pay.findViewById(R.id.AutoLinear_address).performClick();
        ChooseAddressActivity c = next(pay, ChooseAddressActivity.class);
        waitFor(() -> views(c, R.id.tv_edit_name).size() == 2);
        View row = views(c, R.id.sv_edit).get(0);
        // Simulates the swipe by scrolling to the far right and then sending the release event the
        // row handles. Row 0's delete is tapped next.
        row.scrollTo(10000, 0);
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        views(c, R.id.tv_delete).get(0).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && views(c, R.id.tv_edit_name).size() == 1);
        // Only the seeded second address remains.
        assertEquals("张三", server.state.records("address", "1").get(0).get("consignee").getAsString());

        views(c, R.id.linear_edit_address).get(0).performClick();
        EditAddressActivity edit = next(c, EditAddressActivity.class);
        // The edit page fills the region from the stored 2/22/221 ids of the seeded address.
        assertEquals("浙江绍兴柯桥区", text(edit.getWindow().getDecorView(), R.id.tv_region));
        ((TextView) edit.findViewById(R.id.et_consignee)).setText("张三丰");
        edit.findViewById(R.id.btn_save).performClick();
        // Results go back in stack order: first the edit page to the chooser, then the chooser to
        // the pay page.
        back(c, edit);
        back(pay, c);
        assertEquals("张三丰", server.state.records("address", "1").get(0).get("consignee").getAsString());
        assertEquals("张三丰", text(pay.getWindow().getDecorView(), R.id.tv_to_be_pay));
    }

    // 45 付款：微信、支付宝替身回未付款，订单仍待付款；信用额度付清
    @Test
    public void payOrder() {
        login();
        SubmitSuccessActivity ok = submitted();
        ok.findViewById(R.id.tv_payment).performClick();
        ChoosePayActivity p = next(ok, ChoosePayActivity.class);
        // o is the server's own order object, so its status read later reflects any payment.
        JsonObject o = orders().get(0);
        assertTrue(shows(p, "￥76.00"));

        p.findViewById(R.id.btn_confirm_pay).performClick();
        // No method was tapped, so this first confirm uses the page's preselected method. Both app
        // methods fail with a toast and leave the order unpaid.
        assertEquals("您还没有安装微信客户端，订单未支付", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.relative_zhifubao).performClick();
        p.findViewById(R.id.btn_confirm_pay).performClick();
        assertEquals("您还没有安装支付宝客户端，订单未支付", ShadowToast.getTextOfLatestToast());
        assertEquals("0", o.get("new_status").getAsString());
        assertTrue(shadowOf(p).peekNextStartedActivity() == null);

        p.findViewById(R.id.relative_credits).performClick();
        // The available amount loads asynchronously after credit is chosen.
        waitFor(() -> shows(p, "当前可用额度为20000.00元"));
        p.findViewById(R.id.btn_confirm_pay).performClick();
        // Paying by credit asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
        PaySuccessActivity done = next(p, PaySuccessActivity.class);
        assertEquals("1", o.get("new_status").getAsString());
        assertEquals("信用额度", o.get("pay_name").getAsString());
        assertTrue(shows(done, "额度支付成功") && shows(done, o.get("order_sn").getAsString()));
        done.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) done.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(o.get("order_sn").getAsString(), String.valueOf(clip.getText()));
    }

    // 45 规则：额度不足时服务端的话弹出，订单仍待付款；已付的单不能再付
    @Test
    public void creditPayErrors() {
        login();
        SubmitSuccessActivity ok = submitted();
        // With 19950.00 used, the page reports 50.00 available, which is less than the 76.00
        // order, so the server refuses the payment.
        server.state.users.get("1").addProperty("credit_used", "19950.00");
        ok.findViewById(R.id.tv_payment).performClick();
        ChoosePayActivity p = next(ok, ChoosePayActivity.class);
        p.findViewById(R.id.relative_credits).performClick();
        waitFor(() -> shows(p, "当前可用额度为50.00元"));
        p.findViewById(R.id.btn_confirm_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
        waitFor(() -> dialogText().startsWith("信用额度不足"));
        Dialog d = ShadowDialog.getLatestDialog();
        // The refusal dialog relabels its confirm button.
        assertEquals("联系客服", ((TextView) d.findViewById(R.id.text_confirm)).getText().toString());
        assertEquals("0", orders().get(0).get("new_status").getAsString());

        // Resetting the usage lets a fresh chooser page pay the same order.
        server.state.users.get("1").addProperty("credit_used", "0");
        ok.findViewById(R.id.tv_payment).performClick();
        ChoosePayActivity again = next(ok, ChoosePayActivity.class);
        again.findViewById(R.id.relative_credits).performClick();
        again.findViewById(R.id.btn_confirm_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
        next(again, PaySuccessActivity.class);
        assertEquals("1", orders().get(0).get("new_status").getAsString());
        // The first chooser page is still open, and paying from it now hits the server's
        // already-paid check.
        p.findViewById(R.id.btn_confirm_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
        waitFor(() -> "订单已支付".equals(dialogText()));
    }

    // 43 确认订单：“配送方式”与所选方式不重叠；商品行不留“￥0.00”占位字
    @Test
    public void deliveryLabelAndGoodsLineShow() {
        login();
        address("张三");
        ShoppingCartPayActivity pay = payPage(rec(item("1001", "2")));
        View label = OrderTest.find(pay.getWindow().getDecorView(), "配送方式");
        // The label's right edge may not pass the left edge of the chosen-method text.
        assertTrue(label.getRight() <= pay.findViewById(R.id.tv_manner).getLeft());
        // List.contains compares whole texts, so only a text that is exactly the zero price
        // counts.
        assertFalse(texts(pay.findViewById(R.id.relative_list_type)).contains("￥0.00"));
    }
}
