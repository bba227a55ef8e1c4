/*
 * Callback that hands a java.io.File to its implementer; returns nothing.
 */
package com.bradano.interutil;

import java.io.File;

public interface IGetFile {
    void getFile(File file);
}
