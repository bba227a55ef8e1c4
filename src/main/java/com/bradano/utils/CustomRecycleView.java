/*
 * Adds smoothToCenter, which scrolls until a child's midpoint meets the view's midpoint; it
 * requires a LinearLayoutManager.
 */
package com.bradano.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 标签栏用的 RecyclerView：点中的条目滚到中间
 */
public class CustomRecycleView extends RecyclerView {

    public CustomRecycleView(Context context) {
        super(context);
    }

    public CustomRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothToCenter(int position) {
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        View child = manager.findViewByPosition(position);
        if (child == null) {
            // An item that is not laid out has no position to measure, so it is only scrolled into
            // view, not centred.
            smoothScrollToPosition(position);
            return;
        }
        if (manager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            // Example: a child spanning 300 to 500 in a 1080-wide view has midpoint 400, so the
            // scroll is 400 minus 540, or -140, which moves the content right.
            smoothScrollBy((child.getLeft() + child.getRight()) / 2 - getWidth() / 2, 0);
        } else {
            smoothScrollBy(0, (child.getTop() + child.getBottom()) / 2 - getHeight() / 2);
        }
    }
}
