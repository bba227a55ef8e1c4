/*
 * Sends signed Volley requests. request copies the caller's parameters into a sorted map, signs
 * them with Md5_Sign and adds the result as api_sign; for GET it also appends them to the URL. The
 * three public entry points differ only in the HTTP method and in whether the reply goes through
 * StringRequest.CheckJson. The listener receives the response text or null. Each request is queued
 * on the application under the caller's TAG.
 */
package com.bradano.utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradano.base.BaseApplication;
import com.bradano.helper.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 带签名的 Volley 请求：参数加上 api_sign，请求挂在 TAG 下（BaseApplication.cancelPendingRequests 可取消）
 */
public class MD5HttpUtil {

	public interface GetResultListner {
		/** 成功时为返回的 json，失败时为 null */
		void Result(String result);
	}

	/** status 为 200 时返回 json，否则提示 message 并返回 null */
	public static void RequestPost(String url, Map<String, String> map, BaseApplication application,
			String TAG, GetResultListner listner) {
		request(Request.Method.POST, url, map, application, TAG, listner, true);
	}

	public static void RequestGet(String url, Map<String, String> map, BaseApplication application,
			String TAG, GetResultListner listner) {
		request(Request.Method.GET, url, map, application, TAG, listner, true);
	}

	/** 不检查 status，直接返回 json */
	public static void RequestPostNoCheck(String url, Map<String, String> map, BaseApplication application,
			String TAG, GetResultListner listner) {
		request(Request.Method.POST, url, map, application, TAG, listner, false);
	}

	private static void request(int method, String url, Map<String, String> map, BaseApplication application,
			String TAG, final GetResultListner listner, final boolean check) {
		Map<String, String> params = new TreeMap<String, String>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Null values become empty strings, so signing and sending use the same text. The
			// caller's map is not modified.
			params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		// The signature covers every parameter except api_sign, which is added after signing.
		params.put("api_sign", Md5_Sign(params));
		if (method == Request.Method.GET) {
			// Example: url u with a=1 and b="x y" becomes u?a=1&api_sign=<hash>&b=x+y, with keys
			// in sorted order. api_sign guarantees at least one pair, so the character cut off is
			// always a trailing &.
			StringBuilder sb = new StringBuilder(url).append('?');
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(entry.getKey()).append('=').append(encode(entry.getValue())).append('&');
			}
			url = sb.substring(0, sb.length() - 1);
		}
		LogUtils.LogE("--request " + url + " " + params);
		StringRequest request = new StringRequest(method, url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				boolean ok = true;
				if (check) {
					try {
						// A RuntimeException during the check counts as a failed check, so the
						// listener gets null.
						ok = StringRequest.CheckJson(BaseApplication.getInstance(), response);
					} catch (RuntimeException e) {
						ok = false;
					}
				}
				listner.Result(ok ? response : null);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error shows one toast here and then reports null.
				ToastUtil.showToastShort("网络连接失败，请稍后重试");
				listner.Result(null);
			}
		});
		// A 10-second timeout, no retries, and a backoff multiplier of 1.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
		application.addToRequestQueue(request, TAG);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the unencoded value.
			return value;
		}
	}

	/**
	 * 接口签名：参数按名排序，拼成 key=value&key=value 后取 MD5（小写十六进制）
	 */
	public static String Md5_Sign(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		// Copying into a TreeMap sorts the keys, even when the caller passes an unsorted map.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Values are joined raw, not URL-encoded; for {b=2, a=1} the signed text is a=1&b=2.
			sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
		}
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff turns a negative byte into 0–255, so %02x always writes two
				// digits, e.g. byte -1 becomes ff and 10 becomes 0a.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// If the digest step fails, the signature is an empty string.
			return "";
		}
	}
}
