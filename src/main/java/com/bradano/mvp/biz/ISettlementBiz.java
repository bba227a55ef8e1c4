/*
 * Contract implemented by SettlementBiz; the selected rec ids string drives checkout.
 */
package com.bradano.mvp.biz;

public interface ISettlementBiz {
    void loadSettlement(String selRecId, OnListener listener);
}
