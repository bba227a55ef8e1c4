/*
 * Sends Umeng custom events through one lazily created instance that holds the application
 * context.
 */
package com.bradano.base;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟自定义事件统计
 */
public class MobOnEvent {
	private static MobOnEvent instance;
	private Context context;

	private MobOnEvent(Context context) {
		// Keeps only the application context, so the instance never holds an activity. Contexts
		// passed to later getInstance calls are ignored.
		this.context = context.getApplicationContext();
	}

	public static synchronized MobOnEvent getInstance(Context context) {
		if (instance == null) {
			instance = new MobOnEvent(context);
		}
		return instance;
	}

	public static MobOnEvent getInstance() {
		// Needs BaseApplication.onCreate to have run first; before that the context is null and
		// construction fails.
		return getInstance(BaseApplication.getInstance());
	}

	/**
	 * @param eventId 事件 id
	 * @param key     属性名（value 为空时作为标签）
	 * @param value   属性值
	 */
	public void SetOnEvent(String eventId, String key, String value) {
		// A null or empty value sends key as the event label; otherwise the event carries a
		// one-entry map from key to value.
		if (TextUtils.isEmpty(value)) {
			MobclickAgent.onEvent(context, eventId, key);
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put(key, value);
			MobclickAgent.onEvent(context, eventId, map);
		}
	}
}
