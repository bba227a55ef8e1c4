/*
 * Keeps a RecyclerView from taking a touch gesture until the finger has moved past the touch slop
 * along an axis the layout can scroll. On ACTION_DOWN and ACTION_POINTER_DOWN it records the
 * tracked pointer's id and its rounded start position. On ACTION_MOVE, while the list is not
 * already dragging, it intercepts only when that axis's movement exceeds mTouchSlop and either
 * dominates the other axis or both axes can scroll. A drag mostly across a one-axis list is
 * therefore left to child views.
 */
package com.bradano.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <b>创建描述：</b>BetterRecyclerView<br>
 */

public class BetterRecyclerView extends RecyclerView {
    /**
     * Starting value of mScrollPointerId, so a move seen before any down finds no pointer index
     * and is not intercepted.
     */
    private static final int INVALID_POINTER = -1;


    private int mScrollPointerId = INVALID_POINTER;
    /**
     * Slop in pixels, kept equal to the slop passed to the parent so the comparisons in
     * onInterceptTouchEvent use the same threshold.
     */
    private int mTouchSlop;
    private int mInitialTouchX;
    private int mInitialTouchY;

    public BetterRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public BetterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts with the platform's scaled default slop, matching TOUCH_SLOP_DEFAULT.
     */
    public BetterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        mTouchSlop = vc.getScaledTouchSlop();
    }

    /**
     * Set the distance that a drag must travel before it is considered to be a scroll.
     * The default slop is defined by the current platform. Pass either
     * {@link RecyclerView#TOUCH_SLOP_DEFAULT} or {@link RecyclerView#TOUCH_SLOP_PAGING}.
     *
     * @param slopConstant One of {@link RecyclerView#TOUCH_SLOP_DEFAULT} or
     *                     {@link RecyclerView#TOUCH_SLOP_PAGING}
     */
    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Any constant other than the two handled leaves mTouchSlop at its previous value.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int index = MotionEventCompat.getActionIndex(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                //记录手指按下的瞬间坐标
                mScrollPointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, for example 10.6 becomes 11 and 10.4 becomes 10.
                mInitialTouchX = (int) (e.getX() + 0.5f);
                mInitialTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            }

            case MotionEventCompat.ACTION_POINTER_DOWN: {
                //记录第二根手指按下的瞬间坐标索引值和坐标
                mScrollPointerId = MotionEventCompat.getPointerId(e, index);
                mInitialTouchX = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                mInitialTouchY = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                return super.onInterceptTouchEvent(e);
            }

            case MotionEvent.ACTION_MOVE: {
                //首先获取最后一根手指在坐标集中的索引值
                final int activePointerIndex = MotionEventCompat.findPointerIndex(e, mScrollPointerId);
                // The tracked pointer is no longer in this event, so the gesture is not taken.
                if (activePointerIndex < 0) {
                    return false;
                }
                //获取最后一根手指的坐标
                final int x = (int) (MotionEventCompat.getX(e, activePointerIndex) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, activePointerIndex) + 0.5f);
                //是否是静止状态
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    //手指移动的距离
                    final int dx = x - mInitialTouchX;
                    final int dy = y - mInitialTouchY;
                    //是否可以横向滚动
                    boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
                    //是否可以纵向滚动
                    boolean canScrollVertical = getLayoutManager().canScrollVertically();
                    //如果可以横向滚动
                    boolean startScroll = false;
                    // Example for a horizontal-only layout with a slop of 8: dx=12 and dy=5 starts
                    // a scroll, but dx=12 and dy=20 does not, because the drag is mostly vertical
                    // and the list cannot scroll vertically.
                    if (canScrollHorizontal && Math.abs(dx) > mTouchSlop
                            && (Math.abs(dx) >= Math.abs(dy) || canScrollVertical)) {
                        startScroll = true;
                    }
                    //如果可以纵向滚动
                    if (canScrollVertical && Math.abs(dy) > mTouchSlop
                            && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontal)) {
                        startScroll = true;
                    }
                    // Because of the short-circuit, RecyclerView sees this move only when a scroll
                    // should start, so smaller or off-axis moves never reach its own drag
                    // detection.
                    return startScroll && super.onInterceptTouchEvent(e);

                }
                //是滑动状态
                return super.onInterceptTouchEvent(e);
            }
        }
        // Up, cancel, pointer-up and all other actions are handled by RecyclerView unchanged.
        return super.onInterceptTouchEvent(e);
    }

}
