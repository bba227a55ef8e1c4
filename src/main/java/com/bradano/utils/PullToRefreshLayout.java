/*
 * Adapts SuperSwipeRefreshLayout to one two-method listener that pages implement.
 * setOnRefreshListener wraps that listener in the base pull and push listeners and forwards only
 * the final refresh and load-more triggers, passing this layout as the argument. The distance and
 * threshold callbacks are left empty. Pages end each state with refreshFinish or loadmoreFinish.
 */
package com.bradano.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载；完成后调 refreshFinish / loadmoreFinish（SUCCEED 或 FAIL）
 */
public class PullToRefreshLayout extends SuperSwipeRefreshLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Installs both base listeners at once, so pull-down and push-up both become possible after
     * this call. Calling it again replaces both listeners.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(PullToRefreshLayout.this);
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
        setOnPushLoadMoreListener(new OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listener.onLoadMore(PullToRefreshLayout.this);
            }

            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
            }
        });
    }

    /**
     * Clears the refreshing flag, which collapses the header and lets the base layout accept new
     * drags again.
     */
    public void refreshFinish(int refreshResult) {
        setRefreshing(false);
    }

    public void loadmoreFinish(int refreshResult) {
        setLoadMore(false);
    }
}
