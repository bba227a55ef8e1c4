/*
 * Shows the user's collected goods in a two-column grid, with pull-to-refresh and
 * push-to-load-more paging. Each load first calls getModelGoods, which fetches three reference
 * lists (TGoods_list, Zixuan_list and Tuijian_list). Its callback, on success or on error, then
 * calls loadData for one page of the collection. loadData appends that page to loadGoodsList,
 * which the adapter shares. It sets each item's select or default flag when its goods_id matches
 * one of the reference lists. The shared state is page, pageCount and isOnRefresh. EventBus
 * "select_good_item" messages change select flags on items that are already loaded.
 */
package com.bradano.fragment.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bradano.adapter.recommendAdapter.NewRecommendCollectionAdapter;
import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.bean.DressUp;
import com.bradano.bean.GoodsRecommend;
import com.bradano.bean.Recommend;
import com.bradano.bean.getAsynColthBean;
import com.bradano.utils.DialogShow;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.EventBusUtil;
import com.bradano.utils.MessageEvent;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.StaggerGridItemDecoration4;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Built once per fragment instance; the inflated view is cached so that a second onCreateView
 * returns it without repeating registration or setup.
 */
public class NewCollectionFragment extends BaseFragment {

    protected RecyclerView rvCollection;
    protected LinearLayout llCollection;
    /**
     * Cached root view; while it is non-null, onCreateView skips inflation, EventBus registration
     * and init.
     */
    private View view;
    private NewRecommendCollectionAdapter recommendCollectionAdapter;
    private DialogShow dialogShow;
    /**
     * Taken from the "goods_id" argument in init and sent with the reference-list request only
     * when non-empty.
     */
    private String goods_id;
    private SuperSwipeRefreshLayout super_inspiration;
    /**
     * True while a pull or push gesture drives the request, which suppresses the blocking dialog
     * and makes a finished request close the header through onRefreshEnd.
     */
    private boolean isOnRefresh;


    private View mHeaderView;
    private ProgressBar mHeaderProgressBar;
    private ImageView mHeaderImageView;
    private TextView mHeaderTextView;
    private boolean isExist;
    private View mFooterView;
    private ProgressBar mFooterProgressBar;
    private ImageView mFooterImageView;
    /**
     * Number of the next collection page to request; reset to 1 on pull-to-refresh and increased
     * only after a non-empty page arrives.
     */
    private int page = 1;
    private TextView mFooterTextView;
    /**
     * Total page count as a string from the server's pager; empty until the first non-empty page,
     * which blocks load-more.
     */
    private String pageCount;


    /**
     * Source items for getloadGoodsList; only entries whose goods source is 2 are copied there as
     * preselected.
     */
    List<getAsynColthBean.DataBean> getList;

    /**
     * The list the adapter displays, shared by reference, so clearing or appending to it must be
     * followed by an adapter notify.
     */
    private List<GoodsRecommend> loadGoodsList;
    /**
     * Items built from getList in init; any loaded item with the same goods_id is marked selected.
     */
    private List<GoodsRecommend> getloadGoodsList;

    private List<GoodsRecommend> Zixuan_list;
    private List<GoodsRecommend> Tuijian_list;
    private List<GoodsRecommend> TGoods_list;
    private List<GoodsRecommend> recommendList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // Registration happens only on first creation, matching the single unregister in
            // onDestroy.
            EventBusUtil.register(this);

