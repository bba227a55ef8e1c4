/*
 * Single-method callback that receives one int color value, returning nothing.
 */
package com.bradano.interutil;

public interface IChangeStatusBar {
    void changeStatusBar(int color);
}
