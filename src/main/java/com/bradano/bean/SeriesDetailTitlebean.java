/*
 * Mutable pair of text values, cat_desc and catico, each with a getter and a setter and no checks,
 * so either may be null.
 */
package com.bradano.bean;

public class SeriesDetailTitlebean {
    private String cat_desc;
    private String catico;

    public String getCat_desc() {
        return cat_desc;
    }

    public String getCatico() {
        return catico;
    }

    public void setCat_desc(String cat_desc) {
        this.cat_desc = cat_desc;
    }

    public void setCatico(String catico) {
        this.catico = catico;
    }
}
