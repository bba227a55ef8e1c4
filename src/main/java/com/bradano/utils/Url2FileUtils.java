/*
 * Turns the Uri returned by a gallery pick into a filesystem path. File Uris are read directly;
 * any other scheme is resolved by asking the content resolver for the image's data column.
 */
package com.bradano.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class Url2FileUtils {

	/** 相册返回的 Intent 转成图片文件路径 */
	public static String getFile(Context context, Intent data) {
		Uri uri = data.getData();
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Returns null when the resolver gives no cursor or the cursor has no row; the cursor is
		// closed in either case.
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
