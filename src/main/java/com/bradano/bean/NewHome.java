/*
 * Models a response whose data block holds five lists: banners, categories, ads, PeiseBean entries
 * and LingganBean entries. Each list is null, not empty, when its key is absent, so callers must
 * check before iterating. Only AdListBean can change after it is filled, through two boolean line
 * flags that start false.
 */
package com.bradano.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class NewHome {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannerBean> banner;
        private List<CategoryBean> category;
        private List<AdListBean> ad_list;
        private List<PeiseBean> peise;
        private List<LingganBean> linggan;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public List<AdListBean> getAd_list() {
            return ad_list;
        }

        public List<PeiseBean> getPeise() {
            return peise;
        }

        public List<LingganBean> getLinggan() {
            return linggan;
        }

        /**
         * Mixes read-only values with two display flags that callers set through setters. Both
         * flags start false on every new instance.
         */
        public static class AdListBean {
            private boolean showLeftLine;
            private boolean showRightLine;
            private String pageimg;
            /**
             * Gson's SerializedName maps the JSON key goto onto gotoX, because goto is a reserved
             * word in Java and cannot name a field; Gson also writes the key back as goto.
             * Renaming the field leaves the key unchanged, but removing the annotation would make
             * Gson look for a gotoX key instead.
             */
            @SerializedName("goto")
            private String gotoX;
            private String control;
            private String type;
            private String link;
            /**
             * A separate key from goto with no annotation, so under Gson's default naming it maps
             * by its field name.
             */
            private String goto_type;

            public boolean isShowLeftLine() {
                return showLeftLine;
            }

            public boolean isShowRightLine() {
                return showRightLine;
            }

            public String getPageimg() {
                return pageimg;
            }

            public String getGotoX() {
                return gotoX;
            }

            public String getControl() {
                return control;
            }

            public String getType() {
                return type;
            }

            public String getLink() {
                return link;
            }

            public String getGoto_type() {
                return goto_type;
            }

            public void setShowLeftLine(boolean showLeftLine) {
                this.showLeftLine = showLeftLine;
            }

            public void setShowRightLine(boolean showRightLine) {
                this.showRightLine = showRightLine;
            }
        }

        /**
         * One image per banner. An empty banner list and a missing one differ: only the missing
         * one leaves getBanner() null.
         */
        public static class BannerBean {
            private String pageimg;

            public String getPageimg() {
                return pageimg;
            }
        }

        public static class CategoryBean {
            private String cat_name;
            private String cat_id;

            public String getCat_name() {
                return cat_name;
            }

            public String getCat_id() {
                return cat_id;
            }
        }

        /**
         * url and url_link are distinct values, and this class does not choose between them.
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
        }

        /**
         * catico_imgh and catico_imgw are text, so any sizing computed from them must parse both
         * and handle null. can_see is likewise text, not a boolean.
         */
        public static class PeiseBean {
            private String can_see;
            private String id;
            private String cat_name;
            private String catico_imgh;
            private String catico_imgw;
            private String catico;

            public String getCan_see() {
                return can_see;
            }

            public String getId() {
                return id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public String getCatico_imgh() {
                return catico_imgh;
            }

            public String getCatico_imgw() {
                return catico_imgw;
            }

            public String getCatico() {
                return catico;
            }
        }
    }
}
