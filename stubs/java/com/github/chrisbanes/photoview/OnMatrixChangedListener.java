package com.github.chrisbanes.photoview;

import android.graphics.RectF;

// 代替 PhotoView 2.x 的 OnMatrixChangedListener（未上仓库）：图片的显示区域变了。
public interface OnMatrixChangedListener {

    void onMatrixChanged(RectF rect);
}
