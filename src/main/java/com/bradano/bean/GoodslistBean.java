/*
 * Goods entry with id, thumbnail, serial, name, price, image and a zhuangtai string, all read-only
 * apart from height.
 */
package com.bradano.bean;

public class GoodslistBean {
    /**
     * Starts as the string "0" instead of null, so readers get a value before setHeight runs. It
     * is the only field with a setter.
     */
    private String height = "0";
    private String goods_id;
    private String goods_thumb;
    private String goods_sn;
    private String zhuangtai;
    private String goods_name;
    private String shop_price;
    private String goods_img;

    public String getHeight() {
        return height;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
