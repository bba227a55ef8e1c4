/*
 * UI tests for colour schemes, inspirations, flower patterns, brand series, topics, the H5
 * campaign page, favourites and the full-screen image view. The static helpers are shared by every
 * test. started drains the application's queue of started intents until it finds one aimed at a
 * given activity, and clearStarted empties that queue. all collects the visible views with an id,
 * and the clickItem overloads tap list rows. Tests usually call clearStarted just before a tap, so
 * that started only sees intents caused by that tap. Effects on the server side are checked in the
 * sets that server.state.set returns, keyed by kind ("peise", "linggan", "goods") and user.
 */
package com.bradano.zhida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** 配色、灵感、花型、品牌系列、专题、活动页、收藏、看大图（jobs 24-35） */
public class InspireTest extends AppTest {

    /**
     * Each getNextStartedActivity call removes one intent from the queue, so intents for other
     * classes met on the way are thrown away. When nothing matches, the queue ends empty and null
     * is returned. Intents with no component are skipped in the same way.
     */
    static Intent started(Class<?> cls) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    static void clearStarted() {
        // No intent targets Void, so the loop in started runs until the queue is empty.
        started(Void.class);
    }

    /**
     * The walk is depth-first in pre-order. A view that is not VISIBLE cuts off its whole subtree,
     * so matches inside GONE or INVISIBLE parents are never collected. A match that is a ViewGroup
     * is still searched for nested matches.
     */
    static List<View> all(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }

    static List<View> all(Activity a, int id) {
        // Starting at the decor view also covers fragments and pages that are attached to the
        // window.
        return all(a.getWindow().getDecorView(), id, new ArrayList<>());
    }

