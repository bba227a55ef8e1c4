/*
 * Holds a data block whose order_list entries each carry sel_rec_id, cat_name, a goods count and
 * an amount as read-only text. The nested types are named Data and Order_list rather than
 * DataBean, so the list getter returns List<Order_list>.
 */
package com.bradano.bean;

import java.util.List;

public class SelectShoppingCartBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Order_list> order_list;

        public List<Order_list> getOrder_list() {
            return order_list;
        }

        public static class Order_list {
            private String sel_rec_id;
            private String cat_name;
            private String real_goods_count;
            /**
             * goods_amount and real_goods_count are text, so totalling across entries needs each
             * one parsed and null handled.
             */
            private String goods_amount;

            public String getSel_rec_id() {
                return sel_rec_id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public String getReal_goods_count() {
                return real_goods_count;
            }

            public String getGoods_amount() {
                return goods_amount;
            }
        }
    }
}
