package cn.jiguang.api.utils;

import android.content.Context;

// 代替极光 SDK 的 JCollectionAuth（未上仓库）：记下用户是否同意隐私政策，这里不收集任何信息。
public class JCollectionAuth {

    private static boolean auth;

    /**
     * The flag is only stored here; nothing reads it.
     */
    public static void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }
}
