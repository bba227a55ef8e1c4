/*
 * Pages BaseFragment instances in a ViewPager. When a category list is supplied, each page is
 * titled from it; otherwise pages have no title.
 */
package com.bradano.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bradano.base.BaseFragment;
import com.bradano.bean.Recommend;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面切换适配器
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    /**
     * Optional titles by position, set only by the second constructor.
     */
    private List<Recommend.DataBean.HuanzhuangCatBean> herder;

    public ViewPagerAdapter(ArrayList<BaseFragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    public ViewPagerAdapter(ArrayList<BaseFragment> fragments, FragmentManager fm, List<Recommend.DataBean.HuanzhuangCatBean> herder) {
        super(fm);
        this.fragments = fragments;
        this.herder = herder;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With the one-list constructor there are no titles, so null is returned for every page.
        if (herder == null) {
            return null;
        }
        // The category list must have an entry for every fragment position, or get throws
        // IndexOutOfBoundsException.
        return herder.get(position).getCat_name();
    }
}
