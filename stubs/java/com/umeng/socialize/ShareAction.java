package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

// 代替友盟分享 SDK 的 ShareAction（未上仓库）：记下要分享的内容和平台；
// 面板列出 setDisplayList 给的平台；这里没有微信、QQ 等应用，分享以 onStart、onError（未安装应用）结束。
public class ShareAction {

    private Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
        this.boardListener = boardListener;
        return this;
    }

    public void open() {
        open(new ShareBoardConfig());
    }

    // 分享面板
    public void open(ShareBoardConfig config) {
        String[] words = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            words[i] = displayList[i].getShowWord();
        }
        // A plain list dialog of platform names stands in for the library's icon share board; of
        // the config, only title and cancel-button visibility are read.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(words, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SHARE_MEDIA media = displayList[which];
                        if (boardListener != null) {
                            boardListener.onclick(new SnsPlatform(media), media);
                        } else {
                            setPlatform(media).share();
                        }
                    }
                });
        if (config.isTitleVisibility()) {
            builder.setTitle("分享到");
        }
        if (config.isCancelButtonVisibility()) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    public void share() {
        // Without a callback nothing happens at all; with one, onStart and onError are both called
        // before share returns.
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        callback.onError(platform, new Throwable("没有安装应用：" + platform.getShowWord()));
    }
}
