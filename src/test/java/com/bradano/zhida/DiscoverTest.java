/*
 * Robolectric tests for the fabric-discovery flows: the home screen, scanned and pushed links,
 * categories, keyword search, sorting and filtering the goods list, and stock lookup. MainActivity
 * instances come from main or home, which record their controllers so the @After method can tear
 * them down. Navigation is checked through next, which takes the next queued start from the shadow
 * activity and asserts its target class. Robolectric does not launch that target, so tests start
 * it themselves from the captured intent. Results are handed back with receiveResult, and tests
 * seed or read server.state.
 */
package com.bradano.zhida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.bean.GoodslistBean;
import com.bradano.utils.ShareUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.freeman.zxing.camera.CameraActivityCapture;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** 发现面料：首页、扫码、分类、搜索、商品列表的排序与筛选、查库存 */
public class DiscoverTest extends AppTest {

    /**
     * Static so the static helpers can register controllers; it is cleared after every test, so it
     * only ever holds the current test's activities.
     */
    private static final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @After
    public void closeMains() {
        BaseFragment.onDialogEnd();
        BaseFragment.onDialogEnd2();
        for (ActivityController<MainActivity> c : mains) {
            // Each controller runs the normal shutdown order (pause, then stop, then destroy)
            // before the list is cleared.
            c.pause().stop().destroy();
        }
        mains.clear();
        // Runs whatever the teardown posted to the main looper now, instead of leaving it queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The preference is written with commit, which is synchronous, before the activity is built,
     * so MainActivity already sees FIRST as false during setup.
     */
    static MainActivity main(Intent intent) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Sysini1", 0).edit().putBoolean("FIRST", false).commit();
        // setup() drives the activity through create, start, resume and visible; the controller is
        // kept so closeMains can destroy it.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mains.add(c);
        return c.get();
    }

