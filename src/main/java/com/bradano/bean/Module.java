/*
 * Unlike most beans here, the root holds a list rather than a single data object. The response is
 * read as getData() entries, each with comname, comId, id and img strings.
 */
package com.bradano.bean;

import java.util.List;

public class Module {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String comname;
        private String comId;
        private String id;
        private String img;

        public String getComname() {
            return comname;
        }

        public String getComId() {
            return comId;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }
    }
}
