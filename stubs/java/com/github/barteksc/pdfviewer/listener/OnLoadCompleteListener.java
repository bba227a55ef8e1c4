package com.github.barteksc.pdfviewer.listener;

// 代替 android-pdf-viewer 的 OnLoadCompleteListener（未上仓库）：文件打开了，共几页。
public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
