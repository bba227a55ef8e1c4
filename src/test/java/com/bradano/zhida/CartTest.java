/*
 * Cart tests. Each test seeds the stub's cart for key "1" directly through item, then opens the
 * cart tab, a goods detail page or the cart edit page. It clicks through rows and checks on-screen
 * totals and counts against the server records and the intents sent to the pay page. Rows are
 * found by id across the whole decor view, and popups, which sit in their own windows, are found
 * through window. The totals below imply unit prices of 38 for 1001, 35 for 1002 and 68 for 1003.
 */
package com.bradano.zhida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.bradano.adapter.ShoppingCartVariousAdapter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：加入购物车 / 立即购买，购物车的选择、数量、删除、结算和分组结算
 */
public class CartTest extends AppTest {

    @Before
    public void clearSelection() {
        // The selection string is a static field, so it would otherwise keep the previous test's
        // chosen rec ids in this one.
        ShoppingCartVariousAdapter.recIdList = "";
    }

    static JsonObject item(String goodsId, String number) {
        // The returned object is the same one stored in the server cart. Later edits to it, such
        // as rec_id or is_checked, reach the server, and server-side changes such as a new
        // goods_number show through it.
        JsonObject o = new JsonObject();
        o.addProperty("rec_id", String.valueOf(server.state.nextId()));
        o.addProperty("goods_id", goodsId);
        o.addProperty("goods_number", number);
        o.addProperty("is_checked", "1");
        server.state.cart("1").add(o);
        return o;
    }

