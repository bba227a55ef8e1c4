/*
 * Single no-argument callback, viewDisplay, which implementers run for its side effects.
 */
package com.bradano.interutil;

public interface IViewDisplay {
    void viewDisplay();
}
