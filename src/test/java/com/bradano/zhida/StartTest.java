/*
 * Launches the app the way a launcher would, passes the first-run consent dialog and waits for the
 * home page, then prints its visible text and saves a PNG of the screen to target/start.png.
 * NATIVE graphics mode lets Robolectric draw real pixels, so the saved image shows the rendered
 * screen.
 */
package com.bradano.zhida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 启动：从清单里的 MAIN/LAUNCHER 找到入口，先同意首次运行的隐私条款，首页从服务端加载。
 * README 的启动命令就是这个测试：打印首屏可见文字，截图写到 target/start.png。
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherShowsConsentThenHomePage() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bradano.zhida");
        // The class comes from the resolved launch intent, so the test follows whatever the
        // manifest marks as launcher; the final assertion then requires it to be MainActivity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(cls, launch).setup().get();

        Dialog consent = null;
        // The consent dialog is the shown dialog with a tv_hint_2 view; the loop keeps the last
        // match.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.tv_hint_2) != null) {
                consent = d;
            }
        }
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.tv_hint_2).performClick();
        // Agreeing without ticking the box leaves the dialog open.
        assertTrue("未勾选不能进入", consent.isShowing());
        ((CheckBox) consent.findViewById(R.id.iv_check)).setChecked(true);
        consent.findViewById(R.id.tv_hint_2).performClick();
        assertFalse(consent.isShowing());
        // FIRST defaults to true here, so false proves agreeing stored the flag.
        assertFalse(main.getSharedPreferences("Sysini1", 0).getBoolean("FIRST", true));

        waitFor(() -> shows(main, "推荐"));
        View root = main.getWindow().getDecorView();
        System.out.println("首屏文字: " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target is resolved against the working directory and created if absent.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Checked after the screenshot, so the image is saved even when the launcher is another
        // class.
        assertEquals(MainActivity.class, cls);
    }
}
