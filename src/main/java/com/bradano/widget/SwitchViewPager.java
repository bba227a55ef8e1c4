/*
 * Behaves exactly like ViewPager; both constructors pass straight through, allowing XML or code
 * creation.
 */
package com.bradano.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SwitchViewPager extends ViewPager {

	public SwitchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchViewPager(Context context) {
		super(context);
	}

}
