/*
 * Callback passing an int color together with the BaseFragment it concerns.
 */
package com.bradano.interutil;

import com.bradano.base.BaseFragment;

public interface IChangeColor {
    void changeColor(int color, BaseFragment baseFragment);
}
