package com.bradano.viewpagerindicator;

/**
 * <b>创建描述：</b>IconPagerAdapter<br>
 */

public interface IconPagerAdapter {
    // From PagerAdapter
    int getCount();

    /**
     * Get icon representing the page at <code>index</code> in the adapter.
     */
    // This method is not coupled to notifyDataSetChanged(). It is meant to
    // be called after notifyDataSetChanged() is called.
    int getIconResId(int index);
}
