/*
 * Holds a shopping-cart response: a status code, plus data whose goods are grouped into categories
 * and a total amount. Each category has a name, an icon and its own list of items. Most fields
 * have only getters, so they get values only through reflection, as a JSON mapper does by matching
 * field names; renaming a field changes which key it binds to. Price, quantity, the checked flag
 * and the total are kept as strings, so callers must parse them before doing arithmetic.
 */
package com.bradano.bean;

import java.util.List;

public class ShoppingCart {
    private DataBean data;
    /**
     * Response status code; it is an int, so it reads 0 when nothing sets it.
     */
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {
        /**
         * One entry per category, each carrying its own goods list, so the cart is walked category
         * by category and then item by item.
         */
        private List<AllGoodsBean> all_goods;
        private TotalBean total;

        public List<AllGoodsBean> getAll_goods() {
            return all_goods;
        }

        public TotalBean getTotal() {
            return total;
        }

        public static class AllGoodsBean {
            private String cat_name;
            private List<GoodsListBean> goods_list;
            private String icon;

            public String getCat_name() {
                return cat_name;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public String getIcon() {
                return icon;
            }

            public static class GoodsListBean {
                private String rec_id;
                private String goods_thumb;
                private String goods_name;
                private String goods_sn;
                private String shop_price;
                private String goods_number;
                /**
                 * Checked flag held as text rather than boolean, so callers compare its string
                 * value.
                 */
                private String is_checked;
                private String goods_id;
                private String cat_name;

                public String getRec_id() {
                    return rec_id;
                }

                public String getGoods_thumb() {
                    return goods_thumb;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_sn() {
                    return goods_sn;
                }

                public String getShop_price() {
                    return shop_price;
                }

                public String getGoods_number() {
                    return goods_number;
                }

                public String getIs_checked() {
                    return is_checked;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public void setCat_name(String cat_name) {
                    this.cat_name = cat_name;
                }
            }
        }

        public static class TotalBean {
            private String goods_amount;

            public String getGoods_amount() {
                return goods_amount;
            }
        }
    }
}
