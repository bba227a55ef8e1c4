package com.github.chrisbanes.photoview;

import android.widget.ImageView;

// 代替 PhotoView 2.x 的 OnPhotoTapListener（未上仓库）：点在图片上，x、y 是在图片里的比例位置。
public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
