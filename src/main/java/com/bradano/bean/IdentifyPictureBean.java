/*
 * Result holder whose data object contains a GoodslistBean list, a caizhi_list of selectable
 * categories and a pager typed by Orderbean.PagerBean. GoodslistBean has its own settable height,
 * so both lists can carry per-item state after loading.
 */
package com.bradano.bean;

import java.util.List;

public class IdentifyPictureBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GoodslistBean> goods_list;
        private List<CaizhiListBean> caizhi_list;
        private Orderbean.PagerBean pager;

        public List<GoodslistBean> getGoods_list() {
            return goods_list;
        }

        public List<CaizhiListBean> getCaizhi_list() {
            return caizhi_list;
        }

        public Orderbean.PagerBean getPager() {
            return pager;
        }

        public static class CaizhiListBean {
            private String cat_name;
            /**
             * Starts false and is the only settable field in CaizhiListBean. It is read through
             * getChoise, not an is-prefixed accessor.
             */
            private boolean choise;
            private String cat_id;

            public String getCat_name() {
                return cat_name;
            }

            public boolean getChoise() {
                return choise;
            }

            public String getCat_id() {
                return cat_id;
            }

            public void setChoise(boolean choise) {
                this.choise = choise;
            }
        }
    }
}
