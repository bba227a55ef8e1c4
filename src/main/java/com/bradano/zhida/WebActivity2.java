/*
 * Shows a web page in a WebView with title, back, message and share buttons, reading an optional
 * "title" and "url" from the intent. With a non-empty url it loads that address directly and hides
 * the message and share buttons. Without one it first shows Contact.url and runs the vip_share
 * request; on success the fields are filled from the response, initView runs again and init
 * replaces the page with Contact.url + "/" + url + "?app=1" and sets up progress and link
 * handling. The link handler and share button read fields that only that request fills.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.bean.VipShare;
import com.bradano.helper.UMShareHelperV5;
import com.bradano.interutil.IDialogShow;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class WebActivity2 extends Activity implements View.OnClickListener {
    protected TextView titleHeadText;
    protected LinearLayout lineTitleBack;
    protected WebView wvWeb;
    protected RelativeLayout relativeMessage;
    protected RelativeLayout relativeShare;

    /**
     * url, title, desc, logo and tel stay null until the vip_share request succeeds.
     */
    private String url;
    private String title;
    private String desc;
    private String logo;
    private IDialogShow iDialogShow;
    private UMShareHelperV5 umShareHelperV5;
    protected ProgressBar myProgressBar;
    private String tel;
    /**
     * Set only from a non-empty "url" extra; it picks the branch in onCreate and again in init.
     */
    private String link;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_web2);
        iDialogShow = new DialogShow(this);
        Intent intent = getIntent();
        // initView runs before the extras are read because the title view and the WebView are used
        // right below.
        initView();
        // An empty or absent title leaves the layout's text; on the vip_share path init later
        // overwrites it with the response title.
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))){
            titleHeadText.setText(intent.getStringExtra("title"));
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("url"))){
            link = intent.getStringExtra("url");
        }
        // init applies these same settings again; no progress or link handling is bound until init
        // runs.
        wvWeb.getSettings().setJavaScriptEnabled(true);
        wvWeb.getSettings().setSupportZoom(false);
        wvWeb.getSettings().setBuiltInZoomControls(true);
        wvWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Example: with no "url" extra Contact.url is shown while the request runs; a full address
        // passed as "url" is loaded unchanged.
        if (this.link == null) {
            wvWeb.loadUrl(Contact.url);
            loadData();
        } else {
            relativeShare.setVisibility(View.GONE);
            relativeMessage.setVisibility(View.GONE);
            // On this path init is never called, so clicked links follow default WebView handling
            // and the progress bar is not updated.
            wvWeb.loadUrl(link);
        }

    }

    public void loadData() {
        // The dialog stays up until either callback closes it.
        iDialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SHARE);
        params.addBody("act", "vip_share");
        HttpUtil.getInstance().get(this, params.addApiSign(), new XCallBack<VipShare>(VipShare.class) {

            @Override
            public void success(String result, VipShare object) {
                super.success(result, object);
                iDialogShow.EndDialog();
                // Reads the nested vip_share object from the response; link stays null, so init
                // takes its first branch.
                VipShare.DataBean.VipShareBean vipShareBean = object.getData().getVip_share();
                url = vipShareBean.getUrl();
                title = vipShareBean.getTitle();
                logo = vipShareBean.getLogo();
                desc = vipShareBean.getDesc();
                tel = vipShareBean.getTel();
                // initView looks the views up again and registers the same listeners anew before
                // init loads the server page.
                initView();
                init();
            }

            @Override
            public void error(Throwable e, boolean isOnCallback) {
                super.error(e, isOnCallback);
                // On failure the Contact.url page loaded in onCreate stays on screen.
                iDialogShow.EndDialog();
            }
        });
    }


    /**
     * Runs only from the vip_share success callback, where link is null, so the page loaded is
     * always the Contact.url-based address.
     */
    public void init() {
        titleHeadText.setText(title);
        wvWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Example: progress 60 shows a hidden bar and sets it to 60; 100 hides it.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        wvWeb.setWebViewClient(new WebViewClient() {
            // "connect=1" links open the customer list, "tel=1" links open the dialer
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // indexOf scans the whole URL, so "x?connect=1" gives 2, a match; -1 means absent.
                int app = url.indexOf("connect=1");
                // The local position shadows the phone field, hence WebActivity2.this.tel in the
                // dial URI.
                int tel = url.indexOf("tel=1");
                if (app != -1) {
                    String Login_State = ShareUtil.getString(WebActivity2.this, Contact.Login_State, "");
                    if (Login_State.equals(Contact.True)) {
                        Intent intent = new Intent(WebActivity2.this, CustomerListActivity.class);
                        startActivity(intent);

                    } else {
                        ToastUtil.showToastShort("请先登录！");
                        Intent intent = new Intent(WebActivity2.this, LoginActivity.class);
                        startActivity(intent);
                        // Returning here skips the dialer check when the user is not logged in.
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                }
                if (tel != -1) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + WebActivity2.this.tel);
                    intent.setData(data);
                    startActivity(intent);
                }
                // The base class result is passed back, so the WebView still loads the clicked URL
                // after any intents start.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        wvWeb.getSettings().setJavaScriptEnabled(true);
        wvWeb.getSettings().setSupportZoom(false);
        wvWeb.getSettings().setBuiltInZoomControls(true);
        wvWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (this.link == null) {
            wvWeb.loadUrl(Contact.url + "/" + url + "?app=1");
        } else {
            relativeShare.setVisibility(View.GONE);
            relativeMessage.setVisibility(View.GONE);
            wvWeb.loadUrl(link);
        }
    }


    /**
     * Looks up the views of activity_web2 and routes taps on back, message and share to onClick.
     */
    private void initView() {
        titleHeadText = (TextView) findViewById(R.id.title_head_text);
        relativeMessage = (RelativeLayout) findViewById(R.id.relative_message);
        relativeMessage.setOnClickListener(this);
        relativeShare = (RelativeLayout) findViewById(R.id.relative_share);
        relativeShare.setOnClickListener(this);
        wvWeb = (WebView) findViewById(R.id.wv_web);
        lineTitleBack = (LinearLayout) findViewById(R.id.line_title_back);
        myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        lineTitleBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_title_back:
                finish();
                break;
            case R.id.relative_message:
                // Login state is read from stored preferences with an empty default, as in the
                // link handler.
                String Login_State = ShareUtil.getString(WebActivity2.this, Contact.Login_State, "");
                if (!Login_State.equals(Contact.True)) {
                    if (view.getId() != R.id.img_back && view.getId() != R.id.img_goodsdetail_share) {
                        ToastUtil.showToastShort("请先登录！");
                        Intent intent = new Intent(WebActivity2.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                Intent intent = new Intent(WebActivity2.this, CustomerListActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_share:
                // Example: url "a.html" and logo "b.png" share Contact.url + "/a.html" with the
                // image Contact.url + "/b.png".
                umShareHelperV5 = new UMShareHelperV5(Contact.url + "/" + url, desc, title, WebActivity2.this);
                UMImage umImage = umShareHelperV5.setUMImageUrl(Contact.url + "/" + logo);
                umShareHelperV5.setImage(umImage);
                umShareHelperV5.setDialog("", "请稍后");
                // Only a successful share shows feedback, a custom toast; the other callbacks do
                // nothing.
                umShareHelperV5.setUmShareListener(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        BaseFragment.showCustomToast(WebActivity2.this, getString(R.string.fenxiangchenggong));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
                // A fresh helper is made per tap, so the share reads whatever the fields hold at
                // that moment.
                umShareHelperV5.ShowShareWindows();
                break;
        }
    }
}
