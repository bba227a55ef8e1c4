package com.umeng.socialize.bean;

// 代替友盟分享 SDK 的 SHARE_MEDIA（未上仓库）：应用用到的分享平台。
public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public String getShowWord() {
        return showWord;
    }
}
