/*
 * Holds topic tab titles in an ArrayAdapter that starts empty and uses the given row layout
 * resource.
 */
package com.bradano.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 专题tab适配器
 */
public class SpecialTopicTabAdapter extends ArrayAdapter<String> {

    public SpecialTopicTabAdapter(Context context, int resource) {
        super(context, resource);
    }

}
