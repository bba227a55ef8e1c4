/*
 * Holds one PhotoSelectActivity in a static field that any code can read or replace.
 */
package com.bradano.widget;

import com.bradano.zhida.PhotoSelectActivity;

/**
 * 全局持有的 PhotoSelectActivity 实例
 */

public class Global {
    public static PhotoSelectActivity mPhotoSelectActivity;
}
