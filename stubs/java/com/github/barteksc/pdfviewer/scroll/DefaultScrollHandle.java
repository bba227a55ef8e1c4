package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

// 代替 android-pdf-viewer 的 DefaultScrollHandle（未上仓库）：滚动把手，替身只有一页一页地看，用不上它。
public class DefaultScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
