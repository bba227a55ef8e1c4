/*
 * A lazily created singleton that sends xUtils requests. Before each request is dispatched, it
 * records the request URL on the XCallBack so callbacks can read it.
 */
package com.bradano.utils.http;

import android.content.Context;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * xUtils 网络请求
 */
public class HttpUtil {
	private static HttpUtil instance;

	private HttpUtil() {
	}

	/**
	 * synchronized stops two threads from each creating an instance on the first call.
	 */
	public static synchronized HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	public <T> Callback.Cancelable post(Context context, RequestParams params, XCallBack<T> callBack) {
		callBack.setUrl(params.getUri());
		return x.http().post(params, callBack);
	}

	/**
	 * Rebuilds the full URL for the callback by appending query and body params as key=value
	 * pairs, starting with ? or & depending on whether the URI already has a query. Example: "a/b"
	 * with k=1 builds "a/b?k=1&", and the substring cuts the trailing &; with no params at all, it
	 * cuts the lone ?.
	 */
	public <T> Callback.Cancelable get(Context context, RequestParams params, XCallBack<T> callBack) {
		StringBuilder url = new StringBuilder(params.getUri());
		url.append(url.indexOf("?") < 0 ? '?' : '&');
		List<KeyValue> list = new ArrayList<KeyValue>(params.getQueryStringParams());
		list.addAll(params.getBodyParams());
		for (KeyValue kv : list) {
			url.append(kv.key).append('=').append(kv.getValueStrOrEmpty()).append('&');
		}
		callBack.setUrl(url.substring(0, url.length() - 1));
		return x.http().get(params, callBack);
	}
}
