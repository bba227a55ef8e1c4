/*
 * A layout that reports the keyboard showing or hiding by comparing its new height with its old
 * one.
 */
package com.bradano.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根据高度变化判断软键盘弹出、收起
 */
public class onsizeChangeLinearLayout extends LinearLayout {
    private InputWindowListener listener;

    public interface InputWindowListener {
        void show();

        void hidden();
    }

    public onsizeChangeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(InputWindowListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, which would look like growth, so that pass is ignored;
        // with no listener set, nothing is done.
        if (listener == null || oldh == 0) {
            return;
        }
        // Shrinking counts as the keyboard appearing and growing as it going away; equal heights,
        // such as a width-only change, call nothing.
        if (h < oldh) {
            listener.show();
        } else if (h > oldh) {
            listener.hidden();
        }
    }
}
