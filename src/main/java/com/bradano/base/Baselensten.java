/*
 * Single callback a page implements to be told to change its background.
 */
package com.bradano.base;

/**
 * 通知页面改变背景（图片删空后显示提示等）
 */
public interface Baselensten {
	void changgebackground();
}
