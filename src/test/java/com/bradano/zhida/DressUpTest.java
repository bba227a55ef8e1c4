/*
 * Robolectric tests walk the dress-up screens by starting activities, clicking views and waiting
 * for asynchronous loads, then check the results. They check toasts, the labels of buttons, the
 * static render path FaceliftActivity.imgBm and the stub server's per-user "huanzhuang" set.
 * next() follows each launch by taking the intent that a click queued on the caller's shadow, so
 * it has to run after the click that starts the screen. item() and tab() double as waits for lists
 * and pager fragments to appear. Tests that call server.stop() do so as their last scenario,
 * because every later request then fails.
 */
package com.bradano.zhida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bradano.fragment.recommend.CollectionFragment;
import com.bradano.fragment.recommend.RecommendGoodsFragment;
import com.bradano.fragment.recommend.SearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** 换装：在线换装（定制仓库）、3D 换装秀、选模特、选面料、搭配清单 */
public class DressUpTest extends AppTest {

    /**
     * Blocks until the adapter exists, holds more than pos items and has a bound holder at pos.
     * For example, pos 2 needs getItemCount() of at least 3. Callers that ignore the result use it
     * only to wait for a list to load.
     */
    static View item(RecyclerView rv, int pos) {
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos && rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each launch can be
        // followed only once.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // Starts cls with the very intent the app built, so the extras it set reach the new
        // activity.
        return start(cls, i);
    }

    /** 从 from 打开的登录页用种子账号登录，等登录页关掉 */
    static LoginActivity signIn(Activity from) {
        LoginActivity login = next(from, LoginActivity.class);
        ((TextView) login.findViewById(R.id.edit_dengluming)).setText("13800000000");
        ((TextView) login.findViewById(R.id.edit_password)).setText("123456");
        ((CheckBox) login.findViewById(R.id.iv_check)).setChecked(true);
        // Login finishes asynchronously, so the helper waits for the login screen to finish before
        // returning.
        login.findViewById(R.id.text_login).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    static String text(Activity a, int id) {
        // The view with this id must be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 36 在线换装 / 定制仓库：首页进入，添加面料，确定后服务端记下试穿 */
    @Test
    public void onlineDressUpAddsFabric() {
        login();
        // login() runs first so that the home screen opens as the seeded user "1".
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.ll_design_repertory).performClick();
        NewFaceliftActivity face = next(main, NewFaceliftActivity.class);
        // The home entry opens the online dress-up with Index -1; an absent extra would read back
        // as the default 0.
        assertEquals(-1, face.getIntent().getIntExtra("Index", 0));
        // Waits until the fabrics list has loaded before adding another fabric.
        item(face.findViewById(R.id.rv_fabrics), 0);
        face.findViewById(R.id.linear_add_fabric).performClick();
        NewRecommendActivity rec = next(face, NewRecommendActivity.class);
        waitFor(() -> rec.findViewById(R.id.rv_recommend_goods) != null);
        RecyclerView goods = rec.findViewById(R.id.rv_recommend_goods);
        item(goods, 0).findViewById(R.id.rl_goods).performClick();
        // The first goods row is a recommended fabric, so tapping it only shows a toast and
        // changes no selection.
        assertEquals("该面料为推荐面料,不能取消", ShadowToast.getTextOfLatestToast());
        item(goods, 2).findViewById(R.id.rl_goods).performClick();
        // Tapping the third row takes the count to 1, so the recommended fabric is not counted in
        // the label.
        waitFor(() -> text(rec, R.id.tv_sure).equals("确定(1)"));
        rec.findViewById(R.id.tv_sure).performClick();
        waitFor(rec::isFinishing);
        // After confirming, user "1"'s set holds exactly the one picked id "1016".
        assertEquals(new HashSet<>(Arrays.asList("1016")), server.state.set("huanzhuang", "1"));
    }

    static FaceliftActivity facelift() {
        // imgBm is static and outlives earlier tests, so it is cleared before the activity
        // renders; waits then see only this run's path.
        FaceliftActivity.imgBm = null;
        FaceliftActivity face = start(FaceliftActivity.class, new Intent().putExtra("GID", "3101").putExtra("GLOBGID", "1001"));
        item(face.findViewById(R.id.rv_image), 0);
        return face;
    }

    /** 37 3D 换装秀：商品详情点换装，模特穿上该面料；换一块面料、确定，身上的商品跟着变；编辑里上下移动面料 */
    @Test
    public void legacyShowChangesFabric() {
        GoodsDetailActivity detail = start(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "1001"));
        waitFor(() -> detail.findViewById(R.id.linear_huanzhuang).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.linear_huanzhuang).performClick();
        // Clearing happens after the click but before next(), because the activity, and its first
        // render, only starts inside next().
        FaceliftActivity.imgBm = null;
        FaceliftActivity face = next(detail, FaceliftActivity.class);
        // The first render has to carry the detail's fabric (_1-3101_), and tapping the second
        // image swaps it to _1-3102_.
        waitFor(() -> FaceliftActivity.imgBm != null && FaceliftActivity.imgBm.contains("_1-3101_"));
        item(face.findViewById(R.id.rv_image), 1).findViewById(R.id.iv_image).performClick();
        waitFor(() -> FaceliftActivity.imgBm.contains("_1-3102_"));
        face.findViewById(R.id.iv_submit).performClick();
        // Submitting the change leaves the static GlobGID list holding just the new goods id
        // "1002".
        assertEquals(Arrays.asList("1002"), FaceliftActivity.GlobGID);
        face.findViewById(R.id.linear_edit).performClick();
        SeekBar upDown = face.findViewById(R.id.seekBar_up_down);
        upDown.setProgress(75);
        // setProgress does not call onStopTrackingTouch, so the test invokes the listener itself
        // to trigger the re-render; progress 75 yields the trailing _30 in the path.
        shadowOf(upDown).getOnSeekBarChangeListener().onStopTrackingTouch(upDown);
        waitFor(() -> FaceliftActivity.imgBm.endsWith("/1176_1-3102_2_80_0_30.png"));
        // 拖回中间：不偏移
        upDown.setProgress(50);
        shadowOf(upDown).getOnSeekBarChangeListener().onStopTrackingTouch(upDown);
        assertEquals(50, upDown.getProgress());
        waitFor(() -> FaceliftActivity.imgBm.endsWith("/1176_1-3102_2_80_0_0.png"));
    }

