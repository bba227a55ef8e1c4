package com.bradano.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetstateUtil {

	/** 是否有网络连接 */
	public static boolean isConnecting(Context context) {
		// A missing ConnectivityManager and no active network both give false. Otherwise the
		// result is whether that network is connected.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
