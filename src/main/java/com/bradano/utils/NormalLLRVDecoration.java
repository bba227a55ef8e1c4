/*
 * Separator decoration for lists laid out by a LinearLayoutManager. Each item gets a gap of size
 * pixels after it along the list's orientation, and onDraw paints the drawable into each gap.
 */
package com.bradano.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager 列表的分割线：条目之间留 size，画 drawable
 */
public class NormalLLRVDecoration extends RecyclerView.ItemDecoration {
    private int size;
    private Drawable drawable;

    public NormalLLRVDecoration(int size, Drawable drawable) {
        this.size = size;
        this.drawable = drawable;
    }

    private boolean isHorizontal(RecyclerView parent) {
        // The cast fails unless the RecyclerView uses a LinearLayoutManager or a subclass of it.
        return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isHorizontal(parent)) {
            // The last item also gets a gap, since no position is checked.
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isHorizontal(parent)) {
                drawable.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            } else {
                // Example: size 1 in a vertical list, with a child spanning x 0–300 and ending at
                // y 80, draws the drawable in (0,80,300,81).
                drawable.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size);
            }
            drawable.draw(c);
        }
    }
}
