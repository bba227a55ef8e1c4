/*
 * Adds a fixed parameter map and forced UTF-8 decoding to Volley's string request, plus a static
 * check of a JSON reply's status field.
 */
package com.bradano.helper;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bradano.utils.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley 字符串请求：POST 参数取自 params，返回按 UTF-8 解码
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest {
	private Map<String, String> params;

	public StringRequest(int method, String url, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley encodes this map into the body for POST and PUT; the map is returned as it was
		// given.
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Decodes as UTF-8 whatever charset the response headers declare; the fallback uses
			// the platform default charset.
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	/**
	 * status 为 200 返回 true，否则提示 message
	 */
	public static boolean CheckJson(Context context, String json) {
		// Malformed JSON, or a root that is not an object, throws to the caller instead of
		// returning false.
		JsonObject object = new JsonParser().parse(json).getAsJsonObject();
		// Example: a reply with status 200 returns true; status 500 with message x shows x and
		// returns false; a reply with neither key returns false silently.
		if (object.get("status") != null && object.get("status").getAsInt() == 200) {
			return true;
		}
		if (object.get("message") != null) {
			ToastUtil.showToastShort(object.get("message").getAsString());
		}
		return false;
	}
}
