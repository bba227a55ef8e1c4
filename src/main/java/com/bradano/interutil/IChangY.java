/*
 * Callback contract taking one int position, with no return value.
 */
package com.bradano.interutil;

public interface IChangY {
    void changY(int position);
}
