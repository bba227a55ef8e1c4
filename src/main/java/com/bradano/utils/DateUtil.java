/*
 * Formats a Unix timestamp given in seconds as date or date-time text, using the device's default
 * time zone.
 */
package com.bradano.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/** 秒级时间戳转 yyyy-MM-dd */
	public static String timestampToDate(String time) {
		return format(time, "yyyy-MM-dd");
	}

	/** 秒级时间戳转 yyyy-MM-dd HH:mm */
	public static String timestampToDate2(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	private static String format(String time, String pattern) {
		try {
			// The seconds are trimmed and multiplied by 1000, because Date expects milliseconds.
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time.trim()) * 1000L));
		} catch (Exception e) {
			// Non-numeric input comes back unchanged, and a null input comes back as null.
			return time;
		}
	}
}
