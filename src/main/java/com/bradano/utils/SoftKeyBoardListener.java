/*
 * Detects the soft keyboard by checking the window's visible height on every global layout of the
 * decor view. The first layout only records a baseline. Later layouts report a show when the
 * height drops more than 200 pixels below the baseline, and a hide when it grows more than 200
 * above it. The baseline moves only when one of these reports fires. The listener can be set after
 * construction, because it is read on each layout and skipped while null.
 */
package com.bradano.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示、隐藏监听（根据可见区域高度变化判断）
 */
public class SoftKeyBoardListener {
	private View rootView;
	private int rootViewVisibleHeight;
	private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

	public SoftKeyBoardListener(Activity activity) {
		rootView = activity.getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				int visibleHeight = r.height();
				// Zero means no baseline has been recorded yet, so the first layout stores the
				// height and reports nothing.
				if (rootViewVisibleHeight == 0) {
					rootViewVisibleHeight = visibleHeight;
					return;
				}
				if (rootViewVisibleHeight == visibleHeight) {
					return;
				}
				// Example: baseline 1800 and visible height 1000 report keyBoardShow(800) and make
				// 1000 the new baseline. A later height of 1800 then reports keyBoardHide(800).
				// Differences of 200 or less leave the baseline as it is.
				if (rootViewVisibleHeight - visibleHeight > 200) {
					if (onSoftKeyBoardChangeListener != null) {
						onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
					}
					rootViewVisibleHeight = visibleHeight;
				} else if (visibleHeight - rootViewVisibleHeight > 200) {
					if (onSoftKeyBoardChangeListener != null) {
						onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
					}
					rootViewVisibleHeight = visibleHeight;
				}
			}
		});
	}

	public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
		this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
	}

	public interface OnSoftKeyBoardChangeListener {
		void keyBoardShow(int height);

		void keyBoardHide(int height);
	}

	/**
	 * Creates an instance and sets its listener in one call; the instance itself is not returned.
	 */
	public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
		SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
		softKeyBoardListener.setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
	}
}
