/*
 * Draws a title and a price as text joined by white line segments, in one of six layouts chosen by
 * a type code string. The constructor and onMeasure size the view from the title width at text
 * size mTitleTextSize + 5. Width is the title width plus maginWidth, with one line height more for
 * the TOP types. Height is a whole number of line heights. onMeasure also stores textCenter and
 * maginWidth, which drawLines reads, so drawing relies on a measure pass having run first.
 * onTouchEvent uses the constructor's ceil line height to decide which touch-down areas call the
 * registered OnClickTextListener.
 */
package com.bradano.widget.inspiration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bradano.utils.LogUtils;
import com.bradano.zhida.R;

public class LineText extends View {
    /**
     * Types are compared with equals, so callers must pass one of these exact strings. Any other
     * value draws nothing in drawLines, is measured like RIGHT and LEFT, and uses their touch
     * zones.
     */
    public static final String RIGHT = "1";//文字右边，点从左往右画
    public static final String LEFT = "2";//文字左边，点从左往右画
    public static final String Bottom_LEFT = "3";//文字左边，点从右往左画
    public static final String Bottom_RIGHT = "4";//文字右边，点从右往左画
    public static final String TOP_LEFT = "5";//文字左边，点从左往右画
    public static final String TOP_RIGHT = "6";//文字右边，点从左往右画
    private String price;//价格
    private String title;//靠右文字
    private Paint mPaint;//画笔
    private static final float LINE_WIDTH = 5;//线宽
    private Rect mBound;//画笔矩阵
    private int mTitleTextColor;//标题字体颜色
    /**
     * Size in pixels. Measuring and drawing use this plus 5; the plain size is only used to work
     * out textCenter.
     */
    private int mTitleTextSize = 26;//字体大小
    private boolean isRight = Boolean.TRUE;//是否靠右
    /**
     * Rounded-up line height (descent minus ascent) at size mTitleTextSize + 5, set once here.
     * onTouchEvent builds its hit zones from multiples of it.
     */
    private double ceil;
    /**
     * One seventh of the title's width, used as padding after the title and in front of the price.
     */
    float maginWidth;//文字边距
    /**
     * Width the constructor computes for the view, by the same formula onMeasure uses when the
     * width is not exact.
     */
    private int widthdddd;

    public int getWidthdddd() {
        return widthdddd;
    }

    public void setWidthdddd(int widthdddd) {
        this.widthdddd = widthdddd;
    }

    String type;

    public LineText(Context context, String price, String title, String type) {
        super(context);
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mPaint.setStrokeWidth(LINE_WIDTH);//线宽
        mPaint.setAntiAlias(true);
        this.price = price;
        this.title = title;
        this.type = type;
        // The shadow is part of the shared paint, so every line and every piece of text gets it.
        mPaint.setShadowLayer(20, 5, 5, Color.BLACK);
        mPaint.setTextSize(mTitleTextSize + 5);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // For example, ascent -24 and descent 6 give ceil = 30.
        ceil = Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        if (type.equals(TOP_LEFT) || type.equals(TOP_RIGHT)) {
            LogUtils.LogE("---------------------------ceil = " + ceil);
            float width = mPaint.measureText(title);
            maginWidth = width / 7;
            LogUtils.LogE("---------------------------maginWidth = " + maginWidth);
            // Example: a title 140 px wide gives maginWidth 20; with ceil 30 the result is 140 +
            // 20 + 30 = 190.
            widthdddd = (int) (mPaint.measureText(title) + maginWidth) + (int) ceil;
        } else {
            float width = mPaint.measureText(title);
            maginWidth = width / 7;
            widthdddd = (int) (mPaint.measureText(title) + maginWidth);
        }

    }

