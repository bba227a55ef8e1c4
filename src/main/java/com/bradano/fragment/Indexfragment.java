/*
 * Drives the app's home screen. One home request fills several things: the category menu, an ad
 * strip, a colour-scheme grid, an inspiration list and a looping image banner. loadNewdata is the
 * only path that loads data. It runs from init, from pull-to-refresh, from a broadcast with action
 * "Indexfragment" and from a "RefreshData" EventBus message, and each success refills the shared
 * lists in place before notifying their adapters. The banner depends on listimage carrying an
 * extra copy of the last URL at the front and of the first URL at the end. A background scheduled
 * task posts to a main-thread handler every 4 seconds to advance it, and onStop and onResume shut
 * down and recreate that executor. Clicks are routed through onclick by view id, some destinations
 * are gated on login state and user rank from shared storage, and link strings are routed by
 * jumpPage.
 */
package com.bradano.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.bradano.adapter.AdvertisingAdapter;
import com.bradano.adapter.GalleryAdapter;
import com.bradano.adapter.GalleryAdapter2;
import com.bradano.adapter.BlendentAdapter;
import com.bradano.adapter.IndexCenterMenuAdapter;
import com.bradano.adapter.InspirationAdapter;
import com.bradano.adapter.OnRecyclerViewItemClickListener;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseFragment;
import com.bradano.base.Baselensten;
import com.bradano.base.Contact;
import com.bradano.base.MobOnEvent;
import com.bradano.bean.Indexbean;
import com.bradano.bean.NewHome;
import com.bradano.easemob.helpdeskdemo.ui.ChatActivity;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.MessageEvent;
import com.bradano.utils.NetstateUtil;
import com.bradano.utils.PermissionUtils;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SpacesItemDecoration;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.widget.BetterRecyclerView;
import com.bradano.widget.GsonUtil;
import com.bradano.widget.circleImage.RoundedImageView;
import com.bradano.zhida.AffatusDetailActivity;
import com.bradano.zhida.BlendentDetailsActivity;
import com.bradano.zhida.BrandActivity;
import com.bradano.zhida.BrandSeriesDetailActivity;
import com.bradano.zhida.FindActivity;
import com.bradano.zhida.FindIntroduceActivity;
import com.bradano.zhida.FlowerPatternActivity;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.GoodsListActivity;
import com.bradano.zhida.LoginActivity;
import com.bradano.zhida.MainActivity;
import com.bradano.zhida.NewFaceliftActivity;
import com.bradano.zhida.R;
import com.bradano.zhida.ReviewActivity;
import com.bradano.zhida.SearchActivity;
import com.bradano.zhida.SearchByImageActivity;
import com.bradano.zhida.SearchStockActivity;
import com.bradano.zhida.ShoppingCartEditActivity;
import com.bradano.zhida.SpecialTopicActivity;
import com.bradano.zhida.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.freeman.zxing.camera.CameraActivityCapture;
import org.freeman.zxing.view.DialogDownload;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Indexfragment extends BaseFragment {
    /**
     * 选项图标
     */
    private List<Integer> imageIdList;


    /**
     * 广告列表适配器
     */
    private AdvertisingAdapter advertisingAdapter;
    /**
     * Backing list of advertisingAdapter. Its ad click listener maps positions 0 to 2 to openWhich
     * arguments 1 to 3, and openWhich reads bean.getAd_list() rather than this list, so both must
     * come from the same response.
     */
    private List<NewHome.DataBean.AdListBean> advertisingImages;

    /**
     * 配色数据
     */
    private List<NewHome.DataBean.PeiseBean> blendents;

    /**
     * 配色列表适配器
     */
    private BlendentAdapter blendentAdapter;

    /**
     * 中间四大按钮适配器
     */
    private IndexCenterMenuAdapter menuAdapter;
    /**
     * Backing list of menuAdapter. The menu click listener reads cat_name and cat_id from it by
     * adapter position, so it must stay in the order the adapter shows.
     */
    private List<NewHome.DataBean.CategoryBean> categoryMenus;

    /**
     * 灵感数据
     */
    private List<NewHome.DataBean.LingganBean> lingganBeans;

    /**
     * Built in init over lingganBeans and attached to rv_inspiration. It receives the refilled
     * list again through setDataBeen after each load.
     */
    private InspirationAdapter inspirationAdapter;


    /**
     * Instance used for SetContent calls. Reads and writes elsewhere go through the static
     * ShareUtil.getString and setString helpers.
     */
    private ShareUtil shareUtil;
    /**
     * The application context, set in init. The banner dot ImageViews are created with it and
     * NetstateUtil.isConnecting checks use it, so it must be assigned before the first banner is
     * built.
     */
    private BaseApplication application;
    @ViewInject(id = R.id.recycler_peise)
    private RecyclerView recyclerBlendent;



    @ViewInject(id = R.id.banner_layout)
    private RelativeLayout banner_layout;

    @ViewInject(click = "onclick", id = R.id.line_index_seach)
    private LinearLayout line_index_seach;
    @ViewInject(id = R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(id = R.id.tv_search_point)
    TextView tv_search_point;
    @ViewInject(click = "onclick", id = R.id.iv_area)
    ImageView iv_area;
    @ViewInject(id = R.id.listAdvertising)
    BetterRecyclerView listAdvertising;
    @ViewInject(id = R.id.rl_inspiration_recommendation)
    private RelativeLayout rl_inspiration_recommendation;
    /**
     * 刷新时显示的遮挡层
     */
    @ViewInject(id = R.id.view_norefresh)
    View view_norefresh;

    @ViewInject(click = "onclick", id = R.id.linear_cloth)
    private LinearLayout linear_cloth;

    @ViewInject(click = "onclick", id = R.id.linear_dressup)
    private LinearLayout linear_dressup;
    @ViewInject(click = "onclick", id = R.id.iv_find_repertory)
    private ImageView iv_find_repertory;
    @ViewInject(id = R.id.linearAdvertising)
    private LinearLayout linearAdvertising;
    @ViewInject(id = R.id.linear_ad)
    private LinearLayout linear_ad;

    /**
     * Runs ScrollTask for the banner autoplay. It is created the first time initBanner runs, shut
     * down in onStop and replaced in onResume once scheduIsStart is true.
     */
    ScheduledExecutorService scheduledExecutorService;

    /**
     * Shut down in onDestroy when it is non-null.
     */
    ScheduledExecutorService locationscheduledService;

    @ViewInject(click = "onclick", id = R.id.tv_more_blendent)
    private TextView tv_more_blendent;


    @ViewInject(id = R.id.rl_color_matching)
    private RelativeLayout rl_color_matching;


    @ViewInject(click = "onclick", id = R.id.tv_more)
    private TextView tv_more;
    /**
     * 以图搜布
     */
    @ViewInject(click = "onclick", id = R.id.iv_camera_recognition)
    private ImageView iv_camera_recognition;
    @ViewInject(id = R.id.recycler_view2)
    private RecyclerView recycler_view2;

    @ViewInject(id = R.id.rv_inspiration)
    RecyclerView rv_inspiration;

    @ViewInject(id = R.id.listMenu)
    private RecyclerView listMenu;

    @ViewInject(click = "onclick", id = R.id.relative_sao)
    private RelativeLayout relativeSao;

    @ViewInject(click = "onclick", id = R.id.iv_shop_car)
    private ImageView iv_shop_car;

    @ViewInject(click = "onclick", id = R.id.ll_design_repertory)
    LinearLayout ll_design_repertory;

    /**
     * Cached root view. onCreateView inflates and injects only while this is null, so a second
     * onCreateView call returns the same root and the same injected view fields.
     */
    private View view;
    Baselensten changebackground;
    private String PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能";

    private GalleryAdapter mAdapter;
    private GalleryAdapter2 mAdapter2;
    @ViewInject(click = "onclick", id = R.id.line_jinpintuijian)
    private LinearLayout line_jinpintuijian;

    @ViewInject(click = "onclick", id = R.id.line_xilietuijian)
    private LinearLayout line_xilietuijian;

    /**
     * 花型
     */
    @ViewInject(click = "onclick", id = R.id.iv_flower)
    ImageView iv_flower;

    /**
     * 专题
     */
    @ViewInject(click = "onclick", id = R.id.iv_topic)
    ImageView iv_topic;

    @ViewInject(id = R.id.viewgroup)
    private LinearLayout viewGroup;

    @ViewInject(id = R.id.viewpager)
    private ViewPager viewPager;
    /**
     * Indicator dots, one per real banner image. Dot i belongs to pager position i + 1, because
     * position 0 and the last position hold padding copies.
     */
    ImageView[] images;
    /**
     * currentPager is the last selected pager position. viewpagerDonothing is the last scroll
     * state reported by the pager, where 0 means idle. oldPosition is the pager position whose dot
     * is currently highlighted. They start at 1 because position 1 is the first real banner image.
     */
    int currentPager = 1, viewpagerDonothing = 0, oldPosition = 1;

    /**
     * Set to true after the first initBanner. It stops later reloads from creating a second
     * executor and tells onResume that an autoplay executor exists to restart.
     */
    private boolean scheduIsStart = false;


    /**
     * Banner URLs with padding. For n real images it holds n + 2 entries: the last URL, then all n
     * in order, then the first URL. initListMap builds it, and MyAdapter and both pager listeners
     * index into it.
     */
    List<String> listimage;

    private MBroadcastReceiver mBroadcastReceiver;

    /**
     * Permissions checked one by one before the scan and image-search buttons open their camera
     * screens. Both flows need all three to be held before they start the camera activity
     * directly.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Dialog shown when a colour scheme's can_see is not "1". It is built on first need and then
     * reused.
     */
    private Dialog dialog02;
    //判断是否是下拉刷新动作
    public boolean isPullRefresh = false;
    /**
     * The data section of the last successful home response. openWhich reads ad_list from it, so
     * ad clicks need at least one successful load first.
     */
    private NewHome.DataBean bean;
    /**
     * The same "data" object of the response, parsed a second time into Indexbean. Banner clicks
     * read type, link and descs from its banner list, indexed by pager position minus 1.
     */
    Indexbean indexbean;
    /**
     * One dialog shared by the stock-lookup button and determineUserType. Whichever path runs
     * first builds it, and both paths show the same instance afterwards.
     */
    private Dialog dialog;
    @ViewInject(id = R.id.recycler_view)
    private RecyclerView mRecyclerView;
    private TextView mHeaderTextView;
    private TextView mHeaderUpdateTextView;
    private ProgressBar mHeaderProgressBar;
    private ImageView mHeaderImageView;
    private View mHeaderView;
    private ImageView mFooterImageView;
    private TextView mFooterTextView;
    private ProgressBar mFooterProgressBar;
    private View mFooterView;
    /**
     * Permission explanation dialog for the scan and image-search buttons. It is created on first
     * use, reused on later clicks and dismissed in onDestroy.
     */
    private DialogDownload dialogDownload;
    private String TAG = "Indexfragment";


    /**
     * The fragment subscribes to EventBus every time a view is requested, guarded so a repeated
     * onCreateView does not register twice, because EventBus throws when the same subscriber
     * registers again. init runs on every call, so the adapters and lists are rebuilt even when
     * the cached root view is reused.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_index, container, false);
            FinalActivity.initInjectedView(this, view);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UtilsTool.setNavigationBarColor(getActivity(), R.color.globalZhidablue);
        init();
        return view;
    }

    /**
     * Sets up the receiver, the adapters, the pull-to-refresh header and the ad-area height, then
     * starts the first load. Each adapter gets a new empty list that loadNewdata fills later.
     * createHeaderView must run before the header fields are touched, and onDialogStart2 runs
     * before loadNewdata so the loading mask covers the request.
     */
    @Override
    public void init() {
        tv_search_point.setText(R.string.searchkeyword);
        // The receiver is registered only while the field is null. onDestroy unregisters it and
        // nulls the field, so a later init on the same instance registers it again.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new MBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("Indexfragment");
            getActivity().registerReceiver(mBroadcastReceiver, filter);
        }
        // When the host activity was started with a "JumpUrl" extra, that link is routed straight
        // away. jumpPage needs no loaded data, so this can happen before the first response
        // arrives.
        Intent intent2 = getActivity().getIntent();
        // 获取启动时带过来的跳转链接
        String link = intent2.getStringExtra("JumpUrl");
        if (link != null) {
            jumpPage(link);
        }
        categoryMenus = new ArrayList<>();
        menuAdapter = new IndexCenterMenuAdapter(getActivity(), categoryMenus);
        // The tapped category opens the goods list with from set to "Sortfragment" and that
        // category's cat_id. An analytics event with the category name is recorded first.
        menuAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobOnEvent.getInstance(getActivity()).SetOnEvent("首页", "分类", categoryMenus.get(position).getCat_name());
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                intent.putExtra("from", "Sortfragment");
                intent.putExtra("cat_id", categoryMenus.get(position).getCat_id());
                startActivity(intent);
            }
        });

        // Four columns, so four category entries fill one row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        listMenu.setLayoutManager(layoutManager);
        listMenu.setHasFixedSize(true);
        listMenu.setNestedScrollingEnabled(false);
        listMenu.setNestedScrollingEnabled(false);
        listMenu.setAdapter(menuAdapter);

        advertisingImages = new ArrayList<>();
        advertisingAdapter = new AdvertisingAdapter(getActivity(), advertisingImages);
        // Only the first three ad positions do anything. Each maps to openWhich(position + 1). A
        // control value of "0" opens the target directly, and any other value first passes through
        // the login and rank checks in determineUserType. Example: the second ad with control "2"
        // calls determineUserType(2).
        advertisingAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobOnEvent.getInstance(getActivity()).SetOnEvent("首页", "推荐区", advertisingImages.get(position).getGotoX());
                switch (position) {
                    case 0:
                        if (advertisingImages.get(position).getControl().equals("0")) {
                            //默认值
                            openWhich(1);
                        } else {
                            //判断当前用户类型
                            determineUserType(1);
                        }

                        break;
                    case 1:
                        if (advertisingImages.get(position).getControl().equals("0")) {
                            //默认值
                            openWhich(2);
                        } else {
                            //判断当前用户类型
                            determineUserType(2);
                        }

                        break;
                    case 2:
                        if (advertisingImages.get(position).getControl().equals("0")) {
                            //默认值
                            openWhich(3);
                        } else {
                            //判断当前用户类型
                            determineUserType(3);
                        }

                        break;
                    default:
                        break;
                }
            }
        });
        listAdvertising.setNestedScrollingEnabled(false);
        LinearLayoutManager managers = new LinearLayoutManager(getActivity());
        managers.setOrientation(LinearLayoutManager.HORIZONTAL);
        listAdvertising.setLayoutManager(managers);

        listAdvertising.setAdapter(advertisingAdapter);

        blendents = new ArrayList<>();
        // Spacing of 4 dp converted to pixels for the current density.
        recyclerBlendent.addItemDecoration(new SpacesItemDecoration(Dp2px2spUtils.dip2px(getActivity(), 4)));
        // Two vertical staggered columns, so items of different heights pack without row
        // alignment.
        StaggeredGridLayoutManager stag = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerBlendent.setLayoutManager(stag);
        recyclerBlendent.setHasFixedSize(true);
        recyclerBlendent.setItemAnimator(null);
        recyclerBlendent.setNestedScrollingEnabled(false);
        blendentAdapter = new BlendentAdapter(getActivity(), blendents);
        blendentAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                MobOnEvent.getInstance(getActivity()).SetOnEvent("首页", "配色", blendents.get(position).getCat_name());
                // Schemes with can_see "1" open their detail page by id. Any other value shows the
                // locked-content dialog instead.
                if (blendents.get(position).getCan_see().equals("1")) {
                    Intent intent1 = new Intent(getContext(), BlendentDetailsActivity.class);
                    intent1.putExtra("blendentId", blendents.get(position).getId());
                    startActivity(intent1);
                } else {
                    // The dialog is built once and then reused. Its service button sends users who
                    // are not logged in to login and everyone else to chat, and either way it
                    // dismisses the dialog.
                    if (dialog02 == null) {
                        dialog02 = new Dialog(getActivity(), R.style.loginOutDialog);
                        dialog02.setContentView(R.layout.dialog_not_open_tips);
                        // The dialog width is the screen width minus 40 dp on each side. Example:
                        // a 1080 px screen at density 3 gives 1080 - 120 * 2 = 840 px.
                        dialog02.getWindow().getAttributes().width = BaseApplication.screenWidth - Dp2px2spUtils.dip2px(getContext(), 40) * 2;
                        dialog02.setCancelable(true);
                        dialog02.setCanceledOnTouchOutside(false);

                        dialog02.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog02.dismiss();
                            }
                        });

                        dialog02.findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Login state defaults to Contact.False when nothing is stored, so
                                // a user who has never logged in is treated as logged out.
                                String st22 = ShareUtil.getString(getActivity(), Contact.Login_State, Contact.False);
                                if (st22.equals(Contact.False)) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    toChatActivity();
                                }
                                dialog02.dismiss();
                            }
                        });
                    }
                    dialog02.show();
                }
            }
        });
        recyclerBlendent.setNestedScrollingEnabled(false);
        recyclerBlendent.setAdapter(blendentAdapter);

        lingganBeans = new ArrayList<>();

        inspirationAdapter = new InspirationAdapter(lingganBeans, getActivity());
        LinearLayoutManager layoutManager2 = new LinearLayoutManager((getActivity()));
        layoutManager2.setSmoothScrollbarEnabled(true);
        layoutManager2.setAutoMeasureEnabled(true);
        rv_inspiration.setLayoutManager(layoutManager2);
        rv_inspiration.setHasFixedSize(true);
        rv_inspiration.setNestedScrollingEnabled(false);
        rv_inspiration.setAdapter(inspirationAdapter);

        // Stores "GID" through the instance helper as well. The design-related clicks below write
        // the same key before opening NewFaceliftActivity.
        shareUtil = new ShareUtil(getActivity());
        shareUtil.SetContent("GID", "1176");
        application = (BaseApplication) getActivity().getApplicationContext();

        //添加下拉控件
        swipeRefreshLayout.setHeaderView(createHeaderView());
        // These header fields exist only after createHeaderView has run on the line above. This
        // puts the header in its resting state: arrow shown, spinner hidden.
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);
        // Starting a refresh shows the overlay, switches the header to the spinner, sets
        // isPullRefresh and reloads. onRefreshEnd later restores the header and hides the overlay
        // after 500 ms.
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                view_norefresh.setVisibility(View.VISIBLE);
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                isPullRefresh = true;
                loadNewdata();
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                // The header text switches between release-to-refresh and pull-to-refresh as the
                // pull passes the layout's trigger distance, and the arrow icon is restored.
                mHeaderTextView.setText(enable ? "释放即可刷新…" : "下拉即可刷新…");
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
                mHeaderProgressBar.setVisibility(View.GONE);
            }

        });
        //加载圆形进度条遮罩
        onDialogStart2();
        // First data request for this view. Its success and finished callbacks both end the
        // refresh header and the loading mask.
        loadNewdata();

        // Waits until iv_topic has been measured, because its width is 0 before layout. The
        // listener removes itself first so the height is set only once. The ad area becomes 0.95
        // times that width, for example a 400 px wide image gives a 380 px tall ad area.
        iv_topic.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        iv_topic.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        //获取View的宽，按比例设置广告区高度
                        int height = iv_topic.getWidth();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_ad.getLayoutParams();
                        params.height = (int) (height * 0.95);
                        linear_ad.setLayoutParams(params);
                    }
                });
    }


    /**
     * Opens the chat screen with a fixed img_selected value and message_to target. It is used by
     * the service buttons of the locked-content dialogs.
     */
    private void toChatActivity() {
        startActivity(new Intent(getContext(), ChatActivity.class)
                .putExtra("img_selected", 1)
                .putExtra("message_to", "t258"));
    }

    /**
     * Inflates the refresh header without a parent, because the swipe layout attaches it. The
     * image, text, update-time and progress views are cached in fields that the refresh callbacks
     * and onRefreshEnd change.
     */
    public View createHeaderView() {
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_header, null);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    /**
     * 刷新结束
     */
    public void onRefreshEnd() {
        // Both success and finished in loadNewdata call this. The header first shows the success
        // icon and text. After a 500 ms delay the blocking overlay is hidden and the refreshing
        // state is cleared, so the success state stays visible briefly.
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
    }

    /**
     * 把指示器都添加到LinearLayout中，然后：默认选中第一个(position=1)
     */
    private void initBanner() {
        // The number of dots is the padded list size minus the two padding entries. Example: 3
        // banner URLs give a listimage of 5 and 3 dots. The old dots are removed and highlighting
        // restarts at the first dot, because every reload builds a new adapter that starts at
        // position 1.
        images = new ImageView[listimage.size() - 2];
        oldPosition = 1;
        viewGroup.removeAllViews();
        for (int i = 0; i < images.length; i++) {
            images[i] = new ImageView(application);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            layoutParams.setMargins(10, 0, 0, 0);
            images[i].setLayoutParams(layoutParams);
            if (i == 0)
                images[i].setImageResource(R.drawable.dot);
            else
                images[i].setImageResource(R.drawable.dot_gray);

            // With a single real image the dot is kept in the layout but hidden.
            if (images.length == 1) {
                images[i].setVisibility(View.INVISIBLE);
            }
            viewGroup.addView(images[i]);
        }
        // A new adapter on every reload makes the pager read the rebuilt listimage.
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Only real positions, 1 to size - 2, move the highlight. Dot index equals position
            // minus 1. Padding positions are skipped here because the idle handler below jumps
            // away from them. Example with size 5: selecting position 3 greys dot oldPosition - 1
            // and lights images[2].
            @Override
            public void onPageSelected(int position) {// 滑动到了某张图，这个就会被调用
                // 我们在此设置那个小点点如何改变
                currentPager = position;
                if (currentPager > 0 && currentPager < listimage.size() - 1) {
                    images[oldPosition - 1].setImageResource(R.drawable.dot_gray);
                    images[currentPager - 1].setImageResource(R.drawable.dot);
                    oldPosition = currentPager;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // When scrolling settles (state 0), a padding page is swapped for its real twin
            // without animation, which makes the loop seamless. Example with size 5: landing on 4,
            // the copy of the first image, jumps to 1, and landing on 0, the copy of the last
            // image, jumps to 3. The stored state also pauses autoplay during drags.
            @Override
            public void onPageScrollStateChanged(int state) {
                viewpagerDonothing = state;
                if (viewpagerDonothing == 0) {
                    if (currentPager == listimage.size() - 1) {
                        viewPager.setCurrentItem(1, false);
                    } else if (currentPager == 0) {
                        viewPager.setCurrentItem(listimage.size() - 2, false);
                    }
                }

            }
        });

        // Pull-to-refresh is disabled while a finger drags the banner sideways and enabled again
        // on release or cancel. Returning false leaves the touch to the pager itself.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        swipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });

        // The same refresh suppression for the horizontal ad list, so sideways swipes there are
        // not taken as a pull.
        listAdvertising.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        swipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });

        // Starts on the first real image and skips the padding copy at 0.
        viewPager.setCurrentItem(1, false);

        // The executor is created only on the first banner build. Later reloads reuse the running
        // task. The first tick comes after 4 seconds, then one every 4 seconds.
        if (!scheduIsStart) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            // 4秒后开始执行，以后每4秒执行一次run()方法
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 4, 4, TimeUnit.SECONDS);
        }
        scheduIsStart = true;
    }

    /**
     * 首尾各补一张图，用于循环轮播
     */
    private void initListMap(String[] strings) {
        // Pads the array for looping. Example: ["a","b","c"] becomes [c, a, b, c, a]. It needs at
        // least one element, which bindBannerDatas makes sure of, and it rebuilds the dots and
        // pager on every call.
        listimage = new ArrayList<>();
        listimage.add(strings[strings.length - 1]);
        for (int i = 0; i < strings.length; i++) {
            listimage.add(strings[i]);
        }
        listimage.add(strings[0]);
        initBanner();

    }


    /**
     * Autoplay stops while the fragment is not visible. scheduIsStart stays true, so onResume
     * knows to create a new executor.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * Shows the given list in a horizontal row with a new layout manager and GalleryAdapter each
     * call, replacing whatever mRecyclerView showed before.
     */
    public void initjinping(List<Indexbean.JingpinBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new GalleryAdapter(getActivity(), list);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * The same horizontal setup for recycler_view2, using GalleryAdapter2.
     */
    public void initxilei(List<Indexbean.XileiBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view2.setLayoutManager(layoutManager);
        mAdapter2 = new GalleryAdapter2(getActivity(), list);
        recycler_view2.setAdapter(mAdapter2);

    }



    /**
     * Handler for every view injected with click = "onclick", chosen by view id. Several branches
     * record an analytics event before navigating, and ids not listed do nothing.
     */
    public void onclick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.relative_sao://扫一扫
                SharedPreferences preferences = getActivity().getSharedPreferences("Sysini1", getContext().MODE_PRIVATE);
                Boolean Fist = preferences.getBoolean("FIRST", true);
                Boolean cameraAccess = true;
                // cameraAccess stays true only if every entry in PERMISSIONS is already held. One
                // missing permission sends the flow to the explanation dialog.
                for (int i = 0; i < PERMISSIONS.length; i++) {
                    if (!PermissionUtils.hasPermission(getActivity(), PERMISSIONS[i])) {
                        cameraAccess = false;
                    }
                }
                // With everything granted, the request still goes through XXPermissions, whose
                // callbacks only show toasts. The scanner opens straight away with request code
                // 101, and onActivityResult routes the scanned "data" string through jumpPage.
                if (cameraAccess) {
                    XXPermissions.with(this)
                            .permission(PERMISSIONS)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (!all) {
                                        showToast("获取部分权限成功，但部分权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        showToast(PERMISSION_STORAGE_MSG);
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(getActivity(), permissions);
                                    } else {
                                        showToast(PERMISSION_STORAGE_MSG);
                                    }
                                }
                            });
                    MobOnEvent.getInstance(getActivity()).SetOnEvent("首页", "扫一扫", "");
                    intent = new Intent(getActivity(), CameraActivityCapture.class);
                    startActivityForResult(intent, 101);
                } else {
                    // Missing permissions show an explanation dialog. Its close button dismisses
                    // it. Its confirm button requests the permissions and opens the scanner only
                    // when all are granted, and permanent denial leads to the system settings page
                    // for this app.
                    if (dialogDownload == null) {
                        dialogDownload = new DialogDownload(getActivity(), "未获得授权使用摄像头以及读取存储文件权限", "请在“设置>隐私>相机“开启一下吧\n功能说明:用于识别对应二维码展示对应页面");
                        dialogDownload.getMv_qux().setVisibility(View.VISIBLE);
                        dialogDownload.getText_confirm().setVisibility(View.VISIBLE);
                        dialogDownload.getMv_qux().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogDownload.dismiss();
                            }
                        });

                        dialogDownload.getText_confirm().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request is made with the activity here. The permission
                                // callbacks dismiss the dialog themselves whether the request is
                                // granted or denied.
                                XXPermissions.with(getActivity())
                                        .permission(PERMISSIONS)
                                        .request(new OnPermissionCallback() {
                                            @Override
                                            public void onGranted(List<String> permissions, boolean all) {
                                                if (dialogDownload != null) {
                                                    dialogDownload.dismiss();
                                                }
                                                if (all) {
                                                    MobOnEvent.getInstance(getActivity()).SetOnEvent("首页", "扫一扫", "");
                                                    Intent intent = new Intent(getActivity(), CameraActivityCapture.class);
                                                    startActivityForResult(intent, 101);
                                                } else {
                                                    showToast("获取部分权限成功，但部分权限未正常授予");
                                                }
                                            }

                                            @Override
                                            public void onDenied(List<String> permissions, boolean never) {
                                                if (dialogDownload != null) {
                                                    dialogDownload.dismiss();
                                                }
                                                if (never) {
                                                    showToast(PERMISSION_STORAGE_MSG);
                                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                                                } else {
                                                    showToast(PERMISSION_STORAGE_MSG);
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
                break;
            // Opens the online design screen with Index -1, after storing "GID" in shared storage.
            // The new-task flag is added to the intent.
            case R.id.ll_design_repertory://定制仓库
                MobOnEvent.getInstance(getActivity()).SetOnEvent("首页在线设计", "", "");
                intent = new Intent(getActivity(), NewFaceliftActivity.class);
                ShareUtil.setString(getActivity(), "GID", "1176");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Index", -1);
                startActivity(intent);
                break;
            case R.id.linear_dressup://在线换装
                MobOnEvent.getInstance(getActivity()).SetOnEvent("首页在线设计", "", "");
                // Clears any stored GOODS_ID before opening the same design screen, so it starts
                // without a preselected product.
                ShareUtil.setString(getActivity(), "GOODS_ID", null);
                intent = new Intent(getActivity(), NewFaceliftActivity.class);
                shareUtil.SetContent("GID", "1176");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Index", -1);
                startActivity(intent);
                break;
            case R.id.linear_cloth://
                intent = new Intent(getActivity(), FindActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_camera_recognition://以图搜布

                // cameraAccess was declared in the relative_sao case. Switch cases share one
                // scope, so it is assigned here instead of being declared again. The check is the
                // same all-permissions test.
                cameraAccess = true;
                for (int i = 0; i < PERMISSIONS.length; i++) {
                    if (!PermissionUtils.hasPermission(getActivity(), PERMISSIONS[i])) {
                        cameraAccess = false;
                    }
                }
                // Same permission pattern as the scan button, but success opens the image search
                // screen with a normal startActivity, because no result is needed.
                if (cameraAccess) {
                    XXPermissions.with(this)
                            .permission(PERMISSIONS)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (!all) {
                                        showToast("获取部分权限成功，但部分权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        showToast(PERMISSION_STORAGE_MSG);
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(getActivity(), permissions);
                                    } else {
                                        showToast(PERMISSION_STORAGE_MSG);
                                    }
                                }
                            });
                    MobOnEvent.getInstance(getActivity()).SetOnEvent("搜索_以图搜布", "", "");
                    intent = new Intent(getActivity(), SearchByImageActivity.class);
                    startActivity(intent);
                } else {
                    if (dialogDownload == null) {
                        dialogDownload = new DialogDownload(getActivity(), "未获得授权使用摄像头以及读取存储文件权限", "请在“设置>隐私>相机“开启一下吧\n功能说明:用于拍摄获取以及临时保存对应产品材质图片，识别图片展示对应产品");
                        dialogDownload.getMv_qux().setVisibility(View.VISIBLE);
                        dialogDownload.getText_confirm().setVisibility(View.VISIBLE);
                        dialogDownload.getMv_qux().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogDownload.dismiss();
                            }
                        });

                        dialogDownload.getText_confirm().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                XXPermissions.with(getActivity())
                                        .permission(PERMISSIONS)
                                        .request(new OnPermissionCallback() {
                                            @Override
                                            public void onGranted(List<String> permissions, boolean all) {
                                                if (dialogDownload != null) {
                                                    dialogDownload.dismiss();
                                                }
                                                if (all) {
                                                    MobOnEvent.getInstance(getActivity()).SetOnEvent("搜索_以图搜布", "", "");
                                                    Intent intent = new Intent(getActivity(), SearchByImageActivity.class);
                                                    startActivity(intent);
                                                } else {
                                                    showToast("获取部分权限成功，但部分权限未正常授予");
                                                }
                                            }

                                            @Override
                                            public void onDenied(List<String> permissions, boolean never) {
                                                if (dialogDownload != null) {
                                                    dialogDownload.dismiss();
                                                }
                                                if (never) {
                                                    showToast(PERMISSION_STORAGE_MSG);
                                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                                                } else {
                                                    showToast(PERMISSION_STORAGE_MSG);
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

                break;
            // Stock lookup needs a login. Logged-in users with rank "3" or "4" go to the stock
            // search. All other ranks, including a missing rank that reads as the empty default,
            // get the shared locked-content dialog.
            case R.id.iv_find_repertory://查库存
                MobOnEvent.getInstance(getActivity()).SetOnEvent("首页", "查库存", "");
                String stt = ShareUtil.getString(getActivity(), Contact.Login_State, Contact.False);
                if (stt.equals(Contact.False)) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (!"3".equals(ShareUtil.getString(getActivity(), Contact.User_Rank, "")) &&
                            !"4".equals(ShareUtil.getString(getActivity(), Contact.User_Rank, ""))) {
                        if (dialog == null) {
                            dialog = new Dialog(getActivity(), R.style.loginOutDialog);
                            dialog.setContentView(R.layout.dialog_not_open_tips);
                            dialog.getWindow().getAttributes().width = BaseApplication.screenWidth - Dp2px2spUtils.dip2px(getContext(), 40) * 2;
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(false);

                            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String st22 = ShareUtil.getString(getActivity(), Contact.Login_State, Contact.False);
                                    if (st22.equals(Contact.False)) {
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(intent);
                                    } else {
                                        toChatActivity();
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }
                        dialog.show();
                    } else {
                        intent = new Intent(getActivity(), SearchStockActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            // The cart needs a login. Logged-out users are sent to the login screen instead.
            case R.id.iv_shop_car://购物车
                MobOnEvent.getInstance(getActivity()).SetOnEvent("首页", "购物车", "");
                String stt2 = ShareUtil.getString(getActivity(), Contact.Login_State, Contact.False);
                if (stt2.equals(Contact.False)) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), ShoppingCartEditActivity.class);
                    startActivity(intent);
                }
                break;
            // Opens search with type "0".
            case R.id.line_index_seach://首页搜索
                MobOnEvent.getInstance(getActivity()).SetOnEvent("首页", "搜索", "");
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            // Opens only when the network check passes. With no connection the click does nothing
            // and no message is shown.
            case R.id.line_jinpintuijian:
                if (NetstateUtil.isConnecting(application)) {
                    intent = new Intent(getActivity(), GoodsListActivity.class);
                    intent.putExtra("from", "Indexfragment");
                    startActivity(intent);
                }
                break;
            case R.id.line_xilietuijian:
                if (NetstateUtil.isConnecting(application)) {
                    intent = new Intent(getActivity(), ReviewActivity.class);
                    startActivity(intent);
                }
                break;
            // Both "more" links switch tabs through the host, which must be a MainActivity for
            // this cast. tv_more passes 3 and tv_more_blendent passes 2.
            case R.id.tv_more:
                ((MainActivity) getActivity()).changeLingGan(3);
                break;
            case R.id.tv_more_blendent:// 全部配色
                ((MainActivity) getActivity()).changeLingGan(2);
                break;
        }


    }

    /**
     * Short toast on the host activity, used by the permission callbacks.
     */
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each time the fragment becomes hidden, the registered Baselensten listener, if one is set,
     * gets its changgebackground call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (changebackground != null) {
                changebackground.changgebackground();
            }
        }
    }

    /**
     * Registers the listener called from onHiddenChanged. Passing null turns that call off.
     */
    public void setChangebackground(Baselensten changebackground) {
        this.changebackground = changebackground;
    }

    /**
     * 首页主页数据
     */
    public void loadNewdata() {
        // Builds the home request. The API key is always sent, user_id only when a non-empty id is
        // stored, and addApiSign finalises the parameters. The callback parses the response into
        // NewHome and also keeps the raw JSON text.
        MyRequestParams params = new MyRequestParams(Contact.Home_url);
        params.addBody(Contact.Api_key, Contact.Api_key_Value);
        if (!TextUtils.isEmpty(ShareUtil.getString(getActivity(), Contact.User_id, ""))) {
            params.addBody("user_id", ShareUtil.getString(getActivity(), Contact.User_id, ""));
        }
        HttpUtil.getInstance().get(getActivity(), params.addApiSign(), new XCallBack<NewHome>(NewHome.class) {

            @Override
            public void success(String result, NewHome model) {
                // The refresh header and loading mask are ended before parsing, so the UI is
                // released even when parsing fails. Only JsonSyntaxException is caught, and then
                // the lists keep whatever the earlier steps had already refilled.
                super.success(result, model);
                onRefreshEnd();
                onDialogEnd2();
                try {
                    bean = model.getData();
                    // The raw text is parsed again to pull out the "data" object and map it onto
                    // Indexbean. This gives two models of one payload: bean drives the lists and
                    // indexbean drives banner clicks.
                    JsonParser jsonParser = new JsonParser();
                    JsonObject asJsonObject = jsonParser.parse(result).getAsJsonObject();
                    JsonElement data = asJsonObject.get("data");
                    String json = data.toString();
                    indexbean = GsonUtil.getInstance().createGson(json, Indexbean.class);
                    // 轮播图
                    bindBannerDatas(bean.getBanner());

                    //中间四大按钮
                    categoryMenus.clear();
                    // Refilling the same list object keeps the click listener, which reads
                    // categoryMenus by position, in step with the adapter.
                    categoryMenus.addAll(bean.getCategory());
                    menuAdapter.setmDatas(categoryMenus);
                    menuAdapter.notifyDataSetChanged();

                    //广告位
                    advertisingImages.clear();
                    advertisingImages.addAll(bean.getAd_list());

                    // Sets separator flags by position: the first item gets a left line, the last
                    // a right line, the middle ones none. Example with 3 ads: (left), (none),
                    // (right). With a single ad the first-item branch wins, so only its left line
                    // shows.
                    for (int i = 0; i < advertisingImages.size(); i++) {
                        if (i == 0) {
                            advertisingImages.get(i).setShowLeftLine(true);
                            advertisingImages.get(i).setShowRightLine(false);
                        } else {
                            if (i == advertisingImages.size() - 1) {
                                advertisingImages.get(i).setShowLeftLine(false);
                                advertisingImages.get(i).setShowRightLine(true);
                            } else {
                                advertisingImages.get(i).setShowLeftLine(false);
                                advertisingImages.get(i).setShowRightLine(false);
                            }
                        }
                    }
                    advertisingAdapter.setmDatas(advertisingImages);
                    advertisingAdapter.notifyDataSetChanged();


                    //配色
                    blendents.clear();
                    if (null != bean.getPeise() && bean.getPeise().size() > 0) {
                        rl_color_matching.setVisibility(View.VISIBLE);
                    } else {
                        rl_color_matching.setVisibility(View.VISIBLE);
                    }
                    // The list was cleared above, so a null peise list leaves the grid empty
                    // instead of keeping stale schemes.
                    if (null != bean.getPeise()) {
                        blendents.addAll(bean.getPeise());
                    }
                    blendentAdapter.setmDatas(blendents);
                    blendentAdapter.notifyDataSetChanged();

                    //灵感
                    if (null != model.getData().getLinggan() && model.getData().getLinggan().size() > 0) {
                        rl_inspiration_recommendation.setVisibility(View.VISIBLE);
                    } else {
                        rl_inspiration_recommendation.setVisibility(View.VISIBLE);
                    }
                    lingganBeans.clear();
                    // Same clear-then-fill rule for inspirations: a null list from the server
                    // leaves the list empty.
                    if (null != model.getData().getLinggan()) {
                        lingganBeans.addAll(model.getData().getLinggan());
                    }
                    inspirationAdapter.setDataBeen(lingganBeans);
                    inspirationAdapter.notifyDataSetChanged();

                } catch (JsonSyntaxException e) {

                }
            }

            // Ends the refresh UI through the callback's finished path as well as success, so a
            // request that fails also stops the spinner and overlay. After a success they simply
            // run a second time.
            @Override
            public void finished() {
                super.finished();
                onRefreshEnd();
                onDialogEnd2();
            }
        });
    }

    /**
     * Builds the ad row by hand in linearAdvertising, one inflated view per item. Each image is
     * half of the screen width minus 16 dp wide and half as tall. Example: 1080 px at density 3
     * gives (1080 - 48) / 2 = 516 px wide and 258 px tall. Clicks follow the same
     * first-three-positions routing as advertisingAdapter.
     */
    private void advertisingList(List<NewHome.DataBean.AdListBean> mDatas) {
        linearAdvertising.removeAllViews();
        for (int i = 0; i < mDatas.size(); i++) {
            final int position = i;
            View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_advertising, null);
            RoundedImageView riv_advertising_image = view.findViewById(R.id.riv_advertising_image);
            riv_advertising_image.setPadding(Dp2px2spUtils.dip2px(getContext(), 4), 0, Dp2px2spUtils.dip2px(getContext(), 4), 0);
            ViewGroup.LayoutParams cover_params = riv_advertising_image.getLayoutParams();
            cover_params.width = (BaseApplication.screenWidth - Dp2px2spUtils.dip2px(getContext(), 16)) / 2;
            cover_params.height = cover_params.width / 2;
            riv_advertising_image.setLayoutParams(cover_params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        case 0:
                            if (mDatas.get(position).getControl().equals("0")) {
                                //默认值
                                openWhich(1);
                            } else {
                                //判断当前用户类型
                                determineUserType(1);
                            }
                            break;
                        case 1:
                            if (mDatas.get(position).getControl().equals("0")) {
                                //默认值
                                openWhich(2);
                            } else {
                                //判断当前用户类型
                                determineUserType(2);
                            }
                            break;
                        case 2:
                            if (mDatas.get(position).getControl().equals("0")) {
                                //默认值
                                openWhich(3);
                            } else {
                                //判断当前用户类型
                                determineUserType(3);
                            }
                            break;

                        default:
                            break;
                    }

                }
            });
            // Each view's id is set to its list index.
            view.setId(i);
            try {
                // The image URL is Contact.url, a slash, then pageimg. Exceptions from Glide,
                // which throws when the activity is already destroyed, are ignored so that the
                // other ad views are still added.
                Glide.with(getActivity()).load(Contact.url + "/" + mDatas.get(i).getPageimg())
                        .placeholder(R.drawable.default_guanggao)
                        .error(R.drawable.default_guanggao)
                        .dontAnimate()
                        .into(riv_advertising_image);
            } catch (Exception e) {
            }

            linearAdvertising.addView(view);

        }
    }

    /**
     * @param datas 轮播图
     */
    private void bindBannerDatas(List<NewHome.DataBean.BannerBean> datas) {
        // Turns each banner entry into a full URL under the "/data/pageimg/" path. A null or empty
        // list leaves the current banner, dots and autoplay as they were, because initListMap
        // needs at least one URL.
        if (null != datas && datas.size() > 0) {
            String[] mBannerUrl = new String[datas.size()];
            for (int i = 0; i < datas.size(); i++) {
                mBannerUrl[i] = Contact.url + "/data/pageimg/" + datas.get(i).getPageimg();
            }
            initListMap(mBannerUrl);
        }

    }

    /**
     * Every request code ends here, and every result code too. The "data" extra is treated as a
     * link for jumpPage. A null Intent or a missing extra causes a NullPointerException, which is
     * caught, so nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            String string = data.getStringExtra("data");
            jumpPage(string);
        } catch (NullPointerException e) {

        }

    }

    /**
     * Matches link patterns in a fixed order, and the first match wins.
     * "brand_xl.php?act=list&xilie_id=5" does not contain "brand_xl.php?xilie_id", because "act"
     * sits between them, so it reaches the gengdu_zhuti branch. A link that matches none of the
     * patterns is ignored.
     */
    private void jumpPage(String string) {
        Intent intent2;
        int indexOf = string.indexOf("brand_xl.php?pinpai_id");
        int indes = string.indexOf("brand_xl.php?xilie_id");
        int indesx = string.indexOf("goods.php");
        int inspiration = string.indexOf("inspiration.php");
        int share_huan = string.indexOf("share_huan.php");
        int gengdu_zhuti = string.indexOf("brand_xl.php?act=list&xilie_id=");
        int vip = string.indexOf("vip.php");
        // 判断是否是品牌链接
        if (indexOf != -1) {
            intent2 = new Intent(getActivity(), BrandActivity.class);
            // Everything after the first "_id=" is passed as Link, including any later parameters.
            // Example: "brand_xl.php?pinpai_id=12" gives "12".
            String substring = string.substring(string.indexOf("_id=") + 4, string.length());
            intent2.putExtra("Link", substring);
            startActivity(intent2);
            // 系列营销
        } else if (indes != -1) {
            intent2 = new Intent(getActivity(), BrandSeriesDetailActivity.class);
            intent2.putExtra("xlid", string.substring(string.indexOf("_id=") + 4, string.length()));
            startActivity(intent2);
            // 商品链接
        } else if (indesx != -1) {
            intent2 = new Intent(getActivity(), GoodsDetailActivity.class);
            // Takes everything after the first "id=" in the whole string. Example:
            // "goods.php?id=88" gives "88".
            String substring = string.substring(string.indexOf("id=") + 3, string.length());
            intent2.putExtra("goods_id", substring);
            startActivity(intent2);
        } else if (share_huan != -1) {
            MobOnEvent.getInstance(getActivity()).SetOnEvent("首页在线设计", "", "");
            intent2 = new Intent(getActivity(), NewFaceliftActivity.class);
            startActivity(intent2);
        } else if (inspiration != -1) {
            // Everything after "cat_id=" becomes the inspiration id.
            String substring = string.substring(string.indexOf("cat_id=") + 7, string.length());
            Intent intent = new Intent(getActivity(), AffatusDetailActivity.class);
            intent.putExtra("id", substring);
            startActivity(intent);

        } else if (gengdu_zhuti != -1) {
            String indii = "xilie_id=";
            // Cuts the series id from just after "xilie_id=" up to the next "&", or to the end of
            // the string. Example: "brand_xl.php?act=list&xilie_id=7&page=2" gives "7".
            int i = string.indexOf(indii) + indii.length();
            int firstindex = i;
            int lastindex = string.indexOf("&", firstindex);
            if (lastindex == -1) {
                lastindex = string.length();
            }
            String zid = string.substring(firstindex, lastindex);
            intent2 = new Intent(getActivity(), BrandSeriesDetailActivity.class);
            intent2.putExtra("xlid", zid);
            startActivity(intent2);
        } else if (vip != -1) {
            intent2 = new Intent(getActivity(), WebActivity.class);
            intent2.putExtra("Type", "vip");
            startActivity(intent2);
        }
    }

    /**
     * 判断用户类型
     *
     * @param position
     */
    private void determineUserType(int position) {
        // Logged-out users go to login. Logged-in users with rank "3" or "4" continue to openWhich
        // with the same 1-based position. Every other rank gets the shared locked-content dialog,
        // whose service button goes to login or chat.
        String stt2 = ShareUtil.getString(getActivity(), Contact.Login_State, Contact.False);
        if (stt2.equals(Contact.False)) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            if (!"3".equals(ShareUtil.getString(getActivity(), Contact.User_Rank, "")) &&
                    !"4".equals(ShareUtil.getString(getActivity(), Contact.User_Rank, ""))) {
                if (dialog == null) {
                    dialog = new Dialog(getActivity(), R.style.loginOutDialog);
                    dialog.setContentView(R.layout.dialog_not_open_tips);
                    dialog.getWindow().getAttributes().width = BaseApplication.screenWidth - Dp2px2spUtils.dip2px(getContext(), 40) * 2;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);

                    dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String st22 = ShareUtil.getString(getActivity(), Contact.Login_State, Contact.False);
                            if (st22.equals(Contact.False)) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            } else {
                                toChatActivity();
                            }
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
            } else {
                openWhich(position);
            }
        }
    }

    /**
     * 分别跳转页面
     *
     * @param args
     */
    private void openWhich(int args) {
        // args is the 1-based ad slot. Type "0" opens the link in FindIntroduceActivity with
        // request code 23, and an empty link does nothing. Any other type is routed by goto_type:
        // "1" topic with Link and Title, "2" flower pattern with Title, "3" brand with Link, "4"
        // the design screen. Other goto_type values open nothing.
        Intent intent = null;
        List<NewHome.DataBean.AdListBean> ad_list = bean.getAd_list();
        //位置参数从1开始，所以要减1
        String type = ad_list.get(args - 1).getType();
        String link = bean.getAd_list().get(args - 1).getLink();
        String gotoX = bean.getAd_list().get(args - 1).getGotoX();
        String gotoType = bean.getAd_list().get(args - 1).getGoto_type();
        //app内链接和h5  0为h5，1为app
        if (type.equals("0")) {
            if (TextUtils.isEmpty(link)) {
                return;
            } else {
                Intent intent1 = new Intent(getActivity(), FindIntroduceActivity.class);
                intent1.putExtra("Link", link);
                startActivityForResult(intent1, 23);
            }
        } else {
            //app内链接跳转页面
            switch (gotoType) {
                //专题
                case "1":
                    intent = new Intent(getActivity(), SpecialTopicActivity.class);
                    intent.putExtra("Link", link);
                    intent.putExtra("Title", gotoX);
                    startActivity(intent);
                    break;
                //花型
                case "2":
                    intent = new Intent(getActivity(), FlowerPatternActivity.class);
                    intent.putExtra("Title", gotoX);
                    startActivity(intent);
                    break;
                //品牌
                case "3":
                    intent = new Intent(getActivity(), BrandActivity.class);
                    intent.putExtra("Link", link);
                    startActivity(intent);
                    break;
                // Same design-screen launch as the ll_design_repertory button: GID stored,
                // new-task flag, Index -1.
                case "4":
                    MobOnEvent.getInstance(getActivity()).SetOnEvent("首页在线设计", "", "");
                    intent = new Intent(getActivity(), NewFaceliftActivity.class);
                    ShareUtil.setString(getActivity(), "GID", "1176");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("Index", -1);
                    startActivity(intent);
                default:
                    break;
            }

        }


    }

    /**
     * Restarts autoplay only after a banner has been built and the executor was shut down in
     * onStop. The first tick comes after 1 second instead of 4, then every 4 seconds. Before the
     * first banner scheduIsStart is false and nothing is created.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (scheduIsStart) {
            if (scheduledExecutorService.isShutdown()) {
                scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4, TimeUnit.SECONDS);
            }
        }
    }


    /**
     * Undoes what init and onCreateView set up: the broadcast receiver, only while the activity is
     * still attached, the EventBus subscription and the permission dialog. Nulling the receiver
     * field lets a later init register it again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationscheduledService != null) {
            locationscheduledService.shutdown();
        }
        if (mBroadcastReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (dialogDownload != null) {
            dialogDownload.dismiss();
        }
    }

    /**
     * Delivered on the main thread, so it may touch views. Only the message "RefreshData" triggers
     * a reload, and it sets isPullRefresh the same way a manual pull does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getMessage().equals("RefreshData")) {
            isPullRefresh = true;
            loadNewdata();
        }
    }


    /**
     * Loading for this fragment happens in init and loadNewdata, so this hook has no work.
     */
    @Override
    public void loadData() {

    }

    /**
     * Reloads the home data on any broadcast with the "Indexfragment" action. onReceive runs on
     * the main thread for receivers registered without a handler, so views can be updated from
     * here.
     */
    class MBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadNewdata();
        }
    }


    /**
     * Pager adapter over listimage, padding copies included. Each page is an inflated view that is
     * added to the container and also used as the page key.
     */
    class MyAdapter extends PagerAdapter {

        /**
         * For n real images this returns n + 2, so that the padding positions 0 and n + 1 exist.
         */
        @Override
        public int getCount() {
            return listimage.size();
        }

        /**
         * instantiateItem returns the page view itself, so a page matches its key only by
         * identity.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Loads listimage at this position into a new page. The click handler reads the pager's
         * current item instead of this position, so the banner entry is found by the visible page:
         * pager position 2 means banner entry 1.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner_image, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.imageView1111);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View bb) {
                    // The analytics event uses the banner's descs. Any exception from that lookup
                    // is ignored, so the navigation below still runs.
                    try {
                        MobOnEvent.getInstance(getActivity()).SetOnEvent("首页", "广告", indexbean.getBanner().get(viewPager.getCurrentItem() - 1).getDescs());
                    } catch (Exception e) {
                    }
                    // Banner taps do nothing without a network connection.
                    if (NetstateUtil.isConnecting(application)) {
                        //type类型0,1,2,3,4
                        if (viewPager.getCurrentItem() - 1 >= 0) {
                            // Routes by banner type. "0" opens the link page with FTag "index",
                            // the url and the Title for result code 23, and does nothing if the
                            // link is empty. "1" opens ReviewActivity. "2" switches MainActivity's
                            // bottom tab to 2. "3" opens the goods list with from
                            // "SearchActivity". "4" opens goods detail with the link as goods_id.
                            String type2 = indexbean.getBanner().get(viewPager.getCurrentItem() - 1).getType();
                            if ("0".equals(type2)) {
                                if (TextUtils.isEmpty(indexbean.getBanner().get(viewPager.getCurrentItem() - 1).getLink()))
                                    return;
                                else {
                                    Intent intent = new Intent(getActivity(), FindIntroduceActivity.class);
                                    intent.putExtra("FTag", "index");
                                    intent.putExtra("url", indexbean.getBanner().get(viewPager.getCurrentItem() - 1).getLink());
                                    intent.putExtra("Title", indexbean.getBanner().get(viewPager.getCurrentItem() - 1).getDescs());
                                    startActivityForResult(intent, 23);
                                }
                            } else if ("1".equals(type2)) {
                                Intent intent = new Intent(getActivity(), ReviewActivity.class);
                                startActivity(intent);
                            } else if ("2".equals(type2)) {
                                ((MainActivity) getActivity()).changeBottom(2);
                            } else if ("3".equals(type2)) {
                                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                                intent.putExtra("from", "SearchActivity");
                                startActivity(intent);
                            } else if ("4".equals(type2)) {
                                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                intent.putExtra("goods_id", indexbean.getBanner().get(viewPager.getCurrentItem() - 1).getLink());
                                startActivity(intent);
                            }

                        }
                    }
                }
            });

            try {
                Glide.with(getActivity()).load(listimage.get(position))
                        .placeholder(R.drawable.default_guanggao)
                        .error(R.drawable.default_guanggao)
                        .dontAnimate()
                        .into(imageView);
            } catch (Exception e) {
            }


            container.addView(view);
            // The page position is kept on the image view as its tag.
            imageView.setTag(position);
            return view;
        }

        /**
         * Removes the page view passed back as the key. Any exception during removal is ignored.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                container.removeView((View) object);
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Runs on the executor thread, where the ViewPager must not be touched. It only posts an empty
     * message to handler, and handler does the page change on its own thread.
     */
    private class ScrollTask implements Runnable {

        public void run() {
            synchronized (viewPager) {
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates the fragment. Each
     * tick advances one page with animation, but only while the pager is idle, so autoplay never
     * interrupts a drag. Reaching a padding page then triggers the idle jump: with size 5,
     * position 3 moves to 4 and then snaps back to 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (viewpagerDonothing == 0) {
                viewPager.setCurrentItem((currentPager + 1));
            }
        }
    };
}
