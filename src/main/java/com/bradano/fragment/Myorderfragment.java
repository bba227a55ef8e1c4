/*
 * Shows a paged list of the user's orders filtered by a status key set through setState, fetching
 * twenty per request from the order-list endpoint and rendering them with MyOrderAdapter inside a
 * pull-to-refresh layout. Every reload path (pull refresh, matching broadcast, result code 21,
 * handler message 1, refreshData) resets currentPage to 1 and clears the shared orders list before
 * calling loadData, while push-to-load increments the page and appends. setState has to be called
 * before the view is created, because init hands state to the adapter and uses it as the broadcast
 * action, and loadData switches on it. The receiver registered in init is unregistered in
 * onDestroy.
 */
package com.bradano.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.MyOrderAdapter;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.bean.MyOrder;
import com.bradano.utils.DialogShow;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.R;

import java.util.ArrayList;
import java.util.List;

public class Myorderfragment extends BaseFragment {


    String TAG = "Myorderfragment";

    private RecyclerView rv_my_order;
    BaseApplication application;

    private MyOrderAdapter myOrderAdapter;
    /**
     * One list instance, created once in onCreateView and only cleared or appended to afterwards,
     * so the adapter built in init keeps pointing at the live data.
     */
    private List<MyOrder.DataBean.OrdersBean> orders;

    @ViewInject(id = R.id.view_norefresh)
    View view_norefresh;
    LinearLayout line_dingdan;

    /**
     * One-based page number sent as "page"; load more increments it before requesting, and every
     * reload sets it back to 1.
     */
    int currentPage = 1;

    private DialogShow dialogShow;
    @ViewInject(id = R.id.super_inspiration)
    SuperSwipeRefreshLayout super_inspiration;



    private ImageView mHeaderImageView;
    private TextView mHeaderTextView;
    private TextView mHeaderUpdateTextView;
    private ProgressBar mHeaderProgressBar;
    private View mHeaderView;

    private ImageView mFooterImageView;
    private TextView mFooterTextView;
    private ProgressBar mFooterProgressBar;
    private View mFooterView;
    public boolean isPullRefresh = false;