    /***
     * 测量控件大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);//测量模式
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        Paint.FontMetrics fontMetrics = null;
        mPaint.setTextSize(mTitleTextSize + 5);
        fontMetrics = mPaint.getFontMetrics();
        // This local ceil is the line height at the larger size; it shadows the field only inside
        // onMeasure.
        double ceil = Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        //测量靠右文字大小
        mPaint.setTextSize(mTitleTextSize);
        fontMetrics = mPaint.getFontMetrics();
        // Half the difference in line height between the two sizes, truncated to int. Heights 35
        // and 30 give (35 - 30) / 2 = 2.5, which becomes 2. drawLines subtracts it from each text
        // baseline.
        textCenter = (int) ((ceil - Math.ceil(fontMetrics.descent - fontMetrics.ascent)) / 2.0);
        // Restores the larger size, because measureText below and all drawing use it.
        mPaint.setTextSize(mTitleTextSize + 5);
        // For AT_MOST or UNSPECIFIED the given size is replaced by the text width, not capped by
        // it. maginWidth is recomputed here and is the value drawLines reads.
        if (widthModel != MeasureSpec.EXACTLY) {//宽度不是精准的
            if (type.equals(TOP_LEFT) || type.equals(TOP_RIGHT)) {
                fontMetrics = mPaint.getFontMetrics();
                double ceil1 = Math.ceil(fontMetrics.descent - fontMetrics.ascent);
                LogUtils.LogE("---------------------------ceil = " + ceil1);
                float width1 = mPaint.measureText(title);
                maginWidth = width1 / 7;
                LogUtils.LogE("---------------------------maginWidth = " + maginWidth);
                width = (int) (mPaint.measureText(title) + maginWidth) + (int) ceil1;
            } else {
                float width1 = mPaint.measureText(title);
                maginWidth = width1 / 7;
                width = (int) (mPaint.measureText(title) + maginWidth);
            }
        }
        // TOP and Bottom types draw the title at half height and the price at the bottom, so they
        // need two line heights. RIGHT and LEFT split the height into sixths and get six. A line
        // height of 35 gives 70 or 210.
        if (heightModel != MeasureSpec.EXACTLY) {//高度不是精准的
            if (type.equals(Bottom_LEFT) || type.equals(Bottom_RIGHT) || type.equals(TOP_LEFT) || type.equals(TOP_RIGHT)) {
                fontMetrics = mPaint.getFontMetrics();
                height = 2 * (int) Math.ceil((fontMetrics.descent - fontMetrics.ascent));
            } else {
                fontMetrics = mPaint.getFontMetrics();
                height = 6 * (int) Math.ceil((fontMetrics.descent - fontMetrics.ascent));
            }
        }
        setMeasuredDimension(width, height);//测量结果
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLines(canvas);
    }

    private int textCenter = 0;

    /**
     * When price is null or empty nothing is drawn, not even the title. Lines use stroke width 3;
     * the width is set back to LINE_WIDTH before the text and set to 3 again at the start of each
     * call.
     */
    private void drawLines(Canvas canvas) {
        if (!TextUtils.isEmpty(price)) {
            float maginWidth = (float) (LineText.this.maginWidth);
            // Length of the line under the price: the price text width plus the same padding.
            float priceWidth = mPaint.measureText(price) + maginWidth;
            mPaint.setStrokeWidth(3);//线宽
            if (this.type.equals(RIGHT)) {//文字右边，点从左往右画
                // With height 210, the lines sit at y = 35, 70, 140 and 175. Top line across the
                // full width at 1/6, two short stubs on the left edge, and a bottom line from the
                // left edge running priceWidth at 5/6.
                canvas.drawLine(getWidth(), getHeight() / 6, 0, getHeight() / 6, mPaint);
                canvas.drawLine(0, getHeight() / 6, 0, (getHeight() * 2) / 6, mPaint);
                canvas.drawLine(0, (getHeight() * 4) / 6, 0, (getHeight() * 5) / 6, mPaint);
                canvas.drawLine(0, (getHeight() * 5) / 6, priceWidth, (getHeight() * 5) / 6, mPaint);
                mPaint.setStrokeWidth(LINE_WIDTH);//线宽
                canvas.drawText(title, getWidth() - mPaint.measureText(title), getHeight() / 6 - textCenter, mPaint);
                canvas.drawText(price, maginWidth, (getHeight() * 5) / 6 - textCenter, mPaint);
            } else if (this.type.equals(LEFT)) {//文字左边，点从左往右画
                // Mirror of RIGHT: the stubs are on the right edge, and the bottom line runs
                // leftward from it.
                canvas.drawLine(0, getHeight() / 6, getWidth(), getHeight() / 6, mPaint);
                canvas.drawLine(getWidth(), getHeight() / 6, getWidth(), (getHeight() * 2) / 6, mPaint);
                canvas.drawLine(getWidth(), (getHeight() * 4) / 6, getWidth(), (getHeight() * 5) / 6, mPaint);
                canvas.drawLine(getWidth(), (getHeight() * 5) / 6, getWidth() - priceWidth, (getHeight() * 5) / 6, mPaint);
                mPaint.setStrokeWidth(LINE_WIDTH);//线宽
                canvas.drawText(title, 0, getHeight() / 6 - textCenter, mPaint);
                canvas.drawText(price, getWidth() - priceWidth, (getHeight() * 5) / 6 - textCenter, mPaint);
            } else if (this.type.equals(TOP_RIGHT)) {//文字右边，点从左往右画
                // The top line at y = 0 runs from the right edge to x = height / 2 (integer
                // division). A left-edge line runs from half height to the bottom, and the line
                // under the price runs along the bottom.
                canvas.drawLine(getWidth(), 0, getHeight() / 2, 0, mPaint);
                canvas.drawLine(0, getHeight() / 2, 0, getHeight(), mPaint);
                canvas.drawLine(0, getHeight(), priceWidth, getHeight(), mPaint);
                mPaint.setStrokeWidth(LINE_WIDTH);//线宽
                canvas.drawText(title, getWidth() - mPaint.measureText(title), getHeight() / 2 - textCenter, mPaint);
                canvas.drawText(price, maginWidth, getHeight() - textCenter, mPaint);
            } else if (this.type.equals(TOP_LEFT)) {//文字左边，点从左往右画
                // Mirror of TOP_RIGHT: the top line stops height / 2 short of the right edge.
                canvas.drawLine(0, 0, getWidth() - getHeight() / 2, 0, mPaint);
                canvas.drawLine(getWidth(), getHeight() / 2, getWidth(), getHeight(), mPaint);
                canvas.drawLine(getWidth(), getHeight(), getWidth() - priceWidth, getHeight(), mPaint);
                mPaint.setStrokeWidth(LINE_WIDTH);//线宽
                canvas.drawText(title, 0, getHeight() / 2 - textCenter, mPaint);
                canvas.drawText(price, getWidth() - priceWidth, getHeight() - textCenter, mPaint);
            } else if (this.type.equals(Bottom_RIGHT)) {//文字右边，点从右往左画
                // Full-width top line and a left stub down to half height. The bottom line and the
                // price both start height / 2 in from the left edge.
                canvas.drawLine(getWidth(), 0, 0, 0, mPaint);
                canvas.drawLine(0, 0, 0, getHeight() / 2, mPaint);
                canvas.drawLine(getHeight() / 2, getHeight(), getHeight() / 2 + priceWidth, getHeight(), mPaint);
                mPaint.setStrokeWidth(LINE_WIDTH);//线宽
                canvas.drawText(title, getWidth() - mPaint.measureText(title), getHeight() / 2 - textCenter, mPaint);
                canvas.drawText(price, getHeight() / 2 + maginWidth, getHeight() - textCenter, mPaint);
            } else if (this.type.equals(Bottom_LEFT)) {//文字左边，点从右往左画
                // Mirror of Bottom_RIGHT, with the bottom line and price offset height / 2 from
                // the right edge.
                canvas.drawLine(0, 0, getWidth(), 0, mPaint);
                canvas.drawLine(getWidth(), 0, getWidth(), getHeight() / 2, mPaint);
                canvas.drawLine(getWidth() - getHeight() / 2, getHeight(), getWidth() - priceWidth - getHeight() / 2, getHeight(), mPaint);
                mPaint.setStrokeWidth(LINE_WIDTH);//线宽
                canvas.drawText(title, 0, getHeight() / 2 - textCenter, mPaint);
                canvas.drawText(price, getWidth() - priceWidth - getHeight() / 2, getHeight() - textCenter, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.LogE("----------------------------is come event");
        // Only ACTION_DOWN can fire the listener. For RIGHT, LEFT and Bottom types a hit in the
        // top band (y < 2·ceil) or the bottom band (y > height − ceil) returns true, so the rest
        // of the gesture keeps coming here. With ceil 35 and height 210 the bands are 0–70 and
        // 175–210.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                LogUtils.LogE("----------------------------is come event ACTION_UP");
                // TOP types only react in the top band, away from a 2·ceil strip on the side where
                // the top line ends. Hits and misses alike fall through to View's default
                // handling.
                if (type.equals(LineText.TOP_LEFT) || type.equals(LineText.TOP_RIGHT)) {
                    if (type.equals(LineText.TOP_RIGHT)) {
                        if (y < ceil * 2 && x > ceil * 2) {
                            if (onClickTextListener != null) {
                                onClickTextListener.onClickTextListener();
                            }
                        }
                    } else {
                        if (y < ceil * 2 && x < getWidth() - ceil * 2) {
                            if (onClickTextListener != null) {
                                onClickTextListener.onClickTextListener();
                            }
                        }

                    }
                } else if (y < ceil * 2 || y > (getHeight() - ceil)) {
                    if (onClickTextListener != null) {
                        onClickTextListener.onClickTextListener();
                    }
                    return true;
                }
                LogUtils.LogE("----------------------------is come event ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置点击事件
     *
     * @param onClickTextListener
     */
    public void setOnClickTextListener(OnClickTextListener onClickTextListener) {
        // Only one listener is held, and each call replaces it. Null is allowed because every call
        // is null-checked.
        this.onClickTextListener = onClickTextListener;
    }

    /**
     * 定义接口
     */
    public interface OnClickTextListener {
        public void onClickTextListener();
    }

    private OnClickTextListener onClickTextListener;
}
