/*
 * Shows a paged list of items for one category id in a RecyclerView inside a
 * SuperSwipeRefreshLayout, fetching the pages from the LING_GAN endpoint. init wires up the
 * adapter, the header and footer views and the pull and push listeners, and each listener ends in
 * loadData, as the broadcast receiver does. loadData posts the category id and the page counter,
 * appends any returned items to the shared linggan list and advances the counter. The isOnRefresh
 * flag ties a started pull or push to one call of onRefreshEnd, which shows the success header and
 * then stops the spinner.
 */
package com.bradano.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.AffatusListAdapter;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.bean.AffatusList;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.R;

import java.util.ArrayList;
import java.util.List;

public class AffatusPagerFragment extends BaseFragment {
    View view;
    private AffatusListAdapter affatusListAdapter;
    @ViewInject(id = R.id.super_inspiration)
    SuperSwipeRefreshLayout super_inspiration;

    @ViewInject(id = R.id.lineaer_add)
    RecyclerView lineaer_add;
    /**
     * Next page to request; starts at 1, goes up by one after each non-empty page and returns to 1
     * on pull-to-refresh.
     */
    private int count = 1;
    /**
     * Category id read from the arguments in onCreate and sent as linggan_id in every request.
     */
    String id;
    List<AffatusList.DataBean.LingganBean> data;
    /**
     * Set when a pull or push starts a load; cleared the first time onRefreshEnd runs for that
     * load.
     */
    private boolean isOnRefresh;
    private MBroadcastReceiver mBroadcastReceiver;
    private TextView mHeaderTextView;
    private TextView mHeaderUpdateTextView;
    private ImageView mHeaderImageView;
    private ProgressBar mHeaderProgressBar;
    private View mHeaderView;
    private TextView mFooterTextView;
    private ImageView mFooterImageView;
    private ProgressBar mFooterProgressBar;
    private View mFooterView;

    /**
     * Page count taken from the latest response that carried data; stays -1 until one arrives.
     */
    int total_pager = -1;
    /**
     * Backing list shared with the adapter; created in onCreate so it exists before init hands it
     * over.
     */
    private List<AffatusList.DataBean.LingganBean> linggan;


