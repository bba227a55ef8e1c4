/*
 * Holds one name string, written through its single setter.
 */
package com.bradano.bean;

public class FilrerBean {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
