/*
 * Stock response with a message beside a data object that describes one good. The data object
 * holds erp_sn, a stock count, zhuangtai, the name, the id, yewuyuan name and phone, and a
 * depository list of strings.
 */
package com.bradano.bean;

import java.util.List;

public class Inventory {
    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String erp_sn;
        /**
         * A count held as a String; parse it before comparing, since text order ranks "100" below
         * "20".
         */
        private String goods_number;
        private String zhuangtai;
        private String goods_name;
        private String goods_id;
        private String yewuyuan_phone;
        private String yewuyuan_name;
        /**
         * Returned as stored; an absent list reads as null, not empty.
         */
        private List<String> depository;

        public String getErp_sn() {
            return erp_sn;
        }

        public String getGoods_number() {
            return goods_number;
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

        public String getYewuyuan_phone() {
            return yewuyuan_phone;
        }

        public String getYewuyuan_name() {
            return yewuyuan_name;
        }

        public List<String> getDepository() {
            return depository;
        }
    }
}
