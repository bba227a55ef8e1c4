/*
 * Holds one detailed record read-only: a group of flat text values, a plain image-string list, a
 * list of image beans, a list of YanseBean entries, an attribute group with non-ASCII field names,
 * and a share block. Every nested type is static, so each can be created and passed around without
 * a NeedsDetailbean. Only YanseBean can change after it is filled, through its click flag; every
 * other value is reachable only by getters.
 */
package com.bradano.bean;

import java.util.List;

public class NeedsDetailbean {
    private String status;
    private String chuli;
    private String is_del;
    private String goods_number;
    private String fankui;
    private String description;
    private String danwei;
    private String fb_sn;
    private String consignee;
    private String add_time;
    private String mobile;
    private String chengfen;
    private ShuxingBean shuxing;
    private String menfu;
    private String kezhong;
    private String guige;
    private String huaju;
    private String goods_id;
    /**
     * images2 is a list of plain strings, while goods_img2 wraps each image in a GoodsImg2Bean
     * with an img_url. The class does not convert between them, so a caller must read whichever
     * one is filled and check both for null.
     */
    private List<String> images2;
    /**
     * shop_price and market_price are separate strings. Comparing them needs both parsed first,
     * and either may be null.
     */
    private String shop_price;
    private String goods_name;
    private String zhuangtai;
    private String goods_sn;
    private List<GoodsImg2Bean> goods_img2;
    private List<YanseBean> yanse;
    private String market_price;
    private String cat_type;
    private String fb_id;
    private String ny_id;
    private String order_id;
    /**
     * Null when the source has no share block. It is a different type from
     * PersonInfoBean.VipShareBean, which has no fields.
     */
    private VipShareBean vip_share;

    public String getStatus() {
        return status;
    }

    public String getChuli() {
        return chuli;
    }

    public String getIs_del() {
        return is_del;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getFankui() {
        return fankui;
    }

    public String getDescription() {
        return description;
    }

    public String getDanwei() {
        return danwei;
    }

    public String getFb_sn() {
        return fb_sn;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getChengfen() {
        return chengfen;
    }

    public ShuxingBean getShuxing() {
        return shuxing;
    }

    public String getMenfu() {
        return menfu;
    }

    public String getKezhong() {
        return kezhong;
    }

    public String getGuige() {
        return guige;
    }

    public String getHuaju() {
        return huaju;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public List<String> getImages2() {
        return images2;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public List<GoodsImg2Bean> getGoods_img2() {
        return goods_img2;
    }

    public List<YanseBean> getYanse() {
        return yanse;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getCat_type() {
        return cat_type;
    }

    public String getFb_id() {
        return fb_id;
    }

    public String getNy_id() {
        return ny_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public VipShareBean getVip_share() {
        return vip_share;
    }

    public static class GoodsImg2Bean {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }

    /**
     * The only mutable type in this file. catico is read-only, while click can be changed with
     * setClick, so a list of these can record per-entry state that callers change.
     */
    public static class YanseBean {
        private String catico;
        /**
         * As a primitive, it starts false on every new instance, so every entry begins unset until
         * setClick(true) is called.
         */
        private boolean click;

        public String getCatico() {
            return catico;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }

    /**
     * Field and getter names are non-ASCII identifiers, which Java allows. Any mapping by name
     * must match them character for character, and renaming either side breaks that match.
     */
    public static class ShuxingBean {
        private String 花型;
        private String 材质;
        private String 适用范围;

        public String get花型() {
            return 花型;
        }

        public String get材质() {
            return 材质;
        }

        public String get适用范围() {
            return 适用范围;
        }
    }

    /**
     * Static nested holder of five share values. All are read-only and null when not supplied.
     */
    public static class VipShareBean {
        private String url;
        private String title;
        private String desc;
        private String logo;
        private String tel;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getLogo() {
            return logo;
        }

        public String getTel() {
            return tel;
        }
    }
}
