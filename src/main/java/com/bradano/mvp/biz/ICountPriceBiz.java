/*
 * Contract implemented by CountPriceBiz; results come through the OnListener argument.
 */
package com.bradano.mvp.biz;

public interface ICountPriceBiz {
    void loadCountPrice(String recId, String goodsId, String number, String selGoods,
                        OnListener listener);
}
