package com.easemob.chat;

// 代替环信 SDK 的 EMMessage（未上仓库）：一条聊天消息，类型和文字。
public class EMMessage {

    public enum Type {
        TXT, IMAGE, VOICE, VIDEO, LOCATION, FILE
    }

    private Type type;
    private String text;

    public EMMessage(Type type, String text) {
        this.type = type;
        this.text = text;
    }

    public Type getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
