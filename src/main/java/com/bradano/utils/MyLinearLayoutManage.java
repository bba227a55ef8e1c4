package com.bradano.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 嵌在 ScrollView 中的列表用：不自己滚动
 */
public class MyLinearLayoutManage extends LinearLayoutManager {

	public MyLinearLayoutManage(Context context) {
		super(context);
	}

	@Override
	public boolean canScrollVertically() {
		// Refusing vertical scrolling leaves vertical drags to the enclosing scroll container.
		return false;
	}
}
