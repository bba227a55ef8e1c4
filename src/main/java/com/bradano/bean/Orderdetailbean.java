/*
 * Holds 25 text values read-only through getters, with no nested types. Any value not supplied
 * stays null.
 */
package com.bradano.bean;

public class Orderdetailbean {
    private String status;
    /**
     * Spelled fbid here, while other records in this package use fb_id, so a name-based binder
     * fills this field only from a key spelled fbid.
     */
    private String fbid;
    private String goods_id;
    private String consignee;
    private String mobile;
    private String address2;
    private String danhao;
    private String chengyun;
    private String order_amount;
    private String goods_thumb;
    private String goods_name;
    /**
     * goods_number, shop_price, xiaoshoujia and order_amount are all strings. The class does not
     * check that they agree or compute one from the others.
     */
    private String goods_number;
    private String danwei;
    private String shop_price;
    private String xiaoshoujia;
    private String baojiabeizhu;
    private String wuliubeizhu;
    private String order_sn;
    private String add_time;
    private String fb_sn;
    /**
     * The address is split across address, address2, address3 and province, city, district, and no
     * method joins them.
     */
    private String address3;
    private String address;
    private String province;
    private String city;
    private String district;

    public String getStatus() {
        return status;
    }

    public String getFbid() {
        return fbid;
    }

    public String getGoods_id() {
        return goods_id;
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

    public String getDanhao() {
        return danhao;
    }

    public String getChengyun() {
        return chengyun;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getDanwei() {
        return danwei;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getXiaoshoujia() {
        return xiaoshoujia;
    }

    public String getBaojiabeizhu() {
        return baojiabeizhu;
    }

    public String getWuliubeizhu() {
        return wuliubeizhu;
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
}
