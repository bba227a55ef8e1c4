/*
 * One-method callback; implementers put refresh handling in onRefresh.
 */
package com.bradano.PLA_listview;

public interface IXListViewRefreshListener {

    /**
     * 刷新的监听器回调接口
     */
    public abstract void onRefresh();
}
