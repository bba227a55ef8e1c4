/*
 * Loads network images into views through the shared Universal Image Loader, using
 * BaseApplication.option2. Also saves a downloaded image to the system gallery and reports either
 * the stored Uri or a failure to the listener.
 */
package com.bradano.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bradano.base.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 网络图片加载与保存
 */
public class ImageUtil {

	public interface ISaveBitmap {
		void saveBitmap(Bitmap bitmap);
	}

	public interface onSaveToBitmapListener {
		void onSuccess(Uri uri);

		void onFail();
	}

	public static void loadNetWorkImages(String url, ImageView imageView, Context context) {
		ImageLoader.getInstance().displayImage(url, imageView, BaseApplication.option2);
	}

	public static void loadNetWorkImages2(Context context, String url, ImageView imageView) {
		// Same as loadNetWorkImages, but the image is cropped to fill the view.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imageView, BaseApplication.option2);
	}

	/** 把网络图片保存到相册 */
	public static void saveImageToGallery(final Context context, String url, final onSaveToBitmapListener listener) {
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// insertImage returns null when the store rejects the image, and that is reported
				// through onFail. The title is a fixed prefix plus the current milliseconds, and
				// the description is empty.
				String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), loadedImage,
						"zhida_" + System.currentTimeMillis(), "");
				if (uri == null) {
					listener.onFail();
				} else {
					listener.onSuccess(Uri.parse(uri));
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed download takes the same onFail path as a failed insert. A cancelled
				// load calls neither listener method.
				listener.onFail();
			}
		});
	}
}
