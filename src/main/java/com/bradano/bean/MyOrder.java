/*
 * Holds an order-list response as a tree: a status code and a data block, whose orders each group
 * their goods by category, and each category lists its goods. Every level has only getters over
 * private fields, with no setters or constructors, so values can arrive only by something writing
 * the private fields directly, such as a reflection-based JSON binder. A caller walks getData,
 * then getOrders, then getAll_goods, then getGoods_list, checking each level for null.
 */
package com.bradano.bean;

import java.util.List;

public class MyOrder {
    /**
     * Being an int, status reads 0 when it was never filled in, which cannot be told apart from a
     * received 0.
     */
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
         * Null until filled in, not an empty list. The getter hands out this same list, so changes
         * a caller makes are seen by every other holder of this object.
         */
        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public static class OrdersBean {
            /**
             * Each entry groups goods under one cat_name and icon, so an order spanning several
             * categories has several entries here.
             */
            private List<AllGoodsBean> all_goods;
            private String order_id;
            private String real_goods_count;
            private String cat_name;
            /**
             * Amounts and counts in this class are kept as text. A caller that needs arithmetic
             * must parse them and cope with null or non-numeric values.
             */
            private String order_amount;
            private String new_status;
            private String status_name;
            private String back_id;

            public List<AllGoodsBean> getAll_goods() {
                return all_goods;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getReal_goods_count() {
                return real_goods_count;
            }

            public String getCat_name() {
                return cat_name;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public String getNew_status() {
                return new_status;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getBack_id() {
                return back_id;
            }

            public static class AllGoodsBean {
                private String icon;
                private List<GoodsListBean> goods_list;
                private String cat_name;

                public String getIcon() {
                    return icon;
                }

                public List<GoodsListBean> getGoods_list() {
                    return goods_list;
                }

                public String getCat_name() {
                    return cat_name;
                }

                public static class GoodsListBean {
                    private String goods_thumb;
                    private String goods_name;
                    private String goods_sn;
                    private String shop_price;
                    private String goods_number;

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
                }
            }
        }
    }
}
