package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

// 代替极光推送 SDK 的 JPushInterface（未上仓库）：这里没有推送服务；
// 注册 id 在本机第一次要时生成，存进 SharedPreferences，以后一直是它。
public class JPushInterface {

    private static final String PREFS = "jpush";
    private static final String KEY_ID = "registration_id";

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        String id = prefs.getString(KEY_ID, "");
        if (id.equals("")) {
            // Made on the device at once: 19 hex characters from a random UUID, not an id issued
            // by a push server.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }
}
