/*
 * Holds a response's status and message, with status kept as a String.
 */
package com.bradano.bean;

public class BaseBean {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
