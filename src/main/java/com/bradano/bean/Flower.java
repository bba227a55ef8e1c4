/*
 * Goods listing response with an int status and a message beside the data object. The data
 * object's list holds entries with id, thumbnail, name, serial and price, all as strings.
 */
package com.bradano.bean;

import java.util.List;

public class Flower {
    /**
     * An int, so an absent status reads as 0 and cannot be told apart from an explicit 0.
     */
    private int status;
    private DataBean data;
    private String message;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private List<GoodsListBean> goods_list;

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {
            private String goods_id;
            private String goods_thumb;
            private String goods_name;
            private String goods_sn;
            /**
             * Price stays a String; parse it before comparing or summing, since string order puts
             * "10" before "9".
             */
            private String shop_price;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_thumb() {
                return goods_thumb;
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
}
