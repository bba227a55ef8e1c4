/*
 * Mutable holder for a single key string, read and written directly.
 */
package com.bradano.bean;

public class FilterClickbean {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
