/*
 * Shows recommended goods as a tabbed pager with one page per category, loaded from the server. On
 * the first view creation it inflates the layout, reads an optional goods_id argument and posts a
 * signed request with the stored user id and cat_id "0". On success each returned category becomes
 * a tab and a NewRecommendGoodsFragment page, and the adapter and tabs are wired to the pager. The
 * fragments list is shared by loadData, unChecked and the pager callbacks, and it must be created
 * by init before any of them run.
 */
package com.bradano.fragment.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bradano.adapter.ViewPagerAdapter;
import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.bean.Recommend;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewRecommendFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    protected ViewPager vpRecommend;
    protected TabLayout tabRecommend;
    /**
     * Holds only NewRecommendGoodsFragment pages, in category order, which is why the casts in
     * unChecked and onPageSelected hold.
     */
    private List<BaseFragment> fragments;
    private ViewPagerAdapter viewPagerAdapter;
    private View view;
    private Serializable goodsList;
    private Serializable zixuanList;
    private Serializable tuijianList;
    private String cat_id;
    private DialogShow dialogShow;
    /**
     * Sent to every goods page; it stays "" if reading the arguments throws, and becomes null if
     * arguments exist without this key.
     */
    private String goods_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same view without
        // inflating again or sending a second request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recommend, container, false);
            dialogShow = new DialogShow(getActivity());
            // initView must run before init, because the request callback adds tabs to
            // tabRecommend and sets the adapter on vpRecommend.
            initView(view);
            init();
        }
        return view;
    }

    /**
     * Builds a new fragment rather than configuring this one; the three lists are stored under
     * their own keys, but init reads only goods_id.
     */
    public NewRecommendFragment getInstance(Serializable goodsList, Serializable zixuanList, Serializable tuijianList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("GoodsList", goodsList);
        bundle.putSerializable("ZixuanList", zixuanList);
        bundle.putSerializable("TuijianList", tuijianList);
        NewRecommendFragment fragment = new NewRecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public NewRecommendFragment getInstance(String goods_id) {
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goods_id);
        NewRecommendFragment fragment = new NewRecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init() {
        cat_id = "0";
        fragments = new ArrayList<>();

        // getArguments() returns null when no bundle was set, and the catch leaves goods_id at its
        // default.
        try {
            goods_id = getArguments().getString("goods_id");
        } catch (Exception e) {

        }
        loadData();
    }

    @Override
    public void loadData() {
        // The dialog is closed in both success and error, so it does not stay on screen after the
        // request ends.
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.DEFAULT_RECOMMENDATION);
        params.addBody("act", "fabrics");
        params.addBody("user_id", ShareUtil.getString(getActivity(), Contact.User_id, "0"));
        params.addBody("cat_id", cat_id);
        HttpUtil.getInstance()
                .post(getActivity(), params.addApiSign(), new XCallBack<Recommend>(Recommend.class) {
                    @Override
                    public void success(String result, Recommend recommend) {
                        super.success(result, recommend);
                        dialogShow.EndDialog();
                        List<Recommend.DataBean.HuanzhuangCatBean> huanzhuang_cat = recommend.getData().getHuanzhuang_cat();
                        // For example, three categories give three tabs and three pages with
                        // indexes 0, 1 and 2, each also given goods_id.
                        for (int i = 0; i < huanzhuang_cat.size(); i++) {
                            Recommend.DataBean.HuanzhuangCatBean bean = huanzhuang_cat.get(i);
                            tabRecommend.addTab(tabRecommend.newTab().setText(bean.getCat_name()));
                            fragments.add(new NewRecommendGoodsFragment().getInstance(bean.getCat_id(), i, goods_id));
                        }
                        tabRecommend.setTabMode(TabLayout.MODE_SCROLLABLE);
                        // Adapter, tab linking and the page listener are set up only on the first
                        // successful response.
                        if (viewPagerAdapter == null) {
                            // The raw ArrayList cast holds because init creates fragments as an
                            // ArrayList.
                            viewPagerAdapter = new ViewPagerAdapter((ArrayList) fragments, getChildFragmentManager(), huanzhuang_cat);
                            vpRecommend.setAdapter(viewPagerAdapter);
                            tabRecommend.setupWithViewPager(vpRecommend);
                            vpRecommend.addOnPageChangeListener(NewRecommendFragment.this);
                            // With size minus one offscreen pages, every page stays alive. For
                            // example, four categories give a limit of three, so none are
                            // destroyed while swiping.
                            vpRecommend.setOffscreenPageLimit(huanzhuang_cat.size() - 1);
                        }
                    }

                    @Override
                    public void error(Throwable e, boolean isOnCallBack) {
                        super.error(e, isOnCallBack);
                        e.printStackTrace();
                        dialogShow.EndDialog();
                    }
                });
    }

    /**
     * Passes unChecked on to every loaded page; if no response has arrived yet, the list is empty
     * and nothing happens.
     */
    public void unChecked() {
        for (int i = 0; i < fragments.size(); i++) {
            NewRecommendGoodsFragment fragment = (NewRecommendGoodsFragment) fragments.get(i);
            fragment.unChecked();
        }
    }

    /**
     * 每次切换此界面都会再次调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            for (int i = 0; i < fragments.size(); i++) {
                NewRecommendGoodsFragment fragment = (NewRecommendGoodsFragment) fragments.get(i);
            }
        }
    }

    private void initView(View v) {
        tabRecommend = v.findViewById(R.id.tab_recommend);
        vpRecommend = v.findViewById(R.id.vp_recommend);
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // fragments is indexed like the tabs, so position picks the page for the selected
        // category.
        NewRecommendGoodsFragment fragment = (NewRecommendGoodsFragment) fragments.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checking first makes unregister run only when this fragment was registered with the
        // default bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
