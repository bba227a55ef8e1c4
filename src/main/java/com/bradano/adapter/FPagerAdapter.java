/*
 * Serves a fixed list of fragments to a ViewPager and titles each tab from a parallel array, so
 * page n shows data.get(n) under the label tabs[n].
 */
package com.bradano.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 灵感分类页适配器
 */
public class FPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> data;
    private String[] tabs;

    public FPagerAdapter(FragmentManager fm, List<Fragment> data, String[] tabs) {
        super(fm);
        this.data = data;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabs must be at least as long as data, because the page count comes from data.size() and
        // a shorter array throws ArrayIndexOutOfBoundsException here.
        return tabs[position];
    }
}
