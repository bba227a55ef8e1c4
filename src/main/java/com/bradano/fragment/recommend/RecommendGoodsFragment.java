/*
 * Shows a two-column grid of recommended goods for one category, paged from a server, and marks
 * each item as selected or default by matching goods ids against lists passed in the arguments
 * bundle. Items arrive either through setRecommendGoods, which hands over an already loaded list,
 * or through loadData when the "index" argument is nonzero, and each successful load appends to
 * loadGoodsList and advances page. A SuperSwipeRefreshLayout drives pull-to-refresh, which
 * restarts at page 1, and push-to-load-more, which stops once page passes pageCount. The static
 * selectZixuanList is shared by all instances and is emptied by every init.
 */
package com.bradano.fragment.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.recommendAdapter.RecommendGoodsAdapter;
import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.bean.GoodsRecommend;
import com.bradano.bean.Recommend;
import com.bradano.interutil.ISetRecommendGoods;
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

public class RecommendGoodsFragment extends BaseFragment implements ISetRecommendGoods {

    /**
     * Created in init only when the "index" argument is nonzero, or in setRecommendGoods;
     * otherwise it stays null, which statisticalCount2 checks before doing anything.
     */
    private RecommendGoodsAdapter recommendGoodsAdapter;

    protected RecyclerView rvRecommendGoods;

    private DialogShow dialogShow;

    private View view;

    private List<GoodsRecommend> loadGoodsList;

    /**
     * Sent as the cat_id request field; replaced in init by the value from the arguments.
     */
    private String cat_id = "0";

    /**
     * goodsList and tuijianList mark matching items as both default and selected, while zixuanList
     * marks them selected only. All three come from the arguments bundle and must be non-null
     * before statisticalCount runs.
     */
    private List<GoodsRecommend> goodsList, zixuanList, tuijianList;

    /**
     * Page count from the server as a string. It is null until the first response or
     * setRecommendGoods, and load-more parses it with Integer.parseInt.
     */
    private String pageCount;

    /**
     * Next page number to request. It starts at 1 and rises by one after each successful load, so
     * after page 1 arrives it is 2.
     */
    private int page = 1;

    /**
     * Static, so every instance reads and writes the same list.
     */
    public static List<GoodsRecommend> selectZixuanList;

    private SuperSwipeRefreshLayout super_inspiration;
    private View mHeaderView, mFooterView;
    private ImageView mHeaderImageView, mFooterImageView;
    private TextView mHeaderTextView, mFooterTextView;
    private ProgressBar mHeaderProgressBar, mFooterProgressBar;

