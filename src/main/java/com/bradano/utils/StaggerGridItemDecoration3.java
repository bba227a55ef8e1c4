/*
 * Spaces a two-column staggered grid. Full-span items such as headers get no offsets. Column 0
 * gets space on the left and half of it on the right, column 1 the reverse, and every item gets
 * space below. Example with space 20: left column (20,0,10,20), right column (10,0,20,20), so the
 * middle gutter is 10+10=20. An odd space loses a pixel to integer halving: 15 gives a 14 px
 * gutter.
 */
package com.bradano.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 两列瀑布流间距（系列详情）：占满一行的头部不留间距，左列右列外侧 space、中间 space
 */
public class StaggerGridItemDecoration3 extends RecyclerView.ItemDecoration {
    private int space;

    public StaggerGridItemDecoration3(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            return;
        }
        if (params.getSpanIndex() == 0) {
            outRect.set(space, 0, space / 2, space);
        } else {
            outRect.set(space / 2, 0, space, space);
        }
    }
}
