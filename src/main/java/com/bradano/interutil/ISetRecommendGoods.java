/*
 * Callback receiving a GoodsRecommend list plus a String argument named boolan.
 */
package com.bradano.interutil;

import com.bradano.bean.GoodsRecommend;

import java.util.List;

public interface ISetRecommendGoods {
    void setRecommendGoods(List<GoodsRecommend> mRecommendList, String boolan);
}
