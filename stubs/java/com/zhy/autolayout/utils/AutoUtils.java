package com.zhy.autolayout.utils;

import android.view.View;

// 代替 zhy AutoLayout 的 AutoUtils（未上仓库）：这里的布局用 dp 写成，不按设计稿缩放，autoSize 无事可做。
public class AutoUtils {

    /**
     * The body is empty here. AutoLayout's autoSize rescales the view's sizes to the screen
     * against the design size.
     */
    public static void autoSize(View view) {
    }
}
