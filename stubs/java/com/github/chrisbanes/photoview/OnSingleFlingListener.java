package com.github.chrisbanes.photoview;

import android.view.MotionEvent;

// 代替 PhotoView 2.x 的 OnSingleFlingListener（未上仓库）：没放大时单指快速滑动。
public interface OnSingleFlingListener {

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
