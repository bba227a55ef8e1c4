/*
 * Shows a paged two-column grid of colour-scheme entries loaded from the server, with pull-down
 * refresh and push-up load more. getBlendentList is the single loader. The first load, a pull
 * refresh, load more, the retry bar, a filter result and the RefreshData event all lead into it.
 * Its callback appends a page, advances page and records page_count. The shared page, catId and
 * ev_data fields decide which page and category the next request asks for. Items the user may not
 * see lead either to login or to a dialog that offers a chat.
 */
package com.bradano.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bradano.adapter.BlendentFragramtAdapter;
import com.bradano.adapter.OnRecyclerViewItemClickListener;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseFragment;
import com.bradano.base.Baselensten;
import com.bradano.base.Contact;
import com.bradano.base.MobOnEvent;
import com.bradano.bean.BlendentListBean;
import com.bradano.bean.NewHome;
import com.bradano.easemob.helpdeskdemo.ui.ChatActivity;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.EventBusUtil;
import com.bradano.utils.MessageEvent;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.BlendentDetailsActivity;
import com.bradano.zhida.FliterBlendentActivity;
import com.bradano.zhida.LoginActivity;
import com.bradano.zhida.R;
import com.bradano.zhida.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Title: BlendentFragment
 * @Package com.bradano.fragment
 * @Description: 配色
 */
