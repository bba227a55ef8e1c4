/*
 * One-method callback that receives the scrolling view in onXScrolling.
 */
package com.bradano.PLA_listview;

import android.view.View;

public interface IXScrollListener {

    /**
     * 滚动的回调接口
     *
     * @param view
     *            回调滚动的view视图
     */
    public void onXScrolling(View view);
}
