/*
 * Shows a two-column grid of goods for one category tab, loaded page by page from the server, with
 * pull-to-refresh and push-to-load-more. Creating the view runs init, which first posts a
 * goods_list request. That request's success fills Goods_list, Zixuan_list and Tuijian_list and
 * only then calls loadData, so the first page is marked against those lists. Each loadData success
 * appends a page to loadGoodsList (the list handed to the adapter), flags items by goods_id,
 * stores the server's page count and advances page. An EventBus message named select_collect_item
 * keeps item selection in step with other screens.
 */
package com.bradano.fragment.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bradano.adapter.recommendAdapter.NewRecommendGoodsAdapter;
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
 * Fragment for one cat_id tab; all loading and flagging state lives in the fields below and is
 * touched only on the main thread through callbacks and EventBus MAIN delivery.
 */
public class NewRecommendGoodsFragment extends BaseFragment {

    private NewRecommendGoodsAdapter recommendGoodsAdapter;
    private View view;
    protected RecyclerView rvRecommendGoods;
    private SuperSwipeRefreshLayout super_inspiration;

    private List<GoodsRecommend> recommendList;

    /**
     * Replaced in init by the cat_id argument and sent with every loadData request.
     */
    private String cat_id = "0";
    /**
     * Next page to request, 1-based; reset to 1 on pull-refresh and incremented only after a
     * successful page.
     */
    private int page = 1;

    private View mHeaderView;
    private ImageView mHeaderImageView;
    private TextView mHeaderTextView;
    private ProgressBar mHeaderProgressBar;

