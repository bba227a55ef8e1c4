/*
 * Holds a status code, a message and data whose linggan_cat list gives category names and ids, all
 * as strings.
 */
package com.bradano.bean;

import java.util.List;

public class AffatusCatList {
    /**
     * An int status reads 0 when nothing set it, which looks the same as a real 0.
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
        private List<LingganCatBean> linggan_cat;

        public List<LingganCatBean> getLinggan_cat() {
            return linggan_cat;
        }

        public static class LingganCatBean {
            private String cat_name;
            private String cat_id;

            public String getCat_name() {
                return cat_name;
            }

            public String getCat_id() {
                return cat_id;
            }
        }
    }
}
