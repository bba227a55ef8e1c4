/*
 * Single-method callback handing a list of GoodsRecommend items to its implementer.
 */
package com.bradano.interutil;

import com.bradano.bean.GoodsRecommend;

import java.util.List;

public interface IChangSubmit {
    void changSubmit(List<GoodsRecommend> goodsRecommendList);
}
