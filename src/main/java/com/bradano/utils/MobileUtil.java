package com.bradano.utils;

import android.text.TextUtils;

public class MobileUtil {

	/** 是否为手机号（1 开头的 11 位数字） */
	public static boolean isMobile(String mobile) {
		// Null or empty input returns false. For example, 12345678901 matches, while anything with
		// a leading + or only 10 digits does not.
		return !TextUtils.isEmpty(mobile) && mobile.matches("^1\\d{10}$");
	}
}
