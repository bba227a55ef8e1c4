package com.umeng.socialize;

// 代替友盟分享 SDK 的 PlatformConfig（未上仓库）：记下各平台的 appid，这里没有平台可交。
public class PlatformConfig {

    private static String weixinId, weixinSecret, qqId, qqKey;

    /**
     * The ids and secrets are only stored; no SDK receives them here.
     */
    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }
}
