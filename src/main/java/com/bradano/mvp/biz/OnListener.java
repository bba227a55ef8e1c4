/*
 * Shared result callback for the four biz classes: success gets a bean or string.
 */
package com.bradano.mvp.biz;

public interface OnListener {
    void loginSuccess(Object returnObj);

    void loginFailed(Object returnObj);
}
