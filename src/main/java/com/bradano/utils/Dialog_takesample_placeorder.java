/*
 * Confirmation dialog for sample, order and delete prompts. It adapts its own listener type onto
 * DialogDownload and shows titles.get(0) as the message.
 */
package com.bradano.utils;

import android.content.Context;

import java.util.List;

/**
 * 拿样、下单、删除等确认弹框：titles.get(0) 为提示，confirm 为确认按钮文字（null 时为“确定”）
 * 点确认回调 click(1)，点取消只关闭
 */
public class Dialog_takesample_placeorder extends DialogDownload {

    public interface DialogClicklisten {
        void click(int position);
    }

    public Dialog_takesample_placeorder(Context context, DialogClicklisten dialogClicklisten, List<String> titles, String confirm) {
        // Creating the method reference needs a non-null listener. Because the adapted listener is
        // never null, the cancel button is always shown.
        super(context, dialogClicklisten::click, titles.get(0), confirm);
    }
}
