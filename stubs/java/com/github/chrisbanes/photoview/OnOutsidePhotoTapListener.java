package com.github.chrisbanes.photoview;

import android.widget.ImageView;

// 代替 PhotoView 2.x 的 OnOutsidePhotoTapListener（未上仓库）：点在图片外面。
public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);
}
