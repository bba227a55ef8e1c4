/*
 * Declares a callback whose parameters mirror a pager's onPageScrolled.
 */
package com.bradano.utils;

/**
 * 灵感页顶部标签与 ViewPager 联动时的滑动回调
 */
public class CustomFragmentTabUtils {

    public interface TabonPageScrolled {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }
}
