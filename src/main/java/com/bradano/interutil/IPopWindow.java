/*
 * Two callbacks: one receives two Views to show, the other an int value.
 */
package com.bradano.interutil;

import android.view.View;

public interface IPopWindow {
    void showFragment(View view, View popvi);
    void  quitWindow(int value);
}
