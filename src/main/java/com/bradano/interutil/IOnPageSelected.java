/*
 * No-argument callback with no return value, named pageSelectedChang.
 */
package com.bradano.interutil;

public interface IOnPageSelected {
    void pageSelectedChang();
}
