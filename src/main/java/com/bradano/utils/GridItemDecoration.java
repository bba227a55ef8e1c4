/*
 * Draws grid separators: every item is pushed apart by space pixels on its right and bottom, and
 * onDraw paints those gaps in the given color.
 */
package com.bradano.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分割线：每个条目右边和下边留 space，并用 color 画出
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private Paint paint = new Paint();

    public GridItemDecoration(Context context, int space, int color) {
        this.space = space;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets both gaps, including items in the last row and column.
        outRect.set(0, 0, space, space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip extends space below the child to fill the corner. For space 2 and a
            // child at (0,0,100,100), it covers (100,0,102,102) and the bottom strip covers
            // (0,100,100,102).
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom() + space, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
        }
    }
}
