package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

// 代替友盟分享 SDK 的 UMShareAPI（未上仓库）：没有分享应用会返回结果，onActivityResult 无事可做。
public class UMShareAPI {

    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
