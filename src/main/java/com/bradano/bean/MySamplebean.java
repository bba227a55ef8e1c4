/*
 * Read-only flat record of one order line, combining order fields with the name, thumbnail and
 * price of its goods. All values are text and stay null when not supplied.
 */
package com.bradano.bean;

public class MySamplebean {
    private String order_id;
    private String order_status;
    private String order_amount;
    private String is_del;
    private String add_time;
    private String goods_name;
    private String goods_thumb;
    private String order_sn;
    /**
     * shop_price and order_amount are separate strings, and the class computes neither one from
     * the other.
     */
    private String shop_price;
    private String order_id2;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getIs_del() {
        return is_del;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getOrder_id2() {
        return order_id2;
    }
}
