/*
 * Holds one detail response under data: peise_info, with a name, an icon string, an is_sc flag and
 * a goods list, plus two share records, new_share and share. The two share classes have the same
 * four fields but are separate types, so one cannot be assigned to the other.
 */
package com.bradano.bean;

import java.util.List;

public class BlendentDetailsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PeiseInfoBean peise_info;
        private NewShareBean new_share;
        private ShareBean share;

        public PeiseInfoBean getPeise_info() {
            return peise_info;
        }

        public NewShareBean getNew_share() {
            return new_share;
        }

        public ShareBean getShare() {
            return share;
        }

        public static class PeiseInfoBean {
            /**
             * is_sc is a String flag. setIs_sc is the only setter anywhere in this graph, so it is
             * the one value code can change after loading.
             */
            private String is_sc;
            private String catico2;
            private String cat_name;
            private List<GoodsListBean> goods_list;

            public String getIs_sc() {
                return is_sc;
            }

            public String getCatico2() {
                return catico2;
            }

            public String getCat_name() {
                return cat_name;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public void setIs_sc(String is_sc) {
                this.is_sc = is_sc;
            }

            /**
             * Price, both image sizes and the id are all strings, so any arithmetic or layout math
             * needs parsing, with null or non-numeric values handled first.
             */
            public static class GoodsListBean {
                private String goods_name;
                private String goods_sn;
                private String shop_price;
                private String goods_imgh;
                private String goods_imgw;
                private String goods_thumb;
                private String goods_id;

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_sn() {
                    return goods_sn;
                }

                public String getShop_price() {
                    return shop_price;
                }

                public String getGoods_imgh() {
                    return goods_imgh;
                }

                public String getGoods_imgw() {
                    return goods_imgw;
                }

                public String getGoods_thumb() {
                    return goods_thumb;
                }

                public String getGoods_id() {
                    return goods_id;
                }
            }
        }

        /**
         * Getters return null for any field that was never set.
         */
        public static class NewShareBean {
            private String url;
            private String desc;
            private String title;
            private String logo;

            public String getUrl() {
                return url;
            }

            public String getDesc() {
                return desc;
            }

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }
        }

        /**
         * Same shape as NewShareBean but a distinct type; a helper written for one will not accept
         * the other.
         */
        public static class ShareBean {
            private String url;
            private String desc;
            private String title;
            private String logo;

            public String getUrl() {
                return url;
            }

            public String getDesc() {
                return desc;
            }

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
