/*
 * Callback for one xUtils string request. onSuccess logs the body, toasts any non-200 status,
 * parses the body with Gson and passes both the raw text and the bean to success. Errors go to
 * error, and onFinished goes to finished; subclasses override those three hooks.
 */
package com.bradano.utils.http;

import com.bradano.utils.LogUtils;
import com.bradano.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * xUtils 回调：把返回的 json 解析成 T（clazz 为 null 时不解析），
 * status 不是 200 时提示 message（setNoToast 后不提示）
 */
public class XCallBack<T> implements Callback.CommonCallback<String> {
	private Class<T> clazz;
	/**
	 * Toasts are on by default, and setNoToast turns off both the status toast and the
	 * network-error toast.
	 */
	private boolean isToast = true;
	private String url;

	public XCallBack(Class<T> clazz) {
		this.clazz = clazz;
	}

	public XCallBack<T> setNoToast() {
		isToast = false;
		return this;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** 本次请求的完整地址 */
	public String getUrl() {
		return url;
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.logstring(result, 1000);
		try {
			JSONObject object = new JSONObject(result);
			// A body with no status field, or one that isn't a JSON object, shows no toast.
			if (isToast && object.has("status") && object.optInt("status") != 200) {
				ToastUtil.showToastShort(object.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// bean stays null when clazz is null or Gson fails, and success is still called in both
		// cases.
		T bean = null;
		if (clazz != null) {
			try {
				bean = new Gson().fromJson(result, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		success(result, bean);
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		error(ex, isOnCallback);
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
		finished();
	}

	public void success(String result, T bean) {
	}

	public void error(Throwable ex, boolean isOnCallback) {
		LogUtils.LogE("--error " + ex);
		// No toast is shown when the error was raised inside a callback (isOnCallback), only for
		// request failures.
		if (isToast && !isOnCallback) {
			ToastUtil.showToastShort("网络连接失败，请稍后重试");
		}
	}

	public void finished() {
	}
}
