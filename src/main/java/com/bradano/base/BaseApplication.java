/*
 * Keeps a process-wide instance, set in onCreate, along with shared static state: the screen width
 * and the image display options, which are built after the image loader is initialised. Volley's
 * request queue is created on first use; addToRequestQueue tags each request so it can later be
 * cancelled by that tag.
 */
package com.bradano.base;

import android.app.Application;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

import java.io.File;

/**
 * 应用：初始化图片加载、xUtils 和 Volley 请求队列。
 * 友盟、极光在用户同意隐私政策后才初始化（见 BaseActivity）。
 */
public class BaseApplication extends Application {
	/**
	 * Null until onCreate runs, so getInstance must not be relied on before then.
	 */
	private static BaseApplication instance;
	public static int screenWidth;
	/** 商品图 */
	public static DisplayImageOptions option1, option2, option4, option7;
	/** 头像 */
	public static DisplayImageOptions option3;
	/** 品牌、系列图 */
	public static DisplayImageOptions option6;

	private RequestQueue mRequestQueue;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Captured once, in pixels; nothing in this class refreshes it after a rotation.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		x.Ext.init(this);
		initImageLoader();
	}

	private void initImageLoader() {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		option1 = options(R.drawable.default_goodsimg2);
		// option2, option4 and option7 are the same object as option1, not copies.
		option2 = option1;
		option4 = option1;
		option7 = option1;
		option3 = options(R.drawable.default_headimg);
		option6 = options(R.drawable.default_guanggao);
	}

	private static DisplayImageOptions options(int defaultImg) {
		// Each set shows its placeholder while loading, for an empty URI and on failure. It caches
		// in memory and on disk and decodes to RGB_565, which takes two bytes per pixel and has no
		// alpha.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImg)
				.showImageForEmptyUri(defaultImg)
				.showImageOnFail(defaultImg)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// The disk cache lives under cacheDir/volley. start() launches the dispatcher threads;
			// without it, queued requests never run.
			mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
					new BasicNetwork(new HurlStack()));
			mRequestQueue.start();
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(tag);
		getRequestQueue().add(req);
	}

	/** 取消该 TAG 下未完成的请求 */
	public void cancelPendingRequests(Object tag) {
		// If no request ever created the queue, there is nothing to cancel; pass the same tag used
		// in addToRequestQueue.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}
}
