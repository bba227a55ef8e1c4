/*
 * A Glide target that shows a loaded bitmap in its ImageView and then resets the view's height so
 * the image keeps its aspect ratio at the view's current width.
 */
package com.bradano.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Glide 目标：宽度铺满控件，高度按图片比例调整
 */
public class TransformationUtils extends ImageViewTarget<Bitmap> {
	private ImageView target;

	public TransformationUtils(ImageView target) {
		super(target);
		this.target = target;
	}

	@Override
	protected void setResource(Bitmap resource) {
		view.setImageBitmap(resource);
		int imageViewWidth = target.getWidth();
		// This is skipped before layout, while the view width is still 0, and for a zero-width
		// bitmap, which would otherwise divide by zero.
		if (imageViewWidth > 0 && resource.getWidth() > 0) {
			ViewGroup.LayoutParams params = target.getLayoutParams();
			// Height scales by the width ratio: a 400x300 bitmap in a 1080-pixel-wide view gives
			// 300 * 2.7 = 810.
			params.height = (int) (resource.getHeight() * ((float) imageViewWidth / resource.getWidth()));
			target.setLayoutParams(params);
		}
	}
}
