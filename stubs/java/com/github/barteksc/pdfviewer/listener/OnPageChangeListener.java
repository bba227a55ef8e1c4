package com.github.barteksc.pdfviewer.listener;

// 代替 android-pdf-viewer 的 OnPageChangeListener（未上仓库）：换到了第几页。
public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
