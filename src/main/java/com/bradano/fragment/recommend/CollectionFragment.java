/*
 * Shows the user's collected goods in a two-column grid, fetched page by page from the
 * recommendation endpoint with a pull-down refresh header and a push-up load-more footer. init
 * reads three goods lists from the fragment arguments, wires the refresh listeners and the
 * adapter, and starts loadData. Each successful response appends its goods to loadGoodsList, marks
 * items as selected or default by matching goods ids against the three lists, and advances the
 * page counter. Selection is shared with RecommendGoodsFragment through its static
 * selectZixuanList, which statisticalCount adds to and onHiddenChanged reads back. The isOnRefresh
 * flag decides whether a response closes the loading dialog or ends the refresh header.
 */
package com.bradano.fragment.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.recommendAdapter.RecommendCollectionAdapter;
import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.bean.GoodsRecommend;
import com.bradano.bean.Recommend;
import com.bradano.utils.DialogShow;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.StaggerGridItemDecoration4;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends BaseFragment {

    /**
     * Cached root view, so onCreateView inflates and runs init only once and later calls return
     * the same view.
     */
    private View view;
    private SuperSwipeRefreshLayout super_inspiration;
    private View mHeaderView;
    private View mFooterView;
    private ImageView mHeaderImageView;
    private TextView mHeaderTextView;
    private ImageView mFooterImageView;
    private TextView mFooterTextView;
    private ProgressBar mHeaderProgressBar;
    private ProgressBar mFooterProgressBar;

    protected LinearLayout llCollection;
    protected RecyclerView rvCollection;
    private RecommendCollectionAdapter recommendCollectionAdapter;

    private DialogShow dialogShow;
    /**
     * Scratch flag used only inside statisticalCount to tell whether a goods id is already in the
     * shared selection list.
     */
    private boolean isExist;
    /**
     * The three lists come from the arguments; only their goods ids are compared with loaded
     * goods, and zixuanList is also passed to the adapter.
     */
    private List<GoodsRecommend> goodsList;
    private List<GoodsRecommend> zixuanList;
    private List<GoodsRecommend> tuijianList;

    /**
     * Next page to request; starts at 1, goes back to 1 on pull refresh, and rises only after a
     * non-empty page arrives.
     */
    private int page = 1;
    /**
     * Total page count as the server sends it, kept as text; it stays null until the first
     * non-empty page is loaded.
     */
    private String pageCount;
    /**
     * True while a request started from the header or footer is running, so its response ends the
     * header instead of closing the dialog.
     */
    private boolean isOnRefresh;
    /**
     * Accumulated goods of all loaded pages; the adapter holds this same list, so clear or addAll
     * followed by notifyDataSetChanged updates the grid.
     */
    private List<GoodsRecommend> loadGoodsList;

    /**
     * Builds a new fragment and stores the three lists as arguments under the keys that init reads
     * back, so fragments for this screen are expected to be created through it.
     */
    public CollectionFragment getInstance(Serializable goodsList,
                                          Serializable zixuanList,
                                          Serializable tuijianList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("GoodsList", goodsList);
        bundle.putSerializable("ZixuanList", zixuanList);
        bundle.putSerializable("TuijianList", tuijianList);
        CollectionFragment fragment = new CollectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_collection, container, false);
            dialogShow = new DialogShow(getActivity());
            initView(view);
            init();
        }
        return view;
    }

    @Override
    public void init() {
        // Created before loadData and before the adapter, since both use this list.
        loadGoodsList = new ArrayList<>();
        Bundle bundle = getArguments();
        goodsList = (List<GoodsRecommend>) bundle.getSerializable("GoodsList");
        zixuanList = (List<GoodsRecommend>) bundle.getSerializable("ZixuanList");
        tuijianList = (List<GoodsRecommend>) bundle.getSerializable("TuijianList");

        loadData();
        super_inspiration.setHeaderView(createHeaderView());
        super_inspiration.setFooterView(createFooterView());

        super_inspiration.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            public void onPullDistance(int distance) {
            }

            public void onPullEnable(boolean enable) {
                mHeaderTextView.setText(enable ? "释放即可刷新…" : "下拉即可刷新…");
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
                mHeaderProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onRefresh() {
                //执行刷新操作
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                isOnRefresh = true;
                // Reset to page 1 and empty the list so the refresh replaces the grid instead of
                // appending to it.
                page = 1;
                loadGoodsList.clear();
                recommendCollectionAdapter.notifyDataSetChanged();
                loadData();
            }
        });

        super_inspiration.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            public void onPushDistance(int distance) {

            }

            public void onPushEnable(boolean enable) {
                mFooterTextView.setText(enable ? "释放即可刷新…" : "上拉即可刷新…");
                mFooterImageView.setVisibility(View.VISIBLE);
                mFooterImageView.setImageResource(R.drawable.up_arrow_refresh);
                mFooterProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadMore() {
                //执行加载更多
                mFooterTextView.setText("正在加载…");
                mFooterImageView.setVisibility(View.GONE);
                mFooterProgressBar.setVisibility(View.VISIBLE);
                mFooterProgressBar.setVisibility(View.GONE);
                // Load-more state is switched off at once; the footer only shows the loading text
                // briefly.
                super_inspiration.setLoadMore(false);
                // Example: with pageCount "3" and pages 1 to 3 loaded, page is 4, 4 > 3, so the
                // toast shows and no request is made; a null pageCount means no non-empty page has
                // loaded yet.
                if (pageCount == null || page > Integer.parseInt(pageCount)) {

                    ToastUtil.showToastShort("没有更多的收藏了！");
                    onRefreshEnd();
                } else {
                    // Marks the request as refresh-driven so no dialog appears and the response
                    // ends the header.
                    isOnRefresh = true;
                    loadData();
                }
            }
        });

        recommendCollectionAdapter = new RecommendCollectionAdapter(getActivity(), R.layout.adapter_recommend
                , loadGoodsList, zixuanList);
        rvCollection.setItemAnimator(null);
        rvCollection.addItemDecoration(new StaggerGridItemDecoration4(Dp2px2spUtils.dip2px(getActivity(), 10)));
        rvCollection.setAdapter(recommendCollectionAdapter);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rvCollection.setLayoutManager(manager);
    }

    @Override
    public void loadData() {
        // The blocking dialog is shown only for loads not started from the header or footer, such
        // as the first load from init.
        if (!isOnRefresh) {
            dialogShow.showDialog();
        }

        MyRequestParams requestParams = new MyRequestParams(Contact.DEFAULT_RECOMMENDATION);
        requestParams.addBody("act", "collect");
        // A user id of "0" is sent when none is stored.
        requestParams.addBody("user_id", ShareUtil.getString(getActivity(), Contact.User_id, "0"));
        requestParams.addBody("page", page + "");

        HttpUtil.getInstance().post(getActivity(),
                requestParams.addApiSign(), new XCallBack<Recommend>(Recommend.class) {
                    @Override
                    public void success(String result, Recommend bean) {
                        super.success(result, bean);
                        if (isOnRefresh) {
                            onRefreshEnd();
                            isOnRefresh = false;
                        } else {
                            dialogShow.EndDialog();
                        }
                        Recommend.DataBean dataBean = bean.getData();
                        List<GoodsRecommend> goods_list = dataBean.getGoods_list();
                        // An empty page on any request switches to the empty-state layout and
                        // hides the refresh layout; page and pageCount are then left unchanged.
                        if (goods_list.size() == 0) {
                            llCollection.setVisibility(View.VISIBLE);
                            super_inspiration.setVisibility(View.GONE);
                        } else {
                            loadGoodsList.addAll(goods_list);
                            // Runs over the whole accumulated list, not only the new page, so
                            // items loaded earlier are matched again.
                            statisticalCount();
                            recommendCollectionAdapter.notifyDataSetChanged();
                            page++;
                            Recommend.DataBean.PagerBean pager = dataBean.getPager();
                            // Read only after a non-empty page, so pageCount keeps its last value
                            // when a later page comes back empty.
                            pageCount = pager.getPage_count();
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {
                        super.error(ex, isOnCallback);
                        // Failures end the header or close the dialog the same way success does,
                        // but leave page and the list as they were.
                        if (isOnRefresh) {
                            onRefreshEnd();
                            isOnRefresh = false;
                        } else {
                            dialogShow.EndDialog();
                        }
                    }
                });
    }

    private void initView(View view) {
        rvCollection = view.findViewById(R.id.rv_collection);
        llCollection = view.findViewById(R.id.ll_collection);
        super_inspiration = view.findViewById(R.id.super_inspiration);
    }

    /**
     * For each loaded item, applies the default marks, then selects it if its id is in zixuanList
     * and copies that zixuanList entry into the shared selection list unless an entry with the
     * same id is already there. Example: item "7" in zixuanList with no "7" in selectZixuanList
     * adds it once; a second pass finds it and adds nothing.
     */
    private void statisticalCount() {
        for (int m = 0; m < loadGoodsList.size(); m++) {
            GoodsRecommend goodsRecommend = loadGoodsList.get(m);
            statisticalCount3(goodsRecommend);

            for (int j = 0; j < zixuanList.size(); j++) {
                String goods_id = zixuanList.get(j).getGoods_id();
                if (goods_id.equals(goodsRecommend.getGoods_id())) {
                    goodsRecommend.setSelect(true);

                    // Reset for each match so an earlier match does not carry over.
                    isExist = false;
                    for (int k = 0; k < RecommendGoodsFragment.selectZixuanList.size(); k++) {
                        if (RecommendGoodsFragment.selectZixuanList.get(k).getGoods_id().equals(goods_id)) {
                            isExist = true;
                        }
                    }

                    if (!isExist) {
                        RecommendGoodsFragment.selectZixuanList.add(zixuanList.get(j));
                    }
                }
            }
        }
    }

    /**
     * Marks the item both default and selected when its id appears in tuijianList or goodsList; it
     * only sets these flags and never clears them.
     */
    public void statisticalCount3(GoodsRecommend goodsRecommend) {
        for (int i = 0; i < tuijianList.size(); i++) {
            String goods_id = tuijianList.get(i).getGoods_id();
            if (goods_id.equals(goodsRecommend.getGoods_id())) {
                goodsRecommend.setDefault(true);
                goodsRecommend.setSelect(true);
            }
        }

        for (int i = 0; i < goodsList.size(); i++) {
            //修改列表中的普通商品的选中状态
            String goods_id = goodsList.get(i).getGoods_id();
            if (goods_id.equals(goodsRecommend.getGoods_id())) {
                goodsRecommend.setDefault(true);
                goodsRecommend.setSelect(true);
            }
        }
    }

    /**
     * Empties zixuanList, which the adapter also holds, deselects every loaded item, then
     * reapplies the default marks so items from tuijianList and goodsList stay selected. The
     * shared selectZixuanList is not changed here.
     */
    public void unChecked() {
        if (loadGoodsList != null) {
            zixuanList.clear();
            for (int i = 0; i < loadGoodsList.size(); i++) {
                loadGoodsList.get(i).setSelect(false);
                statisticalCount3(loadGoodsList.get(i));
            }
            recommendCollectionAdapter.notifyDataSetChanged();
        }


    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, selection is rebuilt from the shared list
        // first, then statisticalCount adds back the default and zixuanList marks.
        if (!hidden) {
            for (int i = 0; i < loadGoodsList.size(); i++) {
                loadGoodsList.get(i).setSelect(false);
            }

            for (int m = 0; m < loadGoodsList.size(); m++) {
                GoodsRecommend goodsRecommend = loadGoodsList.get(m);
                for (int j = 0; j < RecommendGoodsFragment.selectZixuanList.size(); j++) {
                    String goods_id = RecommendGoodsFragment.selectZixuanList.get(j).getGoods_id();
                    if (goods_id.equals(goodsRecommend.getGoods_id())) {
                        goodsRecommend.setSelect(true);
                    }
                }
            }
            statisticalCount();
            recommendCollectionAdapter.notifyDataSetChanged();
        }
    }

    public View createHeaderView() {
        // The header views are kept in fields because the refresh listeners and onRefreshEnd
        // update them.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_header, null);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    public View createFooterView() {
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_footer, null);
        mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
        // The footer arrow is resized to 20 dp square through its existing layout params.
        ViewGroup.LayoutParams layoutParams = mFooterImageView.getLayoutParams();
        layoutParams.height = Dp2px2spUtils.dip2px(getActivity(), 20);
        layoutParams.width = Dp2px2spUtils.dip2px(getActivity(), 20);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
        return mFooterView;
    }

    /**
     * Shows the success state in the header and waits 500 ms before stopping the refresh
     * animation, so the message stays visible briefly; both the refresh and load-more paths end
     * here.
     */
    public void onRefreshEnd() {
        //显示刷新成功
        mHeaderTextView.setText("刷新成功…");
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.success_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);
        super_inspiration.postDelayed(new Runnable() {
            @Override
            public void run() {
                super_inspiration.setRefreshing(false);
            }
        }, 500);
    }

}
