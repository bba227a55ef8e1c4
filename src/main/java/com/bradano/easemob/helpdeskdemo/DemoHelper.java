/*
 * Keeps the chat account name and password in shared preferences through ShareUtil, under keys
 * from Contact. It also signs out of the chat SDK and clears both stored values only when sign-out
 * succeeds. One lazily created instance is shared by all callers.
 */
package com.bradano.easemob.helpdeskdemo;

import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.utils.ShareUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 环信客服的帮助类：记住当前登录的环信账号，退出时一并退出环信
 */
public class DemoHelper {
    private static DemoHelper instance;

    /**
     * Synchronized so that two threads calling at once cannot each create their own instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void setCurrentUserName(String username) {
        ShareUtil.setString(BaseApplication.getInstance(), Contact.EaseUser_name, username);
    }

    public void setCurrentPassword(String password) {
        ShareUtil.setString(BaseApplication.getInstance(), Contact.EaseUser_Password, password);
    }

    public String getCurrentUserName() {
        // Returns an empty string when no name is stored, the same value that a successful logout
        // writes.
        return ShareUtil.getString(BaseApplication.getInstance(), Contact.EaseUser_name, "");
    }

    /**
     * 退出环信
     *
     * @param unbindDeviceToken 是否解绑推送
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Credentials are cleared only on this path; after an error, the stored name and
                // password are kept.
                setCurrentUserName("");
                setCurrentPassword("");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
