/*
 * Holds a named group and its childs list; each child carries name, id and icon strings, and
 * childs is null when unset.
 */
package com.bradano.bean;

import java.util.List;

public class Catalogbean {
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
        private String catico;

        public String getCat_name() {
            return cat_name;
        }

        public String getCat_id() {
            return cat_id;
        }

        public String getCatico() {
            return catico;
        }
    }
}
