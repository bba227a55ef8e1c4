package com.bradano.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bradano.zhida.R;

import java.util.List;

/**
 * 拿样、下单、删除等确认弹框：titles.get(0) 为提示，confirm 为确认按钮文字（null 时为“确定”）
 * 点确认回调 click(1)，点取消只关闭
 */
public class Dialog_takesample_placeorder extends Dialog {
    private DialogClicklisten dialogClicklisten;

    public interface DialogClicklisten {
        void click(int position);
    }

    public Dialog_takesample_placeorder(Context context, DialogClicklisten dialogClicklisten, List<String> titles, String confirm) {
        super(context, R.style.MyDialogStyle);
        this.dialogClicklisten = dialogClicklisten;
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.text_message)).setText(titles.get(0));
        TextView text_confirm = (TextView) findViewById(R.id.text_confirm);
        if (!TextUtils.isEmpty(confirm)) {
            text_confirm.setText(confirm);
        }
        findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        text_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Dialog_takesample_placeorder.this.dialogClicklisten.click(1);
            }
        });
    }
}
