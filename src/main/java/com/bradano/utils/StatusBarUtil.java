/*
 * Status bar helpers for an activity's window. One sets fitsSystemWindows on the first child of
 * the content frame. The other adds the translucent status flag so content can draw under the
 * status bar.
 */
package com.bradano.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class StatusBarUtil {

	/** 内容布局是否给状态栏留出空间 */
	public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
		ViewGroup winContent = (ViewGroup) activity.findViewById(android.R.id.content);
		// Nothing changes when no content view has been set yet.
		if (winContent.getChildCount() > 0) {
			View rootView = winContent.getChildAt(0);
			rootView.setFitsSystemWindows(fitSystemWindows);
		}
	}

	/** 透明状态栏 */
	public static void setTranslucentStatus(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
}
