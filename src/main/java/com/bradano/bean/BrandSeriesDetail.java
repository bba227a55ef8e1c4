/*
 * Holds one detail under data: description, icon and name strings, a share record and a goods
 * list. Each GoodsBean keeps its id, thumbnail, name, sn, price and zhuangtai, all as strings.
 */
package com.bradano.bean;

import java.util.List;

public class BrandSeriesDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cat_desc;
        private String catico;
        private ShareBean share;
        private List<GoodsBean> goods;
        private String cat_name;

        public String getCat_desc() {
            return cat_desc;
        }

        public String getCatico() {
            return catico;
        }

        public ShareBean getShare() {
            return share;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public String getCat_name() {
            return cat_name;
        }

        /**
         * shop_price is a String; parse it before any sum, and expect null when it is absent.
         */
        public static class GoodsBean {
            private String goods_id;
            private String goods_thumb;
            private String goods_name;
            private String goods_sn;
            private String shop_price;
            private String zhuangtai;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_sn() {
                return goods_sn;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getZhuangtai() {
                return zhuangtai;
            }
        }

        /**
         * A separate ShareBean from the one in BlendentDetailsBean despite having the same fields,
         * so helpers typed to one cannot take the other.
         */
        public static class ShareBean {
            private String url;
            private String title;
            private String desc;
            private String logo;

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
