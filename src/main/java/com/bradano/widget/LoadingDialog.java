/*
 * A loading dialog built from its own layout; setText changes the message next to the spinner.
 */
package com.bradano.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.bradano.zhida.R;

/**
 * 加载中弹框：转圈 + 文字
 */
public class LoadingDialog extends Dialog {
    private TextView tv_loading;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        setContentView(R.layout.dialog_loading);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        // Touches outside the dialog don't dismiss it, but the back key still can.
        setCanceledOnTouchOutside(false);
    }

    public void setText(String text) {
        tv_loading.setText(text);
    }
}
