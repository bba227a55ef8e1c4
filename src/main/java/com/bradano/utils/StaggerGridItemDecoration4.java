/*
 * Spaces a two-column grid by layout position parity. Even positions form the left column, with
 * space outside and half of it inside; odd positions form the mirrored right column. Positions 0
 * and 1 also get space on top. Example with space 20: position 0 gets (20,20,10,20) and position 3
 * gets (10,0,20,20).
 */
package com.bradano.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 两列网格间距（推荐、收藏）：外侧 space、中间 space，首行上方也留 space
 */
public class StaggerGridItemDecoration4 extends RecyclerView.ItemDecoration {
    private int space;

    public StaggerGridItemDecoration4(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        if (position % 2 == 0) {
            outRect.set(space, position < 2 ? space : 0, space / 2, space);
        } else {
            outRect.set(space / 2, position < 2 ? space : 0, space, space);
        }
    }
}
