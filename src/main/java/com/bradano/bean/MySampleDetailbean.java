/*
 * Carries one detail record as a flat set of text fields plus a nested goods block holding a name,
 * price and thumbnail. Only getters exist, so nothing in this class can change a value after it is
 * filled in. Any field absent from the source stays null.
 */
package com.bradano.bean;

public class MySampleDetailbean {
    private String fb_id;
    private String goods_id;
    private String order_status;
    private String order_amount;
    private String card_message;
    private String is_del;
    private String consignee;
    private String mobile;
    /**
     * address, address2, address3 and the province, city and district fields are separate values.
     * The class does not combine them, so a caller building a full address must join them itself
     * and skip nulls.
     */
    private String address2;
    /**
     * Null when the source has no goods block, so a chain such as getGoods().getGoods_name() must
     * be guarded.
     */
    private GoodsBean goods;
    private String order_sn;
    private String add_time;
    private String fb_sn;
    private String order_id;
    /**
     * Kept apart from order_id; nothing here links the two or checks that they agree.
     */
    private String order_id2;
    private String address3;
    private String address;
    private String province;
    private String city;
    private String district;

    public String getFb_id() {
        return fb_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getCard_message() {
        return card_message;
    }

    public String getIs_del() {
        return is_del;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress2() {
        return address2;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getFb_sn() {
        return fb_sn;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_id2() {
        return order_id2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public static class GoodsBean {
        private String goods_name;
        private String shop_price;
        private String goods_thumb;

        public String getGoods_name() {
            return goods_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }
    }
}
