/*
 * Opens the Umeng share board for one page. The constructor stores the link, text and title and
 * registers the WeChat and QQ platform keys. ShowShareWindows then opens a board listing four
 * platforms. What a tap shares is decided by the caller's ShareBoardlistener, and share results go
 * to the caller's UMShareListener.
 */
package com.bradano.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 友盟分享（换装页）：打开分享面板，点哪个平台由 caller 的 ShareBoardlistener 决定分享什么
 */
public class UMShareHelperV6 {
    private Context context;
    private Activity activity;
    private String ShareUrl;
    private String shareContent = "";
    private String shareTitle = "";
    UMImage image;
    /**
     * These are the platforms offered on the share board, and only these four appear.
     */
    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE,
    };

    public UMShareHelperV6(String ShareUrl, String shareContent, String shareTitle, Context context) {
        this.ShareUrl = ShareUrl;
        this.shareContent = shareContent;
        this.shareTitle = shareTitle;
        this.context = context;
        // The context must be an Activity because ShareAction is built from one; any other Context
        // makes this cast throw ClassCastException.
        this.activity = (Activity) context;
        // Platform keys are set again on each construction, before any board is opened.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    public void setImage(UMImage image) {
        this.image = image;
    }

    /**
     * Builds a UMImage from a URL without storing it; pass the result to setImage to keep it.
     */
    public UMImage setUMImageUrl(String url) {
        return new UMImage(context, url);
    }

    public void setDialog(String title, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
    }

    // 打开分享面板，自定义各平台点击
    public void ShowShareWindows(UMShareListener umShareListener, ShareBoardlistener shareBoardlistener) {
        // Each call builds a fresh ShareAction, so the board uses displaylist and the listeners
        // passed in now. The board click callback chooses the content, and umShareListener
        // receives the share outcome.
        new ShareAction(activity)
                .setDisplayList(displaylist)
                .setShareboardclickCallback(shareBoardlistener)
                .setCallback(umShareListener)
                .open();
    }
}
