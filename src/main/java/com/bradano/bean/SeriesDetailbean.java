/*
 * Holds a list of goods. Each entry carries six read-only text values: goods_id, goods_thumb,
 * zhuangtai, goods_name, goods_sn and shop_price.
 */
package com.bradano.bean;

import java.util.List;

public class SeriesDetailbean {
    /**
     * Null, not empty, when no goods are supplied. The getter returns this same list, so callers
     * must null-check it before iterating, and any change they make is shared.
     */
    private List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class GoodsBean {
        private String goods_id;
        private String goods_thumb;
        private String zhuangtai;
        private String goods_name;
        private String goods_sn;
        private String shop_price;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getZhuangtai() {
            return zhuangtai;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public String getShop_price() {
            return shop_price;
        }
    }
}
