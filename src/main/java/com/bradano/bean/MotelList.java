/*
 * The root holds a list directly; each entry pairs a gid with an img string, both read-only.
 */
package com.bradano.bean;

import java.util.List;

public class MotelList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String gid;
        private String img;

        public String getGid() {
            return gid;
        }

        public String getImg() {
            return img;
        }
    }
}
