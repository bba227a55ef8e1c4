package com.easemob;

// 代替环信 SDK 的 EMCallBack（未上仓库）：登录、注册、退出的回调。
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
