/*
 * Shows one product series as a two-column staggered grid of goods, under a header holding the
 * series description and icon, and loads it page by page from the series endpoint. init wires the
 * grid, the adapter and the pull-to-refresh layout, then calls loadData for the first page. A pull
 * down resets to page one and a push up asks for the next page, and both go through loadData. The
 * adapter is built over mDatas and seriesDetailTitlebean, and each response changes those same two
 * objects in place before notifying the adapter. onRefreshEnd runs after every response and puts
 * both header and footer indicators back to their finished state.
 */
package com.bradano.zhida;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.adapter.SeriesDetailAdapter;
import com.bradano.adapter.SeriesDetailGridAdapter2;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.SeriesDetailTitlebean;
import com.bradano.bean.SeriesDetailbean;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.SpacesItemDecoration;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.widget.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SeriesDetailActivity extends BaseActivity {

    String TAG = "GoodsListActivity";
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    @ViewInject(id = R.id.recycler_view_goodslist)
    RecyclerView recycler_view_goodslist;
    /**
     * Built once in init over mDatas and seriesDetailTitlebean; neither object is replaced
     * afterwards, so the adapter keeps seeing what loadData fills in.
     */
    SeriesDetailAdapter seriesDetailAdapter;
    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(id = R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    View headerview;
    @ViewInject(id = R.id.relative_message)
    RelativeLayout relative_message;
    /**
     * Holds goods across pages: it is cleared when page one arrives and appended to for later
     * pages.
     */
    List<SeriesDetailbean.GoodsBean> mDatas;
    /**
     * Holds the description and icon string from the latest response; it is created empty in init
     * so the adapter has a header bean before the first load.
     */
    SeriesDetailTitlebean seriesDetailTitlebean;

    /**
     * Series id read from the launching intent's "xlid" extra and sent with every request.
     */
    String xlid;
    BaseApplication application;
    /**
     * Page number sent by the next loadData. It advances only after a page that returned goods, so
     * after an empty page the next load-more asks for the same page again.
     */
    int currentPage = 1;
    /**
     * Set by the pull-down listener so that loadData skips the blocking dialog once; loadData
     * clears it straight away.
     */
    public boolean isPullRefresh = false;
    private TextView mHeaderTextView;//头部文字
    private TextView mHeaderUpdateTextView;//更新时间
    private ProgressBar mHeaderProgressBar;//进度条
    private ImageView mHeaderImageView;//图片
    private TextView mFooterTextView;//尾部文字
    private ImageView mFooterImageView;//图片
    private ProgressBar mFooterProgressBar;//进度条
    private View mHeaderView;//头部view
    private View mFooterView;

    SeriesDetailGridAdapter2 seriesDetailGridAdapter2;

    String[] imglist = {
            "http://img.firefoxchina.cn/2016/03/8/201603290908530.jpg",
            "http://s.cimg.163.com/tech/2016/3/28/2016032800581344b95_550.jpg.234x166.jpg",
            "http://s.cimg.163.com/catchpic/D/D8/D8D8D6AD9F5509E36EC4C92101C8AA72.png.234x166.jpg",
            "http://s.cimg.163.com/catchpic/D/D8/D8D8D6AD9F5509E36EC4C92101C8AA72.png.234x166.jpg",
            "http://s.cimg.163.com/catchpic/D/D8/D8D8D6AD9F5509E36EC4C92101C8AA72.png.234x166.jpg",
            "http://s.cimg.163.com/catchpic/D/D8/D8D8D6AD9F5509E36EC4C92101C8AA72.png.234x166.jpg",
            "http://s.cimg.163.com/catchpic/D/D8/D8D8D6AD9F5509E36EC4C92101C8AA72.png.234x166.jpg",
            "http://s.cimg.163.com/catchpic/D/D8/D8D8D6AD9F5509E36EC4C92101C8AA72.png.234x166.jpg",
            "http://s.cimg.163.com/catchpic/D/D8/D8D8D6AD9F5509E36EC4C92101C8AA72.png.234x166.jpg",
            "http://s.cimg.163.com/catchpic/D/D8/D8D8D6AD9F5509E36EC4C92101C8AA72.png.234x166.jpg",
            "http://s.cimg.163.com/catchpic/D/D8/D8D8D6AD9F5509E36EC4C92101C8AA72.png.234x166.jpg",
            "http://s.cimg.163.com/catchpic/D/D8/D8D8D6AD9F5509E36EC4C92101C8AA72.png.234x166.jpg",
            "http://s.cimg.163.com/catchpic/D/D8/D8D8D6AD9F5509E36EC4C92101C8AA72.png.234x166.jpg",
            "http://s.cimg.163.com/catchpic/D/D8/D8D8D6AD9F5509E36EC4C92101C8AA72.png.234x166.jpg"

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reads the injected views, so it runs after the layout is set.
        setContentView(R.layout.activity_seresdetail);
        init();
    }

    @Override
    public void init() {
        application = (BaseApplication) getApplication();
        xlid = getIntent().getStringExtra("xlid");

        title_head_text.setText(R.string.seriesdetail);
        // Two columns filled vertically, so items of different heights stack in staggered rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL);
        mDatas = new ArrayList<>();
        seriesDetailTitlebean = new SeriesDetailTitlebean();


        recycler_view_goodslist.setLayoutManager(layoutManager);
        recycler_view_goodslist.setHasFixedSize(true);
        recycler_view_goodslist.setItemAnimator(null);
        // A spacing of 5 dp, converted to pixels for the current screen density.
        recycler_view_goodslist.addItemDecoration(new SpacesItemDecoration(Dp2px2spUtils.dip2px(this, 5)));
        seriesDetailAdapter = new SeriesDetailAdapter(this, mDatas, seriesDetailTitlebean);

        recycler_view_goodslist.setAdapter(seriesDetailAdapter);

        // Both views must be created before the lines below, because createHeaderView and
        // createFooterView are what assign the image, text and progress fields used next.
        swipeRefreshLayout.setHeaderView(createHeaderView());
        swipeRefreshLayout.setFooterView(createFooterView());


        // Both indicators start out idle, with the arrow shown and the spinner hidden.
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);
        mFooterImageView.setVisibility(View.VISIBLE);
        mFooterImageView.setImageResource(R.drawable.down_arrow_refresh);
        mFooterProgressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                // A finished pull swaps the arrow for the spinner. It marks the load as a pull
                // refresh so no dialog opens, and it restarts from page one so the response
                // replaces the list.
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                isPullRefresh = true;
                currentPage = 1;

                loadData();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {
                // The flag picks the prompt: release-to-refresh when true, pull-to-refresh when
                // false; the arrow is shown again in both cases.
                mHeaderTextView.setText(enable ? "释放即可刷新…" : "下拉即可刷新…");
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
                mHeaderProgressBar.setVisibility(View.GONE);
            }
        });


        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Load-more shows the loading text, closes the load-more state at once and
                // requests currentPage, which already points past the last page that returned
                // goods.
                mFooterTextView.setText("正在加载…");
                mFooterImageView.setVisibility(View.GONE);
                mFooterProgressBar.setVisibility(View.VISIBLE);
                mFooterProgressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setLoadMore(false);
                loadData();
            }

            @Override
            public void onPushEnable(boolean enable) {
                // Same prompt switch as the header, but with the up arrow for the footer.
                mFooterTextView.setText(enable ? "释放即可刷新…" : "上拉即可刷新…");
                mFooterImageView.setVisibility(View.VISIBLE);
                mFooterImageView.setImageResource(R.drawable.up_arrow_refresh);
                mFooterProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPushDistance(int distance) {

            }
        });

        // First load of page one, with the blocking dialog, since isPullRefresh starts false.
        loadData();

    }

    @Override
    public void loadData() {
        // Parameters are the API key, action "list", the series id and the page number; the
        // TreeMap iterates them in key order.
        Map<String, String> map = new TreeMap<>();
        map.put(Contact.Api_key, Contact.Api_key_Value);
        map.put("act", "list");
        map.put("xlid", xlid);
        map.put("page", String.valueOf(currentPage));


        // A pull refresh already shows its own spinner, so the dialog opens only for the first
        // load and for load-more. The flag is consumed here, so the next call shows the dialog
        // again unless another pull sets it.
        if (!isPullRefresh) {
            onDialogStart();
        } else {
            isPullRefresh = false;
        }
        MD5HttpUtil.RequestPost(Contact.Xilie_url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                Log.i("--", "--result");
                // The dialog and the refresh indicators are reset before the result is checked, so
                // a null result still ends the loading state.
                onDialogEnd();
                onRefreshEnd();

                if (result != null) {

                    try {
                        LogUtils.logstring(result, 1000);

                        // The "data" object is serialized back to text and mapped onto
                        // SeriesDetailbean to get the goods list.
                        String data = new JsonParser().parse(result).getAsJsonObject().get("data").toString();
                        SeriesDetailbean seriesDetailbean = GsonUtil.getInstance().createGson(data, SeriesDetailbean.class);
                        String cat_desc = "";
                        String catico = "";
                        // The header fields are read in their own try. A missing or non-string
                        // cat_desc or catico leaves that value, and any read after it, empty
                        // instead of dropping the goods. If cat_desc succeeds and catico fails,
                        // cat_desc keeps its text.
                        try {
                            cat_desc = new JsonParser().parse(result).getAsJsonObject().get("data").getAsJsonObject().get("cat_desc").getAsString();
                            catico = new JsonParser().parse(result).getAsJsonObject().get("data").getAsJsonObject().get("catico").getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // These setters change the same bean the adapter holds, so the header
                        // shows the new text once the adapter is notified.
                        seriesDetailTitlebean.setCat_desc(cat_desc);
                        seriesDetailTitlebean.setCatico(catico);


                        // Page one replaces the list and later pages append; size records the
                        // count held before the new goods are added.
                        if (currentPage == 1) {
                            mDatas.clear();
                        }
                        int size = mDatas.size();
                        // If getGoods returns null, the NullPointerException falls to the outer
                        // catch and the response is dropped without a message.
                        if (seriesDetailbean.getGoods().size()!= 0) {
                            mDatas.addAll(seriesDetailbean.getGoods());

                            // Page one redraws everything; later pages announce only the range of
                            // newly added items.
                            if (currentPage == 1) {
                                seriesDetailAdapter.notifyDataSetChanged();
                            } else {
                                seriesDetailAdapter.notifyItemRangeInserted(size + 1, seriesDetailbean.getGoods().size());
                            }

                            // The page advances only after a page with goods, so the next
                            // load-more requests the following page.
                            currentPage++;

                        }else {

                            // An empty goods list is taken to mean no more pages, and currentPage
                            // stays where it is.
                            Toast.makeText(SeriesDetailActivity.this,"没有更多的数据了",Toast.LENGTH_SHORT).show();
                        }


                    } catch (JsonSyntaxException | NullPointerException e) {

                    }
                }

            }
        });

    }

    /**
     * 创建头部view
     */
    public View createHeaderView() {
        // Inflates the pull-down header and keeps its image, text, update-time and progress views
        // in fields. init, both listeners and onRefreshEnd use these fields, so this must run
        // before any of them.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.refresh_header, null);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    /**
     * 创建底部view
     */
    public View createFooterView() {
        // Inflates the push-up footer and keeps its views in fields; the arrow image is forced to
        // 20 by 20 dp in pixels by editing its existing layout params.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.refresh_footer, null);
        mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
        ViewGroup.LayoutParams layoutParams = mFooterImageView.getLayoutParams();
        layoutParams.height = Dp2px2spUtils.dip2px(this, 20);
        layoutParams.width = Dp2px2spUtils.dip2px(this,20);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
        return mFooterView;
    }


    /**
     * Runs after every response, whichever gesture started it. Header and footer both show the
     * success text and icon, and each closes 500 ms later so that state stays visible briefly.
     */
    public void onRefreshEnd() {
//刷新成功
        {
            mHeaderTextView.setText("刷新成功…");
            mHeaderImageView.setVisibility(View.VISIBLE);
            mHeaderImageView.setImageResource(R.drawable.success_refresh);
            mHeaderProgressBar.setVisibility(View.GONE);
            // Posted through the layout's message queue, so the close runs on the UI thread after
            // the delay.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 500);
        }

        {

            mFooterTextView.setText("刷新成功…");
            mFooterImageView.setVisibility(View.VISIBLE);
            mFooterImageView.setImageResource(R.drawable.success_refresh);
            mFooterProgressBar.setVisibility(View.GONE);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setLoadMore(false);
                }
            }, 500);

        }
    }

    /**
     * Tap handler named by the annotations; the back row closes the screen.
     */
    public void onclick(View v) {

        switch (v.getId()) {
            case R.id.line_title_back:
                finish();
                break;

        }
    }
}
