/*
 * Read-only flat record holding the identifiers fb_id, fb_sn, ny_id and order_id beside status,
 * description and count values. With no setters or constructor, each field keeps whatever was
 * written into it when the object was filled, and is null otherwise.
 */
package com.bradano.bean;

public class Mypublicbean {
    private String status;
    private String fb_id;
    private String is_del;
    private String fb_sn;
    private String description;
    private String goods_number;
    private String danwei;
    private String add_time;
    /**
     * A single string here, whereas NeedsDetailbean holds images2 as a list, so code moving values
     * between the two must convert.
     */
    private String images2;
    private String ny_id;
    private String order_id;

    public String getStatus() {
        return status;
    }

    public String getFb_id() {
        return fb_id;
    }

    public String getIs_del() {
        return is_del;
    }

    public String getFb_sn() {
        return fb_sn;
    }

    public String getDescription() {
        return description;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getDanwei() {
        return danwei;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getImages2() {
        return images2;
    }

    public String getNy_id() {
        return ny_id;
    }

    public String getOrder_id() {
        return order_id;
    }
}
