/*
 * Detail response for one good. The data object holds contact strings (weixin, qq, tel), a
 * huaxing_list of related goods entries, and a GoodsBean with descriptive text fields, an
 * attribute object, an image list and a tongxilie list. GoodsBean.TongxilieBean is the only nested
 * type with a setter, for its click flag; everything else is read-only, so unset fields read as
 * null or false. Several nested types share names with GoodsDetailbean's (GoodsBean, ShuxingBean,
 * ImageListBean, TongxilieBean), but they are distinct classes and not interchangeable.
 */
package com.bradano.bean;

import java.util.List;

public class FlowerDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private GoodsBean goods;
        private String weixin;
        private String qq;
        private String tel;
        /**
         * Returned without copying. Its entries have the same five string fields as
         * Flower.DataBean.GoodsListBean but are a separate type.
         */
        private List<HuaxingListBean> huaxing_list;

        public GoodsBean getGoods() {
            return goods;
        }

        public String getWeixin() {
            return weixin;
        }

        public String getQq() {
            return qq;
        }

        public String getTel() {
            return tel;
        }

        public List<HuaxingListBean> getHuaxing_list() {
            return huaxing_list;
        }

        public static class GoodsBean {
            private String chengfen;
            private String menfu;
            private String kezhong;
            private String huaju;
            private String goods_sn;
            private ShuxingBean shuxing;
            /**
             * Kept as a String, so tests on it compare text rather than a boolean.
             */
            private String is_huanzhuang;
            private String shop_price;
            private String goods_name;
            /**
             * Two image sources sit side by side: the single goods_img below and this list of
             * ImageListBean URLs. Nothing here ties them together.
             */
            private List<ImageListBean> image_list;
            private String goods_id;
            private String goods_img;
            private List<TongxilieBean> tongxilie;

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

            public String getGoods_sn() {
                return goods_sn;
            }

            public ShuxingBean getShuxing() {
                return shuxing;
            }

            public String getIs_huanzhuang() {
                return is_huanzhuang;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public List<ImageListBean> getImage_list() {
                return image_list;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public List<TongxilieBean> getTongxilie() {
                return tongxilie;
            }

            public static class ImageListBean {
                private String img_url;

                public String getImg_url() {
                    return img_url;
                }
            }

            public static class TongxilieBean {
                private String goods_id;
                private String gid;
                private String goods_img;
                /**
                 * Defaults to false and is set per entry through setClick. This class does not
                 * clear the other entries when one is set; the caller must do that.
                 */
                private boolean click;

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGid() {
                    return gid;
                }

                public String getGoods_img() {
                    return goods_img;
                }

                public boolean isClick() {
                    return click;
                }

                public void setClick(boolean click) {
                    this.click = click;
                }
            }

            public static class ShuxingBean {
                /**
                 * The field names are non-ASCII identifiers, which Java allows. The getter names
                 * embed the same characters, so renaming a field without its getter, or the
                 * reverse, breaks the pairing, and any name-based field mapping sees the new name.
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
        }

        public static class HuaxingListBean {
            private String goods_id;
            private String goods_thumb;
            private String goods_name;
            private String goods_sn;
            private String shop_price;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_thumb() {
                return goods_thumb;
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
        }
    }
}
