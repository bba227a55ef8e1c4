/*
 * Holds a paged list response: a goods list typed as GoodsRecommend, a pager, and a list of
 * category name and id pairs in HuanzhuangCatBean. Each list is null, not empty, when absent.
 */
package com.bradano.bean;

import java.util.List;

public class Recommend {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GoodsRecommend> goods_list;
        private PagerBean pager;
        private List<HuanzhuangCatBean> huanzhuang_cat;

        public List<GoodsRecommend> getGoods_list() {
            return goods_list;
        }

        public PagerBean getPager() {
            return pager;
        }

        public List<HuanzhuangCatBean> getHuanzhuang_cat() {
            return huanzhuang_cat;
        }

        public static class HuanzhuangCatBean {
            private String cat_name;
            private String cat_id;

            public String getCat_name() {
                return cat_name;
            }

            public String getCat_id() {
                return cat_id;
            }
        }

        public static class PagerBean {
            /**
             * Unlike Orderbean.PagerBean, page_count is a string here, so it is null rather than 0
             * when missing and must be parsed before it is compared with a page number.
             */
            private String page_count;

            public String getPage_count() {
                return page_count;
            }
        }
    }
}
