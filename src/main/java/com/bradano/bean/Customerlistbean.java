/*
 * One row of a conversation list: a display name, the chat message (EMMessage) it shows, a time
 * string and an unread count, all set and read through plain accessors.
 */
package com.bradano.bean;

import com.easemob.chat.EMMessage;

public class Customerlistbean {
    private String name;
    private EMMessage emMessage;
    private String time;
    /**
     * The count is kept as a String, so it must be parsed before any arithmetic.
     */
    private String unReadNumber;

    public String getName() {
        return name;
    }

    public EMMessage getEmMessage() {
        return emMessage;
    }

    public String getTime() {
        return time;
    }

    public String getUnReadNumber() {
        return unReadNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmMessage(EMMessage emMessage) {
        this.emMessage = emMessage;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUnReadNumber(String unReadNumber) {
        this.unReadNumber = unReadNumber;
    }
}
