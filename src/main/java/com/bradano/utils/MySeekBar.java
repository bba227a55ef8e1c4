/*
 * SeekBar with only the XML-inflation constructor, so it is created from layouts rather than in
 * code.
 */
package com.bradano.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 换装编辑页调节大小的拖动条
 */
public class MySeekBar extends SeekBar {

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
