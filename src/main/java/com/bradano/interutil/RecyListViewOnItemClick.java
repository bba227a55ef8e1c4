/*
 * Item-click callback giving the clicked View and its int position.
 */
package com.bradano.interutil;

import android.view.View;

public interface RecyListViewOnItemClick {

    public void onItemClick(View view, int postion);
}
