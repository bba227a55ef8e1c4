package com.easemob.util;

import android.content.Context;

// 代替环信 SDK 的 DensityUtil（未上仓库）：dp 与 px 换算。
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
