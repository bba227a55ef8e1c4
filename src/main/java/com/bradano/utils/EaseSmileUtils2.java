/*
 * Wraps the text in a new Spannable and adds no spans of its own, so callers get the text
 * displayed as it is.
 */
package com.bradano.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * 客服消息列表的文字：把表情代码换成表情图（这里没有表情图，原样显示文字）
 */
public class EaseSmileUtils2 {
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return spannableFactory.newSpannable(text);
    }
}
