/*
 * Holds one detail record under data: a category name, a scene image, a url and goods_arr.
 */
package com.bradano.bean;

public class AffatusDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cat_name;
        private String scene_image;
        private String url;
        /**
         * goods_arr is a plain String, not a list; any structure inside it must be parsed by the
         * caller.
         */
        private String goods_arr;

        public String getCat_name() {
            return cat_name;
        }

        public String getScene_image() {
            return scene_image;
        }

        public String getUrl() {
            return url;
        }

        public String getGoods_arr() {
            return goods_arr;
        }
    }
}