    /**
     * True while a swipe-triggered load is pending. loadData then skips the blocking dialog, and
     * the callbacks close the refresh header instead.
     */
    private boolean isOnRefresh;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so recreating the view returns the same hierarchy and init runs once
        // per instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recommend_goods, container, false);
            initView(view);
            init();
        }
        return view;
    }

    /**
     * 传入得值初始化fragment
     *
     * @param serializable 已选择过的商品列表
     * @param tuijianList  推荐商品列表
     */

    public RecommendGoodsFragment getInstance(String cat_id, int i, Serializable serializable, Serializable serializable2, Serializable tuijianList) {

        // Builds and configures a new fragment and returns it; the instance this is called on is
        // left untouched. These keys must match the ones init reads.
        Bundle bundle = new Bundle();
        bundle.putString("cat_id", cat_id);
        bundle.putInt("index", i);
        bundle.putSerializable("GoodsList", serializable);
        bundle.putSerializable("ZixuanList", serializable2);
        bundle.putSerializable("TuijianList", tuijianList);

        RecommendGoodsFragment fragment = new RecommendGoodsFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void init() {

        dialogShow = new DialogShow(getActivity());

        if (loadGoodsList == null) {
            loadGoodsList = new ArrayList<>();
        }

        // Each init empties the shared list, including entries another instance added through
        // setRecommendGoods.
        if (selectZixuanList == null) {
            selectZixuanList = new ArrayList<>();
        } else {
            selectZixuanList.clear();
        }

        // Assumes the arguments were set, as getInstance does; without them the next line throws.
        Bundle bundle = getArguments();

        cat_id = bundle.getString("cat_id");

        goodsList = (List<GoodsRecommend>) bundle.getSerializable("GoodsList");

        zixuanList = (List<GoodsRecommend>) bundle.getSerializable("ZixuanList");

        tuijianList = (List<GoodsRecommend>) bundle.getSerializable("TuijianList");

        // For index 0 no request is made and no adapter is built here; that page gets its adapter
        // only when setRecommendGoods is called.
        if (bundle.getInt("index") != 0) {

            loadData();

            // The adapter holds the same loadGoodsList reference, so items added by loadData
            // appear after notifyDataSetChanged.
            recommendGoodsAdapter = new RecommendGoodsAdapter(getActivity(), R.layout.adapter_recommend, loadGoodsList, zixuanList);
            GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
            rvRecommendGoods.setLayoutManager(linearLayoutManager);
            rvRecommendGoods.setAdapter(recommendGoodsAdapter);
            rvRecommendGoods.setItemAnimator(null);
            rvRecommendGoods.addItemDecoration(new StaggerGridItemDecoration4(Dp2px2spUtils.dip2px(getActivity(), 10)));

        }

        super_inspiration.setHeaderView(createHeaderView());
        super_inspiration.setFooterView(createFooterView());
        super_inspiration.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                isOnRefresh = true;
                // Refresh restarts at page 1 and empties the list. It notifies the adapter before
                // the request so stale rows are not shown meanwhile.
                page = 1;
                loadGoodsList.clear();
                if (recommendGoodsAdapter != null) {
                    recommendGoodsAdapter.notifyDataSetChanged();
                }
                loadData();
            }

            @Override
            public void onPullEnable(boolean enable) {
                mHeaderTextView.setText(enable ? "释放即可刷新…" : "下拉即可刷新…");
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
                mHeaderProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPullDistance(int distance) {

            }
        });
        super_inspiration.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mFooterTextView.setText("正在加载…");
                mFooterImageView.setVisibility(View.GONE);
                mFooterProgressBar.setVisibility(View.VISIBLE);
                mFooterProgressBar.setVisibility(View.GONE);
                // Hides the footer straight away, whether or not a request follows.
                super_inspiration.setLoadMore(false);

                // A null pageCount means no page information has arrived yet, so there is nothing
                // to load. For example, with pageCount "3", page is 4 after pages 1 to 3 are
                // loaded, and 4 > 3 shows the no-more toast.
                if (pageCount == null) {
                    onRefreshEnd();
                } else if (page > Integer.parseInt(pageCount)) {
                    ToastUtil.showToastShort("没有更多的商品了！");
                    onRefreshEnd();
                } else {
                    // Marks the load as swipe-driven so no dialog is shown and onRefreshEnd closes
                    // the indicator.
                    isOnRefresh = true;
                    loadData();
                }

            }

            @Override
            public void onPushEnable(boolean enable) {
                mFooterTextView.setText(enable ? "释放即可刷新…" : "上拉即可刷新…");
                mFooterImageView.setVisibility(View.VISIBLE);
                mFooterImageView.setImageResource(R.drawable.up_arrow_refresh);
                mFooterProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPushDistance(int distance) {

            }
        });
    }

    @Override
    public void loadData() {

        if (!isOnRefresh) {
            dialogShow.showDialog();
        }

        String url = Contact.DEFAULT_RECOMMENDATION;

        MyRequestParams params = new MyRequestParams(url);

        params.addBody("act", "fabrics");

        // The user id comes from shared preferences and defaults to "0".
        String id = ShareUtil.getString(getActivity(), Contact.User_id, "0");

        params.addBody("user_id", id + "");

        params.addBody("page", page + "");

        params.addBody("cat_id", cat_id);

        HttpUtil.getInstance().post(getActivity(), params.addApiSign(), new XCallBack<Recommend>(Recommend.class) {
            @Override
            public void success(String result, Recommend data) {
                super.success(result, data);

                // Closes whichever indicator started this load: the refresh header or the dialog.
                if (isOnRefresh) {
                    onRefreshEnd();
                    isOnRefresh = false;
                } else {
                    dialogShow.EndDialog();
                }

                // The new page is appended rather than replacing the list; a refresh depends on
                // onRefresh having cleared it first.
                List<GoodsRecommend> list = data.getData().getGoods_list();
                loadGoodsList.addAll(list);
                // Re-marks the whole list, not only the new page.
                statisticalCount();
                recommendGoodsAdapter.notifyDataSetChanged();
                Recommend.DataBean.PagerBean pager = data.getData().getPager();
                // pageCount and page are updated only on success, so after a failure the same page
                // number is requested again.
                pageCount = pager.getPage_count();
                page++;
            }

            @Override
            public void error(Throwable throwable, boolean b) {
                super.error(throwable, b);

                throwable.printStackTrace();
                // Closes the refresh header if a swipe started the load; EndDialog is called in
                // either case.
                if (isOnRefresh) {
                    onRefreshEnd();
                    isOnRefresh = false;
                }
                dialogShow.EndDialog();
            }
        });

    }

    private void initView(View view) {
        rvRecommendGoods = view.findViewById(R.id.rv_recommend_goods);
        super_inspiration = view.findViewById(R.id.super_inspiration);
    }

    /**
     * 设置商品列表
     */
    @Override
    public void setRecommendGoods(List<GoodsRecommend> goodsList, String pageCount) {

        // Takes the caller's list by reference, so pages later fetched by loadData are appended to
        // that same list.
        this.loadGoodsList = goodsList;

        this.pageCount = pageCount;

        statisticalCount();

        // Advances page as though one page had been loaded, so the next load-more asks for the
        // following page.
        page++;

        recommendGoodsAdapter = new RecommendGoodsAdapter(getActivity(), R.layout.adapter_recommend, goodsList, zixuanList);

        rvRecommendGoods.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        rvRecommendGoods.setAdapter(recommendGoodsAdapter);

        rvRecommendGoods.setItemAnimator(null);

        rvRecommendGoods.addItemDecoration(new StaggerGridItemDecoration4(Dp2px2spUtils.dip2px(getActivity(), 10)));

        // Removing before adding keeps zixuanList entries from appearing twice in the shared list,
        // with matching done by equals.
        selectZixuanList.removeAll(zixuanList);//收藏页可能已经加过

        selectZixuanList.addAll(zixuanList);

    }

    /**
     * 统计
     */
    private void statisticalCount() {

        // For each loaded item, applies the default marks and then sets selected when its goods id
        // equals any zixuanList id. It never clears a flag, so marks only accumulate.
        for (int i = 0; i < loadGoodsList.size(); i++) {
            GoodsRecommend recommend = loadGoodsList.get(i);

            statisticalCount3(recommend);

            for (int j = 0; j < zixuanList.size(); j++) {

                if (zixuanList.get(j).getGoods_id().equals(recommend.getGoods_id())) {
                    recommend.setSelect(true);
                }

            }

        }
    }

    /**
     * 推荐和取消设置
     *
     * @param goodsRecommend
     */
    public void statisticalCount3(GoodsRecommend goodsRecommend) {

        // A goods id match in tuijianList or goodsList sets both default and selected to true;
        // neither flag is ever set back to false here.
        for (int j = 0; j < tuijianList.size(); j++) {

            if (tuijianList.get(j).getGoods_id().equals(goodsRecommend.getGoods_id())) {
                goodsRecommend.setDefault(true);
                goodsRecommend.setSelect(true);
            }

        }

        for (int j = 0; j < goodsList.size(); j++) {
            if (goodsList.get(j).getGoods_id().equals(goodsRecommend.getGoods_id())) {
                goodsRecommend.setDefault(true);
                goodsRecommend.setSelect(true);
            }
        }

    }

    /**
     * 按已选列表刷新选中状态
     */
    public void statisticalCount2() {

        if (recommendGoodsAdapter == null) return;//没有列表的页（第一页、还没建好的页）

        // First clears every selection, then selects items found in selectZixuanList. The
        // statisticalCount call then adds the zixuanList and default marks, so an item ends up
        // selected if it appears in any of the four lists.
        for (int i = 0; i < loadGoodsList.size(); i++) {
            loadGoodsList.get(i).setSelect(false);
        }

        for (int i = 0; i < loadGoodsList.size(); i++) {
            GoodsRecommend recommend = loadGoodsList.get(i);

            for (int j = 0; j < selectZixuanList.size(); j++) {

                if (selectZixuanList.get(j).getGoods_id().equals(recommend.getGoods_id())) {
                    recommend.setSelect(true);
                }

            }

        }

        statisticalCount();

        recommendGoodsAdapter.notifyDataSetChanged();

    }

    //全部的推荐商品取消
    public void unChecked() {

        // Clears zixuanList, then resets each item's selection and reapplies the default marks, so
        // items from tuijianList or goodsList stay selected.
        zixuanList.clear();

        if (loadGoodsList != null) {
            for (int i = 0; i < loadGoodsList.size(); i++) {
                loadGoodsList.get(i).setSelect(false);
                statisticalCount3(loadGoodsList.get(i));
            }

            recommendGoodsAdapter.notifyDataSetChanged();
        }

    }

    public View createHeaderView() {
        // Inflated without a parent. The refresh listeners use these fields, so the header must be
        // created before any pull begins.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_header, null);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    public View createFooterView() {
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_footer, null);
        mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
        ViewGroup.LayoutParams layoutParams = mFooterImageView.getLayoutParams();
        // Sets the footer icon to 20 dp by 20 dp, editing its existing layout params in place.
        layoutParams.height = Dp2px2spUtils.dip2px(getActivity(), 20);
        layoutParams.width = Dp2px2spUtils.dip2px(getActivity(), 20);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
        return mFooterView;
    }

    public void onRefreshEnd() {
        mHeaderTextView.setText("刷新成功…");
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.success_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);
        // Keeps the success text and icon visible for 500 ms before the header collapses.
        super_inspiration.postDelayed(new Runnable() {
            @Override
            public void run() {
                super_inspiration.setRefreshing(false);
            }
        }, 500);
    }

}
