/*
 * Robolectric tests for search by picture, the goods detail screen and the test report, run
 * against the local stub server. Each test starts an activity from an Intent and simulates taps.
 * It then uses waitFor to poll until the asynchronous replies have reached the views or changed
 * the state that server.state records. Favourite toggling is checked on both sides: by the toast
 * text in the app and by the set that server.state.set("goods", "1") returns.
 */
package com.bradano.zhida;

import static com.bradano.zhida.DiscoverTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** 以图搜布、商品详情（颜色、收藏）、检测报告 */
public class GoodsDetailTest extends AppTest {

    @Test // 20 以图搜布：从相册选一张黄色的图，上传识别（上传的是整个图框），结果先列柠檬黄棉麻
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotoIsUploadedAndResultsShow() throws Exception {
        // A solid 200x200 bitmap in one colour gives the recognition a uniform picture. It is
        // PNG-encoded at full quality so that the picked content URI can hand back real image
        // bytes.
        Bitmap yellow = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        yellow.eraseColor(Color.rgb(0xf1, 0xd3, 0x4a));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        yellow.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The supplier builds a new ByteArrayInputStream on each call, so every read of the picked
        // URI starts again from the first byte.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        SearchByImageActivity s = start(SearchByImageActivity.class, new Intent());
        s.findViewById(R.id.text_album).performClick();
        // The album button must launch an ACTION_PICK intent. The test then answers it with the
        // registered URI as if the user had chosen that picture.
        Intent pick = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The result screen is started with the intent that the search screen launched, so it does
        // the upload and recognition itself.
        SearchByImageResultActivity r = start(SearchByImageResultActivity.class, next(s, SearchByImageResultActivity.class));
        // There are two waits because the data list can be filled before the first row's name is
        // drawn on screen.
        waitFor(() -> r.mDatas != null && r.mDatas.size() > 0);
        waitFor(() -> shows(r, r.mDatas.get(0).getGoods_name()));
        assertEquals("柠檬黄棉麻", r.mDatas.get(0).getGoods_name());
    }

    @Test // 21 商品详情：名称、价格、同系列颜色；收藏在服务端开关
    public void goodsDetailShowsColoursAndTogglesFavourite() {
        login();
        GoodsDetailActivity a = start(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "1001"));
        waitFor(() -> shows(a, "玫瑰印花雪纺"));
        assertTrue(shows(a, "￥38.00/米"));
        AbsListView colours = a.findViewById(R.id.gridview_yanse);
        // The series has four colours, and each one is an entry in the grid adapter.
        assertEquals(4, colours.getAdapter().getCount());
        a.findViewById(R.id.linear_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // One tap adds 1001 to the server set and the next tap empties the set, so the button
        // toggles on the server rather than only adding.
        assertTrue(server.state.set("goods", "1").contains("1001"));
        a.findViewById(R.id.linear_collect).performClick();
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state.set("goods", "1").isEmpty());
        // Tapping colour position 1 is expected to reload the same screen with another goods item
        // of the series.
        colours.performItemClick(null, 1, 1);
        waitFor(() -> shows(a, "小雏菊印花雪纺"));
    }

    @Test // 21 收藏要登录：未登录点收藏去登录页，服务端不记
    public void favouriteNeedsLogin() {
        // There is no login() here, so the favourite tap must lead to LoginActivity and nothing
        // may be stored on the server.
        GoodsDetailActivity a = start(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "1001"));
        waitFor(() -> shows(a, "玫瑰印花雪纺"));
        a.findViewById(R.id.linear_collect).performClick();
        next(a, LoginActivity.class);
        assertTrue(server.state.set("goods", "1").isEmpty());
    }

    @Test // 22 检测报告：详情页点检测报告，下载 PDF 并显示
    public void testReportDownloadsThePdf() throws Exception {
        GoodsDetailActivity a = start(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "1001"));
        // The report entry becomes visible only after the detail has loaded, so the test waits
        // before clicking it.
        waitFor(() -> a.findViewById(R.id.linear_baogao).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.linear_baogao).performClick();
        TestReportActivity report = start(TestReportActivity.class, next(a, TestReportActivity.class));
        waitFor(() -> report.file != null);
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF survives the conversion
        // and both the "%PDF" header and the embedded text can be matched.
        String pdf = new String(Files.readAllBytes(report.file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Test report ZD1001"));
    }
}
