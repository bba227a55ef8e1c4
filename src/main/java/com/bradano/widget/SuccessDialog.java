/*
 * A dialog showing a fixed success layout with the given text; callers show and dismiss it
 * themselves.
 */
package com.bradano.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.bradano.zhida.R;

/**
 * 操作成功提示框（对勾 + 文字）
 */
public class SuccessDialog extends Dialog {

    public SuccessDialog(Context context, String text) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_success);
        ((TextView) findViewById(R.id.text_success)).setText(text);
    }
}
