/*
 * Holds share details nested as data.vip_share: a link, a title, a logo, a description and a phone
 * number, all as text. Unlike most responses here it has no status field, so this object offers no
 * status check.
 */
package com.bradano.bean;

public class VipShare {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private VipShareBean vip_share;

        public VipShareBean getVip_share() {
            return vip_share;
        }

        public static class VipShareBean {
            private String url;
            private String title;
            private String logo;
            private String desc;
            private String tel;

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }

            public String getDesc() {
                return desc;
            }

            public String getTel() {
                return tel;
            }
        }
    }
}
