/*
 * Holds one page of list results: status and message, plus data with a pager and a list of
 * LingganBean entries. Each entry has image, name, id, two link strings and an icon string.
 * GoodsListBean is a nested type that keeps position and scale as doubles, alongside goods sn,
 * name and bindGood strings.
 */
package com.bradano.bean;

import java.util.List;

public class AffatusList {
    private DataBean data;
    /**
     * status is an int here, while BaseBean keeps it as a String.
     */
    private int status;
    private String message;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private PagerBean pager;
        private List<LingganBean> linggan;

        public PagerBean getPager() {
            return pager;
        }

        public List<LingganBean> getLinggan() {
            return linggan;
        }

        /**
         * Every field is a String and reads null when nothing set it, so check before using it as
         * an image or link.
         */
        public static class LingganBean {
            private String scene_image;
            private String cat_name;
            private String url_link;
            private String cat_id;
            private String url;
            private String catico;

            public String getScene_image() {
                return scene_image;
            }

            public String getCat_name() {
                return cat_name;
            }

            public String getUrl_link() {
                return url_link;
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
             * Position and scale are doubles. Only x and y have setters, so code can move a point
             * after loading while the scale stays as read.
             */
            public static class GoodsListBean {
                private double scaleX;
                private double scaleY;
                private double x;
                private double y;
                private String goodsSn;
                private String goodsName;
                private String bindGood;

                public double getScaleX() {
                    return scaleX;
                }

                public double getScaleY() {
                    return scaleY;
                }

                public double getX() {
                    return x;
                }

                public double getY() {
                    return y;
                }

                public String getGoodsSn() {
                    return goodsSn;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public String getBindGood() {
                    return bindGood;
                }

                /**
                 * setX and setY are the only writers in this class graph.
                 */
                public void setX(double x) {
                    this.x = x;
                }

                public void setY(double y) {
                    this.y = y;
                }
            }
        }

        /**
         * page_count is an int and reads 0 when absent.
         */
        public static class PagerBean {
            private int page_count;

            public int getPage_count() {
                return page_count;
            }
        }
    }
}
