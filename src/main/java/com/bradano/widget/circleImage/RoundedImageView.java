/*
 * Draws the image clipped to a rounded rectangle inside the padding, with a corner radius of 6 dp
 * worked out once from screen density.
 */
package com.bradano.widget.circleImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（首页广告位）
 */
public class RoundedImageView extends ImageView {
    private Path path = new Path();
    private RectF rect = new RectF();
    private float radius;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused across frames, so it is cleared before the new rectangle is added.
        path.reset();
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Clipping before super.onDraw cuts the drawable's corners. The background, which View
        // draws earlier, is not clipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
