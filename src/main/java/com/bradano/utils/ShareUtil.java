/*
 * Reads and writes string values in one private SharedPreferences file. An instance holds the
 * preferences object, and the static helpers look the file up on each call. Both paths share the
 * same file and keys.
 */
package com.bradano.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class ShareUtil {
	private static final String NAME = "zhida";
	private SharedPreferences sp;

	public ShareUtil(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public String GetContent(String key) {
		// Returns null when the key is absent.
		return sp.getString(key, null);
	}

	public void SetContent(String key, String value) {
		// commit writes synchronously and blocks the caller until the file is saved.
		sp.edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