public class BlendentFragment extends BaseFragment {
    private View view;
    @ViewInject(click = "onclick", id = R.id.linear_refresh)
    LinearLayout linear_refresh;
    @ViewInject(click = "onclick", id = R.id.tv_fliter)
    private TextView tv_fliter;
    @ViewInject(click = "onclick", id = R.id.line_sort_seach_blendent)
    private LinearLayout line_sort_seach_blendent;

    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.line_sort_seach)
    private LinearLayout line_sort_seach;
    @ViewInject(id = R.id.line_no_result)
    LinearLayout line_no_result;
    private Baselensten changebackground;


    @ViewInject(id = R.id.recycler_peise)
    private RecyclerView recyclerBlendent;

    private BlendentFragramtAdapter blendentAdapter;
    /**
     * The one list the adapter displays: it is created in init, passed to the adapter and handed
     * back through setmDatas after each load.
     */
    private List<NewHome.DataBean.PeiseBean> blendents;
    /**
     * page is the next page to request: it starts at 1 and is advanced after each successful load.
     * pageSize is sent as page_size on every request.
     */
    private int page = 1, pageSize = 12;

    @ViewInject(id = R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    private TextView mHeaderTextView;
    private TextView mHeaderUpdateTextView;
    private TextView mFooterTextView;
    private ImageView mHeaderImageView;
    private ImageView mFooterImageView;
    private ProgressBar mHeaderProgressBar;
    private ProgressBar mFooterProgressBar;
    private View mHeaderView;
    private View mFooterView;

    /**
     * Sent as cat_id, with "0" by default, and replaced by the filter screen's result in
     * onActivityResult.
     */
    private String catId = "0";
    /**
     * Set to "1" by the RefreshData event so the next request restarts at page 1. getBlendentList
     * empties it right after reading it.
     */
    private String ev_data;
    //默认加载1页
    private int page_count = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so Event keeps receiving messages from onCreate
        // until onDestroy.
        EventBusUtil.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_blendent, container, false);
        // Must run before the fields below are used, because until then every @ViewInject field is
        // still null.
        FinalActivity.initInjectedView(this, view);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("配色");
        line_sort_seach.setVisibility(View.GONE);
        // init must come before loadData, because it creates blendents, the adapter and the
        // refresh header and footer views that the request callbacks use.
        init();
        loadData();
        return view;
    }

    @Override
    public void init() {
        linear_refresh.setVisibility(View.GONE);
        // Creates the header and footer views that the pull listeners and onRefreshEnd write to.
        initRefresh();
        blendents = new ArrayList<>();
        blendentAdapter = new BlendentFragramtAdapter(getActivity(), blendents);
        //第一次点击进入详情的dialog
        blendentAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                MobOnEvent.getInstance(getActivity()).SetOnEvent("配色列表页计数", blendents.get(position).getCat_name(), "");
                // A can_see of "1" opens the details screen with the item's id. Any other value
                // sends a logged-out user to login and shows the not-open dialog to a logged-in
                // one.
                if (blendents.get(position).getCan_see().equals("1")) {
                    Intent intent = new Intent(getContext(), BlendentDetailsActivity.class);
                    intent.putExtra("blendentId", blendents.get(position).getId());
                    startActivity(intent);
                } else {
                    String login = ShareUtil.getString(getActivity(), Contact.Login_State, Contact.False);
                    if (login.equals(Contact.False)) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    // The dialog is built on the first locked tap and reused afterwards, so its
                    // button listeners are attached only once.
                    if (null == dialog) {
                        dialog = new Dialog(getActivity(), R.style.loginOutDialog);
                        dialog.setContentView(R.layout.dialog_not_open_tips);
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        // Screen width less a 40 dp margin on each side. For example, on a 1080 px
                        // screen where 40 dp converts to 120 px, the width is 1080 - 120 * 2 =
                        // 840.
                        params.width = BaseApplication.screenWidth - Dp2px2spUtils.dip2px(getContext(), 40.0f) * 2;
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BlendentFragment.this.dialog.dismiss();
                            }
                        });
                        dialog.findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Login state is read again here, because it can change between
                                // building the dialog and tapping this button.
                                String login = ShareUtil.getString(getActivity(), Contact.Login_State, Contact.False);
                                if (login.equals(Contact.False)) {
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
                }
            }
        });
        // Two columns that scroll vertically. With the item animator removed, notifyDataSetChanged
        // redraws the grid without change animations.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerBlendent.setLayoutManager(layoutManager);
        recyclerBlendent.setHasFixedSize(true);
        recyclerBlendent.setItemAnimator(null);
        recyclerBlendent.setNestedScrollingEnabled(false);
        recyclerBlendent.setAdapter(blendentAdapter);
    }

    private void toChatActivity() {
        startActivity(new Intent(getContext(), ChatActivity.class)
                .putExtra("img_selected", 1)
                .putExtra("message_to", "t258"));
    }

    //下拉刷新上拉加载
    private void initRefresh() {
        swipeRefreshLayout.setHeaderView(createHeaderView());
        swipeRefreshLayout.setFooterView(createFooterView());
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                // Restarting at page 1 makes the success callback clear the list before adding, so
                // a pull refresh replaces the items instead of appending them.
                page = 1;
                getBlendentList();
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
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mFooterTextView.setText("正在加载…");
                mFooterImageView.setVisibility(View.GONE);
                mFooterProgressBar.setVisibility(View.VISIBLE);
                // After each success, page is one past the last loaded page. For example, with
                // page_count 3, page becomes 4 once pages 1 to 3 have loaded, and then only the
                // toast shows and no request is sent.
                if (page > page_count) {
                    onRefreshEnd();
                    ToastUtil.showToastShort("没有更多数据了！！");
                } else {
                    getBlendentList();
                }
            }

            @Override
            public void onPushDistance(int distance) {
                Log.i("--", "--");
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

    // 自定义header view
    public View createHeaderView() {
        // Keeps the header's image, text and progress views so the pull listeners and onRefreshEnd
        // can switch between the arrow, loading and success states.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(
                R.layout.refresh_header, null);
        mHeaderImageView = (ImageView) mHeaderView
                .findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView
                .findViewById(R.id.pull_to_refresh_text);
        mHeaderUpdateTextView = (TextView) mHeaderView
                .findViewById(R.id.pull_to_refresh_updated_at);
        mHeaderProgressBar = (ProgressBar) mHeaderView
                .findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    // 自定义footer view
    public View createFooterView() {
        // Same as the header: the footer's views are kept so load more can switch between the
        // arrow and the progress bar.
        mFooterView = LayoutInflater.from(getActivity()).inflate(
                R.layout.refresh_footer, null);
        mFooterImageView = (ImageView) mFooterView
                .findViewById(R.id.pull_to_load_image);
        mFooterTextView = (TextView) mFooterView
                .findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ProgressBar) mFooterView
                .findViewById(R.id.pull_to_load_progress);
        return mFooterView;
    }

    //加载数据
    @Override
    public void loadData() {
        getBlendentList();
    }

    //列表
    private void getBlendentList() {
        // Each call builds a new request from the current page, pageSize and catId. user_id is
        // added only when a non-empty user id is stored.
        MyRequestParams params = new MyRequestParams(Contact.BLENDENT);
        params.addBody(Contact.Api_key, Contact.Api_key_Value);
        params.addBody("act", "index");
        if (!TextUtils.isEmpty(ShareUtil.getString(getActivity(), Contact.User_id, ""))) {
            params.addBody("user_id", ShareUtil.getString(getActivity(), Contact.User_id, ""));
        }
        // ev_data is "1" only after a RefreshData event. Then the request goes back to page 1,
        // whatever page load more had reached.
        if (ev_data!=null&&ev_data.equals("1")) {//刷新数据
            page=1;
        }
        params.addBody("page", page + "");
        params.addBody("page_size", pageSize + "");
        params.addBody("cat_id", catId);
        // Cleared right away, so only the one request that follows the event is forced back to
        // page 1.
        ev_data = "";
        HttpUtil.getInstance().post(getContext(), params.addApiSign(), new XCallBack<BlendentListBean>(BlendentListBean.class) {
            @Override
            public void success(String result, BlendentListBean data) {
                super.success(result, data);
                linear_refresh.setVisibility(View.GONE);
                onRefreshEnd();
                // On page 1 the old items are removed first. Refresh, filter and event reloads
                // therefore replace the list, while later pages append to it.
                if (page == 1) blendents.clear();
                blendents.addAll(data.getData().getGoods_list());
                if (blendents.isEmpty()) {
                    line_no_result.setVisibility(View.VISIBLE);
                } else {
                    line_no_result.setVisibility(View.GONE);
                }
                // Advanced only on success, so a failed load more asks for the same page again
                // next time.
                page++;
                blendentAdapter.setmDatas(blendents);
                blendentAdapter.notifyDataSetChanged();
                // page_count changes only when the pager sends a non-empty count. Otherwise the
                // previous value, initially 1, keeps limiting load more.
                if(data.getData().getPager()!=null&&!TextUtils.isEmpty(data.getData().getPager().getPage_count())){
                    page_count = Integer.valueOf(data.getData().getPager().getPage_count());
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);
                onRefreshEnd();
                // The retry bar appears only on failure. Tapping it calls loadData, and the next
                // success hides it again.
                linear_refresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void finished() {
                super.finished();
                onRefreshEnd();
            }
        });
    }


    /**
     * Shows the success state in the header at once, then stops both the refresh and the load-more
     * indicators 500 ms later, so the success text stays visible for a moment.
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
                swipeRefreshLayout.setLoadMore(false);
            }
        }, 500);
        mFooterImageView.setVisibility(View.GONE);
        mFooterProgressBar.setVisibility(View.GONE);
    }

    Dialog dialog;

    public void onclick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_fliter://筛选~
                // Request code 100 is matched in onActivityResult, which takes the chosen category
                // from the result.
                startActivityForResult(new Intent(getActivity(), FliterBlendentActivity.class), 100);
                break;
            case R.id.line_sort_seach_blendent:
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.linear_refresh:
                // Retry after an error: this reloads the current page with the current category.
                loadData();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding calls the callback, and only when one has been set through
        // setChangebackground.
        if (hidden) {
            if (changebackground != null)
                changebackground.changgebackground();
        }
    }

    public interface Changebackground {
        void changgebackground();
    }

    public void setChangebackground(Baselensten changebackground) {
        this.changebackground = changebackground;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 100 resets to page 1 and reloads with the returned cat_id. A
        // cancelled filter leaves the list unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            page = 1;
            catId = data.getStringExtra("cat_id");
            getBlendentList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Runs on the main thread, as its annotation requests. Any message other than RefreshData
        // is ignored.
        if (event.getMessage().equals("RefreshData")) {//刷新数据
            ev_data = "1";
            getBlendentList();
        }
    }
}
