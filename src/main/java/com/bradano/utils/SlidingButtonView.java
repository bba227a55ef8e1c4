/*
 * Horizontal scroller for list rows whose content's last child is a button revealed by swiping
 * left. Each layout change measures that child's width as the full scroll range and snaps the row
 * closed. Every down and move notifies the listener and hides the keyboard. Releasing snaps the
 * row open or closed at the halfway point. The listener must be set before any touch, because it
 * is called without a null check.
 */
package com.bradano.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;

/**
 * 左滑出删除按钮的条目（购物车、收货地址）：内容后面最后一个子 View 是按钮，滑过一半松手即打开
 */
public class SlidingButtonView extends HorizontalScrollView {
    /**
     * Width of the content's last child, which is how far the row scrolls when fully open. It is
     * refreshed on every changed layout.
     */
    private int mScrollWidth;
    /**
     * Holds the snapped state only; a drag in progress does not change it.
     */
    private boolean isOpen = false;
    private IonSlidingButtonListener mIonSlidingButtonListener;
    private Activity activity;

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mIonSlidingButtonListener = listener;
    }

    // 滑动时收起软键盘（条目里有数量输入框）
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            // Requires the single child to be a ViewGroup with at least one child. Every changed
            // layout also resets the scroll to closed.
            mScrollWidth = content.getChildAt(content.getChildCount() - 1).getWidth();
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mIonSlidingButtonListener.onDownOrMove(this);
                // Hides the keyboard only when an activity was supplied and some view in it has
                // focus.
                if (activity != null && activity.getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeScrollx();
                // Returns without calling super on release, so the base class's own release
                // handling, including any fling, does not run and the snap below decides the final
                // position.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void changeScrollx() {
        // Example with a 160 px button: releasing at scrollX 80 or more scrolls to 160 and reports
        // onMenuIsOpen; releasing at 79 scrolls back to 0.
        if (getScrollX() >= mScrollWidth / 2) {
            smoothScrollTo(mScrollWidth, 0);
            isOpen = true;
            mIonSlidingButtonListener.onMenuIsOpen(this);
        } else {
            smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    /**
     * Does nothing when the row is already closed, so callers can call it on any row.
     */
    public void closeMenu() {
        if (!isOpen) {
            return;
        }
        smoothScrollTo(0, 0);
        isOpen = false;
    }
}
