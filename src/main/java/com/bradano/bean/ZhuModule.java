/*
 * Holds one string field, imgBm, that can be read only through its getter.
 */
package com.bradano.bean;

public class ZhuModule {
    private String imgBm;

    public String getImgBm() {
        return imgBm;
    }
}
