/*
 * Gives every item left, right and bottom offsets of space pixels, and a top offset only to the
 * item at layout position 0. Vertical gaps between items are therefore one space, not two, and the
 * list still starts with a gap.
 */
package com.bradano.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目间距：左右下各 space，第一个条目上方也留 space
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
