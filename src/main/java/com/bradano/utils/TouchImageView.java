/*
 * Image view that draws through its own matrix. The image is fitted and centered whenever the view
 * size or the drawable changes. Pinch gestures scale around the focus point, between 1x and 4x of
 * that fitted size. One-finger moves pan only while zoomed past the fitted size. The scale field
 * tracks zoom relative to the fit and is reset to 1 by each refit, keeping the clamp in step with
 * the matrix.
 */
package com.bradano.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 看大图：双指缩放、单指拖动
 */
public class TouchImageView extends ImageView {
    /**
     * Limits are relative to the fitted size, not to the image's own pixels.
     */
    private static final float MIN_SCALE = 1f, MAX_SCALE = 4f;
    private Matrix matrix = new Matrix();
    private float scale = 1f;
    private PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Example: scale 3.5 with a factor of 1.5 gives 5.25, which is clamped to 4. The
                // factor is then rewritten to 4 / 3.5 ≈ 1.143, so the matrix reaches exactly 4x.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    // 图片居中铺满控件（构造时 ImageView 也会调 setImageDrawable，那时 matrix 还没有）
    private void fitCenter() {
        // A width of 0 means the view has not been laid out yet; onSizeChanged fits the image
        // later. Drawables without an intrinsic width cannot be fitted.
        if (matrix == null || getDrawable() == null || getWidth() == 0 || getDrawable().getIntrinsicWidth() <= 0) {
            return;
        }
        int dw = getDrawable().getIntrinsicWidth();
        int dh = getDrawable().getIntrinsicHeight();
        // Example: a 1080×1920 view with a 2000×1000 image gives s = min(0.54, 1.92) = 0.54. The
        // image becomes 1080×540 and is shifted down by 690 to center it.
        float s = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        matrix.reset();
        matrix.postScale(s, s);
        matrix.postTranslate((getWidth() - dw * s) / 2, (getHeight() - dh * s) / 2);
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first so it can track the pinch. Returning true below
        // keeps the whole gesture here.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // No panning during a pinch or at the fitted scale.
                if (!scaleDetector.isInProgress() && scale > MIN_SCALE) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                }
                // Updated even when not panning, so the next pan step starts from the current
                // finger position without a jump.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the other of the first two pointers becomes the reference:
                // index 1 if index 0 lifted, otherwise index 0.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(index), event.getY(index));
                break;
        }
        return true;
    }
}
