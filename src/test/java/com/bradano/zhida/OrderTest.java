/*
 * Tests for the order list, order detail, logistics and after-sale screens, and for rules that
 * depend on order state. Orders are created and moved through states by direct HTTP calls to the
 * stub server as user 1, before any screen opens. Results on screen are then matched against the
 * records that server.state keeps under "order" and "back" for user "1". find locates a visible
 * TextView by its exact text, so buttons are clicked by their label.
 */
package com.bradano.zhida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.utils.DialogDownload;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

import cn.finalteam.galleryfinal.GalleryPickActivity;
import stubs.server.ZhidaServer;

/** 我的订单、订单详情、物流、售后，以及订单状态的规则 */
public class OrderTest extends AppTest {

    /**
     * Writing to the output stream turns the request into a POST with a form body that always
     * starts with user_id=1. The reply must be a JSON object, or getAsJsonObject throws.
     */
    static JsonObject call(String path, String params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("user_id=1&" + params).getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** 新订单（待付款）；moves 1：信用额度付款（下一个请求时发货），2：再确认收货（交易完成），-1：取消 */
    static String order(int moves) throws Exception {
        // Creates an order for 2 units of goods 1001 with a fixed address. The moves then run in
        // order: order(-1) only cancels, order(0) stops after creation, order(1) pays by credit,
        // and order(2) pays and then confirms receipt.
        String id = call(ZhidaServer.FLOW, "step=mydone&goodsId=1001&numbers=2&addressName=" + URLEncoder.encode("张三", "UTF-8")
                + "&mobile=13800000000&province=2&city=22&district=221&address=1").getAsJsonObject("data").get("order_id").getAsString();
        if (moves < 0) call(ZhidaServer.USER_INFO, "act=cancel_order&order_id=" + id);
        if (moves > 0) call(ZhidaServer.USER_INFO, "act=credit_pay&order_id=" + id);
        if (moves > 1) call(ZhidaServer.USER_INFO, "act=affirm_received&order_id=" + id);
        return id;
    }

    static JsonObject rec(String id) {
        // This is a linear scan of the user's order records. A deleted order is no longer found,
        // so null means deleted.
        for (JsonObject o : server.state.records("order", "1")) if (o.get("order_id").getAsString().equals(id)) return o;
        return null;
    }

    static String status(String id) {
        // A null status tells the tests that the order record is gone. rec is called twice, once
        // for the check and once for the value.
        return rec(id) == null ? null : rec(id).get("new_status").getAsString();
    }

    static View find(View v, String text) {
        // The search is depth-first, matches text exactly and returns the first hit. Hidden
        // subtrees are skipped, so a button that is gone or hidden counts as absent.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** 在弹出的“拍照/相册”里选相册，系统图片选择器交回一张 JPEG */
    static void pickPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Expects the photo popup to be open already. Choosing the album starts
        // GalleryPickActivity, which is built from that started intent.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Activity pick = Robolectric.buildActivity(GalleryPickActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        File jpg = new File(app.getCacheDir(), "picked.jpg");
        // A blank 8x8 JPEG is written with the desktop ImageIO into the app cache, then handed
        // back as the system picker's result.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
    }

    // 46 我的订单：再次购买、删除、取消、确认收货，交易成功页签
    @Test
    public void myOrdersActOnEachStatus() throws Exception {
        // Three orders in three states: cancelled, paid by credit (shipped) and pending payment.
        String cancelled = order(-1), shipped = order(1), pending = order(0);
        login();
        FragmentActivity a = start(MyOrderActivity.class, new Intent());
        View page = a.getSupportFragmentManager().getFragments().get(0).getView();
        // Waiting for "确认收货" means the shipped order's row has been drawn.
        waitFor(() -> find(page, "确认收货") != null);
        find(page, "再次购买").performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ShoppingCartPayActivity.class.getName(), pay.getComponent().getClassName());
        // Buying again puts the goods into the cart, and the pay screen's Sel_rec_id must be that
        // cart line's rec_id.
        assertEquals(pay.getStringExtra("Sel_rec_id"), server.state.cart("1").get(0).get("rec_id").getAsString());
        find(page, "删除订单").performClick();
        confirm();
        // Deleting removes the cancelled order's record, so status() becomes null.
        waitFor(() -> status(cancelled) == null);
        find(page, "取消订单").performClick();
        confirm();
        // Cancelling the pending order must set its status to "7" and remove its cancel button,
        // while the shipped order's confirm button stays.
        waitFor(() -> "7".equals(status(pending)) && find(page, "取消订单") == null && find(page, "确认收货") != null);
        find(page, "确认收货").performClick();
        confirm();
        // Confirming receipt sets the shipped order to "6", and its confirm button must then
        // disappear.
        waitFor(() -> "6".equals(status(shipped)));
        waitFor(() -> find(page, "确认收货") == null);
        find(a.findViewById(R.id.home_list_hscrollview), "交易成功").performClick();
        Fragment done = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.integralcenter_viewpager)).getAdapter()).getItem(4);
        // Completed orders offer after-sale but not buying again.
        waitFor(() -> done.getView() != null && find(done.getView(), "申请售后") != null && find(done.getView(), "再次购买") == null);
        // 翻到“待发货”再回“全部”：重新列出，每单一行
        ViewPager pager = a.findViewById(R.id.integralcenter_viewpager);
        Fragment all = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // Jumping to tab 2 without animation takes the "all" page out of the pager's reach.
        // FragmentPagerAdapter detaches it, so coming back redraws it from a fresh request.
        pager.setCurrentItem(2, false);
        waitFor(all::isDetached);
        // After the round trip there are three rows: the completed order, the now-cancelled one
        // and this new pending order. The deleted order is no longer listed.
        order(0);
        find(a.findViewById(R.id.home_list_hscrollview), "全部").performClick();
        waitFor(() -> all.getView() != null && find(all.getView(), "取消订单") != null);
        assertEquals(3, ((RecyclerView) all.getView().findViewById(R.id.rv_my_order)).getAdapter().getItemCount());
    }

    /** 从订单列表点商品进订单详情 */
    static ShoppingCartDetailsActivity detail(String id) {
        // Clicks the first row of the list, so it works only when the wanted order is listed
        // first. The Order_id extra is an int, so the string id is parsed for the check.
        FragmentActivity list = start(MyOrderActivity.class, new Intent());
        View page = list.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> page.findViewById(R.id.relative_list_type) != null);
        page.findViewById(R.id.relative_list_type).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Integer.parseInt(id), intent.getIntExtra("Order_id", 0));
        return start(ShoppingCartDetailsActivity.class, intent);
    }

    // 47 订单详情、48 物流信息
    @Test
    public void orderDetailAndLogistics() throws Exception {
        String id = order(1);
        login();
        start(MainActivity.class, new Intent());
        ShoppingCartDetailsActivity a = detail(id);
        waitFor(() -> shows(a, "运输中"));
        // The total is 2 units at ￥38.00, giving ￥76.00, and the phone number is shown masked.
        assertTrue(shows(a, rec(id).get("order_sn").getAsString()) && shows(a, "￥76.00") && shows(a, "信用额度") && shows(a, "138****0000") && shows(a, "浙江绍兴柯桥区1"));
        // The "支付方式：" label must end at or before the left edge of the pay-method value, so the
        // two do not overlap.
        assertTrue(find(a.getWindow().getDecorView(), "支付方式：").getRight() <= a.findViewById(R.id.tv_choose_pay).getLeft());
        a.findViewById(R.id.linear_shipping_status).performClick();
        LogisticsInformationActivity l = start(LogisticsInformationActivity.class, shadowOf(a).getNextStartedActivity());
        waitFor(() -> shows(l, "德邦物流") && shows(l, "运单号"));
        find(a.getWindow().getDecorView(), "确认收货").performClick();
        confirm();
        // After receipt is confirmed, the detail screen is expected to start MyOrderActivity.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("6", status(id));
        assertEquals(MyOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // 49 售后：申请（附一张从相册选的照片）和查看
    @Test
    public void afterSaleWithPickedPhoto() throws Exception {
        String id = order(2);
        login();
        ShoppingCartDetailsActivity d = detail(id);
        waitFor(() -> shows(d, "申请售后"));
        // On a completed order this button leads to the after-sale screen.
        d.findViewById(R.id.btn_cancel_order).performClick();
        AfterSaleActivity a = start(AfterSaleActivity.class, shadowOf(d).getNextStartedActivity());
        RecyclerView photos = a.findViewById(R.id.rv_photo);
        // The photo list starts with one child, the slot for adding a photo. After pickPhoto it
        // holds two.
        waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        pickPhoto();
        waitFor(() -> photos.getChildCount() == 2);
        ((TextView) a.findViewById(R.id.et_monkey)).setText("20");
        ((TextView) a.findViewById(R.id.et_reason)).setText("色差大");
        a.findViewById(R.id.tv_submit).performClick();
        // Submitting must set the status to "8" and close the screen.
        waitFor(() -> "8".equals(status(id)) && a.isFinishing());
        // The after-sale record must hold exactly the one picked image.
        assertEquals(1, server.state.records("back", "1").get(0).getAsJsonArray("images").size());
        Intent look = new Intent().putExtra("back_id", rec(id).get("back_id").getAsString());
        LookAfterSaleActivity l = start(LookAfterSaleActivity.class, look);
        waitFor(() -> shows(l, "20.00") && shows(l, "色差大") && shows(l, "售后申请(已反馈)"));
    }

    // 规则：已取消的订单不能付款（只能再次购买或删除）；售后的金额、原因为空或金额超出时不提交
    @Test
    public void cancelledOrderCannotBePaid() throws Exception {
        String id = order(0);
        login();
        FragmentActivity a = start(MyOrderActivity.class, new Intent());
        View page = a.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> find(page, "付款") != null);
        // The order is cancelled on the server after the list has shown "付款", so the list is
        // stale. Paying must catch this, show the "订单已取消" dialog and start nothing.
        call(ZhidaServer.USER_INFO, "act=cancel_order&order_id=" + id);
        find(page, "付款").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogDownload);
        assertTrue(shows(ShadowDialog.getLatestDialog(), "订单已取消"));
        assertNull(shadowOf(a).getNextStartedActivity());
        ShoppingCartDetailsActivity d = detail(id);
        waitFor(() -> shows(d, "再次购买") && shows(d, "删除订单"));
        assertNull(find(d.getWindow().getDecorView(), "付款"));
        AfterSaleActivity s = start(AfterSaleActivity.class, new Intent().putExtra("order_id", id).putExtra("Money", "76.00"));
        // Each case is amount, reason and expected toast. The last case fails because 80 is more
        // than the 76.00 passed as Money.
        String[][] cases = {{"", "色差", "退款金额不能为空！"}, {"20", "", "退款原因不能为空！"}, {"80", "色差", "退款金额不能大于订单金额"}};
        for (String[] c : cases) {
            ((TextView) s.findViewById(R.id.et_monkey)).setText(c[0]);
            ((TextView) s.findViewById(R.id.et_reason)).setText(c[1]);
            s.findViewById(R.id.tv_submit).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the invalid cases may reach the server.
        assertTrue(server.state.records("back", "1").isEmpty());
    }

    static boolean shows(Dialog d, String text) {
        // This overload matches the dialog's texts the same way shows does for activities.
        return texts(d.getWindow().getDecorView()).contains(text);
    }

    // 46/47 我的订单六个页签有高度；订单列表、订单详情的商品行不留“货号”“￥0.00”占位字
    @Test
    public void orderTabsAndGoodsLinesShow() throws Exception {
        String id = order(1);
        login();
        FragmentActivity a = start(MyOrderActivity.class, new Intent());
        View page = a.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> page.findViewById(R.id.relative_list_type) != null);
        // Every one of the six tab labels must be laid out with a non-zero height.
        for (String tab : new String[]{"全部", "待付款", "待发货", "待收货", "交易成功", "交易取消"})
            assertTrue(tab, find(a.findViewById(R.id.home_list_hscrollview), tab).getHeight() > 0);
        // Only the first row's goods line is checked for the placeholder text.
        assertFalse(texts(page.findViewById(R.id.relative_list_type)).contains("货号"));
        ShoppingCartDetailsActivity d = detail(id);
        waitFor(() -> shows(d, "玫瑰印花雪纺"));
        List<String> line = texts(d.findViewById(R.id.relative_list_type));
        assertFalse(line.contains("货号") || line.contains("￥0.00"));
    }
}
