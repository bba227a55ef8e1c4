/*
 * Builds a tabbed pager of recommendation categories from a server response and hands the goods
 * data to one child fragment per category. onCreateView inflates the layout once; init then reads
 * three serializable lists from the arguments set by getInstance and calls loadData, which posts
 * the request. On success, each category in the response gets a tab and a RecommendGoodsFragment,
 * the adapter links tabs and pager, and the first page receives the response's goods list. The
 * fragments list is filled only in that callback, and page selection, unhiding and unChecked all
 * reach the children through it.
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
import com.bradano.interutil.ISetRecommendGoods;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    protected TabLayout tabRecommend;
    protected ViewPager vpRecommend;
    private View view;
    private List<BaseFragment> fragments;
    private ViewPagerAdapter viewPagerAdapter;
    private String cat_id;
    private DialogShow dialogShow;
    /**
     * goodsList, zixuanList and tuijianList are read from the arguments and passed unchanged to
     * every child fragment.
     */
    private Serializable goodsList;
    private Serializable zixuanList;
    private Serializable tuijianList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView call returns it directly and init
        // and the request run only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recommend_new, container, false);
            dialogShow = new DialogShow(getActivity());
            initView(view);
            init();
        }
        return view;
    }

    /**
     * Returns a new fragment rather than configuring the receiver; the bundle keys here must match
     * the ones init reads.
     */
    public RecommendFragment getInstance(Serializable goodsList, Serializable zixuanList,
                                         Serializable tuoijanlist) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("GoodsList", goodsList);
        bundle.putSerializable("ZixuanList", zixuanList);
        bundle.putSerializable("TuijianList", tuoijanlist);
        RecommendFragment recommendFragment = new RecommendFragment();
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }

    @Override
    public void init() {
        // The request is always sent with category "0", and fragments starts empty until the
        // response arrives.
        cat_id = "0";
        fragments = new ArrayList<>();
        // getArguments is only populated when the fragment comes from getInstance.
        this.goodsList = getArguments().getSerializable("GoodsList");
        this.zixuanList = getArguments().getSerializable("ZixuanList");
        this.tuijianList = getArguments().getSerializable("TuijianList");
        loadData();
    }

    @Override
    public void loadData() {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.DEFAULT_RECOMMENDATION);
        params.addBody("act", "fabrics");
        params.addBody("user_id", ShareUtil.getString(getActivity(), Contact.User_id, "0"));
        params.addBody("cat_id", cat_id);
        HttpUtil.getInstance().post(getActivity(), params.addApiSign(), new XCallBack<Recommend>(Recommend.class) {
            @Override
            public void success(String result, final Recommend response) {
                super.success(result, response);
                dialogShow.EndDialog();
                final List<Recommend.DataBean.HuanzhuangCatBean> herder = response.getData().getHuanzhuang_cat();
                // Tab i and fragments entry i are created from the same category, so a pager
                // position indexes the matching fragment, e.g. position 2 is the third category in
                // the response.
                for (int i = 0; i < herder.size(); i++) {
                    Recommend.DataBean.HuanzhuangCatBean catBean = herder.get(i);
                    tabRecommend.addTab(tabRecommend.newTab().setText(catBean.getCat_name()));
                    RecommendGoodsFragment fragment = new RecommendGoodsFragment().getInstance(catBean.getCat_id(), i, goodsList, zixuanList, tuijianList);
                    fragments.add(fragment);
                }
                tabRecommend.setTabMode(TabLayout.MODE_SCROLLABLE);
                viewPagerAdapter = new ViewPagerAdapter((ArrayList) fragments, getChildFragmentManager(), herder);
                vpRecommend.setAdapter(viewPagerAdapter);
                tabRecommend.setupWithViewPager(vpRecommend);

                vpRecommend.addOnPageChangeListener(RecommendFragment.this);
                // A limit of size minus one keeps every page alive; for 5 categories it is 4, so
                // unChecked and onHiddenChanged reach child fragments whose views still exist.
                vpRecommend.setOffscreenPageLimit(herder.size() - 1);
                vpRecommend.post(new Runnable() {//第一页的商品等它的视图建好后交给它
                    @Override
                    public void run() {
                        ((ISetRecommendGoods) fragments.get(0)).setRecommendGoods(response.getData().getGoods_list(), response.getData().getPager().getPage_count());
                    }
                });
            }

            @Override
            public void error(Throwable err, boolean isOnCallback) {
                // On failure only the dialog is closed, so no tabs are added and fragments stays
                // empty, making the loops in unChecked and onHiddenChanged run zero times.
                super.error(err, isOnCallback);
                err.printStackTrace();
                dialogShow.EndDialog();
            }
        });
    }

    /**
     * Casts each entry to RecommendGoodsFragment, which holds because loadData is the only place
     * that fills the list.
     */
    public void unChecked() {
        for (int i = 0; i < fragments.size(); i++) {
            ((RecommendGoodsFragment) fragments.get(i)).unChecked();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment becomes visible again does each child run statisticalCount2.
        if (!hidden) {
            for (int i = 0; i < fragments.size(); i++) {
                ((RecommendGoodsFragment) fragments.get(i)).statisticalCount2();
            }
        }
    }

    /**
     * Both views must exist in fragment_recommend_new before loadData's callback uses them.
     */
    private void initView(View view) {
        tabRecommend = (TabLayout) view.findViewById(R.id.tab_recommend);
        vpRecommend = (ViewPager) view.findViewById(R.id.vp_recommend);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * position indexes fragments directly, relying on the tab and fragment order built in
     * loadData.
     */
    @Override
    public void onPageSelected(int position) {
        ((RecommendGoodsFragment) fragments.get(position)).statisticalCount2();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
