/*
 * Shows the user's paged list of collected goods, opens a good's detail screen on a row click,
 * removes a good from the collection on the adapter's click callback, and reports the server's
 * record count to an optional listener. init wires the adapter and the pull-to-refresh callbacks,
 * then requests the first page. Header pulls reset currentPage to 1 and footer pulls advance it
 * while pagerBean reports more pages. loadData replaces the list for page 1 and appends for later
 * pages, then notifies the adapter and numberchang. isPullRefresh is a one-shot flag that hides
 * the blocking dialog for the next request only.
 */
package com.bradano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.adapter.CollectsGoodsAdapter;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.bean.CollectionBean;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.PullToRefreshView;
import com.bradano.utils.ShareUtil;
import com.bradano.widget.GsonUtil;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Collects_Goodsfragment extends BaseFragment {

    @ViewInject(id = R.id.line_shoucang)
    LinearLayout line_shoucang;

    @ViewInject(id = R.id.listview_collect_goods)
    ListView listview_collect_goods;

    @ViewInject(id = R.id.pull_to_refresh_view)
    PullToRefreshView pull_to_refresh_view;
    /**
     * Made visible when a pull starts a load and hidden 500 ms after onPullRefreshEnd runs.
     */
    @ViewInject(id = R.id.view_norefresh)
    View view_norefresh;

    private View view;
    private CollectsGoodsAdapter collectsGoodsAdapter;
    BaseApplication application;
    List<CollectionBean.DataBean.GoodsListBean> collectionList;
    String TAG = "Collects_Goodsfragment";
    /**
     * Set to true by the pull listeners just before loadData, which resets it to false, so only
     * that one request skips onDialogStart.
     */
    public boolean isPullRefresh = false;
    /**
     * Page number sent as "page"; a reply for page 1 replaces collectionList, and a reply for any
     * higher page appends to it.
     */
    int currentPage = 1;
    /**
     * Pager from the most recent parsed reply; while it is null, footer pulls only stop the footer
     * indicator.
     */
    CollectionBean.DataBean.PagerBean pagerBean;
    /**
     * Optional listener for the record count; it gets 0 when a reply has no pager.
     */
    Numberchang numberchang;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated and injected once and reused, but init runs on every call,
        // rebuilding the list and adapter and requesting whatever page currentPage holds.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_collects_goods, container,
                    false);
            FinalActivity.initInjectedView(this, view);
        }

        init();

        return view;
    }

    @Override
    public void init() {

        List<String> list = new ArrayList<>();
        application = (BaseApplication) getActivity().getApplication();
        collectionList = new ArrayList<>();
        // collectionList is handed to the adapter here; loadData mutates this same field and then
        // calls notifyDataSetChanged.
        collectsGoodsAdapter = new CollectsGoodsAdapter(collectionList,getActivity(), R.layout.adapter_collect_goods_item);
        collectsGoodsAdapter.setOnclick(onclickLestener);
        listview_collect_goods.setAdapter(collectsGoodsAdapter);
        listview_collect_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                // The clicked position indexes collectionList directly to pick the goods_id passed
                // to the detail screen.
                intent.putExtra("goods_id",collectionList.get(position).getGoods_id());
                startActivity(intent);
            }
        });
        pull_to_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                isPullRefresh=true;
                // A header pull always restarts at page 1, so its reply replaces the list instead
                // of appending to it.
                currentPage = 1;
                view_norefresh.setVisibility(View.VISIBLE);
                loadData();
            }
        });

        pull_to_refresh_view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Example: with page_count 3 and currentPage 2, the page moves to 3 and loads; at
                // currentPage 3 the check fails and the footer indicator is simply stopped.
                if (pagerBean != null
                        && pagerBean.getPage_count() > currentPage) {
                    currentPage++;
                    isPullRefresh = true;
                    view_norefresh.setVisibility(View.VISIBLE);
                    loadData();
                } else {

                    pull_to_refresh_view.onFooterRefreshComplete();
                }

            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        // TreeMap keeps the request parameters ordered by key.
        Map<String, String> map = new TreeMap<>();
        map.put("api_key", Contact.Api_key_Value);
        map.put("act", "collection_list");
        map.put("page", String.valueOf(currentPage));
        // Token and user id come from stored preferences; missing values are sent as empty
        // strings.
        map.put(Contact.Token,
                ShareUtil.getString(getActivity(), Contact.Token, ""));
        map.put(Contact.User_id,
                ShareUtil.getString(getActivity(), Contact.User_id, ""));
        if (!isPullRefresh)
            onDialogStart();
        else
            isPullRefresh = false;
        MD5HttpUtil.RequestPost(Contact.User_url, map, application, TAG,
                new MD5HttpUtil.GetResultListner() {
                    @Override
                    public void Result(String httpResults) {
                        // Both the dialog and the refresh indicators are ended before parsing, so
                        // they close even when the reply is null or doesn't map to a bean.
                        onDialogEnd();
                        onPullRefreshEnd();
                        if (httpResults != null) {
                            LogUtils.logstring(httpResults, 1000);
                            CollectionBean collectionBean=GsonUtil.getInstance().createGson(httpResults,CollectionBean.class);
                            if (collectionBean == null || collectionBean.getData() == null) {
                                return;
                            }
                            // Overwritten on each parsed reply, so a reply without a pager also
                            // stops further footer loads.
                            pagerBean = collectionBean.getData().getPager();
                            if (currentPage == 1) {
                                // The empty-collection layout shows only when goods_list is
                                // present and empty; a null goods_list hides it.
                                if(collectionBean!=null&&collectionBean.getData()!=null&&collectionBean.getData().getGoods_list()!=null&&collectionBean.getData().getGoods_list().size()==0){
                                    line_shoucang.setVisibility(View.VISIBLE);
                                }else{
                                    line_shoucang.setVisibility(View.GONE);
                                }
                                collectionList.clear();
                            }
                            if (collectionBean.getData().getGoods_list() != null) {
                                collectionList.addAll(collectionBean.getData().getGoods_list());
                            }
                            collectsGoodsAdapter.notifyDataSetChanged();
                            if(numberchang!=null){
                                if(pagerBean==null){
                                    numberchang.changge(0);
                                }else{
                                    numberchang.changge(pagerBean.getRecord_count());
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Stops both the header and footer indicators whichever one started the load, then hides
     * view_norefresh after 500 ms.
     */
    public void onPullRefreshEnd() {

        pull_to_refresh_view.onHeaderRefreshComplete();
        pull_to_refresh_view.onFooterRefreshComplete();
        pull_to_refresh_view.postDelayed(new Runnable() {

            @Override
            public void run() {
                view_norefresh.setVisibility(View.GONE);
            }
        }, 500);

    }
    public interface Numberchang{
        void changge(int index);
    }
    public void setDatachang(Numberchang numberchang) {
        this.numberchang=numberchang;

    }

    /**
     * Passes the row position from the adapter's click to postCancelCollection.
     */
    CollectsGoodsAdapter.OnclickLestener onclickLestener=new CollectsGoodsAdapter.OnclickLestener() {
        @Override
        public void click(int position) {
            postCancelCollection(position);
        }
    };

    /**
     * Sends delete_collection with the token but no user id; any reply that parses as a JSON
     * object reloads currentPage through loadData, which shows the dialog again. A
     * JsonSyntaxException leaves the list untouched.
     */
    public void postCancelCollection(final int position) {
        Map<String, String> map = new TreeMap<>();
        map.put("api_key", Contact.Api_key_Value);
        map.put("act", "delete_collection");
        map.put(Contact.Token,
                ShareUtil.getString(getActivity(), Contact.Token, ""));
        // The goods_id is read from collectionList when the request is built.
        map.put("goods_id", collectionList.get(position).getGoods_id());
        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.User_url, map, application, TAG,
                new MD5HttpUtil.GetResultListner() {

                    @Override
                    public void Result(String httpResults) {

                        onDialogEnd();
                        if (httpResults != null) {
                            try {
                                LogUtils.logstring(httpResults, 1000);
                                JsonObject jsonObject = new JsonParser().parse(
                                        httpResults).getAsJsonObject();
                                String data = jsonObject.get("data").toString();
                                loadData();
                            } catch (JsonSyntaxException e) {
                            }
                        }
                    }
                });
    }
}
