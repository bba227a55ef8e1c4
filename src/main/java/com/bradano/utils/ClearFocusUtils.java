/*
 * Hides the keyboard on entry and moves focus to the given view; the view must be focusable in
 * touch mode, or requestFocus fails on touch screens.
 */
package com.bradano.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class ClearFocusUtils {

	/** 进入页面时让 view 取得焦点，输入框不自动弹出键盘 */
	public static void clearFocus(Activity activity, View view) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}
}
