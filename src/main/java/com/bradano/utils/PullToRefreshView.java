/*
 * Refresh layout with its own inflated header and footer, whose label, arrow image and progress
 * indicator follow the drag state. The constructor inflates both views, but each is attached only
 * when its listener setter runs. Without setOnFooterRefreshListener there is no footer and no push
 * listener, so the base layout never starts a push-up drag. During a drag, the threshold callback
 * switches the label between its pull and release texts and shows the arrow. On a release past the
 * threshold, the trigger callback shows the progress indicator and then calls the page listener.
 * Pages end each state with the two complete methods.
 */
package com.bradano.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bradano.zhida.R;

/**
 * 列表下拉刷新、上拉加载（我的发布、我的样品、收藏商品）。刷新完页面调 onHeaderRefreshComplete / onFooterRefreshComplete
 */
public class PullToRefreshView extends SuperSwipeRefreshLayout {
    private View mHeaderView, mFooterView;
    private TextView mHeaderTextView, mFooterTextView;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated against this layout but not attached; setHeaderView adds it as a child later.
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mFooterView = LayoutInflater.from(context).inflate(R.layout.refresh_footer, this, false);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
    }

    public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
        // Attaching the header here ties it to the listener. A second call removes the same view
        // and adds it again.
        setHeaderView(mHeaderView);
        setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs only after the base layout has committed to a refresh. The arrow is hidden
                // so only the progress indicator shows until onHeaderRefreshComplete.
                mHeaderTextView.setText("正在刷新…");
                mHeaderView.findViewById(R.id.pull_to_refresh_image).setVisibility(GONE);
                mHeaderView.findViewById(R.id.pull_to_refresh_progress).setVisibility(VISIBLE);
                listener.onHeaderRefresh(PullToRefreshView.this);
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                // enable turns true once the pull distance exceeds the header height, and the
                // label then says that releasing will refresh. The base layout also calls this
                // with false at the start of every drag, which resets views left in the refreshing
                // look.
                mHeaderTextView.setText(enable ? "松开后刷新" : "下拉刷新");
                mHeaderView.findViewById(R.id.pull_to_refresh_image).setVisibility(VISIBLE);
                mHeaderView.findViewById(R.id.pull_to_refresh_progress).setVisibility(GONE);
            }
        });
    }

    public void setOnFooterRefreshListener(final OnFooterRefreshListener listener) {
        setFooterView(mFooterView);
        setOnPushLoadMoreListener(new OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Mirrors the header trigger: the spinner replaces the arrow before the page
                // starts loading.
                mFooterTextView.setText("加载中…");
                mFooterView.findViewById(R.id.pull_to_load_image).setVisibility(GONE);
                mFooterView.findViewById(R.id.pull_to_load_progress).setVisibility(VISIBLE);
                listener.onFooterRefresh(PullToRefreshView.this);
            }

            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
                // Called with false at the start of each push, which restores the arrow and label
                // after an earlier load.
                mFooterTextView.setText(enable ? "松开后加载" : "上拉加载更多");
                mFooterView.findViewById(R.id.pull_to_load_image).setVisibility(VISIBLE);
                mFooterView.findViewById(R.id.pull_to_load_progress).setVisibility(GONE);
            }
        });
    }

    /**
     * Collapses the header through setRefreshing(false). The spinner stays visible until the next
     * drag resets the header views.
     */
    public void onHeaderRefreshComplete() {
        setRefreshing(false);
    }

    public void onFooterRefreshComplete() {
        setLoadMore(false);
    }
}
