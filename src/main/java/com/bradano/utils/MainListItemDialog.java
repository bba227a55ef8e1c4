/*
 * Shows a caller-supplied view in a dialog. The window's gravity, animation and width come from
 * the constructor arguments.
 */
package com.bradano.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bradano.zhida.R;

/**
 * 以传入的 View 为内容的弹框：gravity 为位置，animStyle 为进出动画，matchWidth 时占满屏宽
 */
public class MainListItemDialog extends Dialog {

    public MainListItemDialog(Context context, View view, boolean matchWidth, int gravity, int animStyle) {
        super(context, R.style.MyDialogStyle);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(gravity);
        window.setWindowAnimations(animStyle);
        // With matchWidth the window spans the screen width and wraps its height; otherwise it
        // keeps the size given by the dialog style.
        if (matchWidth) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
