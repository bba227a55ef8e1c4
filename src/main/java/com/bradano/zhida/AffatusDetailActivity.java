/*
 * Shows one item's detail page in a WebView, where the user can collect it, share it, open linked
 * goods and browse its images. The item comes from the "id" extra. With a "url" extra the page
 * loads at once; otherwise a "detal" request fills url, title and image before init() loads it.
 * onCreate also requests the collected state and the gallery image list, so these requests fill
 * shared fields in whatever order they return. MyWebViewClient turns link clicks into app screens,
 * and opens a photo dialog over all_images when a page with picid= finishes.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.Contact;
import com.bradano.bean.AffatusDetail;
import com.bradano.bean.AffatusList;
import com.bradano.bean.IsCollection;
import com.bradano.bean.WebImg;
import com.bradano.helper.UMShareHelperV5;
import com.bradano.interutil.IDialogShow;
import com.bradano.utils.DialogShow;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.widget.PhotoviewDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound through ViewInject ids, and views bound with click = "onclick" route their taps
 * to onclick(View).
 */
public class AffatusDetailActivity extends BaseActivity {
    @ViewInject(id = R.id.text_title_text)
    TextView text_title_text;
    @ViewInject(id = R.id.webview)
    WebView webView;
    @ViewInject(click = "onclick", id = R.id.linear_collect)
    LinearLayout linear_collect;
    @ViewInject(click = "onclick", id = R.id.linear_share)
    LinearLayout linear_share;
    /**
     * Stored user id, or "" when none is saved, so the page url and the collected-state request
     * get "" instead of null.
     */
    String user_id;
    /**
     * Item id from the intent, sent as cat_id in every request this screen makes.
     */
    String id;
    /**
     * Share title, set from the intent or the detal reply and later replaced by the page title
     * once the WebView reports one.
     */
    String title;
    /**
     * Page path relative to Contact.url, taken from the intent or the detal reply; share() returns
     * early while it is null.
     */
    String url;
    @ViewInject(click = "onclick", id = R.id.img_back)
    ImageView img_back;
    @ViewInject(click = "onclick", id = R.id.iv_collection)
    ImageView iv_collection;
    @ViewInject(id = R.id.relative_message)
    RelativeLayout relative_message;
    @ViewInject(id = R.id.relative_collect_or_share)
    RelativeLayout relative_collect_or_share;
    @ViewInject(id = R.id.linear_title)
    LinearLayout linear_title;
    String is_sc;
    String image;
    private ShareUtil shareUtil;
    String goods_arr;
    String user_rank;
    /**
     * Gallery image urls filled by getWebImg and handed to PhotoviewDialog; a dialog opened before
     * the reply arrives gets the list while it is still empty.
     */
    private List<String> all_images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affatus_detail);
        shareUtil = new ShareUtil(this);
        user_id = shareUtil.GetContent(Contact.User_id) == null ? "" : shareUtil.GetContent(Contact.User_id);
        // Rank "3" or "4" turns on the save-image button in the photo dialog.
        user_rank = shareUtil.GetContent(Contact.User_Rank);
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        all_images = new ArrayList<>();
        // Must exist before loadData runs, because loadData shows this dialog at once.
        iDialogShow = new DialogShow(this);
        // Settings and clients are installed before any loadUrl, so the first page already has
        // MyWebViewClient and WebChrome attached.
        setWebView();
        // Without a url extra the address must come from the server; the title, image and is_sc
        // extras are read only on the other branch.
        if (url == null) {
            loadData();
        } else {
            title = getIntent().getStringExtra("title");
            image = getIntent().getStringExtra("image");
            is_sc = getIntent().getStringExtra("is_sc");
            init();
        }
        // The collected-state query runs on both paths: is_sc "1" marks the item as collected and
        // "0" as not, while any other value leaves the icon and isCollection as they are.
        MyRequestParams params = new MyRequestParams(Contact.LING_GAN);
        params.addBody("act", "is_collect");
        params.addBody("user_id", user_id);
        params.addBody("cat_id", id);
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack<IsCollection>(IsCollection.class) {
            @Override
            public void success(String result, IsCollection bean) {
                super.success(result, bean);
                String is_sc = bean.getData().getIs_sc();
                switch (is_sc) {
                    case "0":
                        iv_collection.setImageResource(R.drawable.spxq_collect_normal);
                        isCollection = false;
                        break;
                    case "1":
                        iv_collection.setImageResource(R.drawable.spxq_collect_selected);
                        isCollection = true;
                        break;
                    default:
                        break;
                }
            }

        });
        // Runs once per creation, and its results are appended to all_images.
        getWebImg();
    }

    @Override
    public void init() {
        // Joins with "&", so url must already carry a query, e.g. "a.php?id=5" loads Contact.url +
        // "/a.php?id=5&user_id=7" for user 7.
        webView.loadUrl(Contact.url + "/" + url + "&user_id=" + user_id);
    }

    @Override
    public void loadData() {
        // The dialog is ended in both the success and the error callback.
        iDialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.LING_GAN);
        params.addBody("user_id", ShareUtil.getString(this, Contact.User_id, ""));
        params.addBody("act", "detal");
        params.addBody("cat_id", id);
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack<AffatusDetail>(AffatusDetail.class) {
            @Override
            public void success(String result, AffatusDetail bean) {
                super.success(result, bean);
                iDialogShow.EndDialog();
                AffatusDetail.DataBean data = bean.getData();
                title = data.getCat_name();
                image = data.getScene_image();
                url = data.getUrl();
                goods_arr = data.getGoods_arr();
                // Loading waits until the server has supplied url.
                init();
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);
                ex.printStackTrace();
                iDialogShow.EndDialog();
            }
        });
    }

    /**
     * 点击事件
     * @param v
     */
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回按钮
                finish();
                break;
            case R.id.linear_collect://收藏
                // The dialog is shown before collect(), and a task delayed by 10 seconds ends it
                // anyway, so it closes even if no reply ends it.
                iDialogShow.showDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (iDialogShow != null) {
                            iDialogShow.EndDialog();
                        }
                    }
                }, 10000);
                collect();
                break;
            case R.id.linear_share://分享
                // user_firstX is inherited state; while it is true, the first-use view is shown
                // instead of the share panel.
                if (user_firstX) {
                    ShouciToastViewX("");
                } else {
                    share();
                }
                break;
        }
    }

    private IDialogShow iDialogShow;
    private boolean isCollection = false;

    // 收藏或取消收藏
    public void collect() {
        // This local id shadows the field and re-reads storage at the time of the click.
        String user_id = ShareUtil.getString(AffatusDetailActivity.this, Contact.User_id, "");
        // Login counts only when Login_State equals Contact.True; any other value, including a
        // missing one, sends the user to LoginActivity and closes the dialog.
        if (!ShareUtil.getString(this, Contact.Login_State, "").equals(Contact.True)) {
            showToast("请登录");
            startActivity(new Intent(this, LoginActivity.class));
            iDialogShow.EndDialog();
        } else if (isCollection) {//取消收藏
            MyRequestParams params = new MyRequestParams(Contact.LING_GAN);
            params.addBody("act", "quxiao");
            params.addBody("user_id", ShareUtil.getString(this, Contact.User_id, ""));
            params.addBody("cat_id", id);
            // No bean class is given, so the message is read from the raw result; only the exact
            // text "取消收藏" flips the state and the icon.
            HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack<AffatusList>(null) {
                @Override
                public void success(String result, AffatusList affList) {
                    iDialogShow.EndDialog();
                    super.success(result, affList);
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);
                        String messagestr = json.getString("message");
                        if (messagestr.equals("取消收藏")) {
                            isCollection = false;
                            showToast(getString(R.string.cancel_collect));
                            iv_collection.setImageResource(R.drawable.spxq_collect_normal);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        } else {
            // The TreeMap keeps its keys sorted by name and holds the same four pairs as the body,
            // so the signature from Md5_Sign covers exactly the values sent.
            Map<String, String> map = new TreeMap<String, String>();
            map.put("act", "collect");
            map.put("user_id", user_id);
            map.put("cat_id", id);
            map.put(Contact.Api_key, Contact.Api_key_Value);
            //添加收藏
            MyRequestParams params = new MyRequestParams(Contact.LING_GAN);
            params.addBody("act", "collect");
            params.addBody("user_id", user_id);
            params.addBody("cat_id", id);
            params.addBody(Contact.Api_key, Contact.Api_key_Value);
            params.addBody("api_sign", MD5HttpUtil.Md5_Sign(map));
            // Unlike the other requests, this one goes by GET, with api_sign added by hand instead
            // of through addApiSign.
            HttpUtil.getInstance().get(AffatusDetailActivity.this, params, new XCallBack<Contact>(null) {
                @Override
                public void success(String result, Contact bean) {
                    iDialogShow.EndDialog();
                    super.success(result, bean);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            String message = json.getString("message");
                            if (!TextUtils.isEmpty(message)) {
                                // Any non-empty server message is toasted, but the collected state
                                // changes only on "收藏成功".
                                showToast(message);
                                if (message.equals("收藏成功")) {
                                    isCollection = true;
                                    //收藏成功
                                    iv_collection.setImageResource(R.drawable.spxq_collect_selected);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
        }
    }

    /**
     * Opens GoodsDetailActivity with the given id as the goods_id extra.
     */
    public void goGoodsDetail(String id) {
        Intent intent = new Intent(AffatusDetailActivity.this, GoodsDetailActivity.class);
        intent.putExtra("goods_id", id);
        startActivity(intent);
    }

    /**
     * 分享
     */
    public void share() {
        if (url == null) {
            return;
        }
        // Cuts the four characters that start one before "t=1", e.g. "a.php?id=5&t=1" gives "&t=1"
        // and the share path "a.php?id=5"; replace drops every occurrence of that piece.
        int dian = url.indexOf("t=1");
        String temp_next = url.substring(dian - 1, dian + 3);
        String url_temp = url.replace(temp_next, "");
        // The title passed here may be the page title, already shortened by WebChrome.
        UMShareHelperV5 umShareHelper = new UMShareHelperV5(Contact.url + "/" + url_temp, title, "一起与我发现灵感", this);
        umShareHelper.setImage(umShareHelper.setUMImageUrl(Contact.url + "/" + image));
        umShareHelper.setDialog("", "请稍后");
        umShareHelper.setUmShareListener(new UMShareListener() {

            public void onStart(SHARE_MEDIA share_media) {
            }

            // Only a finished share gives feedback; start, error and cancel are ignored.
            public void onResult(SHARE_MEDIA share_media) {
                showCustomToast(AffatusDetailActivity.this, getString(R.string.fenxiangchenggong));
            }

            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            public void onCancel(SHARE_MEDIA share_media) {
            }
        });
        umShareHelper.ShowShareWindows();
    }

    private class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("--", "--url:" + url);
            if (url.trim().equals("tel:400-123-456")) {
                return;
            }
            if (url.startsWith("tel:")) {
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }
    }

    private class WebChrome extends WebChromeClient {
        /**
         * A tel: url is not a page, so history steps back to the previous page instead of taking
         * its title.
         */
        @Override
        public void onReceivedTitle(WebView view, String webViewTitle) {
            // 拨号链接不作为页面，退回原页面
            if (webView.getUrl().startsWith("tel:")) {
                webView.goBack();
                return;
            }
            String title = webViewTitle;
            // Titles longer than 10 characters are cut to 10 plus an ellipsis, e.g. a 12-character
            // title keeps its first 10; null or empty titles pass through unchanged.
            if (!TextUtils.isEmpty(title) && title.length() > 10) {
                title = title.substring(0, 10) + "…";
            }
            // Writes the outer field that share() uses as the share title.
            AffatusDetailActivity.this.title = title;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden; below 100 it is made visible if it was INVISIBLE and set
            // to the current value.
            if (newProgress == 100) {
                myProgressBar.setVisibility(View.GONE);
            } else {
                if (View.INVISIBLE == myProgressBar.getVisibility()) {
                    myProgressBar.setVisibility(View.VISIBLE);
                }
                myProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @ViewInject(id = R.id.myProgressBar)
    ProgressBar myProgressBar;

    @SuppressWarnings("deprecation")
    private void setWebView() {
        webView.setVerticalScrollBarEnabled(true); //垂直
        webView.setHorizontalScrollBarEnabled(true); //水平
        webView.setSaveEnabled(false);

        WebSettings websettings = webView.getSettings();
        // 基本设置
        websettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 缓存
        websettings.setSupportZoom(true); // 支持缩放
        // JavaScript is on while DOM storage, app cache and databases are off, so pages get no
        // localStorage or web database.
        websettings.setDomStorageEnabled(false);
        websettings.setAppCacheEnabled(false);
        websettings.setDatabaseEnabled(false);
        websettings.setAllowFileAccess(true);
        websettings.setJavaScriptEnabled(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A wide viewport with overview mode lays the page out at its own width and zooms out so
        // it fits the screen.
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);

        //自适应屏幕大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.requestFocus();
        // MyWebViewClient handles link clicks and pages that carry picid.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChrome());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
            {
                    SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};


    /**
     * 获取图集图片
     */
    public void getWebImg() {
        MyRequestParams params = new MyRequestParams(Contact.LING_GAN);
        params.addBody("act","get_images");
        params.addBody("cat_id",id);
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack<WebImg>(WebImg.class) {
            @Override
            public void success(String result, WebImg bean) {
                super.success(result, bean);
                // Only status 200 adds images; any other status shows the server's message.
                if (bean.getStatus() == 200) {
                    // Appends rather than replaces the list.
                    all_images.addAll(bean.getData().getAll_images());
                }else {
                    ToastUtil.showToastShort(bean.getMessage());
                }
            }
            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }

    /**
     * 查看大图
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.LogE("-------webview监听url-------:" + url);
            // Goods links open GoodsDetailActivity with the text after "id=", e.g.
            // "goods.php?id=42" gives "42"; other urls that contain "image" open ZoomImageActivity
            // with the whole url.
            if (url.contains("goods.php?id=")) {
                String[] id = url.split("id=");
                if (id.length > 1) {
                    goGoodsDetail(id[1]);
                }
            } else if (url.contains("image")) {
                Intent intent = new Intent(AffatusDetailActivity.this, ZoomImageActivity.class);
                intent.putExtra("IMGBM", url);
                startActivity(intent);
            }
            // Returning true keeps every clicked link out of the WebView, so a url that matches
            // neither case does nothing.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Reads the digits after "picid=", e.g. "...picid=12&x" gives "12" and position 11; no
            // digits, or picid=0, gives -1 and no dialog.
            int picId_index = url.indexOf("picid=");
            if (picId_index != -1) {
                int picId_end = picId_index + 6;
                while (picId_end < url.length() && Character.isDigit(url.charAt(picId_end))) {
                    picId_end++;
                }
                String picId = url.substring(picId_index + 6, picId_end);
                int setPosition = picId.length() > 0 ? Integer.parseInt(picId) - 1 : -1;
                if (setPosition != -1) {
                    PhotoviewDialog dialog = new PhotoviewDialog(AffatusDetailActivity.this, setPosition, all_images);
                    // Ranks "3" and "4" get the save-image button.
                    if (TextUtils.equals("3", user_rank) || TextUtils.equals("4", user_rank)) {
                        dialog.setShowSaveImageButton(true);
                    }
                    dialog.show();
                }
            }
            super.onPageFinished(view, url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK, so the platform apps it opened can report
        // back to the share listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
