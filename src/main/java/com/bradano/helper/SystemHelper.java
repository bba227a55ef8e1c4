/*
 * Fills a new DisplayMetrics from the activity's default display, giving screen size and density
 * in one object.
 */
package com.bradano.helper;

import android.app.Activity;
import android.util.DisplayMetrics;

public class SystemHelper {

	/** 屏幕信息 */
	public static DisplayMetrics getScreenInfo(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics;
	}
}
