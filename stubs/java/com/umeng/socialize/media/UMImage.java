package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

// 代替友盟分享 SDK 的 UMImage（未上仓库）：分享用的图片，网址或位图。
public class UMImage {

    private String url;
    private Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