    private View mFooterView;
    private ImageView mFooterImageView;
    private TextView mFooterTextView;
    private ProgressBar mFooterProgressBar;
    /**
     * Backing list of the adapter: cleared on refresh, appended on each page, flagged in place.
     */
    private List<GoodsRecommend> loadGoodsList;
    /**
     * True while a pull or push gesture is waiting for loadData, so the callback knows to end the
     * refresh indicator.
     */
    private boolean isOnRefresh;
    /**
     * Total page count as text from the last response; empty before the first success, which makes
     * load-more simply stop.
     */
    private String pageCount;
    private DialogShow dialogShow;
    private String gson = "";
    List<getAsynColthBean.DataBean> getList;
    private List<GoodsRecommend> getloadGoodsList;
    private String goods_id = "";
    /**
     * Zixuan_list, Tuijian_list and Goods_list hold the goods_list response and are matched by
     * goods_id against every loaded page.
     */
    private List<GoodsRecommend> Zixuan_list;
    private List<GoodsRecommend> Tuijian_list;
    private List<GoodsRecommend> Goods_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so a re-created view reuses it without registering again or
        // reloading.
        if (view == null) {
            EventBusUtil.register(this);
            view = inflater.inflate(R.layout.fragment_recommend_goods_new, container, false);
            initView(view);
            init();
        }
        return view;
    }


    /**
     * Builds a separate fragment carrying cat_id, index and the colthBeanList string; the instance
     * it is called on is left unchanged, so callers must use the returned fragment.
     */
    public NewRecommendGoodsFragment getInstance(String cat_id, int position, String gsonString) {
        Bundle args = new Bundle();
        args.putString("cat_id", cat_id);
        args.putInt("index", position);
        args.putString("colthBeanList", gsonString);
        NewRecommendGoodsFragment fragment = new NewRecommendGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void init() {
        dialogShow = new DialogShow(getActivity());
        // Each list is created only when missing, so existing contents are kept if init runs
        // again.
        if (loadGoodsList == null) {
            loadGoodsList = new ArrayList<>();
        }
        if (getloadGoodsList == null) {
            getloadGoodsList = new ArrayList<>();
        }
        if (Zixuan_list == null) {
            Zixuan_list = new ArrayList<>();
        }
        if (Tuijian_list == null) {
            Tuijian_list = new ArrayList<>();
        }
        if (Goods_list == null) {
            Goods_list = new ArrayList<>();
        }
        // Requires arguments as built by getInstance; cat_id and colthBeanList are read from them.
        Bundle bundle = getArguments();
        cat_id = bundle.getString("cat_id");
        // The colthBeanList argument is kept as goods_id and sent by getModelGoods only when
        // non-empty.
        goods_id = bundle.getString("colthBeanList");
        isOnRefresh = false;
        // Asynchronous: the adapter and listeners below are set up before its response, and the
        // first loadData is started from its success.
        getModelGoods();
        if (!TextUtils.isEmpty(gson)) {
            try {
                getList = new Gson().fromJson(gson, new TypeToken<List<getAsynColthBean.DataBean>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (getList == null) {
                getList = new ArrayList<>();
            }
            if (getList != null && getList.size() > 0) {
                getloadGoodsList.clear();
                for (int i = 0; i < getList.size(); i++) {
                    // Only entries whose tab equals this fragment's cat_id are copied, each marked
                    // selected.
                    if (!TextUtils.isEmpty(getList.get(i).getTab()) && getList.get(i).getTab().equals(cat_id)) {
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
        }
        bundle.getInt("index");
        // The adapter is bound once to loadGoodsList, so later clear and addAll calls show up
        // after notifyDataSetChanged.
        if (recommendGoodsAdapter == null) {
            recommendGoodsAdapter = new NewRecommendGoodsAdapter(getActivity(), R.layout.adapter_recommend, loadGoodsList,
                    cat_id);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            rvRecommendGoods.setLayoutManager(gridLayoutManager);
            rvRecommendGoods.setAdapter(recommendGoodsAdapter);
            // With no item animator, notifyDataSetChanged redraws items without change animations.
            rvRecommendGoods.setItemAnimator(null);
            rvRecommendGoods.addItemDecoration(new StaggerGridItemDecoration4(Dp2px2spUtils.dip2px(getActivity(),
                    10)));
        }
        // Header and footer must be created before the listeners run, since the listeners write to
        // their child views.
        super_inspiration.setHeaderView(createHeaderView());
        super_inspiration.setFooterView(createFooterView());

        super_inspiration.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);

                // Resetting page to 1 and clearing the list before loadData makes the first page
                // replace the old data instead of appending to it.
                isOnRefresh = true;
                page = 1;
                loadGoodsList.clear();
                recommendGoodsAdapter.notifyDataSetChanged();
                loadData();

            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

                // The text depends on whether releasing at the current pull distance would trigger
                // a refresh.
                mHeaderTextView.setText(enable ? "释放即可刷新…" : "下拉即可刷新…");
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
                mHeaderProgressBar.setVisibility(View.GONE);

            }
        });
        super_inspiration.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {

                mFooterTextView.setText("正在加载…");
                mFooterImageView.setVisibility(View.GONE);
                mFooterProgressBar.setVisibility(View.VISIBLE);
                mFooterProgressBar.setVisibility(View.GONE);
                super_inspiration.setLoadMore(false);
                // Example: pageCount "3" lets pages 2 and 3 load; after page 3 succeeds page
                // becomes 4, so 4 > 3 shows the no-more toast and only ends the indicator.
                if (TextUtils.isEmpty(pageCount)) {
                    onRefreshEnd();
                } else if (page > Integer.parseInt(pageCount)) {
                    ToastUtil.showToastShort("没有更多的商品了！");
                    onRefreshEnd();
                } else {
                    isOnRefresh = true;
                    loadData();
                }


            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {
                mFooterTextView.setText(enable ? "释放即可刷新…" : "上拉即可刷新…");
                mFooterImageView.setVisibility(View.VISIBLE);
                mFooterImageView.setImageResource(R.drawable.up_arrow_refresh);
                mFooterProgressBar.setVisibility(View.GONE);


            }
        });


    }


    @Override
    public void loadData() {
        // Posts act fabrics with the stored user id (default "0"), the current page and cat_id,
        // then signs the parameters with addApiSign.
        MyRequestParams params = new MyRequestParams(Contact.DEFAULT_RECOMMENDATION);
        params.addBody("act", "fabrics");
        params.addBody("user_id", ShareUtil.getString(getActivity(), Contact.User_id, "0"));
        params.addBody("page", page + "");
        params.addBody("cat_id", cat_id);
        HttpUtil.getInstance().post(getActivity(), params.addApiSign(), new XCallBack<Recommend>(Recommend.class) {

            @Override
            public void error(Throwable throwable, boolean isOnCallback) {
                super.error(throwable, isOnCallback);
                throwable.printStackTrace();
                // On failure, page is not advanced, so the next gesture retries the same page.
                if (isOnRefresh) {
                    onRefreshEnd();
                    isOnRefresh = false;
                }
                dialogShow.EndDialog();
            }

            @Override
            public void success(String result, Recommend obj) {
                super.success(result, obj);
                // A gesture-triggered load ends the header indicator; otherwise the loading dialog
                // is dismissed.
                if (isOnRefresh) {
                    onRefreshEnd();
                    isOnRefresh = false;
                } else {
                    dialogShow.EndDialog();
                }
                onRefreshEnd();
                // The new page is appended after the earlier ones; getData().getGoods_list() must
                // be non-null here.
                loadGoodsList.addAll(obj.getData().getGoods_list());

                for (int i = 0; i < getloadGoodsList.size(); i++) {
                    loadGoodsList.get(i).setTab(cat_id);
                }
                // Any loaded item whose goods_id matches a Tuijian_list entry is marked default.
                // Example: Tuijian_list holds id 12 and the loaded ids are 12 and 15, so only item
                // 12 is flagged. Flags are only ever set here, and earlier pages are scanned again
                // on each append.
                if (loadGoodsList != null && loadGoodsList.size() > 0 && Tuijian_list != null && Tuijian_list.size() > 0) {
                    for (int i = 0; i < Tuijian_list.size(); i++) {
                        for (int j = 0; j < loadGoodsList.size(); j++) {
                            if (loadGoodsList.get(j).getGoods_id().equals(Tuijian_list.get(i).getGoods_id())) {
                                loadGoodsList.get(j).setDefault(true);
                            }
                        }
                    }

                }
                // Matches against Zixuan_list mark items selected rather than default.
                if (loadGoodsList != null && loadGoodsList.size() > 0 && Zixuan_list != null && Zixuan_list.size() > 0) {

                    for (int i = 0; i < Zixuan_list.size(); i++) {
                        for (int j = 0; j < loadGoodsList.size(); j++) {
                            if (loadGoodsList.get(j).getGoods_id().equals(Zixuan_list.get(i).getGoods_id())) {
                                loadGoodsList.get(j).setSelect(true);
                            }
                        }
                    }
                }
                // Matches against Goods_list also mark items default, the same as Tuijian_list.
                if (loadGoodsList != null && loadGoodsList.size() > 0 && Goods_list != null && Goods_list.size() > 0) {
                    for (int i = 0; i < Goods_list.size(); i++) {
                        for (int j = 0; j < loadGoodsList.size(); j++) {
                            if (loadGoodsList.get(j).getGoods_id().equals(Goods_list.get(i).getGoods_id())) {
                                loadGoodsList.get(j).setDefault(true);
                            }
                        }
                    }
                }

                if (recommendGoodsAdapter != null) {
                    recommendGoodsAdapter.notifyDataSetChanged();
                }
                // The page count is stored only after the items are in place, and page advances
                // only on success.
                Recommend.DataBean.PagerBean pagerBean = obj.getData().getPager();
                pageCount = pagerBean.getPage_count();
                page++;
            }
        });
    }

    private void initView(View view) {
        rvRecommendGoods = (RecyclerView) view.findViewById(R.id.rv_recommend_goods);
        super_inspiration = (SuperSwipeRefreshLayout) view.findViewById(R.id.super_inspiration);
    }

    /**
     * Clears the selected flag on every loaded item; default flags stay as they are.
     */
    public void unChecked() {
        if (loadGoodsList != null) {
            for (int i = 0; i < loadGoodsList.size(); i++) {
                loadGoodsList.get(i).setSelect(false);
            }
            if (recommendGoodsAdapter != null) {
                recommendGoodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inflated with no parent; the refresh layout attaches the returned view, and the child views
     * are kept for the listeners.
     */
    public View createHeaderView() {
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_header, null);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    public View createFooterView() {
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_footer, null);
        mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
        // The existing layout params object is resized in place to 20dp square before the view is
        // attached.
        ViewGroup.LayoutParams layoutParams = mFooterImageView.getLayoutParams();
        layoutParams.height = Dp2px2spUtils.dip2px(getActivity(), 20);
        layoutParams.width = Dp2px2spUtils.dip2px(getActivity(), 20);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
        return mFooterView;
    }

    /**
     * 显示刷新成功
     */
    public void onRefreshEnd() {
        // Shows the success state at once and stops the refresh spinner 500 ms later, so the
        // success text stays visible briefly.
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


    /**
     * Posts act goods_list with the API key and user id, plus goods_id when one came from the
     * arguments.
     */
    private void getModelGoods() {
        MyRequestParams params = new MyRequestParams(Contact.DEFAULT_RECOMMENDATION);
        params.addBody("act", "goods_list");
        params.addBody(Contact.Api_key, Contact.Api_key_Value);
        params.addBody(Contact.User_id, ShareUtil.getString(getActivity(), Contact.User_id, "0"));
        if (!TextUtils.isEmpty(goods_id)) {
            params.addBody("goods_id", goods_id);
        }

        HttpUtil.getInstance().post(getActivity(), params.addApiSign(), new XCallBack<DressUp>(DressUp.class) {

            @Override
            public void success(String result, DressUp obj) {
                super.success(result, obj);
                DressUp.DataBean data = obj.getData();
                // The three lists are cleared before refilling, so a repeated response does not
                // add duplicates.
                if (Zixuan_list != null) {
                    Zixuan_list.clear();
                }
                if (Tuijian_list != null) {
                    Tuijian_list.clear();
                }
                if (Goods_list != null) {
                    Goods_list.clear();
                }
                if (data.getGoods_list() != null && data.getGoods_list().size() > 0) {
                    for (int i = 0; i < data.getGoods_list().size(); i++) {
                        GoodsRecommend goodsRecommend = data.getGoods_list().get(i);
                        Goods_list.add(goodsRecommend);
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

                // Starting loadData only after the lists are filled lets the first page be flagged
                // against them.
                loadData();
            }
        });
    }

 @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so a fragment whose view was never created does not
        // fail here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // The event object is a GoodsRecommend as JSON; each loaded item with the same goods_id
        // takes its selected state.
        if (event.getMessage().equals("select_collect_item")) {
            String str = (String) event.getObj();
            if (!TextUtils.isEmpty(str)) {
                GoodsRecommend goodsRecommend = new Gson().fromJson(str, GoodsRecommend.class);
                if (loadGoodsList != null && loadGoodsList.size() > 0) {
                    for (int i = 0; i < loadGoodsList.size(); i++) {
                        if (goodsRecommend.getGoods_id().equals(loadGoodsList.get(i).getGoods_id())) {
                            loadGoodsList.get(i).setSelect(goodsRecommend.isSelect());
                        }
                    }
                }
            }
            // The adapter is given loadGoodsList again and redrawn even when the event carried no
            // JSON.
            if (recommendGoodsAdapter != null) {
                recommendGoodsAdapter.setmDatas(loadGoodsList);
                recommendGoodsAdapter.notifyDataSetChanged();
            }
        }
    }
}
