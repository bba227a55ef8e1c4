package com.bradano.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * 应用的 WebView（原为腾讯 X5 内核，这里用系统 WebView）
 */
public class X5WebView extends WebView {

    /**
     * Only the XML inflation constructor exists, so this view cannot be built from code with a
     * Context alone.
     */
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // X5 内核的扩展接口（视频全屏、小窗等）
    public interface X5WebViewExtension {
        Object invokeMiscMethod(String method, Bundle data);
    }

    // 系统 WebView 没有 X5 内核，返回 null，调用处据此不做 X5 的设置
    public X5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    // X5 的 WebView 通过 getView() 取真正显示的 View，系统 WebView 就是自己
    public View getView() {
        return this;
    }
}
