/*
 * Holds a pager and a goods_list of NewHome.DataBean.PeiseBean items, so any change to that class
 * changes these items too.
 */
package com.bradano.bean;

import java.util.List;

public class BlendentListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PagerBean pager;
        private List<NewHome.DataBean.PeiseBean> goods_list;

        public PagerBean getPager() {
            return pager;
        }

        public List<NewHome.DataBean.PeiseBean> getGoods_list() {
            return goods_list;
        }

        public static class PagerBean {
            /**
             * page_count is a String here, unlike the int pagers elsewhere, so parse it before
             * comparing pages.
             */
            private String page_count;

            public String getPage_count() {
                return page_count;
            }
        }
    }
}
