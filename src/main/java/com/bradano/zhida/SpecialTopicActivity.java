/*
 * Shows a special-activity detail screen: it posts the activity id from the "Link" extra to the
 * topic endpoint, then fills lists that back four adapters and builds one tab per category. The
 * adapters are a horizontal image strip, two horizontal category-name strips sharing one list, and
 * a vertical category list. Tabs and the vertical list stay in sync both ways, with clickTab
 * stopping the list's scroll callback from moving the tab while a tab-driven scroll runs.
 * Pull-to-refresh repeats the same request and is allowed only while the app bar is fully
 * expanded. A handler and a scroll-end check turn per-item amounts into cumulative offsets used to
 * pick the highlighted category name.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.bradano.adapter.SpecialImageAdapter;
import com.bradano.adapter.SpecialNameAdapter;
import com.bradano.adapter.SpecialTextAdapter;
import com.bradano.base.Contact;
import com.bradano.bean.SpecialPhoto;
import com.bradano.interutil.IChangY;
import com.bradano.utils.CustomRecycleView;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 *  Package: com.bradano.zhida
 *  Description:特色活动详情
 */

@SuppressWarnings("ALL")
public class SpecialTopicActivity extends Activity implements IChangY, TabLayout.OnTabSelectedListener,
        AppBarLayout.OnOffsetChangedListener {

    protected ImageView imgBack;
    protected ImageView iv_special2;
    protected ImageView iv_special;
    protected TextView textTitleText;
    protected RelativeLayout relativeMessage;
    protected RelativeLayout relativeSpecialImage;
    protected RelativeLayout rlAll;
    protected RecyclerView rvSpecialImage;
    protected CustomRecycleView tab_text;
    protected CustomRecycleView tab_text2;
    protected RecyclerView rvSpecialDetails;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private View mHeaderView;
    private ImageView mHeaderImageView;
    private TextView mHeaderTextView;
    private ProgressBar mHeaderProgressBar;
    private TabLayout tlSpecialText;
    private AppBarLayout abSepcial;

    private List<SpecialPhoto.DataBean.GoodsTuiBean> special_photos;
    private List<SpecialPhoto.DataBean.AllCatBean> all_cat;
    private List<String> special_text;
    /**
     * Cumulative vertical offsets, one per entry of integers, each equal to
     * relativeSpecialImageHeight plus the sum of entries up to and including it; built by the
     * handler and read by onScrollEnd.
     */
    private List<Integer> changYs;

    private SpecialImageAdapter specialImageAdapter;
    private SpecialTextAdapter specialTextAdapter;
    private SpecialTextAdapter specialTextAdapter2;
    private SpecialNameAdapter specialNameAdapter;

    private int rvSpecialTextHeight;
    /**
     * Same instance is handed to SpecialNameAdapter together with the handler; the handler sums
     * its entries as pixel amounts on top of the header-image height.
     */
    private List<Integer> integers;
    private int specialNameHeight = 0;
    private int relativeSpecialImageHeight = 0;
    private int y = 0;
    /**
     * True for 400 ms after changY, during which onScrollEnd returns at once so a selection made
     * through changY is not overridden.
     */
    private boolean isChangY;
    private String link;// 连接id
    private DialogShow dialogShow;//Dialog加载框
    private int zong;
    private Runnable runnable;
    private long delayMillis = 100L;
    /**
     * -1 when no scroll end is pending; otherwise the time the runnable compares against
     * delayMillis before treating scrolling as finished.
     */
    private long lastScrollUpdate = -1L;
    /**
     * Message 1 fills changYs only while it is empty, so later messages change nothing. Example:
     * relativeSpecialImageHeight 300 and integers [200, 150] give changYs [500, 650]. changYs is
     * never cleared in this class, so the offsets computed from the first message, including
     * whatever header height was known then, stay for the life of the screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (changYs.size() == 0) {
                    for (int i = 0; i < integers.size(); i++) {
                        if (specialNameHeight == 0) {
                            specialNameHeight = relativeSpecialImageHeight + integers.get(i);
                        } else {
                            specialNameHeight = specialNameHeight + integers.get(i);
                        }
                        changYs.add(specialNameHeight);
                    }
                }
            }
        }
    };
    /**
     * Set by onTabSelected and cleared when the list goes idle; while set, onScrolled leaves the
     * tab indicator alone so passing items do not move it away from the tapped tab.
     */
    private boolean clickTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_special_events);
        initView();
        loadData();
    }

    /**
     * The lists are created before the adapters below, which take these same instances, so later
     * addAll and clear calls show up once notifyDataSetChanged runs.
     */
    private void initView() {
        all_cat = new ArrayList<>();
        special_photos = new ArrayList<>();
        special_text = new ArrayList<>();
        integers = new ArrayList<>();
        changYs = new ArrayList<>();
        dialogShow = new DialogShow(this);
        link = getIntent().getStringExtra("Link");
        // Polls every delayMillis: once more than 100 ms have passed since lastScrollUpdate it
        // resets the marker to -1 and calls onScrollEnd, otherwise it re-posts itself.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastScrollUpdate > delayMillis) {
                    lastScrollUpdate = -1L;
                    onScrollEnd();
                } else {
                    handler.postDelayed(this, delayMillis);
                }
            }
        };
        //设置横向的线性布局的管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(this);
        layoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);

        imgBack = (ImageView) findViewById(R.id.img_back);
        iv_special = (ImageView) findViewById(R.id.iv_special);
        iv_special2 = (ImageView) findViewById(R.id.iv_special2);
        textTitleText = (TextView) findViewById(R.id.text_title_text);
        relativeMessage = (RelativeLayout) findViewById(R.id.relative_message);
        relativeSpecialImage = (RelativeLayout) findViewById(R.id.relative_special_image);
        rlAll = (RelativeLayout) findViewById(R.id.rl_all);
        rvSpecialImage = (RecyclerView) findViewById(R.id.rv_special_image);
        tab_text = (CustomRecycleView) findViewById(R.id.tab_text);
        tab_text2 = (CustomRecycleView) findViewById(R.id.tab_text2);
        rvSpecialDetails = (RecyclerView) findViewById(R.id.rv_special_details);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        tlSpecialText = (TabLayout) findViewById(R.id.tl_special_text);

        specialImageAdapter = new SpecialImageAdapter(special_photos, this);
        rvSpecialImage.setLayoutManager(layoutManager);
        rvSpecialImage.setAdapter(specialImageAdapter);

        specialTextAdapter = new SpecialTextAdapter(special_text, this, tab_text);
        tab_text.setLayoutManager(layoutManager2);
        tab_text.setAdapter(specialTextAdapter);

        // Both name strips share special_text, so one list update feeds both; each adapter also
        // receives its own strip view.
        specialTextAdapter2 = new SpecialTextAdapter(special_text, this, tab_text2);
        tab_text2.setLayoutManager(layoutManager4);
        tab_text2.setAdapter(specialTextAdapter2);

        specialNameAdapter = new SpecialNameAdapter(all_cat, this, integers, handler);
        rvSpecialDetails.setLayoutManager(layoutManager3);
        rvSpecialDetails.setAdapter(specialNameAdapter);

        rvSpecialDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Going idle ends any tab-driven scroll, so scrolls the user makes afterwards sync
                // the tab again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//非滚动状态
                    if (clickTab) {
                        clickTab = false;
                    }
                    tlSpecialText.requestFocus();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skipped while a tab click is scrolling the list, so intermediate items do not
                // move the indicator.
                if (clickTab) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvSpecialDetails.getLayoutManager();
                // The first visible list position is used directly as the tab index, since tabs
                // are built from all_cat in the same order as the list's data.
                int pos = layoutManager.findFirstVisibleItemPosition();
                tlSpecialText.setScrollPosition(pos, 0f, true);

            }
        });
        abSepcial = (AppBarLayout) findViewById(R.id.ab_special);
        abSepcial.addOnOffsetChangedListener(this);
        //获取标题
        textTitleText.setText(getIntent().getStringExtra("Title"));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // createHeaderView must run first: it assigns the header image, text and progress fields
        // used on the next lines and in the refresh callbacks.
        swipeRefreshLayout.setHeaderView(createHeaderView());
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                // Photos and categories are cleared because success appends with addAll;
                // special_text is kept, so the tabs are not rebuilt on refresh.
                special_photos.clear();
                all_cat.clear();
                loadData();
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                mHeaderTextView.setText(enable ? "释放即可刷新…" : "下拉即可刷新…");
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
                mHeaderProgressBar.setVisibility(View.GONE);
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置底部导航栏颜色
        UtilsTool.setNavigationBarColor(this, R.color.background_color_light_white);
    }

    private void loadData() {
        // The dialog is closed in both success and error, and the refresh header is reset in both
        // as well.
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SPECIAL_TOPIC);
        params.addBody("act", "detal");
        params.addBody(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
        params.addBody("user_id", ShareUtil.getString(this, Contact.User_id, ""));
        params.addBody("act_id", link);
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack<SpecialPhoto>(SpecialPhoto.class) {

            @Override
            public void success(String result, SpecialPhoto objectBean) {
                super.success(result, objectBean);
                dialogShow.EndDialog();
                // Runs before the status check, so the refresh indicator ends even when the status
                // is not 200.
                onRefreshEnd();
                if (objectBean.getStatus() == 200) {
                    List<SpecialPhoto.DataBean.GoodsTuiBean> goods_tui = objectBean.getData().getGoods_tui();
                    special_photos.addAll(goods_tui);
                    String backPic = objectBean.getData().getAct_info().getBack_pic();
                    String themePic = objectBean.getData().getAct_info().getTheme_pic();
                    // An empty back picture hides both its image and the image strip; an empty
                    // theme picture hides only the theme image.
                    if (backPic.equals("")) {
                        iv_special2.setVisibility(View.GONE);
                        rvSpecialImage.setVisibility(View.GONE);
                    } else {
                        ImageUtil.loadNetWorkImages(Contact.url+"/"+backPic, iv_special2, SpecialTopicActivity.this);
                    }
                    if (themePic.equals("")) {
                        iv_special.setVisibility(View.GONE);
                    } else {
                        ImageUtil.loadNetWorkImages(Contact.url+"/"+themePic, iv_special, SpecialTopicActivity.this);
                    }
                    List<SpecialPhoto.DataBean.AllCatBean> all_cat2 = objectBean.getData().getAll_cat();
                    all_cat.addAll(all_cat2);
                    // Tabs are built only on the first load; after a refresh special_text is still
                    // filled, so the existing tabs stay.
                    if (special_text.size() == 0) {
                        initSpecialTab(all_cat2);
                    }
                    specialTextAdapter.notifyDataSetChanged();
                    specialTextAdapter2.notifyDataSetChanged();
                    specialImageAdapter.notifyDataSetChanged();
                    specialNameAdapter.notifyDataSetChanged();
                    // Heights are read after the next layout pass so the views reflect the new
                    // data; the listener removes itself so it runs once per load.
                    rlAll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            rlAll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // When the header block is hidden its previous height is kept, which
                            // is 0 on the first load.
                            if (relativeSpecialImage.getVisibility() == View.VISIBLE) {
                                relativeSpecialImageHeight = relativeSpecialImage.getHeight();
                            }
                            rvSpecialTextHeight = tab_text.getHeight();
                            zong = relativeSpecialImageHeight;
                        }
                    });
                    //获取活动名称
                    textTitleText.setText(objectBean.getData().getAct_info().getAct_name());
                }
            }

            @Override
            public void error(Throwable ex, boolean b) {
                super.error(ex, b);
                dialogShow.EndDialog();
                onRefreshEnd();
            }
        });

    }
    /**
     * 分类标签
     *
     * @param all_cat2
     */
    private void initSpecialTab(List<SpecialPhoto.DataBean.AllCatBean> all_cat2) {
        for (int i = 0; i < all_cat2.size(); i++) {
            special_text.add(all_cat2.get(i).getCat_name());
            TabLayout.Tab tab = tlSpecialText.newTab();
            tab.setText(all_cat2.get(i).getCat_name());
            // The first tab is added already selected before the listener is attached at the end
            // of the loop, so building the tabs does not scroll the list.
            if (i == 0) {
                tlSpecialText.addTab(tab, true);
            } else {
                tlSpecialText.addTab(tab);
            }
        }
        tlSpecialText.addOnTabSelectedListener(this);
        tlSpecialText.setSelected(true);
    }

    public View createHeaderView() {
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.refresh_header, null);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    /**
     * Shows the success state at once and only hides the refresh indicator 500 ms later, so the
     * message stays visible briefly.
     */
    public void onRefreshEnd() {
        mHeaderTextView.setText("刷新成功…");
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.success_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }
    /**
     * Highlights position y in whichever name strip is showing and sets isChangY for 400 ms to
     * keep onScrollEnd from changing it.
     */
    @Override
    public void changY(int y) {
        isChangY = true;
        if (tab_text.getVisibility() == View.VISIBLE) {
            specialTextAdapter.selectPosition(y);
        } else {
            specialTextAdapter2.selectPosition(y);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isChangY = false;
            }
        }, 400);
    }


    /**
     * Compares y with consecutive pairs of changYs: y strictly between entry i and i+1 selects i+1
     * in the second strip, and y at or below the first entry selects 0 in whichever strip is
     * visible. Example: changYs [500, 650, 900] and y 700 selects 2, while y exactly 650 matches
     * no pair. The last entry has no successor, so get throws, nex becomes 0 and that pass does
     * nothing.
     */
    private void onScrollEnd() {
        if (isChangY) {
            return;
        }
        for (int i = 0; i < changYs.size(); i++) {
            Integer current = changYs.get(i);
            Integer nex;
            try {
                nex = changYs.get(i + 1);
            } catch (Exception e) {
                e.printStackTrace();
                nex = 0;
            }
            if (nex != 0) {
                if (y > current && y < nex) {
                    specialTextAdapter2.selectPosition(i + 1);
                } else if (y <= changYs.get(0)) {
                    if (tab_text.getVisibility() == View.VISIBLE) {
                        specialTextAdapter.selectPosition(0);
                    } else {
                        specialTextAdapter2.selectPosition(0);
                    }
                }
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // clickTab keeps onScrolled from re-syncing the tab during the scroll below; collapsing
        // the app bar brings the list up under the tabs.
        clickTab = true;
        abSepcial.setExpanded(false);
        if (all_cat != null && all_cat.size() > 0) {
            for (int i = 0; i < all_cat.size(); i++) {
                // Matches by category name rather than tab index; with duplicate names the loop
                // goes on and the last match decides the final position.
                if (tab.getText().equals(all_cat.get(i).getCat_name())) {
                    rvSpecialDetails.scrollToPosition(i);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rvSpecialDetails.getLayoutManager();
                    // An offset of 0 puts the item's top at the list's top, which scrollToPosition
                    // alone only brings into view.
                    layoutManager.scrollToPositionWithOffset(i, 0);
                }
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so
        // pull-to-refresh is enabled only at full expansion.
        boolean open = i >= 0;
        if (open) {
            swipeRefreshLayout.setCanRefresh(true);
        } else {
            swipeRefreshLayout.setCanRefresh(false);
        }
    }
}
