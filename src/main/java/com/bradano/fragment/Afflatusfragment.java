/*
 * Builds the inspiration tab: hides the back button, sets the title and fills a ViewPager with a
 * single Afflatusfragment_1 page through ViewPagerAdapter. Views are injected once into a cached
 * layout, but init runs on every onCreateView, so the page list and adapter are rebuilt each time.
 * When the fragment becomes hidden, it tells an optional Baselensten listener to change the
 * background.
 */
package com.bradano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bradano.adapter.ViewPagerAdapter;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseFragment;
import com.bradano.base.Baselensten;
import com.bradano.utils.CustomFragmentTabUtils;
import com.bradano.zhida.R;

import java.util.ArrayList;

public class Afflatusfragment extends BaseFragment {

    private View view;

    private BaseFragment afflatusfragment_1, afflatusfragment_2;
    private ArrayList<BaseFragment> newsFragments;
    private ViewPagerAdapter viewPagerAdapter;
    private CustomFragmentTabUtils customFragmentTabUtils;

    @ViewInject(id = R.id.under_line1)
    private ImageView under_line1;
    @ViewInject(id = R.id.under_line2)
    private ImageView under_line2;

    @ViewInject(id = R.id.integralcenter_viewpager)
    private ViewPager newsViewPager;
    @ViewInject(id = R.id.text_title_text)
    private TextView text_title_text;
    @ViewInject(id = R.id.img_back)
    private ImageView img_back;
    /**
     * Optional listener, null until setChangebackground is called; onHiddenChanged checks for null
     * before using it.
     */
    Baselensten changebackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_afflatus, container, false);
            FinalActivity.initInjectedView(this, view);
        }
        // This call sits outside the cache check, so every onCreateView builds a new fragment list
        // and adapter and adds another page listener to the pager.
        init();
        return view;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void init() {
        img_back.setVisibility(View.INVISIBLE);
        text_title_text.setText(R.string.ling_gan);
        newsFragments = new ArrayList<BaseFragment>();
        afflatusfragment_1 = new Afflatusfragment_1();
        newsFragments.add(afflatusfragment_1);
        // The adapter is given the activity's fragment manager rather than this fragment's child
        // manager.
        viewPagerAdapter = new ViewPagerAdapter(newsFragments, getActivity().getSupportFragmentManager());
        newsViewPager.setAdapter(viewPagerAdapter);
        // All three pager callbacks have empty bodies, so page changes trigger nothing here.
        newsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the switch to hidden notifies the listener; becoming visible again does nothing.
        if (hidden == true) {
            if (changebackground != null) {
                changebackground.changgebackground();
            }
        }
    }

    CustomFragmentTabUtils.TabonPageScrolled tabonPageScrolledListen = new CustomFragmentTabUtils.TabonPageScrolled() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }
    };

    public void onclick(View view) {

    }

    /**
     * Called from outside to register the background callback used by onHiddenChanged.
     */
    public void setChangebackground(Baselensten changebackground) {
        this.changebackground = changebackground;
    }
}