            view = inflater.inflate(R.layout.fragment_collection_new, container, false);
            dialogShow = new DialogShow(getActivity());
            initView(view);
            init();

        }
        return view;
    }

    /**
     * Returns a new fragment carrying goods_id in its arguments; the fragment this is called on is
     * neither changed nor returned.
     */
    public NewCollectionFragment getInstance(String goods_id) {
        Bundle args = new Bundle();
        args.putString("goods_id", goods_id);
        NewCollectionFragment newCollectionFragment = new NewCollectionFragment();
        newCollectionFragment.setArguments(args);
        return newCollectionFragment;
    }

    /**
     * Called once from onCreateView after initView, so super_inspiration and rvCollection are
     * already bound when it runs.
     */
    @Override
    public void init() {
        loadGoodsList = new ArrayList<>();
        Bundle bundle = getArguments();
        try {
            if (getloadGoodsList == null){
                getloadGoodsList = new ArrayList<>();
            }

            if (loadGoodsList == null)
                loadGoodsList = new ArrayList<>();
            if (Zixuan_list == null)
                Zixuan_list = new ArrayList<>();
            if (Tuijian_list == null)
                Tuijian_list = new ArrayList<>();
            if (TGoods_list == null)
                TGoods_list = new ArrayList<>();
            // Read after the reference lists are created, so they exist even if reading the
            // arguments fails.
            goods_id = bundle.getString("goods_id");
            if (getList == null)
              getList = new ArrayList<>();

            // Each copy is marked selected up front, with id, name, tab, thumbnail and sn taken
            // from the source bean.
            if (getList != null && getList.size()>0){
                getloadGoodsList.clear();
                for (int i = 0; i < getList.size(); i++) {
                    if (getList.get(i).getGoodsSource() == 2) {
                        GoodsRecommend goodsRecommend = new GoodsRecommend();
                        goodsRecommend.setSelect(true);
                        goodsRecommend.setGid(getList.get(i).getGid());
                        goodsRecommend.setGoods_id(getList.get(i).getGoodsId());
                        goodsRecommend.setGoods_name(getList.get(i).getGoodsName());
                        goodsRecommend.setTab(getList.get(i).getTab());
                        goodsRecommend.setGoods_thumb(getList.get(i).getGoods_thumb());
                        goodsRecommend.setGoods_sn(getList.get(i).getGoodsSn());
                        getloadGoodsList.add(goodsRecommend);
                    }
                }
            }

        } catch (Exception e) {
        }

        // Starts the chain getModelGoods then loadData, whose success handler notifies
        // recommendCollectionAdapter; the adapter is only created further down, so this relies on
        // the response arriving after init returns.
        getModelGoods();



        //下拉刷新
        super_inspiration.setHeaderView(createHeaderView());
        super_inspiration.setFooterView(createFooterView());
        super_inspiration.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                isOnRefresh = true;
                // Refresh restarts paging: page returns to 1 and the shown list is emptied and
                // redrawn before the two requests run again.
                page = 1;
                loadGoodsList.clear();
                recommendCollectionAdapter.notifyDataSetChanged();
                getModelGoods();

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

        //上拉加载
        super_inspiration.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mFooterTextView.setText("正在加载…");
                mFooterImageView.setVisibility(View.GONE);
                mFooterProgressBar.setVisibility(View.VISIBLE);
                mFooterProgressBar.setVisibility(View.GONE);
                // Ends the push gesture at once; if more pages remain, the header is closed later
                // by the success or error handler because isOnRefresh is set.
                super_inspiration.setLoadMore(false);
                // Stops when no pager has arrived yet or every page has been fetched; with
                // pageCount "3", after three loaded pages page is 4, so 4 > 3 shows the toast.
                if (TextUtils.isEmpty(pageCount) || page > Integer.parseInt(pageCount)) {
                    ToastUtil.showToastShort("没有更多的收藏了！");
                    onRefreshEnd();
                } else {
                    isOnRefresh = true;
                    // Each further page also refetches the reference lists, so flags on the new
                    // page are matched against fresh data.
                    getModelGoods();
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
        // The adapter is handed loadGoodsList itself, so later addAll and clear calls on that list
        // are what it renders.
        recommendCollectionAdapter = new NewRecommendCollectionAdapter(getActivity(), R.layout.adapter_recommend, loadGoodsList);
        rvCollection.setItemAnimator(null);
        //设置ItemDecoration
        rvCollection.addItemDecoration(new StaggerGridItemDecoration4(Dp2px2spUtils.dip2px(getActivity(), 10)));
        rvCollection.setAdapter(recommendCollectionAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvCollection.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void loadData() {
        // Returns early once the fragment is detached, because the request and preferences need an
        // Activity context.
        if (getActivity() == null) return;

        if (!isOnRefresh) {
            // A blocking dialog appears only on the first load; gesture-driven loads show progress
            // in the header instead.
            dialogShow.showDialog();
        }
        MyRequestParams params = new MyRequestParams(Contact.DEFAULT_RECOMMENDATION);
        params.addBody("act", "collect");
        // Sends "0" as user_id when no user id is stored.
        params.addBody("user_id", ShareUtil.getString(getActivity(), Contact.User_id, "0"));
        params.addBody("page", "" + page);
        HttpUtil.getInstance().post(getActivity(), params.addApiSign(),new XCallBack<Recommend>(Recommend.class) {
            @Override
            public void success(String url, Recommend recommend) {
                super.success(url, recommend);
                if (isOnRefresh) {
                    onRefreshEnd();
                    isOnRefresh = false;
                } else {
                    dialogShow.EndDialog();
                }
                Recommend.DataBean data = recommend.getData();
                List<GoodsRecommend> goods_list = data.getGoods_list();
                // An empty page, whatever its number, hides the refresh layout and shows the
                // llCollection placeholder instead of the grid.
                if (goods_list.size() == 0) {
                    llCollection.setVisibility(View.VISIBLE);
                    super_inspiration.setVisibility(View.GONE);
                } else {
                    // Pages are appended, so matching below walks every loaded item again,
                    // including items from earlier pages.
                    loadGoodsList.addAll(goods_list);

                    // Marks items selected when their goods_id matches a preselected copy from
                    // init; flags are only ever set to true here.
                    if (loadGoodsList!=null && loadGoodsList.size()>0 &&
                            getloadGoodsList != null && getloadGoodsList.size()>0){
                        for (int i = 0; i < getloadGoodsList.size(); i++) {
                            for (int j = 0; j < loadGoodsList.size(); j++) {
                                if (getloadGoodsList.get(i).getGoods_id().equals(loadGoodsList.get(j).getGoods_id())) {

                                    loadGoodsList.get(j).setSelect(true);

                                }
                            }
                        }
                    }
                    // Tuijian_list and, below, TGoods_list ids set the default flag, while
                    // Zixuan_list ids set select; for example, goods_id "7" in both Zixuan_list
                    // and TGoods_list gives an item that is both selected and default.
                    if (loadGoodsList != null && loadGoodsList.size()>0 &&
                            Tuijian_list != null && Tuijian_list.size()>0){
                        for (int i = 0; i < Tuijian_list.size(); i++) {
                            for (int j = 0; j < loadGoodsList.size(); j++) {
                                if (loadGoodsList.get(j).getGoods_id().equals(Tuijian_list.get(i).getGoods_id())) {
                                    loadGoodsList.get(j).setDefault(true);
                                }
                            }
                        }
                    }

                    if (loadGoodsList != null && loadGoodsList.size()>0 &&
                            Zixuan_list != null && Zixuan_list.size()>0){
                        for (int i = 0; i < Zixuan_list.size(); i++) {
                            for (int j = 0; j < loadGoodsList.size(); j++) {
                                if (loadGoodsList.get(j).getGoods_id().equals(Zixuan_list.get(i).getGoods_id())) {
                                    loadGoodsList.get(j).setSelect(true);
                                }
                            }
                        }
                    }

                    System.out.println(loadGoodsList.size() + "~~~~~123~~loadGoodsList~~~~推荐");
                    System.out.println(TGoods_list.size() + "~~~~~123~~TGoods_list~~~~推荐");
                    if (loadGoodsList != null && loadGoodsList.size()>0 &&
                            TGoods_list != null && TGoods_list.size()>0){
                        for (int i = 0; i < TGoods_list.size(); i++) {
                            for (int j = 0; j < loadGoodsList.size(); j++) {
                                if (loadGoodsList.get(j).getGoods_id().equals(TGoods_list.get(i).getGoods_id())) {
                                    loadGoodsList.get(j).setDefault(true);
                                }
                            }
                        }
                    }

                    statisticalCount();

                    recommendCollectionAdapter.notifyDataSetChanged();
                    // Advanced only after a non-empty page, so a failed or empty response asks for
                    // the same page again next time.
                    page++;

                    Recommend.DataBean.PagerBean pager = data.getPager();
                    // Kept as a string and parsed in onLoadMore each time load-more is checked.
                    pageCount = pager.getPage_count();
                }
            }

            @Override
            public void error(Throwable throwable, boolean b) {
                super.error(throwable, b);
                // On failure the header is closed, and the dialog is dismissed in either case.
                if (isOnRefresh) {
                    onRefreshEnd();
                    isOnRefresh = false;
                }
                dialogShow.EndDialog();
            }
        });
    }

    private void initView(View view) {
        rvCollection = (RecyclerView) view.findViewById(R.id.rv_collection);
        llCollection = (LinearLayout) view.findViewById(R.id.ll_collection);
        super_inspiration = (SuperSwipeRefreshLayout) view.findViewById(R.id.super_inspiration);
    }

    /**
     * Visits every loaded item in order and reads each one, without changing the list or the
     * adapter.
     */
    private void statisticalCount() {
        for (int i = 0; i < loadGoodsList.size(); i++) {
            GoodsRecommend goods = loadGoodsList.get(i);
        }
    }

    /**
     * Clears the select flag on every loaded item, default flags untouched, then redraws the grid.
     */
    public void unChecked() {
        if (loadGoodsList != null) {
            for (int i = 0; i < loadGoodsList.size(); i++) {
                loadGoodsList.get(i).setSelect(false);
            }
            recommendCollectionAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    public View createHeaderView() {
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_header, null);
        mHeaderImageView = mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgressBar = mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    /**
     * The arrow icon is resized to 20 by 20 dp by changing its existing layout params before the
     * footer is attached.
     */
    public View createFooterView() {
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_footer, null);
        mFooterImageView = mFooterView.findViewById(R.id.pull_to_load_image);
        ViewGroup.LayoutParams layoutParams = mFooterImageView.getLayoutParams();
        layoutParams.height = Dp2px2spUtils.dip2px(getActivity(), 20);
        layoutParams.width = Dp2px2spUtils.dip2px(getActivity(), 20);
        mFooterTextView = mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = mFooterView.findViewById(R.id.pull_to_load_progress);
        return mFooterView;
    }


    /**
     * Shows the success state in the header, then hides the refresh layout 500 ms later;
     * onLoadMore also calls it when no page is left.
     */
    public void onRefreshEnd() {
        mHeaderTextView.setText("刷新成功…");
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.success_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);
        //500毫秒后自动关闭下拉刷新布局
        super_inspiration.postDelayed(new Runnable() {
            @Override
            public void run() {
                super_inspiration.setRefreshing(false);
            }
        }, 500);
    }

    /**
     * The three reference lists are cleared only once a response arrives, so until then the
     * previous lists stay in place for matching.
     */
    private void getModelGoods() {
        MyRequestParams params = new MyRequestParams(Contact.DEFAULT_RECOMMENDATION);
        params.addBody("act", "goods_list");
        params.addBody(Contact.Api_key, Contact.Api_key_Value);
        params.addBody(Contact.User_id, ShareUtil.getString(getActivity(), Contact.User_id, "0"));
        if (!TextUtils.isEmpty(goods_id))
            params.addBody("goods_id", goods_id);
        HttpUtil.getInstance().post(getActivity(), params.addApiSign(),new XCallBack<DressUp>(DressUp.class) {
            @Override
            public void success(String result, DressUp dressUp) {
                super.success(result, dressUp);
                DressUp.DataBean data = dressUp.getData();
                if (Zixuan_list != null)
                    Zixuan_list.clear();
                if (Tuijian_list != null)
                    Tuijian_list.clear();
                if (TGoods_list != null)
                    TGoods_list.clear();


                // Server goods_list fills TGoods_list, zixuan fills Zixuan_list and tuijian fills
                // Tuijian_list; null or empty server lists leave the local list empty.
                if (data.getGoods_list() != null && data.getGoods_list().size() > 0) {
                    for (int i = 0; i < data.getGoods_list().size(); i++) {
                        GoodsRecommend goodsRecommend = data.getGoods_list().get(i);
                        TGoods_list.add(goodsRecommend);
                    }
                }
                if (data.getZixuan_list() != null && data.getZixuan_list().size() > 0) {
                    for (int i = 0; i < data.getZixuan_list().size(); i++) {
                        GoodsRecommend goodsRecommend = data.getZixuan_list().get(i);
                        Zixuan_list.add(goodsRecommend);
                    }
                }

                if (data.getTuijian_list() != null && data.getTuijian_list().size() > 0) {
                    for (int i = 0; i < data.getTuijian_list().size(); i++) {
                        GoodsRecommend goodsRecommend = data.getTuijian_list().get(i);
                        Tuijian_list.add(goodsRecommend);
                    }
                }

                // The collection page is requested only after the reference lists are replaced, so
                // loadData matches against the newest ones.
                loadData();

            }

            @Override
            public void error(Throwable throwable, boolean b) {
                super.error(throwable, b);
                // A failed reference request still loads the collection, and the lists cleared on
                // the previous success stay as they are.
                loadData();
            }
        });
    }


    /**
     * Handled on the main thread because it changes the adapter's data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getMessage().equals("select_good_item")) {
            // The payload is a JSON GoodsRecommend; only its goods_id and select flag are used,
            // and every loaded item with that id takes the flag.
            String obEvent = (String) event.getObj();
            if (!TextUtils.isEmpty(obEvent)) {
                GoodsRecommend goodsRecommend = new Gson().fromJson(obEvent, GoodsRecommend.class);
                if (loadGoodsList != null && loadGoodsList.size() > 0)
                    for (int i = 0; i < loadGoodsList.size(); i++) {
                        if (goodsRecommend.getGoods_id().equals(loadGoodsList.get(i).getGoods_id())) {
                            loadGoodsList.get(i).setSelect(goodsRecommend.isSelect());
                        }
                    }
            }

            if (recommendCollectionAdapter  != null){
                // The adapter is handed loadGoodsList again and redrawn, even when the payload was
                // empty and nothing changed.
                recommendCollectionAdapter.setmDatas(loadGoodsList);
                recommendCollectionAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check makes unregistering a no-op when the fragment is not on the
        // default bus.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
