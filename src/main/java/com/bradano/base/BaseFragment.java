/*
 * Gives fragments loading dialogs and toasts through static fields, so one dialog of each kind is
 * shared by all fragments. Starting a dialog first closes the previous one. Every dialog step
 * swallows exceptions, so a failure such as a detached fragment just leaves nothing shown.
 */
package com.bradano.base;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bradano.widget.LoadingDialog;
import com.bradano.zhida.R;

public abstract class BaseFragment extends Fragment {
	public static LoadingDialog loading_dialog;
	public static LoadingDialog loading_dialog2;
	public static Toast customtoast;

	public abstract void init();

	public abstract void loadData();

	/**
	 * 加载loading
	 */
	public void onDialogStart() {
		try {
			onDialogEnd();
			loading_dialog = new LoadingDialog(getActivity());
			loading_dialog.setText(getString(R.string.zhengzaijiazai));
			loading_dialog.show();
			// The Handler binds to the calling thread's Looper, so call this on the main thread.
			// After 4000 ms it closes whichever dialog the field then holds, which may be a newer
			// one.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onDialogEnd();
				}
			}, 4000);
		} catch (Exception e) {
		}
	}

	public static void onDialogEnd() {
		try {
			if (loading_dialog != null && loading_dialog.isShowing()) {
				loading_dialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 第二个loading（首页与列表同时加载时用）
	 */
	public void onDialogStart2() {
		try {
			onDialogEnd2();
			// Unlike the first dialog, this one has no timeout, so onDialogEnd2 must be called to
			// close it.
			loading_dialog2 = new LoadingDialog(getActivity());
			loading_dialog2.setText(getString(R.string.zhengzaijiazai));
			loading_dialog2.show();
		} catch (Exception e) {
		}
	}

	public static void onDialogEnd2() {
		try {
			if (loading_dialog2 != null && loading_dialog2.isShowing()) {
				loading_dialog2.dismiss();
			}
		} catch (Exception e) {
		}
	}

	public void showToast(String result) {
		// getActivity() is null once the fragment is detached; the static overload then returns
		// without showing anything.
		showToast(getActivity(), result);
	}

	public static void showToast(Context context, String result) {
		if (context == null || result == null)
			return;
		Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
	}

	public static void showCustomToast(Context context, String result) {
		if (context == null || result == null)
			return;
		if (customtoast != null) {
			// Cancelling the previous toast makes the new message replace it at once instead of
			// queueing behind it.
			customtoast.cancel();
		}
		View view = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
		TextView textView = view.findViewById(R.id.text_toast);
		textView.setText(result);
		customtoast = new Toast(context);
		customtoast.setDuration(Toast.LENGTH_SHORT);
		customtoast.setView(view);
		customtoast.show();
	}
}
