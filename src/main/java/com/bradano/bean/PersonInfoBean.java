/*
 * Holds nineteen read-only values: eighteen strings and one VipShareBean. Each is set only when
 * the object is filled and is null if not supplied.
 */
package com.bradano.bean;

public class PersonInfoBean {
    private String true_name;
    private String mobile_phone;
    private String yewuyuan_phone;
    private String yewuyuan_name;
    private String zhiwei;
    private String address;
    private String gongsi;
    private String user_name;
    private String diqu;
    private String nick_img;
    private String province;
    private String city;
    private String district;
    private VipShareBean vip_share;
    private String user_rank;
    private String user_id;
    /**
     * The count_ fields are strings, so a caller that shows or compares them must parse them and
     * treat null as missing rather than zero.
     */
    private String count_fabu;
    private String count_nayang;
    private String count_order;

    public String getTrue_name() {
        return true_name;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getYewuyuan_phone() {
        return yewuyuan_phone;
    }

    public String getYewuyuan_name() {
        return yewuyuan_name;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public String getAddress() {
        return address;
    }

    public String getGongsi() {
        return gongsi;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getDiqu() {
        return diqu;
    }

    public String getNick_img() {
        return nick_img;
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

    public VipShareBean getVip_share() {
        return vip_share;
    }

    public String getUser_rank() {
        return user_rank;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCount_fabu() {
        return count_fabu;
    }

    public String getCount_nayang() {
        return count_nayang;
    }

    public String getCount_order() {
        return count_order;
    }

    /**
     * Declares no fields, so an instance holds nothing. getVip_share() can only tell whether the
     * block was present, not what it held.
     */
    public static class VipShareBean {
    }
}
