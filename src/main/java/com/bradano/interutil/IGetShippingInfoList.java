/*
 * Supplier contract: implementers return the ShippingInfoBean list nested inside
 * ShoppingCartDetails order data.
 */
package com.bradano.interutil;

import com.bradano.bean.ShoppingCartDetails;

import java.util.List;

public interface IGetShippingInfoList {
    List<ShoppingCartDetails.DataBean.OrderBean.ShippingInfoBean> getShippingInfoList();
}
