/*
 * A frame layout holding a bottom sheet. addHeaderView adds the sheet at realHeight and shifts it
 * down, toTop and toBottom animate its translationY, and touch views toggle it on vertical swipes.
 * Call setRealHeight before addHeaderView, and call toTop or toBottom only after it, because both
 * read headerView.
 */
package com.bradano.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 拍照搜图结果的上拉面板：面板高 realHeight，toTop 拉到顶，toBottom 落到底只露出三分之一；
 * 在 addTouchView 传入的区域上滑、下滑也可拉起、放下面板
 */
public class HrLayout extends FrameLayout {
    private View headerView;
    private int realHeight;
    private boolean isTop;

    public HrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }

    public void addHeaderView(View view) {
        headerView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, realHeight, Gravity.BOTTOM));
        // The sheet starts lowered, with bottomY leaving a third of it in view: a realHeight of
        // 900 gives 900 - 300 = 600.
        view.setTranslationY(bottomY());
    }

    public void addTouchView(View view) {
        view.setOnTouchListener(new OnTouchListener() {
            float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float dy = event.getRawY() - downY;
                        // A swipe must exceed a tenth of realHeight. At 900, an upward move of
                        // more than 90 pixels raises the sheet and a downward one lowers it;
                        // shorter moves do nothing.
                        if (dy < -realHeight / 10) {
                            toTop();
                        } else if (dy > realHeight / 10) {
                            toBottom();
                        }
                        break;
                }
                // Returning true consumes the whole gesture, so the touch view gets no clicks of
                // its own.
                return true;
            }
        });
    }

    private int bottomY() {
        return realHeight - realHeight / 3;
    }

    public boolean isTop() {
        return isTop;
    }

    public void toTop() {
        // isTop changes immediately, before the 300 ms animation ends.
        isTop = true;
        headerView.animate().translationY(0).setDuration(300).start();
    }

    public void toBottom() {
        isTop = false;
        headerView.animate().translationY(bottomY()).setDuration(300).start();
    }
}
