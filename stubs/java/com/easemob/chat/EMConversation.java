package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

// 代替环信 SDK 的 EMConversation（未上仓库）：与一个环信账号的会话，消息只在本进程的内存里。
// 没有客服回话，收不到消息，所以没有未读消息。
public class EMConversation {

    private String username;
    private List<EMMessage> messages = new ArrayList<>();

    EMConversation(String username) {
        this.username = username;
    }

    void addMessage(EMMessage message) {
        messages.add(message);
    }

    public String getUserName() {
        return username;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    // 未读的是收到而没看过的消息，这里收不到消息
    public int getUnreadMsgCount() {
        return 0;
    }

    // 进会话时标为已读：没有收到的消息，无事可做
    public void markAllMessagesAsRead() {
    }
}
