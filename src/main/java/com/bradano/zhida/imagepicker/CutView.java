/*
 * Draws a crop rectangle over an image and lets the user reshape it by touch. rect is the single
 * shared state: onSizeChanged and setMeasuredHeight place it over the middle three fifths, and
 * onDraw dims everything outside it and outlines it. onTouchEvent either drags one corner or moves
 * the whole rectangle, clamped to the view. Lifting the finger posts the rectangle as a short
 * string on the default EventBus and clears init_tag. The getters expose the current edges in view
 * pixels.
 */
package com.bradano.zhida.imagepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bradano.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 以图搜布的裁剪框：拖四角改大小，拖框内移动。松手时发出 EventBus 消息 "interception_area"（obj 为框的位置）
 */
public class CutView extends View {
    /**
     * Half the side of the square hit area around each corner, and also the minimum width and
     * height the rectangle keeps while a corner is dragged.
     */
    private static final int CORNER = 40;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shade = new Paint();
    private RectF rect = new RectF();
    private Canvas canvas = new Canvas();
    private boolean init_tag = true;
    /**
     * Corner being dragged: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, or -1 when the
     * whole rectangle moves.
     */
    private int corner = -1;
    /**
     * Touch position of the previous event, used to compute the move delta.
     */
    private float lastX, lastY;

    public CutView(Context context) {
        this(context, null);
    }

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        shade.setColor(0x66000000);
    }

    /** 裁剪框与图片一样大 */
    public void setViewLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /** 图片高度，框重置到中间 */
    public void setMeasuredHeight(int height) {
        int width = getWidth();
        // Uses the current view width with the given height; for width 500 and height 1000 the box
        // becomes (100, 200)-(400, 800).
        rect.set(width / 5f, height / 5f, width * 4 / 5f, height * 4 / 5f);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sets a default only when the box is still empty, so a box that was already placed or
        // moved survives later size changes.
        if (rect.isEmpty()) {
            rect.set(w / 5f, h / 5f, w * 4 / 5f, h * 4 / 5f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        // Four bands cover the area outside the box: full width above and below it, and only the
        // box's height to its left and right, so no pixel is shaded twice.
        canvas.drawRect(0, 0, getWidth(), rect.top, shade);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, shade);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, shade);
        canvas.drawRect(rect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                corner = -1;
                float[][] corners = {{rect.left, rect.top}, {rect.right, rect.top}, {rect.left, rect.bottom}, {rect.right, rect.bottom}};
                // The loop does not stop at the first hit, so when corner areas overlap on a small
                // box the higher index wins.
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - corners[i][0]) < CORNER && Math.abs(y - corners[i][1]) < CORNER) {
                        corner = i;
                    }
                }
                // Returning false on a down outside the box and away from the corners lets the
                // touch reach views below, and the rest of that gesture is not delivered here.
                if (corner == -1 && !rect.contains(x, y)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                if (corner == -1) {
                    // Clamps the delta so the box stays inside the view; e.g. with left=10, dx=-30
                    // becomes -10 and the box stops at the edge.
                    dx = Math.max(-rect.left, Math.min(dx, getWidth() - rect.right));
                    dy = Math.max(-rect.top, Math.min(dy, getHeight() - rect.bottom));
                    rect.offset(dx, dy);
                } else {
                    // Even indices are left corners and indices below 2 are top corners, which
                    // picks the edges to move; each moved edge stays at least CORNER away from its
                    // opposite edge.
                    float cx = Math.max(0, Math.min(x, getWidth())), cy = Math.max(0, Math.min(y, getHeight()));
                    if (corner % 2 == 0) rect.left = Math.min(cx, rect.right - CORNER);
                    else rect.right = Math.max(cx, rect.left + CORNER);
                    if (corner < 2) rect.top = Math.min(cy, rect.bottom - CORNER);
                    else rect.bottom = Math.max(cy, rect.top + CORNER);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                MessageEvent messageEvent = new MessageEvent("interception_area");
                // RectF.toShortString gives the four edges as text in the form
                // [left,top][right,bottom].
                messageEvent.setObj(rect.toShortString());
                EventBus.getDefault().post(messageEvent);
                init_tag = false;
                break;
        }
        // Updated after every action, including down, so the first move measures from the
        // touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public boolean isInit_tag() {
        return init_tag;
    }

    public void setInit_tag(boolean init_tag) {
        this.init_tag = init_tag;
    }

    public float getRectLeft() {
        return rect.left;
    }

    public float getRectTop() {
        return rect.top;
    }

    public float getRectRight() {
        return rect.right;
    }

    public float getRectBottom() {
        return rect.bottom;
    }
}
