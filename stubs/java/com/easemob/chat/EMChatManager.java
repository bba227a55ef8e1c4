package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

// 代替环信 SDK 的 EMChatManager（未上仓库）。这里没有环信聊天服务器：注册无户可开，登录无处可连，
// 退出无事可做，也没有会话可加载。调用方登录、发布需求都要先走这一步，报 onError 会把它们挡住，
// 所以三者都照常结束（onSuccess）。
public class EMChatManager {

    private static EMChatManager instance;

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    public void createAccountOnServer(String username, String password) throws EaseMobException {
    }

    public void login(String username, String password, EMCallBack callback) {
        callback.onSuccess();
    }

    public void logout(EMCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void loadAllConversations() {
    }
}
