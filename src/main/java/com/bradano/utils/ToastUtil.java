/*
 * Shows short or long toasts with the application context, so no activity is needed. Null or empty
 * messages show nothing.
 */
package com.bradano.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.bradano.base.BaseApplication;

public class ToastUtil {

	public static void showToastShort(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void showToastLong(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	private static void show(String msg, int duration) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		// Toast.makeText needs a thread with a Looper, normally the main thread.
		Toast.makeText(BaseApplication.getInstance(), msg, duration).show();
	}
}
