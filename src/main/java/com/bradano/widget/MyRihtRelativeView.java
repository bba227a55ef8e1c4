/*
 * A RelativeLayout subclass that adds nothing beyond the two-argument constructor used when
 * inflating from XML.
 */
package com.bradano.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 标题栏右侧的客服消息区（relative_message 的外层），由页面控制显示与隐藏
 */
public class MyRihtRelativeView extends RelativeLayout {

    public MyRihtRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
