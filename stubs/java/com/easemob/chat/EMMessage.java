package com.easemob.chat;

// 代替环信 SDK 的 EMMessage（未上仓库）：一条聊天消息，类型、文字、接收方和时间。
public class EMMessage {

    public enum Type {
        TXT, IMAGE, VOICE, VIDEO, LOCATION, FILE
    }

    private Type type;
    private String text;
    private String to;
    private long msgTime;

    public EMMessage(Type type, String text) {
        this.type = type;
        this.text = text;
    }

    // 发给 username 的一条文字消息，时间是现在
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Type.TXT, content);
        message.to = username;
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    public Type getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
