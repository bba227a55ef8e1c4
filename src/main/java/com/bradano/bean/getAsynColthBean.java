/*
 * Declares only a nested DataBean, and the outer class has no fields of its own. Each DataBean
 * carries a goods source number, identifiers, a name, a tab value, a thumbnail and a choise flag,
 * all readable only through getters.
 */
package com.bradano.bean;

public class getAsynColthBean {

    public static class DataBean {
        /**
         * goodsSource is an int and reads 0 when unset; choise reads false when unset.
         */
        private int goodsSource;
        private String gid;
        private String goodsId;
        private String goodsName;
        private String tab;
        private String goods_thumb;
        private String goodsSn;
        private boolean choise;

        public int getGoodsSource() {
            return goodsSource;
        }

        public String getGid() {
            return gid;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getTab() {
            return tab;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoodsSn() {
            return goodsSn;
        }

        public boolean isChoise() {
            return choise;
        }
    }
}
