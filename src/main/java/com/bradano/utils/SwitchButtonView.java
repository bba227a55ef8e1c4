/*
 * Horizontal scroller whose content's last child is a hint panel. The listener gets every move
 * with the scroll offset and the horizontal finger travel. A release within touch slop on both
 * axes counts as a tap. A release with the panel scrolled fully into view reports onMenuIsOpen,
 * and any other release scrolls back to 0. The down position is recorded in both the intercept and
 * touch handlers, because a child may take the down event and the scroller then sees it only
 * through interception. The listener must be set before any touch.
 */
package com.bradano.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 商品大图左滑切换同款其它颜色：内容后面最后一个子 View（ll_switch）是提示区，
 * 拖动时回调 onDownOrMove(滑出距离, 横向位移)，滑出整个提示区松手回调 onMenuIsOpen，轻点回调 onSwitchClick
 */
public class SwitchButtonView extends HorizontalScrollView {
    /**
     * Width of the content's last child, which is the scroll offset that counts as fully open. It
     * stays 0 until the first changed layout.
     */
    private int mScrollWidth;
    private float downX, downY;
    private int mTouchSlop;
    private IonSlidingButtonListener mIonSlidingButtonListener;

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SwitchButtonView slidingButtonView, int scrollX, float change);

        void onSwitchClick();
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mIonSlidingButtonListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            mScrollWidth = content.getChildAt(content.getChildCount() - 1).getWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // change is the travel since down: negative while the finger moves left.
                mIonSlidingButtonListener.onDownOrMove(this, getScrollX(), ev.getX() - downX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap needs both axes under the slop, so a short vertical flick is not reported
                // as a tap.
                if (Math.abs(ev.getX() - downX) < mTouchSlop && Math.abs(ev.getY() - downY) < mTouchSlop) {
                    mIonSlidingButtonListener.onSwitchClick();
                } else if (mScrollWidth > 0 && getScrollX() >= mScrollWidth - 2) {
                    mIonSlidingButtonListener.onMenuIsOpen(this);
                } else {
                    smoothScrollTo(0, 0);
                }
                // Returning without super skips the base class's release handling, including its
                // fling.
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
