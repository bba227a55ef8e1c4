/*
 * Static helpers for screen metrics, status bar color, decimal strings, comma-separated ID lists
 * and image compression; none of them keeps state between calls.
 */
package com.bradano.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;

public class UtilsTool {

	/** 设置状态栏颜色 */
	public static void setNavigationBarColor(Activity activity, int colorResId) {
		// Translucent status must be cleared and system bar backgrounds enabled before
		// setStatusBarColor has any visible effect.
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorResId));
	}

	public static float dip2px(Context context, float dpValue) {
		// Adds 0.5 so that a later int cast rounds to the nearest pixel. For example, 10dp at
		// density 2.75 gives 28.0, which casts to 28. The returned float itself still carries the
		// extra 0.5.
		return dpValue * context.getResources().getDisplayMetrics().density + 0.5f;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 去掉小数末尾的 0，如 "10.50" 为 "10.5"，"10.00" 为 "10" */
	public static String removeZero(String number) {
		// Only strings with a dot after the first character are trimmed, so integers such as "100"
		// keep their zeros.
		if (number != null && number.indexOf(".") > 0) {
			number = number.replaceAll("0+?$", "").replaceAll("[.]$", "");
		}
		return number;
	}

	/** 逗号分隔的条目ID串 ids 里是否有整个的 id（"7" 不算在 "17" 里） */
	public static boolean containsId(String ids, String id) {
		// Padding both sides with commas makes matches whole-item only: ",17,3," does not contain
		// ",7,".
		return ("," + ids + ",").contains("," + id + ",");
	}

	/** 从逗号分隔的条目ID串 ids 里去掉整个的 id */
	public static String removeId(String ids, String id) {
		// Example: ids "3,7,9" minus "7" becomes ",3,9," after the replace, then "3,9" after the
		// padding is cut off.
		String padded = ("," + ids + ",").replace("," + id + ",", ",");
		// Removing the only ID leaves ",", which has length 1 and so yields the empty string.
		return padded.length() > 1 ? padded.substring(1, padded.length() - 1) : "";
	}

	/** 压缩图片（长边不超过 1280，JPEG 质量 80）后写入 file */
	public static void compressBitmap(String path, File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles the sample size until the long edge fits. A 4000x3000 image passes through 1, 2
		// and 4, and 4000/4 = 1000, so it decodes at a quarter size.
		while (Math.max(options.outWidth, options.outHeight) / inSampleSize > 1280) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// Returns without writing anything when the file can't be decoded.
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
