package com.bradano.utils;

import com.bradano.base.BaseApplication;

import java.io.File;

public class FileUtils {

	/** 新建一个图片文件（拍照、裁剪、压缩后保存用） */
	public static File getImageFile() {
		// Prefers the external cache directory and falls back to the internal cache when the
		// external one is unavailable.
		File dir = BaseApplication.getInstance().getExternalCacheDir();
		if (dir == null) {
			dir = BaseApplication.getInstance().getCacheDir();
		}
		// Only a path is built; the file is not created on disk here.
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}
}
