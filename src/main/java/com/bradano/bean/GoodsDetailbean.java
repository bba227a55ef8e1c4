/*
 * Detail response for one good, with a different shape from FlowerDetail. Here TongxilieBean and
 * GoodsBean are top-level nested types, and the data object carries a peise list typed by
 * NewHome.DataBean.PeiseBean alongside qq, tel and weixin. GoodsBean adds a unit, a stock count, a
 * report, a gid and an is_sc value. Only is_sc and each TongxilieBean's click flag can change
 * after loading; every other field is read-only.
 */
package com.bradano.bean;

import java.util.List;

public class GoodsDetailbean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class TongxilieBean {
        private String goods_img;
        /**
         * Starts false. setClick changes one entry only, so a single-choice highlight needs the
         * caller to clear the other entries.
         */
        private boolean click;
        private String goods_id;

        public String getGoods_img() {
            return goods_img;
        }

        public boolean isClick() {
            return click;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }

    public static class DataBean {
        private GoodsBean goods;
        /**
         * The element type is declared in NewHome, so a change to that nested class changes what
         * this list can hold.
         */
        private List<NewHome.DataBean.PeiseBean> peise;
        private String qq;
        private String tel;
        private String weixin;

        public GoodsBean getGoods() {
            return goods;
        }

        public List<NewHome.DataBean.PeiseBean> getPeise() {
            return peise;
        }

        public String getQq() {
            return qq;
        }

        public String getTel() {
            return tel;
        }

        public String getWeixin() {
            return weixin;
        }
    }

    public static class GoodsBean {
        private String goods_img;
        private String goods_name;
        private String goods_sn;
        private String shop_price;
        private String danwei;
        /**
         * A count held as a String, so it must be parsed before any comparison; a non-numeric
         * value would fail at that parse, not here.
         */
        private String goods_number;
        private List<TongxilieBean> tongxilie;
        private String chengfen;
        private String menfu;
        private String kezhong;
        private String huaju;
        private ShuxingBean shuxing;
        /**
         * IsCollection.DataBean has a field of the same name and type, so its getter's result can
         * be passed straight to setIs_sc to refresh this copy without reloading the whole detail.
         */
        private String is_sc;
        private String is_huanzhuang;
        private String baogao;
        private List<ImageListBean> image_list;
        private String gid;

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getDanwei() {
            return danwei;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public List<TongxilieBean> getTongxilie() {
            return tongxilie;
        }

        public String getChengfen() {
            return chengfen;
        }

        public String getMenfu() {
            return menfu;
        }

        public String getKezhong() {
            return kezhong;
        }

        public String getHuaju() {
            return huaju;
        }

        public ShuxingBean getShuxing() {
            return shuxing;
        }

        public String getIs_sc() {
            return is_sc;
        }

        public String getIs_huanzhuang() {
            return is_huanzhuang;
        }

        public String getBaogao() {
            return baogao;
        }

        public List<ImageListBean> getImage_list() {
            return image_list;
        }

        public String getGid() {
            return gid;
        }

        public void setIs_sc(String is_sc) {
            this.is_sc = is_sc;
        }

        public static class ShuxingBean {
            /**
             * Non-ASCII field and getter names are paired by the same characters; renaming one
             * side alone breaks the match.
             */
            private String 材质;
            private String 花型;
            private String 适用范围;

            public String get材质() {
                return 材质;
            }

            public String get花型() {
                return 花型;
            }

            public String get适用范围() {
                return 适用范围;
            }
        }

        public static class ImageListBean {
            private String img_url;

            public String getImg_url() {
                return img_url;
            }
        }
    }
}
