/*
 * Wraps one LoadingDialog, labelled with the loading text, so callers can show and hide it through
 * IDialogShow. Both methods check isShowing first, so repeated calls of either are harmless.
 */
package com.bradano.utils;

import android.content.Context;

import com.bradano.interutil.IDialogShow;
import com.bradano.widget.LoadingDialog;
import com.bradano.zhida.R;

/**
 * 加载弹框：showDialog 显示，EndDialog 关闭
 */
public class DialogShow implements IDialogShow {
    private LoadingDialog loadingDialog;

    public DialogShow(Context context) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setText(context.getString(R.string.zhengzaijiazai));
    }

    @Override
    public void showDialog() {
        // Exceptions from show or dismiss are swallowed, so neither method throws an Exception to
        // its caller.
        try {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void EndDialog() {
        try {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
