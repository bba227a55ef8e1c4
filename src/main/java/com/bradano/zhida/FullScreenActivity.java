package com.bradano.zhida;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.bradano.utils.WebViewJavaScriptFunction;
import com.bradano.utils.X5WebView;

public class FullScreenActivity extends Activity {
    X5WebView webView;
    /**
     * Address actually loaded, resolved from the "url" or "Link" extra.
     */
    String Url = "";
    String shereTitle;
    String shareTitle;
    String shareContent;
    String shereFTagContent;
    String TAG = "FindIntroduceActivity";
    /**
     * Defaults to "" and is replaced only by a non-empty FTag extra.
     */
    String FTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is requested before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.filechooser_layout);
        webView = (X5WebView) findViewById(R.id.web_filechooser);
        String url = getIntent().getStringExtra("url");
        shereTitle = getIntent().getStringExtra("Title");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mixed-content mode needs API 21, and NEVER_ALLOW keeps plain-http resources from
                // loading inside an https page.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }
        webView.getSettings().setPluginsEnabled(true);
        // Share extras are copied only when non-empty, so shareTitle and shareContent stay null
        // otherwise.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("shareTitle"))) {
            shareTitle = getIntent().getStringExtra("shareTitle");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("shareContent"))) {
            shareContent = getIntent().getStringExtra("shareContent");

        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("FTag"))) {
            FTag = getIntent().getStringExtra("FTag");

        }
        if (url != null) {
            // The test is a substring check, so an address without "http" gets the prefix, while
            // an "https" address, or any address with "http" somewhere in it, is used as given.
            if (!url.contains("http")) {
                Url = "http://" + url;
            } else {
                Url = url;
            }
        } else {
            Url = getIntent().getStringExtra("Link");
        }
        webView.loadUrl(Url);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);


        // 这里对视屏进行操作
        webView.addJavascriptInterface(new WebViewJavaScriptFunction() {

            // X5全屏播放模式
            @JavascriptInterface
            public void onX5ButtonClicked() {
                enableX5FullscreenFunc();
            }

            // 取消全屏播放模式
            @JavascriptInterface
            public void onCustomButtonClicked() {
                disableX5FullscreenFunc();
            }

            // 小窗口播放模式
            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                enableLiteWndFunc();
            }

            // 页面内进行播放
            @JavascriptInterface
            public void onPageVideoClicked() {
                enablePageVideoFunc();
            }

            // Required by the interface; calls to it have no effect.
            @Override
            public void onJsFunctionCalled(String tag) {
            }

        }, "Android");

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {

            // Only the super call affects behaviour here, and any exception is printed instead of
            // being rethrown.
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            }

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets non-standard fullscreen, no small window and screen mode 2.
     */
    private void enableX5FullscreenFunc() {

        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启X5全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 2);

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }

    }

    /**
     * Differs from the fullscreen mode above only in standardFullScreen being true.
     */
    private void disableX5FullscreenFunc() {
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "恢复webkit初始状态", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            // true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("standardFullScreen", true);
            // supportLiteWnd，0：不支持小窗；1：支持小窗，默认0
            data.putBoolean("supportLiteWnd", false);
            // DefaultVideoScreen: 1.普通模式  2.横屏模式
            data.putInt("DefaultVideoScreen", 2);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Same as the fullscreen mode except that the small window is allowed.
     */
    private void enableLiteWndFunc() {
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启小窗模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", true);
            // 横屏模式 - 普通模式 - 小窗模式
            data.putInt("DefaultVideoScreen", 2);

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Same as the fullscreen mode except that screen mode 1 is used, keeping playback inside the
     * page.
     */
    private void enablePageVideoFunc() {
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "页面内全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }


}
