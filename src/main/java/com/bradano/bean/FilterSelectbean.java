/*
 * One selectable category entry with a name, an id and an isblue flag. The flag starts false and
 * changes only through setIsblue, so the selection state lives on the object itself.
 */
package com.bradano.bean;

public class FilterSelectbean {
    private String cat_name;
    private String cat_id;
    private boolean isblue;

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public boolean isblue() {
        return isblue;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setIsblue(boolean isblue) {
        this.isblue = isblue;
    }
}
