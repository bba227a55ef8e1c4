/*
 * One recommended goods entry that carries both loaded data (ids, serial, thumbnail, name, tab)
 * and three flags: isDefault, longClick and select, all false until set. Every field has a setter,
 * so instances can be built by hand as well as filled from a response.
 */
package com.bradano.bean;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so Java derives one from the class
 * shape. Adding or removing a field changes that value, and stored copies of the older shape then
 * fail to deserialize.
 */
public class GoodsRecommend implements Serializable {
    private String gid;
    private String goods_id;
    private boolean isDefault;
    private boolean longClick;
    private String goods_sn;
    private boolean select;
    private String tab;
    private String goods_thumb;
    private String goods_name;

    public String getGid() {
        return gid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isSelect() {
        return select;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public boolean isLongClick() {
        return longClick;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setLongClick(boolean longClick) {
        this.longClick = longClick;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }
}
