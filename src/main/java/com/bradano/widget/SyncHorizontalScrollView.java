/*
 * Builds a scrollable row of equal-width text labels with a sliding underline and keeps it in step
 * with a ViewPager. setSomeParam must run first: it sizes each label to the screen width divided
 * by count, creates the labels and the indicator, and selects the pager's current page. Tapping a
 * label recolours the labels, slides the indicator, scrolls the strip and then moves the pager.
 * performLabelClick replays that tap for a given index.
 */
package com.bradano.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * 可横向滑动的标签栏，与 ViewPager 联动：点标签切页，切页时页面调 performLabelClick 移动下划线
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    /**
     * Holds one TextView per title, in title order, so a child index equals a page index.
     */
    private LinearLayout line_labels;
    private View view_indicator;
    private ViewPager viewPager;
    /**
     * Pixel width of every label and of the indicator; it stays zero until setSomeParam runs.
     */
    private int labelWidth;

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * @param count 一屏显示几个标签；leftImage、rightImage 为两侧还有更多标签的提示箭头，可为 null
     */
    public void setSomeParam(ViewPager viewPager, ImageView leftImage, ImageView rightImage, String[] titles, int count, Activity activity) {
        this.viewPager = viewPager;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // count must be positive. For example, a 1080 px screen with count 4 gives 270 px labels.
        labelWidth = dm.widthPixels / count;
        int indicatorHeight = (int) (2 * dm.density);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        line_labels = new LinearLayout(activity);
        for (int i = 0; i < titles.length; i++) {
            TextView label = new TextView(activity);
            label.setText(titles[i]);
            label.setTextSize(14);
            label.setGravity(Gravity.CENTER);
            final int position = i;
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectLabel(position);
                    SyncHorizontalScrollView.this.viewPager.setCurrentItem(position);
                }
            });
            line_labels.addView(label, new LinearLayout.LayoutParams(labelWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Zero height with weight 1 lets the label row take whatever height the indicator leaves.
        content.addView(line_labels, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
        view_indicator = new View(activity);
        view_indicator.setBackgroundColor(COLOR_SELECTED);
        content.addView(view_indicator, new LinearLayout.LayoutParams(labelWidth, indicatorHeight));
        // A HorizontalScrollView accepts only one direct child, so old content is dropped before a
        // repeat call adds new content.
        removeAllViews();
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        selectLabel(viewPager.getCurrentItem());
    }

    public void performLabelClick(int position) {
        // Needs setSomeParam to have run and a position within the titles. It goes through the
        // label's click listener, so the pager moves as well.
        line_labels.getChildAt(position).performClick();
    }

    private void selectLabel(int position) {
        for (int i = 0; i < line_labels.getChildCount(); i++) {
            ((TextView) line_labels.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        view_indicator.animate().translationX(position * labelWidth).setDuration(200).start();
        // Keeps one label visible to the left of the selected one. With 270 px labels, position 3
        // slides the indicator to 810 and scrolls to 540, while position 0 asks for -270, which
        // smoothScrollTo clamps to 0.
        smoothScrollTo((position - 1) * labelWidth, 0);
    }
}
