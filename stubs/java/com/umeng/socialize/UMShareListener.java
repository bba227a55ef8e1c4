package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

// 代替友盟分享 SDK 的 UMShareListener（未上仓库）：一次分享的回调。
public interface UMShareListener {

    void onStart(SHARE_MEDIA share_media);

    void onResult(SHARE_MEDIA share_media);

    void onError(SHARE_MEDIA share_media, Throwable throwable);

    void onCancel(SHARE_MEDIA share_media);
}
