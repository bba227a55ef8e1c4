/*
 * Shows goods as a paged two-column staggered grid, loaded by a POST to Contact.Category_url and
 * narrowed by category, keyword, five filter values and a sort order. The "from" extra picks the
 * starting filters in loadData. Pull-to-refresh, load-more, the sort popup, FilterActivity's
 * result and new search intents each update the shared fields (filter_*, searchstring, sort,
 * order, currentPage) and then call postGetData, which reads them all. Each response replaces
 * mDatas on page 1 and appends on later pages; pagerBean's page count decides whether load-more
 * may fetch again. The camera icon checks camera and storage permissions before opening
 * SearchByImageActivity.
 */
package com.bradano.zhida;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.bradano.adapter.GoodListviewGridAdapter;
import com.bradano.adapter.GoodsListviewAdapter;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.base.MobOnEvent;
import com.bradano.bean.GoodslistBean;
import com.bradano.bean.Orderbean;
import com.bradano.bean.SerializableMap;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.PermissionUtils;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SpacesItemDecoration;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.ToastUtil;
import com.bradano.widget.GoodsListPopup;
import com.bradano.widget.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.freeman.zxing.view.DialogDownload;

/**
 * 商品列表(商品搜索结果),搜索按商品品类
 */
public class GoodsListActivity extends BaseActivity {
    /**
     * Holds the custom header and footer views built by createHeaderView and createFooterView; its
     * refresh and load-more listeners set up in init drive all paging.
     */
    @ViewInject(id = R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(id = R.id.recycler_view_goodslist)
    RecyclerView recycler_view_goodslist;
    /**
     * Created in init with two vertical columns, so cards of different heights pack into a
     * staggered grid.
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * The launching intent, kept so loadData and getData can re-read the "cat_id" and
     * "searchstring" extras after onCreate.
     */
    Intent intent;
    GoodsListPopup goodsListPopup;

    /**
     * click = "onclick" names the onclick(View) handler below, which switches on the tapped view's
     * id.
     */
    @ViewInject(click = "onclick", id = R.id.line_showlist)
    LinearLayout line_showlist;

    @ViewInject(click = "onclick", id = R.id.line_filter)
    LinearLayout line_filter;

    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;

    BaseApplication application;

    /**
     * Backs goodsListviewAdapter directly, so every change made in postGetData must be followed by
     * a notify call on that adapter.
     */
    List<GoodslistBean> mDatas;
    GoodsListviewAdapter goodsListviewAdapter;


    GoodListviewGridAdapter goodListviewGridAdapter;

    @ViewInject(click = "onclick", id = R.id.editext_searchtext)
    EditText editext_searchtext;

    @ViewInject(click = "onclick", id = R.id.line_goods_search)
    LinearLayout line_goods_search;

    @ViewInject(id = R.id.line_no_result)
    LinearLayout line_no_result;

    @ViewInject(id = R.id.text_syntheticallysort)
    TextView text_syntheticallysort;

    @ViewInject(id = R.id.text_filter)
    TextView text_filter;

    @ViewInject(id = R.id.img_syntheticallysort)
    ImageView img_syntheticallysort;

    @ViewInject(id = R.id.img_filter)
    ImageView img_filter;


    String TAG = "GoodsListActivity";
    String cat_id = "0";//搜索品类ID
    /**
     * Compared against "Sortfragment", "SearchActivity", "Indexfragment" and "FilterActivity" in
     * loadData and getData; onActivityResult and onNewIntent overwrite it so later refreshes
     * repeat the newest query.
     */
    String from = "";//标识从哪个界面跳转过来
    /**
     * Passed to GoodsListPopup so it opens with the current sort marked; updated in onpopulisten.
     */
    int selectlist = 0;//弹出窗 选中项下标 selection=0; 综合排序
    String searchstring = "";//搜索关键词 输入框text
    /**
     * sort and order always change as a pair in onpopulisten, e.g. selection 1 gives shop_price
     * ASC, and both are sent with every request.
     */
    String order = "DESC";//排序
    String sort = "last_update";//排序

    /**
     * Every filter starts at "0"; postGetData always sends leixing, jiage, kucun and zhuangtai,
     * but sends shuxing only when it is non-empty.
     */
    String filter_shuxing = "0";//筛选属性
    String filter_leixing = "0";//筛选类型
    String filter_jiage = "0";//筛选价格
    String filter_kucun = "0";//筛选库存
    String filter_zhuangtai = "0";//筛选状态



    private View mHeaderView;
    private View mFooterView;
    private ImageView mHeaderImageView;
    private ImageView mFooterImageView;
    private TextView mHeaderTextView;
    private TextView mFooterTextView;
    private TextView mHeaderUpdateTextView;
    private ProgressBar mHeaderProgressBar;
    private ProgressBar mFooterProgressBar;


    /**
     * Parsed from the response's "pager" object and replaced on each response; while it is null,
     * load-more refuses to fetch.
     */
    Orderbean.PagerBean pagerBean;
    /**
     * 1-based page number sent as "page"; every new query resets it to 1 so the list is replaced
     * instead of appended.
     */
    int currentPage = 1;

    /**
     * Set by the refresh and load-more gestures so postGetData skips the blocking dialog;
     * postGetData clears it again before sending.
     */
    public boolean isPullRefresh = false;


    /**
     * Checked one by one before image search and requested together through XXPermissions.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };

    private String PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能";

    @ViewInject(id = R.id.view_norefresh)
    View view_norefresh;

    @ViewInject(click = "onclick", id = R.id.iv_camera_recognition)
    private ImageView iv_camera_recognition;
    /**
     * Built lazily the first time a permission is found missing, reused on later taps, and
     * dismissed in onDestroy.
     */
    private DialogDownload dialogDownload;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after the layout is set because it works with the layout's views right away.
        setContentView(R.layout.activity_goodslist);
        init();
        iv_camera_recognition.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the grid, adapter and gesture listeners, then calls loadData last so the first
     * response finds the adapter and the header/footer views in place.
     * setHeaderView(createHeaderView()) must run before the lines that touch mHeaderImageView and
     * the other header fields, which are null until createHeaderView assigns them; the same holds
     * for the footer.
     */
    @Override
    public void init() {
        application = (BaseApplication) GoodsListActivity.this.getApplication();
        intent = getIntent();
        from = intent.getStringExtra("from");
        // The box takes no typing here; a tap goes to onclick, which opens SearchActivity with the
        // current keyword.
        editext_searchtext.setFocusable(false);
        Log.i("--", "--setFocusable");


        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mDatas = new ArrayList<>();
        recycler_view_goodslist.setLayoutManager(staggeredGridLayoutManager);
        recycler_view_goodslist.setHasFixedSize(true);
        // Without an item animator, appended pages and full refreshes appear at once instead of
        // animating.
        recycler_view_goodslist.setItemAnimator(null);
        recycler_view_goodslist.addItemDecoration(new SpacesItemDecoration(Dp2px2spUtils.dip2px(this, 5)));//此处参数不能为0，否则没有间距
        recycler_view_goodslist.setPadding(0, 0, 0, 0);

        // Only logs scroll state changes; paging is driven by the swipe layout's load-more
        // listener.
        recycler_view_goodslist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.i("--", "--newState " + newState);
            }
        });


        // The adapter is given the same list instance as mDatas, which is only ever cleared and
        // appended to, never reassigned.
        goodsListviewAdapter = new GoodsListviewAdapter(this, mDatas);
        recycler_view_goodslist.setAdapter(goodsListviewAdapter);

        // 添加刷新的headerview
        swipeRefreshLayout.setHeaderView(createHeaderView());
        // 添加加载更多的footview
        swipeRefreshLayout.setFooterView(createFooterView());

        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);
        line_title_back.setVisibility(View.VISIBLE);

        mFooterImageView.setVisibility(View.VISIBLE);
        mFooterImageView.setImageResource(R.drawable.down_arrow_refresh);
        mFooterProgressBar.setVisibility(View.GONE);
        // A pull always restarts at page 1; isPullRefresh is set first so postGetData shows the
        // header spinner instead of the blocking dialog.
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                view_norefresh.setVisibility(View.VISIBLE);
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);

                isPullRefresh = true;

                currentPage = 1;
                getData();
                // 这里写下拉刷新的任务
            }

            @Override
            public void onPullDistance(int distance) {
                // 这里返回的下拉的距离
            }

            @Override
            public void onPullEnable(boolean enable) {
                // 这里返回是否可以下拉
                mHeaderTextView.setText(enable ? "释放即可刷新…" : "下拉即可刷新…");
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
                mHeaderProgressBar.setVisibility(View.GONE);
            }
        });

        // 设置加载更多的监听
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 这里写上拉加载更多的任务
                view_norefresh.setVisibility(View.VISIBLE);
                mFooterTextView.setText("正在加载…");
                mFooterImageView.setVisibility(View.GONE);
                mFooterProgressBar.setVisibility(View.VISIBLE);


                // Fetches the next page only while the server reports more pages; e.g. page_count
                // 3 with currentPage 2 fetches page 3, and the next pull at currentPage 3 shows
                // the toast and closes the footer without a request.
                if (pagerBean != null && pagerBean.getPage_count() > currentPage) {
                    currentPage++;
                    isPullRefresh = true;
                    getData();
                } else {
                    // No request is sent on this path, so the footer is reset here; onRefreshEnd
                    // is only called from a response.
                    ToastUtil.showToastShort("没有更多数据了！！");
                    view_norefresh.setVisibility(View.GONE);
                    mFooterProgressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setLoadMore(false);
                }
            }

            @Override
            public void onPushDistance(int distance) {
                // 这里返回的上拉距离
                Log.i("--", "--");
            }

            @Override
            public void onPushEnable(boolean enable) {
                // 这里返回是否可以上拉
                mFooterTextView.setText(enable ? "释放即可刷新…" : "上拉即可刷新…");
                mFooterImageView.setVisibility(View.VISIBLE);
                mFooterImageView.setImageResource(R.drawable.up_arrow_refresh);
                mFooterProgressBar.setVisibility(View.GONE);
            }
        });
        loadData();
    }

    @Override
    public void loadData() {

        // "Sortfragment" uses the intent's cat_id as the shuxing filter; "SearchActivity" clears
        // all filters only when a keyword came with the intent; "Indexfragment" sets leixing to
        // "1". Any other value fetches nothing, and equals is called on from, so the intent must
        // carry a "from" extra.
        if (from.equals("Sortfragment")) {
            filter_shuxing = intent.getStringExtra("cat_id");
            postGetData();
        } else if (from.equals("SearchActivity")) {
            if (intent.getStringExtra("searchstring") != null) {
                searchstring = intent.getStringExtra("searchstring");
                editext_searchtext.setText(searchstring);
                filter_shuxing = "0";//筛选属性
                filter_leixing = "0";//筛选类型
                filter_jiage = "0";//筛选价格
                filter_kucun = "0";//筛选库存
                filter_zhuangtai = "0";//筛选状态

            }
            postGetData();
        } else if (from.equals("Indexfragment")) {
            filter_leixing = "1";//筛选类型
            postGetData();
        }
    }

    /**
     * Re-runs the current query for the refresh gestures and the sort popup. For "Sortfragment" it
     * re-reads cat_id each time, so shuxing returns to the launching category; the other sources
     * post their current fields unchanged.
     */
    public void getData() {
        if (from.equals("Sortfragment")) {
            filter_shuxing = intent.getStringExtra("cat_id");
            postGetData();
        } else if (from.equals("Indexfragment")) {
            postGetData();
        } else if (from.equals("FilterActivity")) {
            postGetData();
        } else if (from.equals("SearchActivity")) {
            postGetData();
        }
    }

    /**
     * 创建刷新的headerview
     *
     * @return
     */
    public View createHeaderView() {
        // Inflated with no parent; the swipe layout places the returned view itself via
        // setHeaderView.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.refresh_header, null);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    /**
     * 创建加载更多的footview
     *
     * @return
     */
    public View createFooterView() {
        mFooterView = LayoutInflater.from(this).inflate(R.layout.refresh_footer, null);
        mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
        return mFooterView;
    }

    /**
     * Called at the start of every response, so both the header and the footer show the success
     * state whichever gesture started the load. The 500 ms delays keep that icon visible briefly
     * before view_norefresh is hidden and the refresh or load-more indicator is closed.
     */
    public void onRefreshEnd() {
        mHeaderTextView.setText("刷新成功…");
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.success_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);

        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_norefresh.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);

        mFooterTextView.setText("刷新成功…");
        mFooterImageView.setVisibility(View.VISIBLE);
        mFooterImageView.setImageResource(R.drawable.success_refresh);
        mFooterProgressBar.setVisibility(View.GONE);

        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_norefresh.setVisibility(View.GONE);
                swipeRefreshLayout.setLoadMore(false);
            }
        }, 500);

    }

    //post请求的方式
    public void postGetData() {
        String url = Contact.Category_url;
        // A TreeMap keeps the request parameters ordered by key name, so api_key, jiage, keyword,
        // kucun and the rest are always passed to MD5HttpUtil in the same order.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("api_key", "YOUR_API_KEY");
        if (!TextUtils.isEmpty(filter_shuxing)) {
            params.put("shuxing", filter_shuxing);
        }
        if (!TextUtils.isEmpty(searchstring)) {
            params.put("keyword", searchstring);
        }

        // The stored user id falls back to "0", so user_id is left out only when an empty string
        // is stored.
        if (!TextUtils.isEmpty(ShareUtil.getString(this, Contact.User_id, "0"))) {
            params.put("user_id", ShareUtil.getString(this, Contact.User_id, "0"));
        }
        params.put("leixing", filter_leixing);
        params.put("jiage", filter_jiage);
        params.put("kucun", filter_kucun);
        params.put("zhuangtai", filter_zhuangtai);

        params.put("page", String.valueOf(currentPage));
        params.put("sort", sort);
        params.put("order", order);

        Log.i("--", "--PostJinpindata");
        // A load started by a gesture already shows its own spinner, so only other loads (first
        // load, filter, sort, new search) open the dialog.
        if (!isPullRefresh) {
            onDialogStart();
        } else {
            isPullRefresh = false;
        }
        // Both the request and the response are handled here; the callback writes mDatas and the
        // views, and the activity's state fields are read when the parameters are built above.
        MD5HttpUtil.RequestPost(url, params, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                // The dialog and refresh indicators are closed before the null and JSON checks, so
                // they close even when the result is null or unparseable.
                onDialogEnd();
                Log.i("--", "result=" + result);
                onRefreshEnd();
                if (result != null) {
                    try {
                        LogUtils.logstring(result, 1000);
                        // Content is handled only when the top-level JSON has a "data" member; a
                        // JsonSyntaxException anywhere below is caught by the outer catch, leaving
                        // the list and pagerBean as they were.
                        if (new JsonParser().parse(result).getAsJsonObject().get("data") != null && !TextUtils.isEmpty(new JsonParser().parse(result).getAsJsonObject().get("data").toString())) {
                            String responseData_Json = new JsonParser().parse(result).getAsJsonObject().get("data").toString();
                            String listgoodsinfo_Json = null;
                            try {
                                // A missing "goodslist" leaves listgoodsinfo_Json null, and that
                                // null is passed to createGsonList below.
                                if (new JsonParser().parse(responseData_Json).getAsJsonObject().get("goodslist") != null) {
                                    listgoodsinfo_Json = new JsonParser().parse(responseData_Json).getAsJsonObject().get("goodslist").toString();
                                }

                            } catch (JsonSyntaxException localJsonSyntaxException1) {
                            }
                            String pagerBean_info_Json = "";
                            if (new JsonParser().parse(responseData_Json).getAsJsonObject().get("pager") != null) {
                                pagerBean_info_Json = new JsonParser().parse(responseData_Json).getAsJsonObject().get("pager").toString();
                            }

                            List<GoodslistBean> orderList = (List<GoodslistBean>) GsonUtil.getInstance().createGsonList(listgoodsinfo_Json, new TypeToken<List<GoodslistBean>>() {
                            });

                            // Page 1 is a new query, so earlier results are dropped before the new
                            // ones are added.
                            if (currentPage == 1) {
                                mDatas.clear();
                            }

                            // Recorded before appending so only the new rows are announced; e.g.
                            // 20 items already shown plus 20 new gives notifyItemRangeInserted(20,
                            // 20).
                            int positionStart = mDatas.size();
                            if (orderList != null) {
                                mDatas.addAll(orderList);
                            }
                            // The empty-result panel follows the whole list, not just this page,
                            // so an empty later page keeps earlier items visible.
                            if (mDatas == null || mDatas.size() == 0) {
                                line_no_result.setVisibility(View.VISIBLE);
                            } else {
                                line_no_result.setVisibility(View.GONE);
                            }

                            pagerBean = (Orderbean.PagerBean) GsonUtil.getInstance().createGson(pagerBean_info_Json, Orderbean.PagerBean.class);
                            // A new query redraws everything and jumps back to the first item;
                            // later pages only announce their inserted range.
                            if (currentPage == 1) {
                                goodsListviewAdapter.notifyDataSetChanged();
                                if (mDatas != null && mDatas.size() > 0) {
                                    recycler_view_goodslist.scrollToPosition(0);
                                }

                            } else {
                                goodsListviewAdapter.notifyItemRangeInserted(positionStart, mDatas.size() - positionStart);
                            }

                        }
                    } catch (JsonSyntaxException localJsonSyntaxException2) {

                    }
                }
            }
        });

    }

    public void onclick(View paramView) {
        switch (paramView.getId()) {
            // The keyword box and the search button both open SearchActivity with the current
            // keyword as "old_search_string".
            case R.id.editext_searchtext:
                Log.i("--", "--editext_searchtext");
                Intent i = new Intent(this, SearchActivity.class);
                i.putExtra("old_search_string",searchstring);
                i.putExtra("type","0");
                startActivity(i);
                break;
            case R.id.iv_camera_recognition:
                 // Stays true only if every entry in PERMISSIONS is already granted; the loop
                 // stops at the first missing one.
                 Boolean isExist = true;
                for (int fromBehavior = 0; fromBehavior < PERMISSIONS.length; fromBehavior++) {  // 判断权限是否已经授予
                    if (!PermissionUtils.hasPermission(this, PERMISSIONS[fromBehavior])) {
                        isExist = false;
                        break;
                    }
                }
                 // With a permission missing, an explanation dialog is shown first; its confirm
                 // button starts the request, and only when every permission is granted does it
                 // record the image-search event and open SearchByImageActivity.
                 if(!isExist) {
                        if (dialogDownload == null) {
                            dialogDownload = new DialogDownload(this, "未获得授权使用摄像头以及读取存储文件权限", "请在“设置>隐私>相机“开启一下吧\n" + "功能说明:用于拍摄获取以及临时保存对应产品材质图片，识别图片展示对应产品");
                            dialogDownload.getMv_qux().setVisibility(View.VISIBLE);
                            dialogDownload.getText_confirm().setVisibility(View.VISIBLE);
                            dialogDownload.getMv_qux().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogDownload.dismiss();
                                }
                            });
                            dialogDownload.getText_confirm().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    XXPermissions.with(GoodsListActivity.this)
                                            .permission(PERMISSIONS)  // 多个权限
                                            .request(new OnPermissionCallback() {
                                                @Override
                                                public void onGranted(List<String> permissions, boolean all) {
                                                    if (dialogDownload != null) {
                                                        dialogDownload.dismiss();
                                                    }
                                                    if (all) {
                                                        MobOnEvent.getInstance(GoodsListActivity.this).SetOnEvent("搜索_以图搜布", "", "");
                                                        Intent i = new Intent(GoodsListActivity.this, SearchByImageActivity.class);
                                                        startActivity(i);
                                                    } else {
                                                        ToastUtil.showToastShort("获取部分权限成功，但部分权限未正常授予");
                                                    }
                                                }

                                                @Override
                                                public void onDenied(List<String> permissions, boolean never) {
                                                    if (dialogDownload != null) {
                                                        dialogDownload.dismiss();
                                                    }
                                                    if (never) {
                                                        ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);
                                                        // When the user chose never to be asked again, the
                                                        // app's permission settings screen is opened through
                                                        // XXPermissions.
                                                        XXPermissions.startPermissionActivity(GoodsListActivity.this, permissions);
                                                    } else {
                                                        ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);

                                                    }
                                                }
                                            });
                                }
                            });
                        }
                        if (dialogDownload != null) {
                            dialogDownload.show();
                        }
                 }
                 else {
                     // All permissions already granted: the request still runs for its callbacks,
                     // and SearchByImageActivity is started right after it, without waiting for
                     // them.
                     XXPermissions.with(GoodsListActivity.this)
                             .permission(PERMISSIONS)  // 多个权限
                             .request(new OnPermissionCallback() {
                                 @Override
                                 public void onGranted(List<String> permissions, boolean all) {
                                     if (!all) {
                                         ToastUtil.showToastShort("获取部分权限成功，但部分权限未正常授予");
                                     }
                                 }

                                 @Override
                                 public void onDenied(List<String> permissions, boolean never) {
                                     if (never) {
                                         ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);
                                         XXPermissions.startPermissionActivity(GoodsListActivity.this, permissions);
                                     } else {
                                         ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);

                                     }
                                 }
                             });
                     MobOnEvent.getInstance(this).SetOnEvent("搜索_以图搜布", "", "");
                     Intent cameraIntent = new Intent(this, SearchByImageActivity.class);
                     startActivity(cameraIntent);
                 }


                break;
            case R.id.line_showlist:
                // The popup gets the current selection index so it can mark it; a choice comes
                // back through onpopulisten, and dismissal through onDismissListener.
                GoodsListPopup popup = new GoodsListPopup(GoodsListActivity.this, line_showlist,selectlist);

                popup.setOnPopupItemClickListener(onPopupItemClickListener);
                popup.setOnDismissListener(onDismissListener);
                changeclickview(0);
                break;
            case R.id.line_filter:

                // Passes the five current filter values to FilterActivity in a SerializableMap
                // under "filter_info", with request code 22, and highlights the filter tab.
                Intent intent = new Intent(this, FilterActivity.class);
                intent.putExtra("from", from);

                Bundle bundle = new Bundle();//该类用于保存数据
                SerializableMap myMap = new SerializableMap();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("shuxing", filter_shuxing);
                map.put("leixing", filter_leixing);
                map.put("jiage", filter_jiage);
                map.put("kucun", filter_kucun);
                map.put("zhuangtai", filter_zhuangtai);

                myMap.setMap(map);
                bundle.putSerializable("filter_info", myMap);
                intent.putExtras(bundle);

                startActivityForResult(intent, 22);
                changeclickview(1);
                break;
            case R.id.line_title_back:
                finish();
                break;
            case R.id.line_goods_search:
                Log.i("--", "--line_goods_search");
                Intent j = new Intent(this, SearchActivity.class);
                j.putExtra("old_search_string",searchstring);
                j.putExtra("type","0");

                startActivity(j);
                break;
        }
    }

    /**
     * Recognises FilterActivity's reply by resultCode 22, reads the five values back from
     * "filter_info", and switches from to "FilterActivity" so later refreshes through getData post
     * the same filters. data and its "filter_info" extra must be present when resultCode is 22.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 22) {
            SerializableMap myMap = (SerializableMap) data.getExtras().get("filter_info");
            Log.i("--", "--serializableMap ");
            from = "FilterActivity";
            Map<String, String> map = myMap.getMap();

            filter_shuxing = map.get("shuxing");
            filter_leixing = map.get("leixing");
            filter_jiage = map.get("jiage");
            filter_kucun = map.get("kucun");
            filter_zhuangtai = map.get("zhuangtai");
            currentPage = 1;

            postGetData();

        }
    }

    /**
     * Runs when a new intent is delivered to this existing instance; only an intent with
     * "searchstring" starts a new query, which clears all five filters and restarts at page 1. The
     * value is read from the new intent, since the intent field keeps the launching one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getStringExtra("searchstring") != null) {
            searchstring = intent.getStringExtra("searchstring");
            editext_searchtext.setText(searchstring);
            filter_shuxing = "0";//筛选属性
            filter_leixing = "0";//筛选类型
            filter_jiage = "0";//筛选价格
            filter_kucun = "0";//筛选库存
            filter_zhuangtai = "0";//筛选状态
            from = "SearchActivity";
            currentPage = 1;
            postGetData();
        }
    }

    //点击其他区域 背景恢复默认
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        // Restores the sort arrow when the popup closes, whether or not an item was picked.
        @Override
        public void onDismiss() {
            img_syntheticallysort.setImageResource(R.drawable.down_arrow_selected);
        }
    };

    /**
     * 0 highlights the sort tab and resets the filter tab; any other value does the reverse.
     */
    public void changeclickview(int postion) {

        if (postion == 0) {
            text_syntheticallysort.setTextColor(ContextCompat.getColor(this, R.color.text_color_blue));
            text_filter.setTextColor(ContextCompat.getColor(this, R.color.globalColor6));
            img_syntheticallysort.setImageResource(R.drawable.up_arrow_selected);
            img_filter.setImageResource(R.drawable.filter_normal);
        } else {
            text_syntheticallysort.setTextColor(ContextCompat.getColor(this, R.color.globalColor6));
            text_filter.setTextColor(ContextCompat.getColor(this, R.color.text_color_blue));
            img_syntheticallysort.setImageResource(R.drawable.down_arrow_normal);
            img_filter.setImageResource(R.drawable.filter_selected);
        }


    }

    // 对于每一个按钮都有相应的数字标识
    GoodsListPopup.onPopupItemClickListener onPopupItemClickListener = new GoodsListPopup.onPopupItemClickListener() {


        // Maps the picked index to a sort field and direction: 0 last_update DESC, 1 shop_price
        // ASC, 2 shop_price DESC, 3 order_count DESC. Any other index keeps the previous pair but
        // still sets selectlist and reloads from page 1 through getData.
        @Override
        public void onpopulisten(int selection) {
            selectlist = selection;
            if (selection == 0) {
                sort = "last_update";
                order = "DESC";
                text_syntheticallysort.setText(R.string.zonghepaixu);
            } else if (selection == 1) {
                sort = "shop_price";
                order = "ASC";
                text_syntheticallysort.setText(R.string.jiagecongdidaogao);

            } else if (selection == 2) {
                sort = "shop_price";
                order = "DESC";
                text_syntheticallysort.setText(R.string.jiageconggaodaodi);

            } else if (selection == 3) {
                sort = "order_count";
                order = "DESC";
                text_syntheticallysort.setText(R.string.renqipaixu);

            }
            currentPage = 1;
            getData();
        }

    };

    /**
     * Closes the permission dialog so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogDownload != null) {
            dialogDownload.dismiss();
        }
    }
}
