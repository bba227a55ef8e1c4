/*
 * Holds one history text string, set and read with no checks, and null until set.
 */
package com.bradano.bean;

public class SeachHistorybean {
    private String historytext;

    public String getHistorytext() {
        return historytext;
    }

    public void setHistorytext(String historytext) {
        this.historytext = historytext;
    }
}
