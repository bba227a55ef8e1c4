/*
 * Single-method callback that passes one int position to its implementer.
 */
package com.bradano.interutil;

public interface IChangeAdapterIndex {
    void adapterIndex(int position);
}
