package com.github.barteksc.pdfviewer.util;

// 代替 android-pdf-viewer 的 FitPolicy（未上仓库）：页面按宽、按高还是整页适应。
public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