    /**
     * Returns only once the listMenu RecyclerView has at least one laid-out child, i.e. the menu
     * data has loaded and been bound.
     */
    static MainActivity home() {
        MainActivity main = main(new Intent());
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.listMenu)).getChildCount() > 0);
        return main;
    }

    static Intent next(Activity a, Class<?> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, so consecutive calls
        // return consecutive starts; if nothing was started, getComponent is called on null and
        // the test ends with an exception.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Reads the activity's mDatas directly, so the names keep list order and sort assertions can
     * compare them position by position.
     */
    static List<String> goods(GoodsListActivity a) {
        List<String> names = new ArrayList<>();
        for (GoodslistBean g : a.mDatas) {
            names.add(g.getGoods_name());
        }
        return names;
    }

    static GoodsListActivity goodsList(Intent i, int count) {
        GoodsListActivity a = start(GoodsListActivity.class, i);
        // Waits for an exact count, so the list has finished loading, not just started filling.
        waitFor(() -> a.mDatas.size() == count);
        return a;
    }

    /**
     * setCurrentItem without smooth scroll jumps straight to the page. The loop then searches only
     * the pages the pager has already created for the image whose tag is the boxed Integer item; a
     * tag of any other type never matches, and if no page matches nothing is clicked.
     */
    static void clickBanner(Activity main, int item) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(item, false);
        for (int c = 0; c < pager.getChildCount(); c++) {
            View image = pager.getChildAt(c).findViewById(R.id.imageView1111);
            if (Integer.valueOf(item).equals(image.getTag())) {
                image.performClick();
            }
        }
    }

    @Test // 14 浏览首页：分类菜单、精品推荐、轮播图各类型、更多灵感/全部配色
    public void homeMenuBannersAndMoreLinks() {
        // The three banners are appended to the seeded home data before home() loads it; going by
        // the assertions, they end up as pages 3, 4 and 5 (link, type '1', type '2').
        JsonArray banner = server.state.data.getAsJsonObject("home").getAsJsonArray("banner");
        for (String b : new String[]{"{type:'0',link:'find.html',descs:'找布'}", "{type:'1',link:''}", "{type:'2',link:''}"}) {
            banner.add(JsonParser.parseString(b));
        }
        MainActivity main = home();
        ((RecyclerView) main.findViewById(R.id.listMenu)).getChildAt(1).performClick();
        // Menu item 1 opens the goods list with cat_id 212.
        assertEquals("212", next(main, GoodsListActivity.class).getStringExtra("cat_id"));
        main.findViewById(R.id.line_jinpintuijian).performClick();
        assertEquals("Indexfragment", next(main, GoodsListActivity.class).getStringExtra("from"));
        clickBanner(main, 1);
        assertEquals("SearchActivity", next(main, GoodsListActivity.class).getStringExtra("from"));
        clickBanner(main, 2);
        assertEquals("1001", next(main, GoodsDetailActivity.class).getStringExtra("goods_id"));
        clickBanner(main, 3);
        assertEquals("find.html", next(main, FindIntroduceActivity.class).getStringExtra("url"));
        clickBanner(main, 4);
        next(main, ReviewActivity.class);
        // Banner 5 and the two "more" links start no activity; they switch the bottom RadioGroup
        // tab instead, so the test checks the checked id.
        RadioGroup tabs = main.findViewById(R.id.rg_main);
        clickBanner(main, 5);
        assertEquals(R.id.rb_find, tabs.getCheckedRadioButtonId());
        main.findViewById(R.id.tv_more).performClick();
        assertEquals(R.id.rb_afflatus, tabs.getCheckedRadioButtonId());
        main.findViewById(R.id.tv_more_blendent).performClick();
        assertEquals(R.id.rb_blendent, tabs.getCheckedRadioButtonId());
    }

    @Test // 15 扫码 / 推送深链：扫出的链接和启动时带的 JumpUrl 都打开对应页面
    public void scannedOrPushedLinkOpensItsPage() {
        // Camera and storage permissions are granted in advance so the scan button goes straight
        // to CameraActivityCapture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = home();
        main.findViewById(R.id.relative_sao).performClick();
        Intent scan = next(main, CameraActivityCapture.class);
        // Simulates the scanner returning RESULT_OK with the goods link for id 1003 in the "data"
        // extra; MainActivity must parse it and start the detail page.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("data", Contact.url + "/goods.php?id=1003"));
        GoodsDetailActivity detail = start(GoodsDetailActivity.class, next(main, GoodsDetailActivity.class));
        waitFor(() -> shows(detail, "青花瓷提花缎"));
        // Each JumpUrl case builds a fresh MainActivity: pinpai_id=2 must reach BrandActivity as
        // "Link", and act=list with xilie_id=2 must reach BrandSeriesDetailActivity as "xlid".
        // Both are registered in mains and torn down after the test.
        MainActivity pushed = main(new Intent().putExtra("JumpUrl", Contact.url + "/brand_xl.php?pinpai_id=2"));
        assertEquals("2", next(pushed, BrandActivity.class).getStringExtra("Link"));
        MainActivity series = main(new Intent().putExtra("JumpUrl", Contact.url + "/brand_xl.php?act=list&xilie_id=2"));
        assertEquals("2", next(series, BrandSeriesDetailActivity.class).getStringExtra("xlid"));
    }

    @Test // 16 面料分类：一级分类切换二级分类，点二级分类看该类面料
    public void categoriesTabOpensGoodsOfASubcategory() {
        MainActivity main = home();
        main.findViewById(R.id.rb_sort).performClick();
        // The subcategory grid first shows "印花" for the default category; after the click on row 1
        // the wait needs "蕾丝" to appear and "印花" to be gone, so the grid has actually been
        // replaced.
        waitFor(() -> shows(main, "印花"));
        ((AbsListView) main.findViewById(R.id.listview_sort)).performItemClick(null, 1, 1);
        waitFor(() -> shows(main, "蕾丝") && !shows(main, "印花"));
        ((AbsListView) main.findViewById(R.id.gridview_sort)).performItemClick(null, 1, 1);
        // The chosen subcategory is expected to list six goods, including "藏青棉麻".
        GoodsListActivity list = goodsList(next(main, GoodsListActivity.class), 6);
        assertTrue(goods(list).contains("藏青棉麻"));
    }

    @Test // 17 关键词搜索：热搜词、搜索历史，结果列表
    public void keywordSearchListsMatchesAndRemembersTheWord() {
        SearchActivity s = start(SearchActivity.class, new Intent().putExtra("type", "0"));
        waitFor(() -> shows(s, "真丝"));
        EditText edit = s.findViewById(R.id.editext_searchtext);
        edit.setText("玫瑰");
        // Calling onEditorAction with IME_ACTION_SEARCH goes through the same path as pressing the
        // keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GoodsListActivity list = goodsList(next(s, GoodsListActivity.class), 1);
        assertEquals("[玫瑰印花雪纺]", goods(list).toString());
        // The fake server counts searches per word, so one search leaves a count of 1.
        assertEquals(1, (int) server.state.searches.get("玫瑰"));
        // A second SearchActivity must show the word in its history next to the hot word "真丝".
        SearchActivity again = start(SearchActivity.class, new Intent().putExtra("type", "0"));
        waitFor(() -> shows(again, "真丝"));
        assertTrue(shows(again, "玫瑰"));
    }

    @Test // 18 商品列表排序：价格从低到高、从高到低
    public void goodsListSortsByPrice() {
        // Category 212 opened from Sortfragment loads six goods; "蓝白条纹棉" is first before any sort
        // is applied.
        GoodsListActivity list = goodsList(new Intent().putExtra("from", "Sortfragment").putExtra("cat_id", "212"), 6);
        assertEquals("蓝白条纹棉", goods(list).get(0));
        list.findViewById(R.id.line_showlist).performClick();
        // Taken from the application shadow because the sort menu is a PopupWindow, not a started
        // activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.line_pricefromlowtohigh).performClick();
        waitFor(() -> "米白华夫格".equals(goods(list).get(0)));
        assertEquals("[米白华夫格, 蓝白条纹棉, 法式碎花棉, 柠檬黄棉麻, 藏青棉麻, 本白亚麻]", goods(list).toString());
        list.findViewById(R.id.line_showlist).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.line_pricefromhightolow).performClick();
        // In descending order "本白亚麻" comes first, the item that was last in the ascending list
        // above.
        waitFor(() -> "本白亚麻".equals(goods(list).get(0)));
    }

    @Test // 19 筛选：精品列表里改选全部类型、材质棉麻、价格 40-80 元，列表只剩符合的
    public void filterNarrowsTheGoodsList() {
        // The Indexfragment list starts with seven goods; the filter must narrow them to one.
        GoodsListActivity list = goodsList(new Intent().putExtra("from", "Indexfragment"), 7);
        list.findViewById(R.id.line_filter).performClick();
        // Filtering uses two nested activities, list to FilterActivity to
        // FilterSelectListActivity. Results are not delivered automatically, so each result code
        // and intent is copied back to its caller with receiveResult.
        Intent toFilter = next(list, FilterActivity.class);
        FilterActivity filter = start(FilterActivity.class, toFilter);
        waitFor(() -> shows(filter, "40-80元"));
        filter.findViewById(R.id.relative_color).performClick();
        Intent toSelect = next(filter, FilterSelectListActivity.class);
        FilterSelectListActivity select = start(FilterSelectListActivity.class, toSelect);
        ((AbsListView) select.findViewById(R.id.listview_filterselect)).performItemClick(null, 2, 2);
        shadowOf(filter).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(shows(filter, "棉麻"));
        tap(filter.findViewById(R.id.container_type), "全部");
        tap(filter.findViewById(R.id.container_price), "40-80元");
        filter.findViewById(R.id.line_confirm).performClick();
        shadowOf(list).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only "本白亚麻" matches the combined type, material and 40-80元 price choices.
        waitFor(() -> goods(list).size() == 1);
        assertEquals("[本白亚麻]", goods(list).toString());
    }

    /**
     * Clicks every touchable TextView under group whose text matches exactly, so duplicate labels
     * are all clicked and a missing label clicks nothing.
     */
    static void tap(View group, String text) {
        for (View v : group.getTouchables()) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    @Test // 23 查库存：VIP 从首页进，输编码查到总库存；员工还能按仓库查数量
    public void vipAndStaffCheckStock() {
        // The default login() account is treated as VIP and may enter stock search from the home
        // icon.
        login();
        MainActivity main = home();
        main.findViewById(R.id.iv_find_repertory).performClick();
        SearchStockActivity s = start(SearchStockActivity.class, next(main, SearchStockActivity.class));
        EditText edit = s.findViewById(R.id.editext_searchtext);
        edit.setText("bc-1001");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // peekNextStartedActivity leaves the intent queued, so the following next() call can still
        // take and check it after the lookup response arrives.
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent result = next(s, SearchStockResultActivity.class);
        SearchStockResultActivity vip = start(SearchStockResultActivity.class, result);
        waitFor(() -> shows(vip, "玫瑰印花雪纺") && shows(vip, "400米"));
        // The VIP view hides linear_kucun and shows only the total of 400 meters.
        assertEquals(View.GONE, vip.findViewById(R.id.linear_kucun).getVisibility());
        login("13800000001", "123456");
        // Logging in as the second seeded account must store User_Rank "4" before the result page
        // is reopened from the same intent.
        waitFor(() -> "4".equals(ShareUtil.getString(vip, Contact.User_Rank, "")));
        SearchStockResultActivity staff = start(SearchStockResultActivity.class, result);
        RecyclerView depots = staff.findViewById(R.id.rv_stock);
        // The staff view lists two warehouses; tapping the second one's inventory shows its 80
        // meters.
        waitFor(() -> depots.getChildCount() == 2);
        depots.getChildAt(1).findViewById(R.id.tv_inventory).performClick();
        waitFor(() -> shows(staff, "80米"));
    }

    @Test // 23 查库存的门槛：未登录去登录；普通用户（等级 1）只见"未开放"提示
    public void stockGateStopsGuestsAndPlainUsers() {
        MainActivity main = home();
        main.findViewById(R.id.iv_find_repertory).performClick();
        // A guest tapping the stock icon is sent to LoginActivity.
        next(main, LoginActivity.class);
        // The rank is lowered on the server before logging in, so the logged-in user has rank 1.
        server.state.users.get("1").addProperty("user_rank", "1");
        login();
        main.findViewById(R.id.iv_find_repertory).performClick();
        // No activity must start; the gate shows a dialog instead, checked by its tv_service view.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing() && gate.findViewById(R.id.tv_service) != null);
        SearchActivity s = start(SearchActivity.class, new Intent().putExtra("type", "0"));
        s.findViewById(R.id.line_see_stock).performClick();
        assertNull(shadowOf(s).getNextStartedActivity());
        // The stock entry on the search page is gated too, with a dialog that has line_confrim.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.line_confrim) != null);
    }

    @Test // 23 查库存的出错分支：空编码提示、查不到的编码显示"查无"、不存在的商品提示服务端的 message
    public void emptyOrUnknownCodeAndUnknownGoods() {
        login();
        SearchStockActivity s = start(SearchStockActivity.class, new Intent());
        // Submitting with an empty code shows a custom toast, so its text is read from the toast's
        // text_toast view, not from getTextOfLatestToast.
        s.findViewById(R.id.line_title_righttext).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast);
        assertEquals("请输入完整的产品编码", toast.getText().toString());
        // An unknown code "NO-1" shows the line_shoucang view and hides the stock information
        // block.
        SearchStockResultActivity r = start(SearchStockResultActivity.class, new Intent().putExtra("Erp_sn", "NO-1"));
        waitFor(() -> r.findViewById(R.id.line_shoucang).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, r.findViewById(R.id.linear_stock_information).getVisibility());
        start(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "9999"));
        // For goods id 9999 the server's message "商品不存在" is shown as the toast.
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test // 14 首页广告位：每一块都打开它的页面
    public void everyHomeTileOpensItsPage() {
        MainActivity main = home();
        RecyclerView tiles = main.findViewById(R.id.listAdvertising);
        List<String> opened = new ArrayList<>();
        // Each tile is scrolled into view first, because findViewHolderForAdapterPosition returns
        // null for positions not yet laid out. A tile that starts nothing adds null to the list
        // and fails the final comparison.
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            int at = i;
            tiles.scrollToPosition(at);
            waitFor(() -> tiles.findViewHolderForAdapterPosition(at) != null);
            tiles.findViewHolderForAdapterPosition(at).itemView.performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            opened.add(open == null ? null : open.getComponent().getShortClassName());
        }
        // getShortClassName drops the package prefix, hence the leading dots.
        assertEquals("[.SpecialTopicActivity, .FlowerPatternActivity, .BrandActivity]", opened.toString());
    }

    @Test // 15 扫本店系列的分享链接：打开该系列
    public void scannedSeriesShareLinkOpensTheSeries() {
        BrandSeriesDetailActivity series = start(BrandSeriesDetailActivity.class, new Intent().putExtra("xlid", "304"));
        waitFor(() -> shows(series, "英伦系列"));
        series.findViewById(R.id.relative_share).performClick();
        // The link is read by reflection from the umShareHelperV5 field's ShareUrl after tapping
        // share, so the scanned text is exactly what sharing would send.
        Object share = org.robolectric.util.ReflectionHelpers.getField(series, "umShareHelperV5");
        String link = org.robolectric.util.ReflectionHelpers.getField(share, "ShareUrl");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = home();
        main.findViewById(R.id.relative_sao).performClick();
        Intent scan = next(main, CameraActivityCapture.class);
        CameraActivityCapture camera = start(CameraActivityCapture.class, scan);
        // Fills the capture screen's own form by position: the content view's first child holds an
        // EditText at index 1 and the submit view at index 2.
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(link);
        form.getChildAt(2).performClick();
        // The capture activity's real result code and intent are passed back to MainActivity,
        // which must open series 304.
        shadowOf(main).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals("304", next(main, BrandSeriesDetailActivity.class).getStringExtra("xlid"));
    }

    @Test // 18 商品列表排序：价格从低到高之后改选人气排序、综合排序，都从多到少、从新到旧
    public void popularAndDefaultSortAfterPriceSort() {
        GoodsListActivity list = goodsList(new Intent().putExtra("from", "Sortfragment").putExtra("cat_id", "212"), 6);
        // Both sorts start from the same state: price ascending, with "米白华夫格" first. Waiting until
        // "米白华夫格" is no longer first confirms the new sort has applied before its order is
        // checked.
        for (int sort : new int[]{R.id.line_popularsort, R.id.line_syntheticallysort}) {
            list.findViewById(R.id.line_showlist).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.line_pricefromlowtohigh).performClick();
            waitFor(() -> "米白华夫格".equals(goods(list).get(0)));
            list.findViewById(R.id.line_showlist).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(sort).performClick();
            waitFor(() -> !"米白华夫格".equals(goods(list).get(0)));
            assertEquals(sort == R.id.line_popularsort ? "[本白亚麻, 蓝白条纹棉, 藏青棉麻, 柠檬黄棉麻, 米白华夫格, 法式碎花棉]"
                    : "[蓝白条纹棉, 米白华夫格, 柠檬黄棉麻, 藏青棉麻, 法式碎花棉, 本白亚麻]", goods(list).toString());
        }
    }
}
