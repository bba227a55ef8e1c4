/*
 * Callback contract for item taps that passes the tapped view and its position.
 */
package com.bradano.adapter;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View v, int position);
}
