/*
 * Wraps one is_sc string, the same name and type as the is_sc field of GoodsDetailbean.GoodsBean.
 */
package com.bradano.bean;

public class IsCollection {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String is_sc;

        public String getIs_sc() {
            return is_sc;
        }
    }
}
