/*
 * After-sale record: an int status and a data object with amount, postscript, back_type,
 * reply_content and a list of image strings, all read-only.
 */
package com.bradano.bean;

import java.util.List;

public class LookAfterSale {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String, so it must be parsed before any arithmetic; absent fields read as null.
         */
        private String amount;
        private String postscript;
        private String back_type;
        private String reply_content;
        private List<String> images;

        public String getAmount() {
            return amount;
        }

        public String getPostscript() {
            return postscript;
        }

        public String getBack_type() {
            return back_type;
        }

        public String getReply_content() {
            return reply_content;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
