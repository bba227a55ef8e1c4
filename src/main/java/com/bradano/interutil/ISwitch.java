/*
 * Single no-argument callback, switchFragment, with no parameters or return value.
 */
package com.bradano.interutil;

public interface ISwitch {
    void switchFragment();
}
