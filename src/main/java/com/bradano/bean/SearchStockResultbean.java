/*
 * Wraps a single result object, not a list, under data. It holds six read-only text values for one
 * goods entry, each null when not supplied.
 */
package com.bradano.bean;

public class SearchStockResultbean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String goods_number;
        private String danwei;
        /**
         * erp_sn is held beside goods_id, with no link between the two checked here.
         */
        private String erp_sn;
        private String zhuangtai;
        private String goods_name;
        private String goods_id;

        public String getGoods_number() {
            return goods_number;
        }

        public String getDanwei() {
            return danwei;
        }

        public String getErp_sn() {
            return erp_sn;
        }

        public String getZhuangtai() {
            return zhuangtai;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_id() {
            return goods_id;
        }
    }
}
