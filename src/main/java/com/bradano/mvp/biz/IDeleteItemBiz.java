/*
 * Contract implemented by DeleteItemBiz: delete by rec id, result via OnListener.
 */
package com.bradano.mvp.biz;

public interface IDeleteItemBiz {
    void loadDeleteItem(String recId, OnListener listener);
}
