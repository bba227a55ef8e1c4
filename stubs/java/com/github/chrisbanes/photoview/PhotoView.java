package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

// 代替 PhotoView 2.x 的 PhotoView（未上仓库）：缩放拖动交给已上仓库的 PhotoView 1.2.4，
// 这里只把 2.x 的几个监听器接到 1.2.4 的监听器上；单指滑动由自己的 GestureDetector 判出。
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    private GestureDetector flingDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMatrixChangeListener(final OnMatrixChangedListener listener) {
        setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                listener.onMatrixChanged(rect);
            }
        });
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                listener.onPhotoTap((ImageView) view, x, y);
            }
        });
    }

    // 1.2.4 把没落在图片上的单击交给 OnViewTapListener
    public void setOnOutsidePhotoTapListener(final OnOutsidePhotoTapListener listener) {
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                RectF rect = getDisplayRect();
                if (rect == null || !rect.contains(x, y)) {
                    listener.onOutsidePhotoTap(PhotoView.this);
                }
            }
        });
    }

    public void setOnSingleFlingListener(final OnSingleFlingListener listener) {
        // Only the latest fling listener is kept; its detector is fed from dispatchTouchEvent
        // rather than from the 1.2.4 attacher.
        flingDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (getScale() > getMinimumScale() || e2.getPointerCount() > 1) {
                    return false;
                }
                return listener.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (flingDetector != null) {
            flingDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