    /** 37 换装秀里选“裙子”再选面料：上衣仍是原来的面料，裙子穿上选的面料 */
    @Test
    public void fabricGoesOnChosenPart() {
        FaceliftActivity face = facelift();
        // Selecting the second part before the fabric keeps part 1 on 3101 and puts 3102 on part
        // 2, joined with '+' in the path.
        item(face.findViewById(R.id.rv_text), 1).findViewById(R.id.rb_parts).performClick();
        item(face.findViewById(R.id.rv_image), 1).findViewById(R.id.iv_image).performClick();
        waitFor(() -> FaceliftActivity.imgBm.contains("/1176_1-3101+2-3102_"));
    }

    /** 38 选模特：换装页点“模特”，选第二个模特，换装页用它重新渲染，面料不变 */
    @Test
    public void chooseModel() {
        FaceliftActivity face = facelift();
        face.findViewById(R.id.ll_model).performClick();
        ModelActivity models = next(face, ModelActivity.class);
        // The model picker receives the GLOBGID extra "1001" as GoodId.
        assertEquals("1001", models.getIntent().getStringExtra("GoodId"));
        item(models.findViewById(R.id.rv_model_image), 1).findViewById(R.id.iv_model_list).performClick();
        // Picking a model finishes the picker and launches a new FaceliftActivity; imgBm is
        // cleared first so the wait sees the new model's render.
        assertTrue(models.isFinishing());
        FaceliftActivity.imgBm = null;
        next(models, FaceliftActivity.class);
        waitFor(() -> FaceliftActivity.imgBm != null && FaceliftActivity.imgBm.contains("/render/1177_1-3101_"));
        // 模特列表取不到：加载框也关掉
        server.stop();
        start(ModelActivity.class, new Intent());
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** 39 选面料：从“棉麻”里选一块，收藏页列出收藏的可换装面料，回到推荐、翻到最后一页再回第一页，确定后服务端试穿选的面料，旧的换装秀关掉 */
    @Test
    public void pickFabricsFromRecommendAndCollection() {
        login();
        // Adds goods 1004 to user "1"'s "goods" set so that the collection tab later lists ZD1004.
        server.state.set("goods", "1").add("1004");
        FaceliftActivity face = facelift();
        face.findViewById(R.id.ll_fabric).performClick();
        RecommendActivity rec = next(face, RecommendActivity.class);
        // Waits until the second tab's fragment has a view.
        waitFor(() -> tab(rec, 1) != null);
        // 第一页（雪纺）列出选布回复里的商品，可选、可上拉；重置清掉各页所选
        View first = item(tab(rec, 0), 2);
        assertEquals("[ZD1001, ZD1002, ZD1016]", texts(tab(rec, 0)).toString());
        first.findViewById(R.id.rl_goods).performClick();
        // One tap already reads 确定(2), so one pick was counted before the tap.
        assertEquals("确定(2)", text(rec, R.id.tv_sure));
        Object pull = tab(rec, 0).getParent();
        // Reads the private mOnPushLoadMoreListener from the list's parent refresh layout by
        // reflection and fires a pull-up load; with no further page the app shows a toast.
        org.robolectric.util.ReflectionHelpers.<com.bradano.utils.SuperSwipeRefreshLayout.OnPushLoadMoreListener>getField(pull, "mOnPushLoadMoreListener").onLoadMore();
        assertEquals("没有更多的商品了！", ShadowToast.getTextOfLatestToast());
        // Reset clears the picks on every tab, and the label drops its count.
        rec.findViewById(R.id.tv_reset).performClick();
        assertEquals("确定", text(rec, R.id.tv_sure));
        item(tab(rec, 1), 3).findViewById(R.id.rl_goods).performClick();
        assertTrue(text(rec, R.id.tv_sure).startsWith("确定("));
        // 搜索页单独显示，收藏页不盖在上面
        rec.findViewById(R.id.rl_choose_threee).performClick();
        // Runs the queued fragment transactions, so the hidden states read below reflect the tab
        // switch.
        rec.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : rec.getSupportFragmentManager().getFragments()) {
            assertTrue(!(f instanceof CollectionFragment) || f.isHidden());
            assertTrue(!(f instanceof SearchFragment) || !f.isHidden());
        }
        rec.findViewById(R.id.rl_choose_two).performClick();
        item(rec.findViewById(R.id.rv_collection), 0);
        assertTrue(shows(rec, "ZD1004"));
        rec.findViewById(R.id.rl_choose_one).performClick();
        ViewPager pages = rec.findViewById(R.id.vp_recommend);
        // Paging to the fifth page and back before confirming must not lose the pick made on the
        // second tab ("1019").
        pages.setCurrentItem(4);
        pages.setCurrentItem(0);
        rec.findViewById(R.id.tv_sure).performClick();
        waitFor(rec::isFinishing);
        assertTrue(server.state.set("huanzhuang", "1").contains("1019"));
        // Confirming finishes the old dress-up show and starts a new one from the picker.
        assertTrue(face.isFinishing());
        next(rec, FaceliftActivity.class);
    }

