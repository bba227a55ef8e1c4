/*
 * Holds a list entry with a display name and a clicked flag; the flag starts false and changes
 * only through setIsclick.
 */
package com.bradano.bean;

public class Sort_list_item {
    private String name;
    private boolean isclick;

    public String getName() {
        return name;
    }

    public boolean isclick() {
        return isclick;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsclick(boolean isclick) {
        this.isclick = isclick;
    }
}