    private View view;
    /**
     * Status key, expected to be "all" or "0" to "4" as mapped in loadData; it also serves as the
     * broadcast action this fragment listens for.
     */
    String state;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so inflation, injection, the dialog and the list happen
        // once per fragment instance, but init still runs on every onCreateView and reloads page
        // 1.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_myorder, container, false);
            // 将所有的IOC和事件代理进行初始化
            FinalActivity.initInjectedView(this, view);
            dialogShow=new DialogShow(getActivity());
            orders = new ArrayList<>();
        }
        init();
        return view;
    }

    @Override
    public void init() {
        application = (BaseApplication) getActivity().getApplication();
        line_dingdan = view.findViewById(R.id.line_dingdan);
        rv_my_order = view.findViewById(R.id.rv_my_order);



        // The RecyclerView never scrolls vertically by itself, so vertical gestures reach the
        // surrounding SuperSwipeRefreshLayout.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
                return false;
            }
        };
        manager.setOrientation(LinearLayout.VERTICAL);
        // The adapter shares the orders list and gets the handler, whose message 1 reloads from
        // the first page.
        myOrderAdapter = new MyOrderAdapter(rv_my_order.getContext(), orders, handler,state);
        rv_my_order.setAdapter(myOrderAdapter);
        rv_my_order.setLayoutManager(manager);

        // These calls fill the mHeader and mFooter fields that the listeners and onRefreshEnd
        // change, so they must run before any refresh callback.
        super_inspiration.setHeaderView(createHeaderView());
        super_inspiration.setFooterView(createFooterView());

        super_inspiration.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);

                // Starting again from page 1 with an emptied list makes the new results replace
                // the old ones instead of being appended.
                currentPage = 1;
                orders.clear();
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


        super_inspiration.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mFooterTextView.setText("正在加载…");
                mFooterImageView.setVisibility(View.GONE);
                mFooterProgressBar.setVisibility(View.VISIBLE);

                // The progress bar and load-more state are cleared right away, then the page moves
                // on; after page 1, for example, a push requests page 2 and appends its orders.
                mFooterProgressBar.setVisibility(View.GONE);
                super_inspiration.setLoadMore(false);
                currentPage++;

                loadData();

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

        // The null check keeps repeated init calls from registering a second receiver; with state
        // "1" it listens for the action "1".
        if (upDateReceiver == null) {
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction(state);
            upDateReceiver = new UpDateReceiver();
            getActivity().registerReceiver(upDateReceiver, myIntentFilter);//注册广播接收者
        }

        // Initial load for this status, always from page 1 on an empty list.
        currentPage = 1;
        orders.clear();
        loadData();


    }





    @Override
    public void loadData() {

        // The dialog opened here is closed in both success and finished.
        dialogShow.showDialog();

        MyRequestParams params = new MyRequestParams(Contact.USER_ORDER);
        params.addBody("act", "order_list");
        params.addBody(Contact.User_id, ShareUtil.getString(getActivity(), Contact.User_id, ""));
        // "all" sends an empty new_status and "0" to "4" send "100" to "104"; any other value adds
        // no new_status at all.
        switch (state) {
            case "all":
                params.addBody("new_status", "");
                break;
            case "0":
                params.addBody("new_status", "100");
                break;
            case "1":
                params.addBody("new_status", "101");
                break;
            case "2":
                params.addBody("new_status", "102");
                break;
            case "3":
                params.addBody("new_status", "103");
                break;
            case "4":
                params.addBody("new_status", "104");
                break;

        }
        // Page size is fixed at 20 per request.
        params.addBody("page", currentPage + "");
        params.addBody("count", "20");
        HttpUtil.getInstance().post(getActivity(), params.addApiSign(), new XCallBack<MyOrder>(MyOrder.class) {
            @Override
            public void success(String s, MyOrder myOrder) {
                super.success(s, myOrder);
                dialogShow.EndDialog();
                // A status other than 200 changes nothing but closing the dialog.
                if (myOrder.getStatus() == 200) {
                    List<MyOrder.DataBean.OrdersBean> orderss = myOrder.getData().getOrders();
                    // An empty page after the first only shows a toast and keeps the list; an
                    // empty first page hides the refresh layout and shows line_dingdan instead.
                    if (orderss.size() == 0) {

                        if (currentPage != 1) {
                            Toast.makeText(getActivity(), "没有更多的数据了！！", Toast.LENGTH_SHORT).show();
                        } else {
                            super_inspiration.setVisibility(View.GONE);
                            line_dingdan.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-empty page restores the list view, appends the page and redraws
                        // the whole adapter.
                        super_inspiration.setVisibility(View.VISIBLE);
                        line_dingdan.setVisibility(View.GONE);
                        orders.addAll(orderss);
                        myOrderAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void finished() {
                // The dialog is closed again and both header and footer are reset through
                // onRefreshEnd.
                dialogShow.EndDialog();

                    onRefreshEnd(); // call this when refresh ends

                super.finished();
            }
        });
    }


    UpDateReceiver upDateReceiver;
    // 接受订单状态广播
    class UpDateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //更新数据
            orders.clear();
            currentPage=1;
            loadData();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 21 triggers a reload; other results leave the list as is.
        if(resultCode==21){
            refreshData();
        }
    }
    public void refreshData(){
        orders.clear();
        currentPage=1;
        loadData();
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Inflates the pull header and keeps its image, texts and progress bar in fields for the
     * refresh listeners.
     */
    public View createHeaderView() {
        mHeaderView = LayoutInflater.from(getActivity()). inflate(R.layout.refresh_header, null);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    public View createFooterView() {
        mFooterView = LayoutInflater.from(getActivity()). inflate(R.layout.refresh_footer, null);
        mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
        // The existing layout params of the footer arrow are changed in place to a 20 dp square
        // converted to pixels.
        ViewGroup.LayoutParams layoutParams = mFooterImageView.getLayoutParams();
        layoutParams.height = Dp2px2spUtils.dip2px(getActivity(), 20.0F);
        layoutParams.width = Dp2px2spUtils.dip2px(getActivity(), 20.0F);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
        return mFooterView;
    }

    /**
     * Sets header and footer to the success text and icon, then stops refreshing and load-more
     * after 500 ms so the success state stays visible briefly.
     */
    public void onRefreshEnd() {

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

            mFooterTextView.setText("刷新成功…");
            mFooterImageView.setVisibility(View.VISIBLE);
            mFooterImageView.setImageResource(R.drawable.success_refresh);
            mFooterProgressBar.setVisibility(View.GONE);
            super_inspiration.postDelayed(new Runnable() {
                @Override
                public void run() {
                    super_inspiration.setLoadMore(false);
                }
            }, 500);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration done once in init.
        getActivity().unregisterReceiver(upDateReceiver);//注销广播接收者
    }

    /**
     * Removes one order from the shared list, animates its removal, then rebinds the rest;
     * removing position 2 from five orders rebinds items 0 to 3.
     */
    public void removeItem(int position) {
        orders.remove(position);
        myOrderAdapter.notifyItemRemoved(position);//推荐用这个
        myOrderAdapter.notifyItemRangeChanged(0, orders.size());
    }

    /**
     * Message 1 reloads from the first page; any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                currentPage = 1;
                orders.clear();
                loadData();
            }

        }
    };

}
