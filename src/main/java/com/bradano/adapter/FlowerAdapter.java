/*
 * ViewPager adapter over a fixed list of prebuilt views. Each page's key object is its view, which
 * is added to the container when the page is instantiated and removed when it is destroyed.
 */
package com.bradano.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class FlowerAdapter extends PagerAdapter {
    private List<View> views;

    public FlowerAdapter(List<View> views){
        this.views=views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override//判断是否由对象生成界面
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view==object;
    }

    @Override//初始化position位置的界面
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a page must be destroyed before it is added again,
        // otherwise addView throws IllegalStateException.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override//移出postion位置的界面
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
