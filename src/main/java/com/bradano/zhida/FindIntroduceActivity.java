/*
 * Shows a web page passed in by Intent inside a WebView, with a share button, a login-gated
 * message button and a button that opens MainActivity. init resolves the URL and share texts from
 * extras, then initwebview configures the WebView and loads the page. The chrome client stores
 * page titles in the share fields and closes the loading dialog once a plain title arrives. It
 * also moves HTML5 full-screen video between the page layout and a separate full-screen frame. Two
 * helpers run a system ping command and report whether the host answered.
 */
package com.bradano.zhida;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.helper.UMShareHelperV5;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindIntroduceActivity extends BaseActivity{
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    @ViewInject(id = R.id.webview)
    WebView webview;
    @ViewInject(click = "onclick",id = R.id.text_woyaozhaobu)
    TextView text_woyaozhaobu;
    String TAG="FindIntroduceActivity";
    /**
     * Page address; it holds "" only until init assigns it from the url or Link extra.
     */
    String Url="";
    BaseApplication application;
    @ViewInject(click = "onclick",id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(click = "onclick",id = R.id.relative_message)
    RelativeLayout relative_message;
    @ViewInject(click = "onclick",id = R.id.rl_share)
    RelativeLayout rlShare;
    /**
     * Share title taken from the Intent's Title extra, then replaced by each page title that does
     * not contain "http"; used for FTag shares and the header.
     */
    String shereTitle;
    /**
     * Page title that contains "http", kept as the share text when FTag is set.
     */
    String shereFTagContent;
    @ViewInject(id = R.id.fl_webview)
    RelativeLayout fl_webview;
    @ViewInject(id = R.id.fl_full_video)
    FrameLayout fl_full_video;
    /**
     * Share title and text from the Intent, used when FTag is empty; they stay null if those
     * extras are empty.
     */
    String shareTitle;
    String shareContent;
    /**
     * Non-empty only when the Intent supplies FTag; it switches sharing to the page-derived texts.
     */
    String  FTag="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findintroduce);
        init();
        // The loading dialog is shown for at most three seconds; onReceivedTitle can close it
        // earlier when a plain title arrives.
        onDialogStart();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onDialogEnd();
            }
        },3000);
    }
     private class WebClient extends WebViewClient{
         @Override
         public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
         }

         @Override
         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         }

         @Override
         public void onPageFinished(WebView view, String url) {
             super.onPageFinished(view, url);
         }

         /**
          * Only logs the starting URL; stepping back from tel: addresses happens in
          * onReceivedTitle.
          */
         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
             Log.i("--","--url:"+url);
             if(url.trim().equals("tel:400-000-000")){

             }else if(url.startsWith("tel:")){
             }
         }
     }
    private class WebChrome extends WebChromeClient {
        /**
         * Custom view currently shown full screen, or null; onHideCustomView restores the layout
         * only when it is set.
         */
        private View myView = null;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A tel: address never stays loaded: the WebView steps back to the previous page.
            if(webview.getUrl().startsWith("tel:")){
                webview.goBack();
            }else{
                // Titles containing "http", such as a bare URL, are kept apart from real titles;
                // only a real title becomes shereTitle and dismisses the loading dialog.
                if(title.contains("http")){
                    shereFTagContent=title;

                }
                if(!title.contains("http")){
                    shereTitle = title;
                    onDialogEnd();
                }
            }
       }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            ((ViewGroup) webview.getParent()).removeView(webview);
            fl_webview.setVisibility(View.VISIBLE);
            fl_full_video.addView(view);
            fl_full_video.setVisibility(View.VISIBLE);//显示视频全屏布局
            myView = view;
            setFullScreen();
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (myView != null) {
                fl_full_video.removeAllViews();
                // Re-adds the WebView to fl_webview, so fl_webview has to be its original parent
                // for the page to return to the same place.
                fl_webview.addView(webview);
                fl_full_video.setVisibility(View.GONE);
                myView = null;
                quitFullScreen();
            }
        }
    }


    @Override
    public void init() {
        application=(BaseApplication)getApplication();
        title_head_text.setText("");
        Url = getIntent().getStringExtra("url");
        shereTitle=getIntent().getStringExtra("Title");
        // Share extras replace the fields only when non-empty, so missing extras leave shareTitle
        // and shareContent null and FTag empty.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("shareTitle"))){
            shareTitle=getIntent().getStringExtra("shareTitle");
        }
        if(!TextUtils.isEmpty(getIntent().getStringExtra("shareContent"))){
            shareContent=getIntent().getStringExtra("shareContent");
        }
        if(!TextUtils.isEmpty(getIntent().getStringExtra("FTag"))){
            FTag=getIntent().getStringExtra("FTag");
        }
        if(Url!=null){
            if(!Url.contains("http")){
                Url= "http://"+Url;
            }
        }else{
            Url=getIntent().getStringExtra("Link");
        }

        // Runs after Url is resolved because initwebview loads it immediately.
        initwebview();

        // The header shows the Title extra when present; later page titles update shereTitle but
        // not the header.
        if(!TextUtils.isEmpty(shereTitle)){
            title_head_text.setText(shereTitle);
        }

    }
    /**
     * Configures scrolling, caching, zoom, storage, geolocation and JavaScript, installs both
     * clients, and loads Url last so the first load already reports to them.
     */
    public void initwebview() {
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(true);
        webview.setSaveEnabled(false);
        WebSettings webSettings = webview.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//加载缓存
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        //支持本地缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        //支持离线缓存
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //启用地理定位并设置定位的数据库路径
        webSettings.setGeolocationEnabled(true);
        // Geolocation permissions are stored in the app-private database directory.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setAllowFileAccess(false);
        //开启javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Blocking mixed content needs API 21, so only Lollipop and later devices get this
        // setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //不允许混合加载安全与不安全的内容
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }
        webview.requestFocus();
        webview.setWebViewClient(new WebClient());
        webview.setWebChromeClient(new WebChrome());

        // Returning true consumes long presses, so the WebView shows no text selection or context
        // menu.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;//屏蔽WebView长按事件
            }
        });
        webview.loadUrl(Url);
    }

    @Override
    public void loadData() {

    }
    /**
     * Runs a one-packet ping with a five-second deadline and only logs whether the process exited
     * with status 0.
     */
    public void pingMethod(String ip) {

        Runtime runtime = Runtime.getRuntime();
        Process proc = null;
        try {
            proc = runtime.exec("ping -c 1 -w 5 " + ip);
//这是输入流（从本应用程序的外部输入）
            final InputStream inputstream = proc.getInputStream();
//这是错误流（错误信息）
            final InputStream errorstream = proc.getErrorStream();
            // Both output streams are drained on their own threads so the child process cannot
            // stall on a full pipe before waitFor returns.
            new Thread() {
                public void run() {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            inputstream));
                    try {
                        while (reader.readLine() != null) {
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            inputstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
            new Thread() {
                public void run() {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            errorstream));
                    try {
                        while (reader.readLine() != null)
                            ;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            errorstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
            //一次命令是否成功
            Log.i("--", "--waitFor");
            if (proc.waitFor() == 0) {

                Log.i("--", "--success");
            } else {

                Log.i("--", "--false");
            }
            // destroy is reached only on the normal path; on an exception the catch closes the
            // three process streams and ignores further failures.
            proc.destroy();
            System.out.println("我想被打印...");
        } catch (Exception e) {
            try {
                proc.getErrorStream().close();
                proc.getInputStream().close();
                proc.getOutputStream().close();
            } catch (Exception e1) {
            }
        }
    }
    /**
     * ping通返回true
     */
    public static boolean ping(String ipAddress, int pingTimes, int timeOut) {
        BufferedReader in = null;
        Runtime r = Runtime.getRuntime(); //将要执行的ping命令,此命令是windows格式的命令
        String pingCommand = "ping " + ipAddress + " -n " + pingTimes    + " -w " + timeOut;
        try {
            System.out.println(pingCommand);
            Process p = r.exec(pingCommand);   //执行命令并获取输出
            if (p == null) {
                return false;
            }
            in = new BufferedReader(new InputStreamReader(p.getInputStream())); //逐行检查输出,计算类似出现= 23ms TTL= 62字样的次数
            // Counts reply lines; success needs one per requested ping. For example, pingTimes 4
            // with three reply lines gives a count of 3, so the method returns false.
            int connectedCount = 0;
            String line = "";
            while ((line = in.readLine()) != null){
                connectedCount += getCheckResult(line);
            }
            return connectedCount == pingTimes;
        }      catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    //若line含有= 18ms TTL= 16字样,说明已经ping通,返回1,否则返回0.
    private static int getCheckResult(String line) {
        // The pattern is compiled on every call and matches, case-insensitively, a number with
        // "ms", whitespace, then "TTL=" and digits, as in "5ms ttl=118"; the first match returns
        // 1.
        Pattern pattern = Pattern.compile("(\\d+ms)(\\s+)(TTL=\\d+)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(line);
        while (matcher.find()) {
            return 1;
        } return 0;
    }
    public void onclick(View view){
        switch (view.getId()){
            // Opens MainActivity with result "find" and closes this page.
            case R.id.text_woyaozhaobu:
                Intent intent=new Intent(this,MainActivity.class);
                intent.putExtra("result","find");
                startActivity(intent);
                finish();

                break;
            case R.id.relative_message:
                // Login is judged by the stored Login_State string equalling Contact.True;
                // otherwise the user is sent to LoginActivity instead of the customer list.
                if(!ShareUtil.getString(FindIntroduceActivity.this, Contact.Login_State,"").equals(Contact.True)){
                    ToastUtil.showToastShort("请先登录！");
                    Intent intent1=new Intent(FindIntroduceActivity.this,LoginActivity.class);
                    startActivity(intent1);

                }else{
                    Intent  intent2=new Intent(FindIntroduceActivity.this,CustomerListActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.rl_share:
                UMShareHelperV5 umShareHelper = null;
                // With FTag set, the share text and title come from the loaded page; without it,
                // they come from the Intent's shareContent and shareTitle. Url is the shared link
                // in both cases.
                if (!TextUtils.isEmpty(FTag)) {
                    umShareHelper = new UMShareHelperV5(Url, shereFTagContent, shereTitle, FindIntroduceActivity.this);
                } else {
                    umShareHelper = new UMShareHelperV5(Url, shareContent, shareTitle, FindIntroduceActivity.this);
                }
                // The share image is always the site logo under Contact.url.
                umShareHelper.setImage(umShareHelper.setUMImageUrl(Contact.url + "/themes/default/img/logo.png"));
                umShareHelper.setDialog("", "请稍后");
                // Only a successful share gives feedback, a toast; start, error and cancel are
                // ignored.
                umShareHelper.setUmShareListener(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        showCustomToast(FindIntroduceActivity.this, getString(R.string.fenxiangchenggong));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
                umShareHelper.ShowShareWindows();
                break;
            case R.id.line_title_back:
                finish();
                break;
            // Returns from the full-screen video layout to the WebView with the same steps as
            // onHideCustomView, and also makes fl_webview visible.
            case R.id.img_back_2:
                fl_full_video.removeAllViews();
                fl_webview.addView(webview);
                fl_full_video.setVisibility(View.GONE);
                fl_webview.setVisibility(View.VISIBLE);
                quitFullScreen();
                break;
        }
    }
    private void setFullScreen() {
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    private void quitFullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears FLAG_FULLSCREEN through the window attributes to undo setFullScreen, and also
        // clears FLAG_LAYOUT_NO_LIMITS in case it was set.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

}
