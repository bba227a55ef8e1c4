/*
 * Single no-argument callback; it returns void, so any result comes through side effects.
 */
package com.bradano.interutil;

public interface IGetZiXuanList {
    void getZiXuanList();
}
