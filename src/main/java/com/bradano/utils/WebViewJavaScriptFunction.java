package com.bradano.utils;

/**
 * 网页 js 调用 Android 的接口（addJavascriptInterface 注入的对象）
 */
public interface WebViewJavaScriptFunction {
    /**
     * Called from the page's script; tag is the string the script passes.
     */
    void onJsFunctionCalled(String tag);
}
