/*
 * One-method callback; implementers put load-more handling in onLoadMore.
 */
package com.bradano.PLA_listview;

public interface IXListViewLoadMore {

    /**
     * 加载更多的监听器回调接口
     */
    public abstract void onLoadMore();
}
