/*
 * Wraps four share values, url, title, desc and logo, two levels deep under data and share. A
 * caller must null-check getData() and getShare() before reading them, since each level is null
 * when its block is absent.
 */
package com.bradano.bean;

public class QRCodeShare {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ShareBean share;

        public ShareBean getShare() {
            return share;
        }

        public static class ShareBean {
            private String url;
            private String title;
            private String desc;
            private String logo;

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
        }
    }
}
