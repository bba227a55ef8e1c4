/*
 * Holds an order-detail response: a status code and data made of the order itself, contact fields,
 * the consignee's address and a pickup point. The order nests its goods by category, the same way
 * the cart does, and adds a list of shipping-progress entries. Most types here have only getters,
 * so their fields get values only by reflection, as a JSON mapper does by field name. Only the
 * shipping entries can also be passed between Android components, because they implement
 * Parcelable and rebuild themselves from a Parcel in the order they were written.
 */
package com.bradano.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class ShoppingCartDetails {
    /**
     * Response status code; it reads 0 when the response carries none.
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
        private OrderBean order;
        /**
         * Contact values returned alongside the order, each as plain text.
         */
        private String qq;
        private String tel;
        private String weixin;
        /**
         * Consignee and pickup are separate objects, and a field stays null when nothing sets it,
         * so check before reading.
         */
        private ConsigneeBean consignee;
        private Pickup pickup;

        public OrderBean getOrder() {
            return order;
        }

        public String getQq() {
            return qq;
        }

        public String getTel() {
            return tel;
        }

        public String getWeixin() {
            return weixin;
        }

        public ConsigneeBean getConsignee() {
            return consignee;
        }

        public Pickup getPickup() {
            return pickup;
        }

        public static class ConsigneeBean {
            /**
             * The address arrives as separate province, city, district and street fields; no
             * method here joins them.
             */
            private String consignee;
            private String mobile;
            private String province_name;
            private String city_name;
            private String district_name;
            private String address;

            public String getConsignee() {
                return consignee;
            }

            public String getMobile() {
                return mobile;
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
        }

        public static class OrderBean {
            private String order_id;
            /**
             * Amount kept as text; parse it before doing arithmetic.
             */
            private String order_amount;
            private String back_id;
            private List<AllGoodsBean> all_goods;
            private String postscript;
            private String order_sn;
            /**
             * Times are raw strings in whatever format the response uses; this class does no
             * parsing.
             */
            private String add_time;
            private String shipping_name;
            private String status_name;
            private String cat_name;
            private String pay_name;
            private String finish_time;
            private String pay_time;
            private String cancel_time;
            private String pay_sn;
            /**
             * Shipping state and its icon are text; new_status, left_time and left_hour are also
             * strings and are not derived from each other here.
             */
            private String shipping_status;
            private String shipping_status_icon;
            /**
             * Shipping progress entries; this element type is the only one here that is
             * Parcelable, so the list can go into an Intent or Bundle.
             */
            private List<ShippingInfoBean> shipping_info;
            private String new_status;
            private String left_time;
            private String left_hour;

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public String getBack_id() {
                return back_id;
            }

            public List<AllGoodsBean> getAll_goods() {
                return all_goods;
            }

            public String getPostscript() {
                return postscript;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getShipping_name() {
                return shipping_name;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getCat_name() {
                return cat_name;
            }

            public String getPay_name() {
                return pay_name;
            }

            public String getFinish_time() {
                return finish_time;
            }

            public String getPay_time() {
                return pay_time;
            }

            public String getCancel_time() {
                return cancel_time;
            }

            public String getPay_sn() {
                return pay_sn;
            }

            public String getShipping_status() {
                return shipping_status;
            }

            public String getShipping_status_icon() {
                return shipping_status_icon;
            }

            public List<ShippingInfoBean> getShipping_info() {
                return shipping_info;
            }

            public String getNew_status() {
                return new_status;
            }

            public String getLeft_time() {
                return left_time;
            }

            public String getLeft_hour() {
                return left_hour;
            }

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
                    /**
                     * Price and quantity are text, so a line total needs both parsed first.
                     */
                    private String shop_price;
                    private String goods_number;
                    private String goods_id;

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

                    public String getGoods_id() {
                        return goods_id;
                    }
                }
            }

            /**
             * One shipping-progress entry: a text and a time, both strings. Its Parcel form is
             * exactly two strings, context first and then time.
             */
            public static class ShippingInfoBean implements Parcelable {
                private String context;
                private String time;

                public String getContext() {
                    return context;
                }

                public String getTime() {
                    return time;
                }

                /**
                 * Reads the fields back in the order writeToParcel wrote them; changing either
                 * order would swap context and time.
                 */
                protected ShippingInfoBean(Parcel in) {
                    context = in.readString();
                    time = in.readString();
                }

                /**
                 * Android looks up this public static CREATOR field to rebuild instances from a
                 * Parcel; without it, unparcelling this type fails.
                 */
                public static final Creator<ShippingInfoBean> CREATOR = new Creator<ShippingInfoBean>() {
                    @Override
                    public ShippingInfoBean createFromParcel(Parcel in) {
                        return new ShippingInfoBean(in);
                    }

                    @Override
                    public ShippingInfoBean[] newArray(int size) {
                        return new ShippingInfoBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Must match the constructor's read order: context, then time. A null string
                    // is written and read back as null.
                    dest.writeString(context);
                    dest.writeString(time);
                }
            }
        }

        /**
         * Pickup point details, each as text, kept apart from the consignee's address.
         */
        public static class Pickup {
            private String address;
            private String tel;
            private String company;

            public String getAddress() {
                return address;
            }

            public String getTel() {
                return tel;
            }

            public String getCompany() {
                return company;
            }
        }
    }
}