    static String rec(JsonObject o) {
        return o.get("rec_id").getAsString();
    }

    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        // Only visible matches are returned, but the search still descends into the children of a
        // view that is not visible. Results come in depth-first order, which is the order the
        // tests index rows by.
        if (root.getVisibility() == View.VISIBLE && root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    static List<View> views(Activity a, int id) {
        return views(a.getWindow().getDecorView(), id);
    }

    static View window(int id) {
        // Reads the private list of attached root views. Scanning from the end picks the most
        // recently added window holding the id, such as a popup over the page, and the method
        // returns null when no window has it.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (!views(roots.get(i), id).isEmpty()) {
                return roots.get(i);
            }
        }
        return null;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static MainActivity cartTab() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_shoppingcart).performClick();
        return main;
    }

    static GoodsDetailActivity detail(String goodsId) {
        GoodsDetailActivity a = start(GoodsDetailActivity.class, new Intent().putExtra("goods_id", goodsId));
        // The goods name stays empty until the detail data has arrived, so a non-empty name is the
        // load signal.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.text_goodsname).length() > 0);
        return a;
    }

    // 41 加入购物车 / 立即购买
    @Test
    public void addToCartAndBuyNow() {
        login();
        GoodsDetailActivity a = detail("1001");
        a.findViewById(R.id.tv_add_cart).performClick();
        // The popup exists before its stock line is filled in. Waiting for that prefix makes sure
        // the goods data has reached the popup before the quantity buttons are used.
        waitFor(() -> window(R.id.tv_confirm) != null && text(window(R.id.tv_confirm), R.id.tv_goods_stock).startsWith("库存"));
        View pop = window(R.id.tv_confirm);
        assertEquals("加入购物车", text(pop, R.id.tv_confirm));
        // Two taps from the popup's starting quantity of 1 give the 3 checked on the server below.
        pop.findViewById(R.id.tv_add).performClick();
        pop.findViewById(R.id.tv_add).performClick();
        pop.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "已加入购物车".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("3", server.state.cart("1").get(0).get("goods_number").getAsString());
        // A successful add closes the popup.
        assertNull(window(R.id.tv_confirm));

        a.findViewById(R.id.tv_buy_now).performClick();
        waitFor(() -> window(R.id.tv_confirm) != null);
        assertEquals("立即购买", text(window(R.id.tv_confirm), R.id.tv_confirm));
        window(R.id.tv_confirm).findViewById(R.id.tv_confirm).performClick();
        // Buy now adds a second cart record, and the pay page receives only that new record's
        // rec_id, not the earlier one.
        waitFor(() -> server.state.cart("1").size() == 2 && shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ShoppingCartPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(rec(server.state.cart("1").get(1)), pay.getStringExtra("Sel_rec_id"));
        assertEquals("1", pay.getStringExtra("type"));
    }

    // 41 规则：未登录去登录；数量为空不提交
    @Test
    public void addToCartNeedsLoginAndQuantity() {
        GoodsDetailActivity a = detail("1001");
        a.findViewById(R.id.tv_add_cart).performClick();
        // Without a login, the tap opens the login page instead of the popup.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(window(R.id.tv_confirm));

        login();
        a.findViewById(R.id.tv_add_cart).performClick();
        // The popup is looked up without waiting, so it must be attached as soon as the click
        // returns.
        View pop = window(R.id.tv_confirm);
        ((TextView) pop.findViewById(R.id.et_number)).setText("");
        pop.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.cart("1").isEmpty());
    }

    // 42 管理购物车：选择、改数量、删除、结算，合计随之变
    @Test
    public void manageCart() {
        login();
        JsonObject a = item("1001", "2");
        JsonObject b = item("1002", "1");
        MainActivity main = cartTab();
        waitFor(() -> views(main, R.id.btn_plus).size() == 2);
        // 111.00 is 2 × 38 for 1001 plus 1 × 35 for 1002, with both items starting checked.
        assertEquals("￥111.00", text(main.getWindow().getDecorView(), R.id.tv_price));
        assertTrue(shows(main, "购物车(2)"));
        assertTrue(shows(main, "结算(2)"));

        // Row 0 is the first seeded item, 1001. One more unit gives 3 × 38 + 35 = 149.
        views(main, R.id.btn_plus).get(0).performClick();
        waitFor(() -> shows(main, "￥149.00"));
        assertEquals("3", a.get("goods_number").getAsString());

        // Unchecking row 1 drops 1002 from the total, leaving 3 × 38 = 114.
        views(main, R.id.relative_gou).get(1).performClick();
        waitFor(() -> shows(main, "￥114.00"));
        assertTrue(shows(main, "结算(1)"));
        // 再勾回来，全选的勾随之恢复
        views(main, R.id.relative_gou).get(1).performClick();
        waitFor(() -> shows(main, "￥149.00") && shows(main, "结算(2)"));
        // The select-all icon stores its drawable id as the view tag, and that tag is what is
        // compared here.
        assertEquals(R.mipmap.selected, main.findViewById(R.id.iv_all).getTag());
        // Row 1 is left unchecked, so the delete below removes an unselected item and the total
        // stays at 114.
        views(main, R.id.relative_gou).get(1).performClick();
        waitFor(() -> shows(main, "￥114.00") && shows(main, "结算(1)"));

        views(main, R.id.tv_delete).get(1).performClick();
        waitFor(() -> views(main, R.id.btn_plus).size() == 1);
        assertEquals(1, server.state.cart("1").size());
        assertTrue(server.state.cart("1").contains(a) && !server.state.cart("1").contains(b));

        main.findViewById(R.id.tv_settlement).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(ShoppingCartPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(rec(a), pay.getStringExtra("Sel_rec_id"));

        // 数量框只剩小数点时点加号，按0加1
        EditText number = (EditText) views(main, R.id.et_number).get(0);
        number.setText(".");
        views(main, R.id.btn_plus).get(0).performClick();
        assertEquals("1.00", number.getText().toString());
        // The server value is compared as a number, so both "1" and "1.00" pass.
        waitFor(() -> Double.parseDouble(a.get("goods_number").getAsString()) == 1);
    }

    // 42 规则：一件未勾时结算不可点；全选后按整个条目号合计（"7"不算在"17"里），结算可点
    @Test
    public void selectAllFromNothing() {
        login();
        JsonObject b = item("1002", "1");
        JsonObject a = item("1001", "2");
        // The rec_ids are overwritten after seeding, so the first row gets 17 and the second gets
        // 7. Both rows start unchecked.
        b.addProperty("rec_id", "17");
        a.addProperty("rec_id", "7");
        b.addProperty("is_checked", "0");
        a.addProperty("is_checked", "0");
        MainActivity main = cartTab();
        waitFor(() -> views(main, R.id.btn_plus).size() == 2);
        assertFalse(main.findViewById(R.id.tv_settlement).isClickable());
        main.findViewById(R.id.linear_all).performClick();
        // With both rows checked, the total is 2 × 38 + 35 = 111.
        waitFor(() -> shows(main, "￥111.00"));
        assertTrue(main.findViewById(R.id.tv_settlement).isClickable());
    }

    // 42 规则：合计随单选、整组选、全选而变；跨布仓直供和花无缺两组时（300）选一组去结算
    @Test
    public void totalsAndTwoGroupChoice() {
        login();
        JsonObject a = item("1001", "2");
        JsonObject h = item("1003", "1.5");
        MainActivity main = start(MainActivity.class, new Intent());
        // Opens the cart edit page from the main page rather than from the cart tab.
        main.findViewById(R.id.iv_shop_car).performClick();
        ShoppingCartEditActivity cart = CheckoutTest.next(main, ShoppingCartEditActivity.class);
        waitFor(() -> views(cart, R.id.btn_plus).size() == 2);
        // 178.00 is 2 × 38 = 76 for 1001 plus 1.5 × 68 = 102 for 1003. The two items fall into the
        // two named groups.
        assertTrue(shows(cart, "布仓直供") && shows(cart, "花无缺") && shows(cart, "￥178.00"));

        cart.findViewById(R.id.tv_settlement).performClick();
        // Settling with both groups checked opens a chooser popup with one submit button per
        // group, instead of starting the pay page.
        waitFor(() -> window(R.id.recycler_select_shopping_cart) != null
                && views(window(R.id.recycler_select_shopping_cart), R.id.shopping_cart_submit).size() == 2);
        View pop = window(R.id.recycler_select_shopping_cart);
        assertEquals("花无缺", text(views(pop, R.id.shopping_cart_name).get(1), R.id.shopping_cart_name));
        assertEquals("¥ 102.00", text(views(pop, R.id.shopping_cart_price).get(1), R.id.shopping_cart_price));
        assertNull(shadowOf(cart).peekNextStartedActivity());
        // Submitting the second group sends only that group's record, h.
        views(pop, R.id.shopping_cart_submit).get(1).performClick();
        assertEquals(rec(h), shadowOf(cart).getNextStartedActivity().getStringExtra("Sel_rec_id"));
        pop.findViewById(R.id.text_close).performClick();

        // Unchecking the second group leaves only 1001 at 76, so settling now goes straight to the
        // pay page without the chooser.
        views(cart, R.id.relative_hua).get(1).performClick();
        waitFor(() -> shows(cart, "￥76.00") && shows(cart, "结算(1)"));
        cart.findViewById(R.id.tv_settlement).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(rec(a), shadowOf(cart).getNextStartedActivity().getStringExtra("Sel_rec_id"));

        cart.findViewById(R.id.linear_all).performClick();
        waitFor(() -> shows(cart, "￥178.00") && shows(cart, "结算(2)"));
        // A second tap on select all clears every check. The settle label then carries no count,
        // and tapping it starts nothing.
        cart.findViewById(R.id.linear_all).performClick();
        waitFor(() -> shows(cart, "￥0.00"));
        assertEquals("结算", text(cart.getWindow().getDecorView(), R.id.tv_settlement));
        cart.findViewById(R.id.tv_settlement).performClick();
        assertNull(shadowOf(cart).peekNextStartedActivity());
    }

    // 42 删除一件选中的商品，合计减去它
    @Test
    public void deletingASelectedItemUpdatesTheTotal() {
        login();
        item("1002", "2.5");
        item("1010", "4");
        item("1008", "1");
        MainActivity main = cartTab();
        waitFor(() -> views(main, R.id.btn_plus).size() == 3);
        // 291.50 is 2.5 × 35 = 87.50, plus four units of 1010, plus one unit of 1008. The drop to
        // 203.50 after deleting row 2 puts the 1008 line at 88.00, which leaves 116.00 for the
        // four units of 1010.
        assertEquals("￥291.50", text(main.getWindow().getDecorView(), R.id.tv_price));
        views(main, R.id.tv_delete).get(2).performClick();
        waitFor(() -> views(main, R.id.btn_plus).size() == 2);
        waitFor(() -> shows(main, "￥203.50"));
        assertTrue(shows(main, "结算(2)"));
    }
}
