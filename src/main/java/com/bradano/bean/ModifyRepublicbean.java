/*
 * Read-only holder of one entry's fb_sn, description, goods_number, danwei, consignee and mobile,
 * all strings, plus an images2 string list, with no setters.
 */
package com.bradano.bean;

import java.util.List;

public class ModifyRepublicbean {
    private String fb_sn;
    private String description;
    /**
     * Held as a String, so it must be parsed before any numeric check.
     */
    private String goods_number;
    private String consignee;
    private String mobile;
    private String danwei;
    private List<String> images2;

    public String getFb_sn() {
        return fb_sn;
    }

    public String getDescription() {
        return description;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDanwei() {
        return danwei;
    }

    public List<String> getImages2() {
        return images2;
    }
}
