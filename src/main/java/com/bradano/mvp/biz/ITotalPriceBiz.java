/*
 * Contract implemented by TotalPriceBiz; the total comes back through OnListener.
 */
package com.bradano.mvp.biz;

public interface ITotalPriceBiz {
    void loadTotalPrice(String recId, OnListener listener);
}
