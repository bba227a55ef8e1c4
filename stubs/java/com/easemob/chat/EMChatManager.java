package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.LinkedHashMap;
import java.util.Map;

// 代替环信 SDK 的 EMChatManager（未上仓库）。这里没有环信聊天服务器：注册无户可开，登录无处可连，
// 退出无事可做。调用方登录、发布需求都要先走这一步，报 onError 会把它们挡住，所以三者都照常结束
// （onSuccess）。会话只在本进程的内存里（没有可加载的）：发出的消息放进它的会话，没有客服回话。
public class EMChatManager {

    private static EMChatManager instance;

    private Map<String, EMConversation> conversations = new LinkedHashMap<>();

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    /**
     * Never throws here, unlike the SDK, which raises EaseMobException when the server refuses the
     * account.
     */
    public void createAccountOnServer(String username, String password) throws EaseMobException {
    }

    public void login(String username, String password, EMCallBack callback) {
        // Reported synchronously on the caller's thread, not later from an SDK thread.
        callback.onSuccess();
    }

    public void logout(EMCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    // 与 username 的会话，还没有时新建
    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    // 没有服务器可发：消息放进它的会话，回调 onSuccess
    public void sendMessage(EMMessage message, EMCallBack callback) {
        getConversation(message.getTo()).addMessage(message);
        callback.onSuccess();
    }
}
