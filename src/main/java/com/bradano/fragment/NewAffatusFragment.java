/*
 * Fetches the inspiration category list and builds one tab per category, each backed by an
 * AffatusPagerFragment for that category id in a ViewPager linked to the TabLayout. If the request
 * fails, the tabs and pager are replaced by linear_refresh, whose click goes to onclick and reruns
 * loadData. When the fragment is hidden, a Baselensten callback set through setChangebackground is
 * told about it. The request runs only when the view is first created, while init runs on every
 * onCreateView.
 */
package com.bradano.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bradano.adapter.FPagerAdapter;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseFragment;
import com.bradano.base.Baselensten;
import com.bradano.base.Contact;
import com.bradano.base.MobOnEvent;
import com.bradano.bean.AffatusCatList;
import com.bradano.utils.LogUtils;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.R;

import java.util.ArrayList;
import java.util.List;

public class NewAffatusFragment extends BaseFragment {
    @ViewInject(id = R.id.tablayout)
    TabLayout tablayout;
    @ViewInject(id = R.id.viewpager)
    ViewPager viewPager;
    View view;
    FPagerAdapter fPagerAdapter;
    String[] tabs;
    List<Fragment> data;
Baselensten changebackground;

    List<AffatusCatList.DataBean.LingganCatBean> linggan_cat;
    /**
     * The click attribute makes the injector route taps on this view to the onclick method by
     * name.
     */
    @ViewInject(click = "onclick", id = R.id.linear_refresh)
    LinearLayout linear_refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fargment_new_affatus, container, false);
            FinalActivity.initInjectedView(this, view);
            // Categories are requested only on first inflation, because later calls reuse the
            // cached view.
            loadData();
        }
        init();
        return view;
    }

    @Override
    public void init() {
        // Each init shows the tabs and pager and hides the retry view before any result arrives.
        linear_refresh.setVisibility(View.GONE);
        tablayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            // Reselecting a tab records an analytics event with the tab text; any exception, such
            // as one from a tab without text, is swallowed.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                try {
                    MobOnEvent.getInstance(getActivity()).SetOnEvent("灵感列表计数", tab.getText().toString(), "");
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires only on hiding, and only if a callback has been set.
        if (hidden && changebackground!=null){
            changebackground.changgebackground();
        }

    }

    public void setChangebackground(Baselensten changebackground) {
        this.changebackground = changebackground;
    }

    @Override
    public void loadData() {
        // Old tabs are cleared before the request so a retry does not keep stale categories.
        tablayout.removeAllTabs();
        MyRequestParams params = new MyRequestParams(Contact.LING_GAN);
        params.addBody("act", "cat_list");
        onDialogStart();
        HttpUtil.getInstance().post(getContext(), params.addApiSign(), new XCallBack<AffatusCatList>(AffatusCatList.class) {
            @Override
            public void success(String s, AffatusCatList affatusCatList) {
                super.success(s, affatusCatList);
                linear_refresh.setVisibility(View.GONE);
                tablayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                if (affatusCatList.getStatus() == 200) {
                    // Null data or an empty category list returns early and leaves the pager as it
                    // was.
                    if (affatusCatList.getData() == null || affatusCatList.getData().getLinggan_cat().size() <= 0) {
                        return;
                    }
                    // Titles and fragments are built in parallel so index i of each belongs to the
                    // same category; three categories give three titles and three pages.
                    tabs = new String[affatusCatList.getData().getLinggan_cat().size()];
                    linggan_cat = affatusCatList.getData().getLinggan_cat();
                    data = new ArrayList<>();
                    for (int i = 0; i < affatusCatList.getData().getLinggan_cat().size(); i++) {
                        tabs[i] = affatusCatList.getData().getLinggan_cat().get(i).getCat_name();
                        data.add(AffatusPagerFragment.getInstance(affatusCatList.getData().getLinggan_cat().get(i).getCat_id()));
                    }
                    fPagerAdapter = new FPagerAdapter(getChildFragmentManager(), data, tabs);
                    viewPager.setAdapter(fPagerAdapter);
                    // Linking the TabLayout rebuilds the tabs from the adapter's titles.
                    tablayout.setupWithViewPager(viewPager);

                } else if (!TextUtils.isEmpty(affatusCatList.getMessage())){
                    showToast(getContext(),affatusCatList.getMessage());
                }
            }

            @Override
            public void error(Throwable throwable, boolean b) {
                super.error(throwable, b);
                // On failure, only the retry view is shown, so tapping it runs loadData again.
                linear_refresh.setVisibility(View.VISIBLE);
                tablayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            }

            @Override
            public void finished() {
                super.finished();
                LogUtils.LogE("-----------------log finished'");
                // Closes the dialog opened before the request.
                onDialogEnd();
            }
        });
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.linear_refresh:
                loadData();
                break;
        }
    }


}
