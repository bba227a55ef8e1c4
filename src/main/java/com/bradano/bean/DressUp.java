/*
 * Wraps three GoodsRecommend lists under one data object. GoodsRecommend has select, longClick and
 * isDefault flags with setters, so entries in these lists can hold per-item state after loading.
 */
package com.bradano.bean;

import java.util.List;

public class DressUp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GoodsRecommend> goods_list;
        private List<GoodsRecommend> zixuan_list;
        private List<GoodsRecommend> tuijian_list;

        public List<GoodsRecommend> getGoods_list() {
            return goods_list;
        }

        public List<GoodsRecommend> getZixuan_list() {
            return zixuan_list;
        }

        public List<GoodsRecommend> getTuijian_list() {
            return tuijian_list;
        }
    }
}
