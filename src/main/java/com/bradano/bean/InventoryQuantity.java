/*
 * Holds a stock quantity and its unit name as two strings under one data object; the quantity must
 * be parsed before arithmetic.
 */
package com.bradano.bean;

public class InventoryQuantity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String stockqty;
        private String sunitname;

        public String getStockqty() {
            return stockqty;
        }

        public String getSunitname() {
            return sunitname;
        }
    }
}
