package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

// 代替友盟分享 SDK 的 SnsPlatform（未上仓库）：分享面板上的一个平台。
public class SnsPlatform {

    public String mShowWord;
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        mShowWord = platform.getShowWord();
    }
}