    static void clickItem(RecyclerView rv, int pos) {
        // Scrolling first gets the row laid out. findViewHolderForAdapterPosition returns null
        // until a holder is bound for that position, hence the wait before clicking.
        rv.scrollToPosition(pos);
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    static void clickItem(ListView lv, int pos) {
        // The wait covers an adapter that is set late or filled asynchronously. getView builds a
        // fresh row only to pass it to performItemClick, and the item id passed is the position.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > pos);
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    static void shareEndsWithoutSuccess() {
        // Assumes that the latest AlertDialog is the share board and that its first entry is
        // WeChat. Idling the main looper lets any toast from the chosen share post. The test only
        // requires that no success toast follows.
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信", board.getListView().getAdapter().getItem(0).toString());
        shadowOf(board).clickOnItem(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse("分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    static MainActivity main() {
        // Writing FIRST=false to "Sysini1" before start makes the app skip its first-run path.
        // inspirationDetailCollectShare shows that path opening a hint dialog instead of the share
        // board.
        RuntimeEnvironment.getApplication().getSharedPreferences("Sysini1", 0).edit().putBoolean("FIRST", false).commit();
        return start(MainActivity.class, new Intent());
    }

    // 24 配色列表、筛选、搜索结果
    @Test
    public void blendentTabFilterAndSearch() {
        MainActivity main = main();
        main.findViewById(R.id.rb_blendent).performClick();
        waitFor(() -> shows(main, "复古红棕") && shows(main, "黑白经典"));
        clearStarted();
        // More than one page can hold a tv_fliter. get(0) takes the first visible one in tree
        // order.
        all(main, R.id.tv_fliter).get(0).performClick();
        Intent toFilter = started(FliterBlendentActivity.class);
        FliterBlendentActivity filter = start(FliterBlendentActivity.class, toFilter);
        waitFor(() -> shows(filter, "季节") && shows(filter, "冷色"));
        // Choosing sort entry 1 finishes the filter screen with a result. It is checked by
        // isFinishing, because the activity is not torn down here.
        clickItem((RecyclerView) filter.findViewById(R.id.rvSortBlendent), 1);
        assertTrue(filter.isFinishing());
        // The filter's result intent is fed back by hand, using the original request intent,
        // because the two activities were started separately in the test.
        shadowOf(main).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Filtering must drop "玫瑰与米白" and keep two other schemes in the list.
        waitFor(() -> !shows(main, "玫瑰与米白") && shows(main, "青花蓝白") && shows(main, "森林绿调"));
        all(main, R.id.line_sort_seach_blendent).get(0).performClick();
        assertEquals("1", started(SearchActivity.class).getStringExtra("type"));
        // The result list is started straight from a keywords extra rather than by going through
        // SearchActivity.
        BlendentListActivity list = start(BlendentListActivity.class, new Intent().putExtra("keywords", "柠檬"));
        waitFor(() -> shows(list, "柠檬薄荷"));
        assertFalse(shows(list, "青花蓝白"));
        clickItem((RecyclerView) list.findViewById(R.id.recycler_peise), 0);
        // The first hit for "柠檬" must open the detail with blendentId "5".
        assertEquals("5", started(BlendentDetailsActivity.class).getStringExtra("blendentId"));
    }

    // 25 配色详情：收藏、取消收藏、分享，点大图全屏（35）
    @Test
    public void blendentDetailCollectShare() {
        login();
        BlendentDetailsActivity a = start(BlendentDetailsActivity.class, new Intent().putExtra("blendentId", "1"));
        waitFor(() -> shows(a, "玫瑰与米白") && shows(a, "玫瑰印花雪纺"));
        a.findViewById(R.id.linear_collect).performClick();
        ImageView star = (ImageView) a.findViewById(R.id.iv_collection);
        // The star is checked by the resource its drawable was created from, which the shadow
        // records.
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.spxq_collect_selected);
        assertTrue(server.state.set("peise", "1").contains("1"));
        a.findViewById(R.id.linear_collect).performClick();
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.spxq_collect_normal);
        assertTrue(server.state.set("peise", "1").isEmpty());
        a.findViewById(R.id.iv_share).performClick();
        shareEndsWithoutSuccess();
        clearStarted();
        a.findViewById(R.id.image_2).performClick();
        // The large image opens full screen, and the IMGBM extra carries the URL of the big
        // picture.
        assertTrue(started(ZoomImageActivity.class).getStringExtra("IMGBM").endsWith("/images/peise/1_big.jpg"));
    }

    // 26 灵感：按分类（服装、家居、软装）看列表，点进详情
    @Test
    public void inspirationsByCategory() {
        MainActivity main = main();
        main.findViewById(R.id.rb_afflatus).performClick();
        waitFor(() -> shows(main, "软装") && shows(main, "法式碎花连衣裙"));
        // Several tab pages may contain the same ids. The loop keeps the last lineaer_add whose
        // texts include the wanted title, so the click lands on the selected category.
        TabLayout tabs = (TabLayout) all(main, R.id.tablayout).get(0);
        tabs.getTabAt(1).select();
        waitFor(() -> shows(main, "北欧棉麻卧室"));
        clearStarted();
        RecyclerView rv = null;
        for (View v : all(main, R.id.lineaer_add)) if (texts(v).contains("北欧棉麻卧室")) rv = (RecyclerView) v;
        clickItem(rv, 0);
        Intent detail = started(AffatusDetailActivity.class);
        assertEquals("504", detail.getStringExtra("id"));
        assertEquals("北欧棉麻卧室", detail.getStringExtra("title"));
    }

    // 27 灵感详情：收藏、取消收藏、分享（首次运行先弹隐私条款）
    @Test
    public void inspirationDetailCollectShare() {
        login();
        // The same intent (id, page URL, title, image) is used for both launches below.
        Intent open = new Intent().putExtra("id", "501").putExtra("url", "inspiration.php?act=page&cat_id=501&t=1")
                .putExtra("title", "法式碎花连衣裙").putExtra("image", "images/linggan/501.jpg");
        // On this first run FIRST is still unset, so the share tap shows the hint dialog with
        // tv_hint_2 and no AlertDialog share board.
        start(AffatusDetailActivity.class, open).findViewById(R.id.linear_share).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_2));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        RuntimeEnvironment.getApplication().getSharedPreferences("Sysini1", 0).edit().putBoolean("FIRST", false).commit();
        // Relaunched after FIRST=false, the screen now goes to the real share board.
        AffatusDetailActivity a = start(AffatusDetailActivity.class, open);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // 先等“是否已收藏”的回复，它晚到会把收藏状态改回去
        View mark = a.findViewById(R.id.iv_collection);
        // Reads the ImageView's private mResource field by reflection. A non-zero value shows that
        // the mark has been given an image resource.
        waitFor(() -> ReflectionHelpers.<Integer>getField(mark, "mResource") != 0);
        a.findViewById(R.id.linear_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state.set("linggan", "1").contains("501"));
        a.findViewById(R.id.linear_collect).performClick();
        // This screen's unfavourite toast text differs from the one on the goods detail screen.
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state.set("linggan", "1").isEmpty());
        a.findViewById(R.id.linear_share).performClick();
        shareEndsWithoutSuccess();
    }

    // 28 花型列表和花型详情：换装预约带上本花型，分享
    @Test
    public void flowerPatternsAndDetail() {
        FlowerPatternActivity a = start(FlowerPatternActivity.class, new Intent().putExtra("Title", "花型"));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycler_flower);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertTrue(shows(a, "花型"));
        clearStarted();
        rv.scrollToPosition(0);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // The click goes to line_view inside the row, not to the row's root view.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line_view).performClick();
        Intent toDetail = started(FlowerDetailActivity.class);
        String id = toDetail.getStringExtra("goods_id");
        // The expected name is looked up in the server's goods table for whatever id the first row
        // carries, so the test does not depend on list order.
        String name = server.state.goods.get(id).get("goods_name").getAsString();
        FlowerDetailActivity d = start(FlowerDetailActivity.class, toDetail);
        waitFor(() -> shows(d, name));
        d.findViewById(R.id.linear_huangzhuang).performClick();
        Intent dress = started(NewFaceliftActivity.class);
        // The dress-up screen gets the goods id as GLOBGID and the server record's gid as GID,
        // which are two distinct values.
        assertEquals(id, dress.getStringExtra("GLOBGID"));
        assertEquals(server.state.goods.get(id).get("gid").getAsString(), dress.getStringExtra("GID"));
        d.findViewById(R.id.iv_share).performClick();
        shareEndsWithoutSuccess();
    }

    // 29 品牌页列出其系列，点系列进详情
    @Test
    public void brandPageListsSeries() {
        BrandActivity a = start(BrandActivity.class, new Intent().putExtra("Link", "2"));
        waitFor(() -> shows(a, "花无缺") && shows(a, "东方韵系列"));
        clearStarted();
        // Row 1 of this brand's list must open series "304". On the recommendation screen below,
        // row 0 opens "301".
        clickItem((ListView) a.findViewById(R.id.listview_review), 1);
        assertEquals("304", started(BrandSeriesDetailActivity.class).getStringExtra("xlid"));
    }

    // 30 系列推荐
    @Test
    public void recommendedSeries() {
        ReviewActivity a = start(ReviewActivity.class, new Intent());
        waitFor(() -> shows(a, "云裳系列") && shows(a, "度假系列"));
        clearStarted();
        clickItem((ListView) a.findViewById(R.id.listview_review), 0);
        assertEquals("301", started(BrandSeriesDetailActivity.class).getStringExtra("xlid"));
    }

    // 31 系列详情和分享
    @Test
    public void seriesDetailAndShare() {
        BrandSeriesDetailActivity a = start(BrandSeriesDetailActivity.class, new Intent().putExtra("xlid", "301"));
        waitFor(() -> shows(a, "云裳系列") && shows(a, "玫瑰印花雪纺"));
        a.findViewById(R.id.relative_share).performClick();
        shareEndsWithoutSuccess();
    }

    // 32 专题：看分类商品，立即购买去确认订单
    @Test
    public void specialTopicBuy() {
        login();
        SpecialTopicActivity a = start(SpecialTopicActivity.class, new Intent().putExtra("Link", "1").putExtra("Title", "春夏印花专题"));
        waitFor(() -> shows(a, "热带") && !all(a, R.id.tv_buy).isEmpty());
        clearStarted();
        all(a, R.id.tv_buy).get(0).performClick();
        // The buy tap opens a popup. The test waits until its content lists the goods before
        // confirming, because the popup is filled asynchronously.
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> texts(pop.getContentView()).toString().contains("玫瑰印花雪纺"));
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();
        // A one-element array lets the lambda keep the intent it finds. started consumes the
        // queue, so the hit has to be kept the first time it appears.
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = started(ShoppingCartPayActivity.class)) != null);
        assertEquals("1", pay[0].getStringExtra("type"));
        assertFalse(pay[0].getStringExtra("Sel_rec_id").isEmpty());
    }

    // 33 H5 活动页：标题、分享、我要找布回到找布页
    @Test
    public void campaignPage() {
        // The campaign page is loaded from the local stub server on the test port.
        FindIntroduceActivity a = start(FindIntroduceActivity.class, new Intent().putExtra("url", "http://127.0.0.1:" + port + "/find_introduce.html").putExtra("Title", "找布介绍"));
        assertTrue(shows(a, "找布介绍"));
        a.findViewById(R.id.rl_share).performClick();
        shareEndsWithoutSuccess();
        clearStarted();
        a.findViewById(R.id.text_woyaozhaobu).performClick();
        Intent back = started(MainActivity.class);
        assertEquals("find", back.getStringExtra("result"));
        // Starting MainActivity with result=find must select the find tab.
        MainActivity main = start(MainActivity.class, back);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_find)).isChecked());
    }

    // 34 我的收藏：商品和灵感，取消收藏
    @Test
    public void myFavourites() {
        login();
        // Favourites are seeded straight into server.state before the screen opens, so the counts
        // start at one each.
        server.state.set("goods", "1").add("1001");
        server.state.set("linggan", "1").add("502");
        CollectsActivity a = start(CollectsActivity.class, new Intent());
        waitFor(() -> shows(a, "商品(1)") && shows(a, "灵感(1)") && shows(a, "玫瑰印花雪纺"));
        // renqi switches the list to inspirations, text_jinxian later switches back to goods, and
        // each removal needs a tap on the confirm dialog.
        a.findViewById(R.id.renqi).performClick();
        waitFor(() -> shows(a, "新中式旗袍"));
        clearStarted();
        all(a, R.id.iv_catico).get(0).performClick();
        assertEquals("502", started(AffatusDetailActivity.class).getStringExtra("id"));
        all(a, R.id.tv_collect).get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
        // After the inspiration is removed, both the tab count and the server set must drop to
        // zero.
        waitFor(() -> shows(a, "灵感(0)"));
        assertTrue(server.state.set("linggan", "1").isEmpty());
        a.findViewById(R.id.text_jinxian).performClick();
        all(a, R.id.text_btn_collect).get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
        waitFor(() -> server.state.set("goods", "1").isEmpty() && shows(a, "商品(0)"));
    }

    // 35 全屏看图：VIP 可保存到相册；普通会员没有保存按钮
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void zoomImageSaveByRank() {
        String url = "http://127.0.0.1:" + port + "/images/peise/1_big.jpg";
        // User "2" gets user_rank "1" and logs in with that account, so this plain member sees no
        // save button. login() then switches back to the default account, which does see the
        // button.
        server.state.users.get("2").addProperty("user_rank", "1");
        login("13800000001", "123456");
        ZoomImageActivity plain = start(ZoomImageActivity.class, new Intent().putExtra("IMGBM", url));
        assertFalse(plain.findViewById(R.id.text_save_photo).isShown());
        login();
        ZoomImageActivity vip = start(ZoomImageActivity.class, new Intent().putExtra("IMGBM", url));
        assertTrue(vip.findViewById(R.id.text_save_photo).isShown());
        java.io.ByteArrayOutputStream album = new java.io.ByteArrayOutputStream();
        // Bytes written to this MediaStore URI land in the album stream, so album.size() shows
        // that the picture was written.
        shadowOf(vip.getContentResolver()).registerOutputStream(android.net.Uri.parse("content://media/external/images/media/1"), album);
        vip.findViewById(R.id.text_save_photo).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The test requires a toast to appear, but one whose text is reported as null.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(album.size() > 0);
    }

    // 25/27/32 规则：未登录时收藏配色、收藏灵感、专题购买都先去登录
    @Test
    public void collectAndBuyNeedLogin() {
        // No login() in this test: the scheme favourite, the inspiration favourite and the topic
        // buy must each lead to LoginActivity. The server sets for user "0" must stay empty.
        BlendentDetailsActivity b = start(BlendentDetailsActivity.class, new Intent().putExtra("blendentId", "2"));
        waitFor(() -> shows(b, "青花蓝白"));
        clearStarted();
        b.findViewById(R.id.linear_collect).performClick();
        assertNotNull(started(LoginActivity.class));
        AffatusDetailActivity f = start(AffatusDetailActivity.class, new Intent().putExtra("id", "503"));
        f.findViewById(R.id.linear_collect).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(started(LoginActivity.class));
        SpecialTopicActivity s = start(SpecialTopicActivity.class, new Intent().putExtra("Link", "2"));
        waitFor(() -> !all(s, R.id.tv_buy).isEmpty());
        all(s, R.id.tv_buy).get(0).performClick();
        assertNotNull(started(LoginActivity.class));
        assertTrue(server.state.set("peise", "0").isEmpty() && server.state.set("linggan", "0").isEmpty());
    }

    // 24 规则：未开放的配色（can_see≠1）未登录去登录，登录后弹"暂未开通"，联系客服进聊天
    @Test
    public void blendentNotOpenGate() {
        // Tapping the not-yet-open scheme from the search list shows the tips dialog. Its service
        // button, while logged out, also leads to LoginActivity.
        BlendentListActivity list = start(BlendentListActivity.class, new Intent().putExtra("keywords", "复古"));
        waitFor(() -> shows(list, "复古红棕"));
        clickItem((RecyclerView) list.findViewById(R.id.recycler_peise), 0);
        clearStarted();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_service).performClick();
        assertNotNull(started(LoginActivity.class));
        MainActivity main = main();
        main.findViewById(R.id.rb_blendent).performClick();
        waitFor(() -> shows(main, "复古红棕"));
        RecyclerView rv = (RecyclerView) all(main, R.id.recycler_peise).get(0);
        clearStarted();
        // Position 3 in the main scheme list is the gated entry. Logged out it goes to login;
        // after login() it shows the tips dialog and no detail screen.
        clickItem(rv, 3);
        assertNotNull(started(LoginActivity.class));
        login();
        clickItem(rv, 3);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertNull(started(BlendentDetailsActivity.class));
        tips.findViewById(R.id.tv_service).performClick();
        Intent chat = started(com.bradano.easemob.helpdeskdemo.ui.ChatActivity.class);
        // The service button starts the chat with "t258" as message_to and closes the tips dialog.
        assertEquals("t258", chat.getStringExtra("message_to"));
        assertFalse(tips.isShowing());
    }

    // 31/32 规则：系列、专题不存在时提示服务端的消息；不存在的系列点分享不出错
    @Test
    public void unknownSeriesAndTopicToastServerMessage() {
        BrandSeriesDetailActivity series = start(BrandSeriesDetailActivity.class, new Intent().putExtra("xlid", "999"));
        waitFor(() -> ShadowToast.showedToast("系列不存在"));
        // Both the server's message and the no-more-data toast are shown. The later share tap is
        // only required not to throw.
        assertTrue(ShadowToast.showedToast("没有更多数据了！！"));
        series.findViewById(R.id.relative_share).performClick();
        SpecialTopicActivity s = start(SpecialTopicActivity.class, new Intent().putExtra("Link", "9"));
        waitFor(() -> ShadowToast.showedToast("专题不存在"));
        assertTrue(all(s, R.id.tv_buy).isEmpty());
    }

    // 25 配色详情：分享在标题栏，看得见（底栏被隐藏）
    @Test
    public void blendentShareShowsInTitleBar() {
        BlendentDetailsActivity a = start(BlendentDetailsActivity.class, new Intent().putExtra("blendentId", "1"));
        waitFor(() -> shows(a, "玫瑰与米白"));
        // A width above zero shows that the share icon was actually laid out, and not only marked
        // visible.
        assertTrue(a.findViewById(R.id.iv_share).isShown() && a.findViewById(R.id.iv_share).getWidth() > 0);
    }

    // 27/35 灵感详情网页：点图看这张大图，点商品进商品详情，点"大图N"翻看全部大图
    @Test
    public void inspirationPagePicturesAndGoods() throws Exception {
        AffatusDetailActivity a = start(AffatusDetailActivity.class, new Intent().putExtra("id", "503")
                .putExtra("url", "inspiration.php?act=page&cat_id=503&t=1").putExtra("title", "英伦格纹外套"));
        android.webkit.WebView web = a.findViewById(R.id.webview);
        android.webkit.WebViewClient page = shadowOf(web).getWebViewClient();
        // The links from the last loaded page are used by index: 2 is a picture, 5 is a goods item
        // and 3 is the in-page "#picid=2" big-picture link.
        List<String> links = AccountTest.links(shadowOf(web).getLastLoadedUrl());
        clearStarted();
        page.shouldOverrideUrlLoading(web, links.get(2));
        assertTrue(started(ZoomImageActivity.class).getStringExtra("IMGBM").endsWith("/images/linggan/503_2.jpg"));
        page.shouldOverrideUrlLoading(web, links.get(5));
        assertEquals("1009", started(GoodsDetailActivity.class).getStringExtra("goods_id"));
        // all_images is a private list filled from the server. The wait makes sure both big images
        // are present before the viewer opens, so the index reads "2/2".
        List<String> fetched = org.robolectric.util.ReflectionHelpers.getField(a, "all_images");
        waitFor(() -> fetched.size() == 2);
        // 同一页里的 #picid=2：WebView 不经 shouldOverrideUrlLoading，只报 onPageFinished
        page.onPageFinished(web, links.get(3));
        Dialog photos = ShadowDialog.getLatestDialog();
        assertTrue(photos instanceof com.bradano.widget.PhotoviewDialog && photos.isShowing());
        assertEquals("2/2", ((android.widget.TextView) photos.findViewById(R.id.text_index)).getText().toString());
        // 只带 id 打开（扫码）：详情回来后加载这条灵感的页面
        android.webkit.WebView byId = start(AffatusDetailActivity.class, new Intent().putExtra("id", "504")).findViewById(R.id.webview);
        waitFor(() -> String.valueOf(shadowOf(byId).getLastLoadedUrl()).startsWith(Contact.url + "/inspiration.php?act=page&cat_id=504&"));
        assertTrue(AccountTest.links(shadowOf(byId).getLastLoadedUrl()).size() > 3);
    }
}
