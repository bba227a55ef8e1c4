/*
 * Read-only holder for a paged goods response: a root with one data object, which carries a pager
 * with page and record totals and a list of goods entries whose fields are all strings. No field
 * has a setter, so every getter returns null or 0 until the private fields are written from
 * outside these accessors. Callers walking getData().getGoods_list() must guard each step against
 * null.
 */
package com.bradano.bean;

import java.util.List;

public class CollectionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PagerBean pager;
        /**
         * The list is returned as stored, not copied, so a caller's edits reach every holder of
         * this bean.
         */
        private List<GoodsListBean> goods_list;

        public PagerBean getPager() {
            return pager;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {
            private String goods_name;
            private String goods_sn;
            private String shop_price;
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

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getGoods_id() {
                return goods_id;
            }
        }

        public static class PagerBean {
            private int page_count;
            private int record_count;

            public int getPage_count() {
                return page_count;
            }

            public int getRecord_count() {
                return record_count;
            }
        }
    }
}
