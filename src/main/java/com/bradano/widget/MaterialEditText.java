/*
 * A wrapper layout that passes a focus listener to each direct EditText child instead of keeping
 * it, so the callback's view is the EditText.
 */
package com.bradano.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 输入框外层：焦点监听交给里面的 EditText，回调里的 v 就是那个 EditText
 */
public class MaterialEditText extends LinearLayout {

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Only direct children present at the time of the call are checked. EditTexts added later
        // or nested deeper get no listener, and the layout itself gets none.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                child.setOnFocusChangeListener(l);
            }
        }
    }
}
