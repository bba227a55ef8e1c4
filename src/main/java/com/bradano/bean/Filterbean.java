/*
 * Describes two filter groupings, shuxing and shuxing2, each a list of named groups with child
 * options. The two groupings use different child types. ShuxingBean children carry cat_name and
 * cat_id, while Shuxing2Bean children carry name and key, so code that walks both must call
 * different getters.
 */
package com.bradano.bean;

import java.util.List;

public class Filterbean {
    private List<ShuxingBean> shuxing;
    private List<Shuxing2Bean> shuxing2;

    public List<ShuxingBean> getShuxing() {
        return shuxing;
    }

    public List<Shuxing2Bean> getShuxing2() {
        return shuxing2;
    }

    public static class Shuxing2Bean {
        private String cat_name;
        private List<ChildsBean> childs;

        public String getCat_name() {
            return cat_name;
        }

        public List<ChildsBean> getChilds() {
            return childs;
        }

        /**
         * Has the same simple name as ShuxingBean.ChildsBean below; qualify it as
         * Shuxing2Bean.ChildsBean when both are in scope.
         */
        public static class ChildsBean {
            private String name;
            private String key;

            public String getName() {
                return name;
            }

            public String getKey() {
                return key;
            }
        }
    }

    public static class ShuxingBean {
        private String cat_name;
        private List<ChildsBean> childs;

        public String getCat_name() {
            return cat_name;
        }

        public List<ChildsBean> getChilds() {
            return childs;
        }

        public static class ChildsBean {
            private String cat_name;
            private String cat_id;

            public String getCat_name() {
                return cat_name;
            }

            public String getCat_id() {
                return cat_id;
            }
        }
    }
}
