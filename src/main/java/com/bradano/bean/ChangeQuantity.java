/*
 * Wraps a status int and data, then total, then goods_amount, a String, so reading the amount
 * takes three null checks and a parse.
 */
package com.bradano.bean;

public class ChangeQuantity {
    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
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
