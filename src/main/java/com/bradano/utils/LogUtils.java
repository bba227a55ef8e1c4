package com.bradano.utils;

import android.util.Log;

public class LogUtils {
	/**
	 * Every message from LogE and logstring uses this tag.
	 */
	private static final String TAG = "--";

	public static void LogE(String msg) {
		Log.e(TAG, msg);
	}

	/** 分段打印长字符串 */
	public static void logstring(String info, int segmentSize) {
		if (info == null) {
			return;
		}
		// Example: 2500 characters with segmentSize 1000 prints 1000, then 1000, then 500.
		// segmentSize must be above zero, or the string never shrinks.
		if (info.length() > segmentSize) {
			Log.i(TAG, info.substring(0, segmentSize));
			logstring(info.substring(segmentSize), segmentSize);
		} else {
			Log.i(TAG, info);
		}
	}
}
