/*
 * Top-level holder whose only field is a banner list, in which each BannerBean has descs, type and
 * link strings. JingpinBean and XileiBean are declared alongside as standalone types with id and
 * image fields. No field of Indexbean refers to them.
 */
package com.bradano.bean;

import java.util.List;

public class Indexbean {
    private List<BannerBean> banner;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public static class JingpinBean {
        private String goods_id;
        private String thumb;

        public String getGoods_id() {
            return goods_id;
        }

        public String getThumb() {
            return thumb;
        }
    }

    public static class XileiBean {
        private String catico;
        private String cat_id;

        public String getCatico() {
            return catico;
        }

        public String getCat_id() {
            return cat_id;
        }
    }

    public static class BannerBean {
        private String descs;
        /**
         * Kept as a free-form String; nothing here limits it to known values.
         */
        private String type;
        private String link;

        public String getDescs() {
            return descs;
        }

        public String getType() {
            return type;
        }

        public String getLink() {
            return link;
        }
    }
}
