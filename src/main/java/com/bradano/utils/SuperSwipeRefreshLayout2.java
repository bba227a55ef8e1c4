/*
 * Adds no behavior; both constructors forward to the base, so it can be inflated from XML or
 * created in code.
 */
package com.bradano.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 拍照搜图结果页的刷新布局，用法同 SuperSwipeRefreshLayout
 */
public class SuperSwipeRefreshLayout2 extends SuperSwipeRefreshLayout {

    public SuperSwipeRefreshLayout2(Context context) {
        super(context);
    }

    public SuperSwipeRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
