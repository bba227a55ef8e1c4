/*
 * Request parameters that also keep a key-sorted copy of every body value, so addApiSign can sign
 * them in a fixed order.
 */
package com.bradano.utils.http;

import com.bradano.utils.MD5HttpUtil;

import org.xutils.http.RequestParams;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数：addBody 加参数，addApiSign 按排序后的参数加上签名 api_sign
 */
public class MyRequestParams extends RequestParams {
	/**
	 * TreeMap keeps keys sorted; transient keeps the map out of Java serialization of these
	 * params.
	 */
	private transient Map<String, String> map = new TreeMap<String, String>();

	public MyRequestParams(String uri) {
		super(uri);
	}

	public MyRequestParams addBody(String key, String value) {
		map.put(key, value);
		addBodyParameter(key, value);
		return this;
	}

	/**
	 * Call this after the last addBody: the signature covers only what the map holds at that
	 * moment, and api_sign itself is never added to the map.
	 */
	public RequestParams addApiSign() {
		addBodyParameter("api_sign", MD5HttpUtil.Md5_Sign(map));
		return this;
	}
}
