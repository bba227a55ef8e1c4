/*
 * Holds a list of category groups under one data object. Each group has a name, a select flag and
 * a child list whose element type is Catalogbean.ChildsBean.
 */
package com.bradano.bean;

import java.util.List;

public class FliterBlendentBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PeiseCatListBean> peise_cat_list;

        public List<PeiseCatListBean> getPeise_cat_list() {
            return peise_cat_list;
        }

        public static class PeiseCatListBean {
            /**
             * Starts false and is the only field with a setter, so it can be toggled after loading
             * while the rest stays as read.
             */
            private boolean select;
            private String cat_name;
            private List<Catalogbean.ChildsBean> child;

            public boolean getSelect() {
                return select;
            }

            public String getCat_name() {
                return cat_name;
            }

            public List<Catalogbean.ChildsBean> getChild() {
                return child;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
