/*
 * Holds one data block combining goods grouped by category, a consignee address, a default
 * shipping choice, shipping options that each list child entries, a category name and a pair of
 * totals. Only ConsigneeBean can change after it is filled, through four setters. Only
 * ShippingChildBean implements Serializable, so a single child entry can be passed where
 * Serializable is required while the beans that enclose it cannot. All amounts and counts are
 * text.
 */
package com.bradano.bean;

import java.io.Serializable;
import java.util.List;

public class Settlement {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Names a choice by shipping_id and child_id. The class does not check that these ids
         * appear in shipping_list, so a caller matching them must search the child entries itself.
         */
        private ShippingDefaultBean shipping_default;
        private List<AllGoodsBean> all_goods;
        private ConsigneeBean consignee;
        private List<ShippingListBean> shipping_list;
        private String cat_name;
        private TotalBean total;

        public ShippingDefaultBean getShipping_default() {
            return shipping_default;
        }

        public List<AllGoodsBean> getAll_goods() {
            return all_goods;
        }

        public ConsigneeBean getConsignee() {
            return consignee;
        }

        public List<ShippingListBean> getShipping_list() {
            return shipping_list;
        }

        public String getCat_name() {
            return cat_name;
        }

        public TotalBean getTotal() {
            return total;
        }

        /**
         * Same shape as MyOrder's AllGoodsBean but a separate type, so values cannot be passed
         * between the two without copying.
         */
        public static class AllGoodsBean {
            private List<GoodsListBean> goods_list;
            private String cat_name;
            private String icon;

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public String getCat_name() {
                return cat_name;
            }

            public String getIcon() {
                return icon;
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

        /**
         * Only address_id, address, consignee and mobile have setters. The province, city and
         * district names can be read but not replaced through this class, so after setAddress
         * those three still hold their earlier values.
         */
        public static class ConsigneeBean {
            private String address_id;
            private String address;
            private String consignee;
            private String mobile;
            private String province_name;
            private String city_name;
            private String district_name;

            public String getAddress_id() {
                return address_id;
            }

            public String getProvince_name() {
                return province_name;
            }

            public String getCity_name() {
                return city_name;
            }

            public String getDistrict_name() {
                return district_name;
            }

            public String getAddress() {
                return address;
            }

            public String getMobile() {
                return mobile;
            }

            public String getConsignee() {
                return consignee;
            }

            /**
             * Each setter stores the given value as is, null included, with no checks.
             */
            public void setAddress_id(String address_id) {
                this.address_id = address_id;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }

        public static class ShippingDefaultBean {
            private String shipping_name;
            private String shipping_id;
            private String child_id;

            public String getShipping_name() {
                return shipping_name;
            }

            public String getShipping_id() {
                return shipping_id;
            }

            public String getChild_id() {
                return child_id;
            }
        }

        public static class ShippingListBean {
            private List<ShippingChildBean> shipping_child;

            public List<ShippingChildBean> getShipping_child() {
                return shipping_child;
            }

            /**
             * Serializable with no declared serialVersionUID, so Java derives one from the class
             * shape, and changing its fields stops older serialized forms from being read back.
             * All four fields are strings, which are serializable themselves.
             */
            public static class ShippingChildBean implements Serializable {
                private String child_name;
                private String child_id;
                private String child_add;
                private String child_tel;

                public String getChild_name() {
                    return child_name;
                }

                public String getChild_id() {
                    return child_id;
                }

                public String getChild_add() {
                    return child_add;
                }

                public String getChild_tel() {
                    return child_tel;
                }
            }
        }

        /**
         * goods_amount and real_goods_count arrive as text and are not recomputed from all_goods,
         * so the class does not guarantee that they match the listed goods.
         */
        public static class TotalBean {
            private String goods_amount;
            private String real_goods_count;

            public String getGoods_amount() {
                return goods_amount;
            }

            public String getReal_goods_count() {
                return real_goods_count;
            }
        }
    }
}
