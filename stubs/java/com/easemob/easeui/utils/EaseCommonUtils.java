package com.easemob.easeui.utils;

import android.content.Context;

import com.easemob.chat.EMMessage;

// 代替环信 EaseUI 的 EaseCommonUtils（未上仓库）：会话列表里一条消息的摘要。
public class EaseCommonUtils {

    /**
     * The context is ignored: the labels are fixed Chinese text, not string resources as in
     * EaseUI.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            default:
                return message.getText();
        }
    }
}
