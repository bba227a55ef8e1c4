/*
 * Logs response text at info level under the fixed tag "response".
 */
package com.bradano.utils;

import android.util.Log;

public class MyLog {
	public static void logResponse(String msg) {
		Log.i("response", msg);
	}
}
