package com.bradano.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Thin helpers over the shared Universal Image Loader. They either display a URL in an ImageView,
 * with default or caller-chosen caching, or fetch the decoded Bitmap and pass it to a callback.
 */
public class ImageUtils {

	public interface CallImageBitmap {
		void callImageBitmap(Bitmap bitmap);
	}

	public static void loadNetWorkImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	/** isCache 为 false 时不用内存缓存 */
	public static void loadNetWorkImage(Context context, String url, ImageView imageView, boolean isCache) {
		// Disk caching is always on; only memory caching follows isCache.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(isCache).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static void getNetWorkImageBitmap(String url, final CallImageBitmap callImageBitmap) {
		// Only a completed load calls back; a failed or cancelled load produces no callback at
		// all.
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				callImageBitmap.callImageBitmap(loadedImage);
			}
		});
	}
}
