/*
 * Holds a goods listing: a root with one data object wrapping a list of goods entries, each with
 * image, name, serial, price and id as strings. There are no setters, so values only arrive by
 * writing the private fields directly, and a missing list stays null rather than empty.
 */
package com.bradano.bean;

import java.util.List;

public class Commodity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GoodsListBean> goods_list;

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {
            private String goods_img;
            private String goods_name;
            private String goods_sn;
            private String shop_price;
            private String goods_id;

            public String getGoods_img() {
                return goods_img;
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

            public String getGoods_id() {
                return goods_id;
            }
        }
    }
}
