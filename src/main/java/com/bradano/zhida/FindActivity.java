/*
 * Displays the find layout with a translucent status bar and sets the navigation bar to the light
 * white background color through UtilsTool.
 */
package com.bradano.zhida;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.bradano.utils.UtilsTool;

public class FindActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);

        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        UtilsTool.setNavigationBarColor(FindActivity.this, R.color.background_color_light_white);
    }
}
