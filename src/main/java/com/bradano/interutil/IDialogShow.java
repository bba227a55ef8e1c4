/*
 * Two no-argument callbacks, one to show and one to end a dialog.
 */
package com.bradano.interutil;

public interface IDialogShow {
    void showDialog();
    void EndDialog();
}
