/*
 * Callback receiving an id as a String rather than an int.
 */
package com.bradano.interutil;

public interface IGetResId {
    void getResId(String id);
}
