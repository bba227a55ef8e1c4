/*
 * The outer class declares no fields of its own and only serves as the enclosing name for
 * OrdersBean, so an instance of it carries no data.
 */
package com.bradano.bean;

public class Myorderbean {

    /**
     * Static nested, so it can be created without an outer instance. Each object is one order line
     * whose values, prices and counts included, are read-only text that stays null when not
     * supplied.
     */
    public static class OrdersBean {
        private String status;
        private String order_sn;
        private String goods_thumb;
        private String goods_name;
        private String shop_price;
        private String xiaoshoujia;
        private String goods_number;
        private String danwei;
        private String add_time;
        private String order_amount;
        private String order_id;

        public String getStatus() {
            return status;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getXiaoshoujia() {
            return xiaoshoujia;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getDanwei() {
            return danwei;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
