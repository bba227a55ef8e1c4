/*
 * Mutable holder for contact details (qq, tel, weixin and a list of urls) together with one good's
 * id, name, serial and price, each with a getter and a setter. Unlike the response beans beside
 * it, it is filled field by field. Nothing checks that the fields are set together or that any of
 * them is non-null.
 */
package com.bradano.bean;

import java.util.List;

public class CustomerServiceBean {
    private String qq;
    private String tel;
    private List<String> urls;
    private String weixin;
    private String goods_sn;
    private String shop_price;
    private String goods_name;
    private String goods_id;

    public List<String> getUrls() {
        return urls;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getTel() {
        return tel;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Stores the caller's list reference as is, so later edits to that list show up through
     * getUrls.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }
}
