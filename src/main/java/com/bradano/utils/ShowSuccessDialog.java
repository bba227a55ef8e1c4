/*
 * On construction, shows a non-cancelable success dialog. After time milliseconds it dismisses the
 * dialog if it is still showing and then runs the callback. The callback runs even if the dialog
 * was already closed.
 */
package com.bradano.utils;

import android.content.Context;
import android.os.Handler;

import com.bradano.widget.SuccessDialog;

/**
 * 显示成功提示，time 毫秒后关闭并执行 wantodo()
 */
public class ShowSuccessDialog {

    public interface Runnabldo {
        void wantodo();
    }

    public ShowSuccessDialog(Context context, String text, int time, final Runnabldo runnabldo) {
        final SuccessDialog dialog = new SuccessDialog(context, text);
        dialog.setCancelable(false);
        dialog.show();
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                runnabldo.wantodo();
            }
        }, time);
    }
}
