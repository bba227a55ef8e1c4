/*
 * Single no-argument callback, editMode, with no parameters or return value.
 */
package com.bradano.interutil;

public interface IEditMode {
    void editMode();
}
