/*
 * Holds a response with a status code and data made of three parts: a list of promoted goods, an
 * info object with two pictures and a name, and goods grouped by category. Fields have only
 * getters, so they get values only by reflection, as a JSON mapper does by field name. Each list
 * stays null when nothing sets it.
 */
package com.bradano.bean;

import java.util.List;

public class SpecialPhoto {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Promoted goods carry only a thumbnail and an id, with no name or price, so showing
         * either needs another source.
         */
        private List<GoodsTuiBean> goods_tui;
        private ActInfoBean act_info;
        /**
         * Goods grouped by category; each group has a name and its own goods list.
         */
        private List<AllCatBean> all_cat;

        public List<GoodsTuiBean> getGoods_tui() {
            return goods_tui;
        }

        public ActInfoBean getAct_info() {
            return act_info;
        }

        public List<AllCatBean> getAll_cat() {
            return all_cat;
        }

        public static class AllCatBean {
            private String cat_name;
            private List<GoodsListBean> goods_list;

            public String getCat_name() {
                return cat_name;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public static class GoodsListBean {
                private String goods_name;
                private String goods_sn;
                private String goods_thumb;
                /**
                 * Price kept as text; parse it before doing arithmetic.
                 */
                private String shop_price;
                private String goods_id;

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_sn() {
                    return goods_sn;
                }

                public String getGoods_thumb() {
                    return goods_thumb;
                }

                public String getShop_price() {
                    return shop_price;
                }

                public String getGoods_id() {
                    return goods_id;
                }
            }
        }

        public static class GoodsTuiBean {
            private String goods_thumb;
            private String goods_id;

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getGoods_id() {
                return goods_id;
            }
        }

        public static class ActInfoBean {
            /**
             * Background and theme picture values as strings, with the name beside them.
             */
            private String back_pic;
            private String theme_pic;
            private String act_name;

            public String getBack_pic() {
                return back_pic;
            }

            public String getTheme_pic() {
                return theme_pic;
            }

            public String getAct_name() {
                return act_name;
            }
        }
    }
}
