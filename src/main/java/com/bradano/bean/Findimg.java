/*
 * Mutable holder for one Bitmap, which stays reachable for as long as this object does.
 */
package com.bradano.bean;

import android.graphics.Bitmap;

public class Findimg {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
