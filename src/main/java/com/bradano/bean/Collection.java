/*
 * Holds one page of collected entries: status, message, and data with a pager and linggan_list.
 * Each entry has image, name, id, url and icon strings. The nested GoodsListBean type keeps a
 * goods sn, price, name and bindGood plus two scale doubles.
 */
package com.bradano.bean;

import java.util.List;

public class Collection {
    /**
     * An int status reads 0 when nothing set it.
     */
    private int status;
    private DataBean data;
    private String message;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private List<LingganListBean> linggan_list;
        private PagerBean pager;

        public List<LingganListBean> getLinggan_list() {
            return linggan_list;
        }

        public PagerBean getPager() {
            return pager;
        }

        public static class LingganListBean {
            private String scene_image;
            private String cat_name;
            private String cat_id;
            private String url;
            private String catico;

            public String getScene_image() {
                return scene_image;
            }

            public String getCat_name() {
                return cat_name;
            }

            public String getCat_id() {
                return cat_id;
            }

            public String getUrl() {
                return url;
            }

            public String getCatico() {
                return catico;
            }

            /**
             * Here scaleX and scaleY have setters and there are no x or y fields, the reverse of
             * AffatusList's GoodsListBean, so the two are not interchangeable.
             */
            public static class GoodsListBean {
                private String goodsSn;
                private double scaleX;
                private double scaleY;
                /**
                 * shopPrice is camelCase and a String, unlike shop_price elsewhere.
                 */
                private String shopPrice;
                private String goodsName;
                private String bindGood;

                public String getGoodsSn() {
                    return goodsSn;
                }

                public double getScaleX() {
                    return scaleX;
                }

                public double getScaleY() {
                    return scaleY;
                }

                public String getShopPrice() {
                    return shopPrice;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public String getBindGood() {
                    return bindGood;
                }

                public void setScaleX(double scaleX) {
                    this.scaleX = scaleX;
                }

                public void setScaleY(double scaleY) {
                    this.scaleY = scaleY;
                }
            }
        }

        public static class PagerBean {
            /**
             * An int page_count reads 0 when absent.
             */
            private int page_count;

            public int getPage_count() {
                return page_count;
            }
        }
    }
}
