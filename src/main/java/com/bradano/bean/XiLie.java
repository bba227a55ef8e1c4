/*
 * Holds three string values that are set only through setters and have no getters. Being
 * Serializable, a whole instance can be put into an Intent or Bundle.
 */
package com.bradano.bean;

import java.io.Serializable;

public class XiLie implements Serializable {
    private String gid;
    private String goods_id;
    private String goods_img;

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }
}
