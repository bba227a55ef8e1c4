/*
 * Holds a response with a status code and a single total amount, nested as data.total.goods_amount
 * and kept as text.
 */
package com.bradano.bean;

public class TotalPrice {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private TotalBean total;

        public TotalBean getTotal() {
            return total;
        }

        public static class TotalBean {
            private String goods_amount;

            public String getGoods_amount() {
                return goods_amount;
            }
        }
    }
}
