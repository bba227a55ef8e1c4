/*
 * Holds a status int and data with a pinpai string and a xilie_list whose entries carry id, icon
 * and name.
 */
package com.bradano.bean;

import java.util.List;

public class Brand {
    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {
        private String pinpai;
        private List<XilieListBean> xilie_list;

        public String getPinpai() {
            return pinpai;
        }

        public List<XilieListBean> getXilie_list() {
            return xilie_list;
        }

        /**
         * Every field is a String, including cat_id, so compare ids with equals.
         */
        public static class XilieListBean {
            private String cat_id;
            private String catico;
            private String cat_name;

            public String getCat_id() {
                return cat_id;
            }

            public String getCatico() {
                return catico;
            }

            public String getCat_name() {
                return cat_name;
            }
        }
    }
}
