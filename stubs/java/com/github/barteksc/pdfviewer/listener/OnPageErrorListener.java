package com.github.barteksc.pdfviewer.listener;

// 代替 android-pdf-viewer 的 OnPageErrorListener（未上仓库）：某页出不来。
public interface OnPageErrorListener {

    void onPageError(int page, Throwable t);
}
