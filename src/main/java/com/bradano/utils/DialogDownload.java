/*
 * Builds a confirmation dialog from the dialog_confirm layout. Every constructor funnels into the
 * four-argument one. Whether a listener is given decides if a cancel button appears and if
 * confirming reports back through click(1).
 */
package com.bradano.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bradano.zhida.R;

/**
 * 确认弹框：有回调时显示“取消”和确认按钮，确认后回调 click(1)；无回调时只有一个按钮，点了关闭
 */
public class DialogDownload extends Dialog {
    /**
     * Null when no listener was passed; read again when confirm is tapped.
     */
    private Dialog_find_registerOrlogin.DialogClicklisten dialogClicklisten;

    public DialogDownload(Context context, Dialog_find_registerOrlogin.DialogClicklisten dialogClicklisten, String message) {
        this(context, dialogClicklisten, message, null);
    }

    public DialogDownload(Context context, String message) {
        this(context, null, message, null);
    }

    public DialogDownload(Context context, String message, String confirm) {
        this(context, null, message, confirm);
    }

    public DialogDownload(Context context, Dialog_find_registerOrlogin.DialogClicklisten dialogClicklisten, String message, String confirm) {
        super(context, R.style.MyDialogStyle);
        this.dialogClicklisten = dialogClicklisten;
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.text_message)).setText(message);
        TextView text_confirm = (TextView) findViewById(R.id.text_confirm);
        // A null or empty confirm keeps the layout's own button text.
        if (!TextUtils.isEmpty(confirm)) {
            text_confirm.setText(confirm);
        }
        // Without a listener the cancel button and its divider are hidden, leaving one button that
        // only closes.
        if (dialogClicklisten == null) {
            findViewById(R.id.text_cancel).setVisibility(View.GONE);
            findViewById(R.id.view_line).setVisibility(View.GONE);
        }
        findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the listener.
                dismiss();
            }
        });
        text_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first and then click(1) is sent; nothing is sent when no listener
                // was given.
                dismiss();
                if (DialogDownload.this.dialogClicklisten != null) {
                    DialogDownload.this.dialogClicklisten.click(1);
                }
            }
        });
    }
}
