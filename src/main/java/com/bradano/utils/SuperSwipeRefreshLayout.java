/*
 * Lays out one content view plus an optional header and footer, and drives pull-to-refresh and
 * push-to-load from touch. The content view is the first child that is neither header nor footer.
 * Interception and touch handling share dragState. A vertical move past the touch slop, while the
 * content cannot scroll further that way, starts a pull or push. The halved finger travel is then
 * stored as a distance, and a new layout offsets the header, footer and content. Releasing past
 * the header or footer height holds it open and fires onRefresh or onLoadMore. Touch is ignored
 * until setRefreshing(false) or setLoadMore(false).
 */
package com.bradano.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新、上拉加载更多。头部和尾部由页面通过 setHeaderView / setFooterView 传入，
 * 拉过头部（尾部）高度后松手即回调 onRefresh（onLoadMore），结束时页面调 setRefreshing(false)（setLoadMore(false)）
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    /**
     * Finger travel is halved: a 200 px pull moves the header 100 px.
     */
    private static final float DRAG_RATE = .5f;
    /**
     * mTarget is found lazily and cached by getTarget.
     */
    private View mTarget, mHeadView, mFooterView;
    private OnPullRefreshListener mListener;
    private OnPushLoadMoreListener mOnPushLoadMoreListener;
    /**
     * While either flag is set, both touch handlers return false at once.
     */
    private boolean mRefreshing, mLoadMore;
    private boolean canRefresh = true, targetScrollWithLayout = true;
    /**
     * defaultDistance is the threshold and open height used when the header or footer is missing
     * or not yet measured.
     */
    private int mTouchSlop, defaultDistance;
    /**
     * Y where the current gesture went down; it is the origin for both the slop check and the drag
     * distance.
     */
    private float mInitialMotionY;
    // 0 未拖动，1 下拉，-1 上拉
    private int dragState;
    /**
     * Current header offset from the top and footer offset from the bottom, in pixels; onLayout
     * reads both.
     */
    private int pullDistance, pushDistance;
    /**
     * Whether the last reported state was past the threshold. Enable callbacks fire only on a
     * change, and the release step uses it to decide whether to trigger.
     */
    private boolean lastEnable;

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 50 dp in pixels: with density 3 this is 150 px.
        defaultDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener onPushLoadMoreListener) {
        mOnPushLoadMoreListener = onPushLoadMoreListener;
    }

    /**
     * Removing the previous header first keeps at most one header child. addView appends, so the
     * header draws above the content.
     */
    public void setHeaderView(View child) {
        if (mHeadView != null) {
            removeView(mHeadView);
        }
        mHeadView = child;
        addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View child) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = child;
        addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    // true：内容随头部一起下移；false：头部盖在内容上
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // true opens the header to its height, false collapses it. The change applies at the next
        // layout, with no animation.
        pullDistance = refreshing ? headHeight() : 0;
        requestLayout();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
        pushDistance = loadMore ? footerHeight() : 0;
        requestLayout();
    }

    private int headHeight() {
        // Falls back to defaultDistance when there is no header or it has not been measured yet.
        return mHeadView != null && mHeadView.getMeasuredHeight() > 0 ? mHeadView.getMeasuredHeight() : defaultDistance;
    }

    private int footerHeight() {
        return mFooterView != null && mFooterView.getMeasuredHeight() > 0 ? mFooterView.getMeasuredHeight() : defaultDistance;
    }

    /**
     * Picks the first child that is neither header nor footer. If no such child exists it returns
     * null and caches nothing, so a later call can still find one.
     */
    private View getTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeadView && child != mFooterView) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content fills the padded area exactly. The header and footer get the full width
            // and their own natural height.
            if (child == getTarget()) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View target = getTarget();
        if (target != null) {
            // Example: with pullDistance 120, the content moves down 120 together with the header.
            // With targetScrollWithLayout false, the content stays put and the header slides over
            // it.
            int offset = targetScrollWithLayout ? pullDistance - pushDistance : 0;
            target.layout(left, top + offset, left + width, top + offset + height);
        }
        if (mHeadView != null) {
            int h = mHeadView.getMeasuredHeight();
            // The header's bottom edge sits at pullDistance, so at 0 the header lies entirely
            // above the top edge.
            mHeadView.layout(left, top + pullDistance - h, left + width, top + pullDistance);
        }
        if (mFooterView != null) {
            int h = mFooterView.getMeasuredHeight();
            // The footer's top edge sits pushDistance above the bottom, so at 0 the footer lies
            // just below the visible area.
            mFooterView.layout(left, top + height - pushDistance, left + width, top + height - pushDistance + h);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves every touch to the content while a refresh or load is
        // running.
        if (!isEnabled() || mRefreshing || mLoadMore || getTarget() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = ev.getY();
                dragState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragState = 0;
                break;
        }
        // Intercepts once checkDrag has chosen a direction, so the rest of the gesture goes to
        // onTouchEvent.
        return dragState != 0;
    }

    // 内容已到顶（到底）时，下拉（上拉）超过 touchSlop 开始拖动
    private void checkDrag(float y) {
        float dy = y - mInitialMotionY;
        // canScrollVertically(-1) being false means the content is at its top. A pull needs
        // canRefresh and a pull listener; a push needs only a push listener. Each start resets
        // lastEnable and reports false, so header or footer views begin in the not-ready state.
        // mTarget is used directly because both callers have already checked getTarget.
        if (dy > mTouchSlop && canRefresh && mListener != null && !mTarget.canScrollVertically(-1)) {
            dragState = 1;
            lastEnable = false;
            mListener.onPullEnable(false);
        } else if (dy < -mTouchSlop && mOnPushLoadMoreListener != null && !mTarget.canScrollVertically(1)) {
            dragState = -1;
            lastEnable = false;
            mOnPushLoadMoreListener.onPushEnable(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mLoadMore || getTarget() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = ev.getY();
                dragState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // If a move reaches this method without interception, for example when the content
                // did not take the down event, the direction is chosen here as well.
                if (dragState == 0) {
                    checkDrag(ev.getY());
                    if (dragState == 0) {
                        break;
                    }
                }
                // Multiplying by dragState turns a push's negative travel positive, and max clamps
                // a reversed finger to 0. Example: a push with dy -300 gives 300 × 0.5 = 150;
                // moving back above the start gives 0.
                int distance = (int) (Math.max(0, (ev.getY() - mInitialMotionY) * dragState) * DRAG_RATE);
                if (dragState == 1) {
                    pullDistance = distance;
                    mListener.onPullDistance(distance);
                    // The check is strictly greater: with a 150 px header, 150 is not enough and
                    // 151 is.
                    boolean enable = distance > headHeight();
                    if (enable != lastEnable) {
                        lastEnable = enable;
                        mListener.onPullEnable(enable);
                    }
                } else {
                    pushDistance = distance;
                    mOnPushLoadMoreListener.onPushDistance(distance);
                    boolean enable = distance > footerHeight();
                    if (enable != lastEnable) {
                        lastEnable = enable;
                        mOnPushLoadMoreListener.onPushEnable(enable);
                    }
                }
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragState == 0) {
                    break;
                }
                if (dragState == 1) {
                    if (lastEnable) {
                        // The state is set before the callback, so the listener sees
                        // isRefreshing() true and can end it at once with setRefreshing(false).
                        setRefreshing(true);
                        mListener.onRefresh();
                    } else {
                        setRefreshing(false);
                    }
                } else {
                    if (lastEnable) {
                        // As with refresh, the loading state is set before onLoadMore so the
                        // page's setLoadMore(false) takes effect.
                        setLoadMore(true);
                        mOnPushLoadMoreListener.onLoadMore();
                    } else {
                        setLoadMore(false);
                    }
                }
                dragState = 0;
                break;
        }
        // Returns true to keep receiving the rest of the gesture, even when no drag started.
        return true;
    }
}
