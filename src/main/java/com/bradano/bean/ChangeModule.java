/*
 * Holds a single string, imgBm, read only through its getter.
 */
package com.bradano.bean;

public class ChangeModule {
    private String imgBm;

    public String getImgBm() {
        return imgBm;
    }
}