    /**
     * Stores the given string under the "id" argument key, which onCreate reads as the category
     * id, so the value passed as title ends up as the request's linggan_id.
     */
    public static AffatusPagerFragment getInstance(String title) {
        AffatusPagerFragment sf = new AffatusPagerFragment();
        Bundle bundle = new Bundle();

        bundle.putString("id", title);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the argument here makes id available before onCreateView runs init and the first
        // loadData.
        id = getArguments().getString("id");
        linggan = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so injection, init and the first loadData run once
        // per instance, and later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_affatus_pager, container, false);

            FinalActivity.initInjectedView(this, view);
            init();
            loadData();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in init; an exception from unregistering is printed, not
        // rethrown, so destruction carries on.
        try {
            if (mBroadcastReceiver != null) {
                getActivity().unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        mBroadcastReceiver = new MBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AffatusPagerFragment");
        // Any broadcast with the action "AffatusPagerFragment" reaches MBroadcastReceiver and
        // triggers loadData.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        // The adapter receives the same list object that loadData appends to and refresh clears.
        affatusListAdapter = new AffatusListAdapter(getActivity(), linggan);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        lineaer_add.setLayoutManager(linearLayoutManager);
        lineaer_add.setAdapter(affatusListAdapter);
        super_inspiration.setHeaderView(createHeaderView());//设置头部
        super_inspiration.setFooterView(createFooterView());//设置尾部
        super_inspiration.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                // Refresh starts over: the counter goes back to 1 and the list is emptied before
                // the request, so page 1 replaces the old items; the flag makes the response end
                // the header animation.
                isOnRefresh = true;
                count = 1;
                linggan.clear();
                loadData();
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                // The header prompt switches depending on whether the pull is far enough to
                // trigger a refresh once released.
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
                // Leaves load-more mode at once; the request keeps the current count, so it
                // fetches the next page and appends it.
                super_inspiration.setLoadMore(false);
                isOnRefresh = true;
                loadData();
            }

            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
                // Same prompt switch as the header, with an up arrow for the push gesture.
                mFooterTextView.setText(enable ? "释放即可刷新…" : "上拉即可刷新…");
                mFooterImageView.setVisibility(View.VISIBLE);
                //箭头向上的resouse
                mFooterImageView.setImageResource(R.drawable.up_arrow_refresh);
                mFooterProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void loadData() {
        MyRequestParams params = new MyRequestParams(Contact.LING_GAN);
        params.addBody("act", "index");
        params.addBody("linggan_id", id);
        // Page number sent as a string; for example, after two non-empty pages count is 3 and
        // page=3 is sent.
        params.addBody("page", count + "");
        String user_id = ShareUtil.getString(getActivity(), Contact.User_id, "");
        // user_id is sent only when a non-empty value is stored; otherwise the request goes out
        // without it.
        if (!TextUtils.isEmpty(user_id)) {
            params.addBody("user_id", user_id);
        }
        HttpUtil.getInstance().post(getContext(), params.addApiSign(), new XCallBack<AffatusList>(AffatusList.class) {
            @Override
            public void success(String result, AffatusList affatusList) {
                super.success(result, affatusList);
                // Clearing the flag here means that finished, if it runs after success, does not
                // call onRefreshEnd a second time.
                if (isOnRefresh) {
                    onRefreshEnd();
                    isOnRefresh = false;
                }

                if (affatusList.getData() != null) {
                    total_pager = affatusList.getData().getPager().getPage_count();
                }
                if (affatusList.getStatus() == 200) {
                    // Items are appended, not replaced; count advances only on this branch, so an
                    // empty page is asked for again on the next load.
                    if (affatusList.getData() != null && affatusList.getData().getLinggan().size() != 0) {
                        linggan.addAll(affatusList.getData().getLinggan());
                        affatusListAdapter.setmDatas(linggan);
                        affatusListAdapter.notifyDataSetChanged();
                        count++;
                    } else {
                        // An empty item list shows a no-more-data toast; with no data at all, the
                        // server message is shown if there is one; a status other than 200 shows
                        // nothing.
                        if (affatusList.getData() != null && affatusList.getData().getLinggan().size() == 0) {
                            Toast.makeText(getActivity(), "没有更多的数据了！！", Toast.LENGTH_SHORT).show();
                        } else if (!TextUtils.isEmpty(affatusList.getMessage())) {
                            BaseFragment.showToast(getContext(), affatusList.getMessage());
                        }
                    }
                }
            }

            @Override
            public void finished() {
                super.finished();
                // When success did not clear the flag, this still ends the header animation.
                if (isOnRefresh) {
                    onRefreshEnd();
                    isOnRefresh = false;
                }
            }
        });
    }

    /**
     * Reloads on broadcast without resetting count or the list, so it fetches the next page and
     * appends it.
     */
    class MBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }

    // 创建头部
    public View createHeaderView() {
        // Inflated with a null parent; the header widgets are kept in fields so the pull listener
        // and onRefreshEnd can update them.
        mHeaderView = LayoutInflater.from(getActivity())
                .inflate(R.layout.refresh_header, null);
        mHeaderImageView = mHeaderView
                .findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = mHeaderView
                .findViewById(R.id.pull_to_refresh_text);
        mHeaderUpdateTextView = mHeaderView
                .findViewById(R.id.pull_to_refresh_updated_at);
        mHeaderProgressBar = mHeaderView
                .findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    public View createFooterView() {
        mFooterView = LayoutInflater.from(getActivity())
                .inflate(R.layout.refresh_footer, null);
        mFooterImageView = mFooterView
                .findViewById(R.id.pull_to_load_image);
        //上拉和下拉控制箭头大小
        ViewGroup.LayoutParams layoutParams = mFooterImageView.getLayoutParams();
        // Footer arrow is set to 20dp in both directions, converted to pixels for the current
        // screen.
        layoutParams.height = Dp2px2spUtils.dip2px(getActivity(), 20);
        layoutParams.width = Dp2px2spUtils.dip2px(getActivity(), 20);

        mFooterTextView = mFooterView
                .findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = mFooterView
                .findViewById(R.id.pull_to_load_progress);
        return mFooterView;

    }

    //结束刷新的动画
    public void onRefreshEnd() {
        mHeaderTextView.setText("刷新成功…");
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.success_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);
        // The header shows its success state for 500 ms before the refresh spinner is hidden.
        super_inspiration.postDelayed(new Runnable() {
            @Override
            public void run() {
                super_inspiration.setRefreshing(false);
            }
        }, 500);

    }
}
