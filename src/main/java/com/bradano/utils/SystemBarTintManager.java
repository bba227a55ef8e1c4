/*
 * Puts a tinted View in the status bar area for use with a translucent status bar. At construction
 * it adds a top-aligned View, as tall as the platform status bar dimension, to the decor view and
 * keeps it hidden. Callers then enable it and give it a background resource.
 */
package com.bradano.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下，在状态栏位置放一块着色的 View
 */
public class SystemBarTintManager {
	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
		int height = 0;
		// Looks up the platform status_bar_height dimension by name. When it is missing, height
		// stays 0 and the view shows nothing even when enabled.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			height = activity.getResources().getDimensionPixelSize(resourceId);
		}
		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		// Added last, so it draws above the decor view's other children. The decor view is a
		// FrameLayout, so the FrameLayout params and top gravity apply. Each new instance adds
		// another such view.
		decorViewGroup.addView(mStatusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/** 导航栏不着色 */
	public void setNavigationBarTintEnabled(boolean enabled) {
	}

	public void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundResource(res);
	}
}