    /** 37/39 未登录时从选面料页登录，再不选面料直接确定（清空）：每次都换掉旧的换装秀，只留一个 */
    @Test
    public void legacyLoginAndClearLeaveOneShow() {
        FaceliftActivity face = facelift();
        face.findViewById(R.id.ll_fabric).performClick();
        RecommendActivity rec = next(face, RecommendActivity.class);
        // The login entry on the picker opens LoginActivity, which signIn follows.
        rec.findViewById(R.id.tv_is_login).performClick();
        LoginActivity login = signIn(rec);
        // Signing in replaces the open show: the old one finishes and login starts a fresh
        // FaceliftActivity.
        assertTrue(face.isFinishing());
        FaceliftActivity face2 = next(login, FaceliftActivity.class);
        face2.findViewById(R.id.ll_fabric).performClick();
        RecommendActivity rec2 = next(face2, RecommendActivity.class);
        // The plain label means nothing is picked, so confirming clears the outfit and again
        // replaces the show.
        assertEquals("确定", text(rec2, R.id.tv_sure));
        rec2.findViewById(R.id.tv_sure).performClick();
        waitFor(rec2::isFinishing);
        assertTrue(face2.isFinishing());
    }

    static RecyclerView tab(RecommendActivity rec, int i) {
        // Pager pages live in the child fragment manager of the fragment tagged "recommend"; a
        // page matches when its "index" argument equals i and its view exists.
        for (Fragment f : rec.getSupportFragmentManager().findFragmentByTag("recommend").getChildFragmentManager().getFragments()) {
            if (f instanceof RecommendGoodsFragment && f.getArguments().getInt("index") == i && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_recommend_goods);
            }
        }
        // Returns null until the page is created, so callers wait on a non-null result.
        return null;
    }

    /** 40 搭配清单：3D 换装秀里换上的面料，和在线换装模特身上的面料 */
    @Test
    public void outfitGoodsList() {
        FaceliftActivity face = facelift();
        // Applies one fabric change and submits it, so the outfit list counts one item.
        item(face.findViewById(R.id.rv_image), 1).findViewById(R.id.iv_image).performClick();
        face.findViewById(R.id.iv_submit).performClick();
        face.findViewById(R.id.linear_list).performClick();
        ListActivity list = next(face, ListActivity.class);
        waitFor(() -> text(list, R.id.title_head_text).equals("清单(1)"));
        item(list.findViewById(R.id.rv_list), 0);
        assertTrue(shows(list, "小雏菊印花雪纺"));

        // Opens online dress-up directly, as the home entry does, with Index -1.
        NewFaceliftActivity online = start(NewFaceliftActivity.class, new Intent().putExtra("Index", -1));
        item(online.findViewById(R.id.rv_fabrics), 0);
        online.findViewById(R.id.linear_list).performClick();
        NewListActivity newList = next(online, NewListActivity.class);
        // The list screen gets the model's fabrics as a comma-separated goods_ids extra, and its
        // title counts 7 of them.
        assertTrue(newList.getIntent().getStringExtra("goods_ids").startsWith("1001,1002,"));
        waitFor(() -> text(newList, R.id.title_head_text).equals("清单(7)"));
    }

    /** 36 选面料页“重置”后确定：清空模特身上的面料 */
    @Test
    public void resetClearsOutfit() {
        login();
        // Seeds one fabric on the model, so the picker opens with 确定(1).
        server.state.set("huanzhuang", "1").add("1016");
        NewRecommendActivity rec = start(NewRecommendActivity.class, new Intent());
        waitFor(() -> text(rec, R.id.tv_sure).equals("确定(1)"));
        rec.findViewById(R.id.tv_reset).performClick();
        assertEquals("确定", text(rec, R.id.tv_sure));
        rec.findViewById(R.id.tv_sure).performClick();
        waitFor(rec::isFinishing);
        // Confirming with no picks empties user "1"'s set on the server.
        assertTrue(server.state.set("huanzhuang", "1").isEmpty());
    }

    /** 36 长按自己加的面料删除：服务端试穿里没有了，换装页也不再列出 */
    @Test
    public void deleteFabric() {
        login();
        // Seeds two fabrics; the long-press on row 1 targets ZD1020 while 1019 stays.
        server.state.set("huanzhuang", "1").addAll(Arrays.asList("1019", "1020"));
        NewFaceliftActivity online = start(NewFaceliftActivity.class, new Intent().putExtra("Index", -1));
        item(online.findViewById(R.id.rv_fabrics), 1).findViewById(R.id.iv_img).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> !shows(online, "ZD1020"));
        assertFalse(server.state.set("huanzhuang", "1").contains("1020"));
        assertTrue(server.state.set("huanzhuang", "1").contains("1019"));
        // 删除失败：列表不变
        RecyclerView fabrics = online.findViewById(R.id.rv_fabrics);
        // The item count is taken before the server stops, so a failed delete can be checked
        // against it.
        int count = fabrics.getAdapter().getItemCount();
        server.stop();
        item(fabrics, 1).findViewById(R.id.iv_img).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count, fabrics.getAdapter().getItemCount());
    }

    /** 36 选面料页在回复到来前关掉，回复到了也不出错 */
    @Test
    public void leavePickerBeforeReply() {
        // The activity goes from setup to destroy while this thread holds server.state's monitor,
        // so any server code locking the same object waits until the screen is gone.
        synchronized (server.state) {
            Robolectric.buildActivity(NewRecommendActivity.class, new Intent()).setup().pause().stop().destroy();
        }
        // Once the late reply is handled, the loading dialog must be dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** 39 选面料页重建（如转屏）后照样能选 */
    @Test
    public void recreatedPickerStillPicks() {
        login();
        ActivityController<RecommendActivity> c = Robolectric.buildActivity(RecommendActivity.class, new Intent()).setup();
        waitFor(() -> tab(c.get(), 0) != null);
        // recreate() replaces the activity and its fragments, so the picker and its tab are looked
        // up again.
        c.recreate();
        RecommendActivity rec = c.get();
        waitFor(() -> tab(rec, 0) != null);
        item(tab(rec, 0), 2).findViewById(R.id.rl_goods).performClick();
        // A single pick after recreation counts as 1, so the rebuilt picker starts with no picks.
        assertEquals("确定(1)", text(rec, R.id.tv_sure));
    }

    /** 36 未登录：选面料页不能确定、点面料提示登录；登录后回到在线换装 */
    @Test
    public void dressUpLoginGate() {
        NewRecommendActivity rec = start(NewRecommendActivity.class, new Intent());
        // Signed out, the picker shows its login entry and disables confirm.
        assertEquals(View.VISIBLE, rec.findViewById(R.id.tv_is_login).getVisibility());
        assertFalse(rec.findViewById(R.id.tv_sure).isEnabled());
        waitFor(() -> rec.findViewById(R.id.rv_recommend_goods) != null);
        item(rec.findViewById(R.id.rv_recommend_goods), 2).findViewById(R.id.rl_goods).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        rec.findViewById(R.id.tv_is_login).performClick();
        LoginActivity login = signIn(rec);
        // Signing in from here finishes the picker and opens online dress-up from the login
        // screen.
        assertTrue(rec.isFinishing());
        next(login, NewFaceliftActivity.class);
    }
}
