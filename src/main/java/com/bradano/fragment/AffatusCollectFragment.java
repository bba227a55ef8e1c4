/*
 * Shows the user's saved inspiration collections in a pull-to-refresh layout, loading them from
 * the server one page at a time and rebuilding a vertical list of row views. onCreateView inflates
 * and injects the layout once and starts the first load, then init wires the header and footer
 * pull callbacks. Those callbacks reset or keep currentPager and call loadData. On success,
 * loadData replaces or extends list_add, redraws the rows through addLinGan, reports the page's
 * item count to the hosting CollectsActivity's handler and moves to the next page. Each row either
 * opens a detail screen or, after the user confirms, asks the server to remove the item and then
 * reloads from page one.
 */
package com.bradano.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.bean.AffatusList;
import com.bradano.bean.Collection;
import com.bradano.utils.DialogDownload;
import com.bradano.utils.Dialog_find_registerOrlogin;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.ImageUtils;
import com.bradano.utils.LogUtils;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.widget.inspiration.InspirationView;
import com.bradano.zhida.AffatusDetailActivity;
import com.bradano.zhida.CollectsActivity;
import com.bradano.zhida.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：创作 灵感 收藏页面
 */
public class AffatusCollectFragment extends BaseFragment {

    /**
     * The root view is cached across onCreateView calls, so inflation, injection and the first
     * load happen only once per fragment instance.
     */
    View view;
    @ViewInject(id = R.id.super_inspiration)
    SuperSwipeRefreshLayout super_inspiration;
    @ViewInject(id = R.id.lineaer_add)
    LinearLayout lineaer_add;
    @ViewInject(id = R.id.line_shoucang)
    LinearLayout line_shoucang;
    /**
     * Next page to request, counting from 1; it is reset to 1 on refresh and after a removal, and
     * incremented after each status-200 response.
     */
    private int currentPager = 1;
    private View mHeaderView, mFooterView;
    private ImageView mHeaderImageView, mFooterImageView;
    private TextView mHeaderTextView, mHeaderUpdateTextView, mFooterTextView;
    private ProgressBar mHeaderProgressBar, mFooterProgressBar;
    /**
     * Items from the most recent response page only.
     */
    private List<Collection.DataBean.LingganListBean> linggan;
    /**
     * Total page count from the last response; it starts at 0, so a load-more before any response
     * stops at the toast.
     */
    private int pager;
    /**
     * Items accumulated across pages; this is the list the rows are drawn from and the one removal
     * requests index into.
     */
    private List<Collection.DataBean.LingganListBean> list_add;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (list_add == null) list_add = new ArrayList<>();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_affatus_collect, container, false);
            // The annotated fields must be bound before loadData and init touch super_inspiration
            // and the other injected views.
            FinalActivity.initInjectedView(this, view);
            loadData();
        }
        // Runs on every call, so new header and footer views and new listeners are attached even
        // when the cached view is reused.
        init();
        return view;
    }

    @Override
    public void init() {
        super_inspiration.setHeaderView(createHeaderView());
        super_inspiration.setFooterView(createFooterView());
        super_inspiration.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                // Starting again at page 1 makes the next success replace list_add instead of
                // appending to it.
                currentPager = 1;

                onDialogStart();
                loadData();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {
                // Shows one prompt when the pull is far enough to trigger a refresh (enable is
                // true) and another prompt otherwise.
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
                // The footer is closed before any request is sent, so it does not stay open while
                // loading or when no pages remain.
                super_inspiration.setLoadMore(false);
                // currentPager is the next page to load
                if (currentPager > pager) {
                    // For example, with pager 3, loading pages 1 to 3 leaves currentPager at 4;
                    // since 4 > 3, only the toast is shown and no request is sent.
                    Toast.makeText(getActivity(), "没有更多的收藏了！！", Toast.LENGTH_SHORT).show();
                    return;
                }
                onDialogStart();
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
    }

    /*
        灵感收藏 列表 逻辑
         */
    @Override
    public void loadData() {
        // The user id and token come from shared preferences and default to empty strings; the
        // page number is the current value of currentPager.
        MyRequestParams params = new MyRequestParams(Contact.LING_GAN);
        params.addBody("act", "linggan_list");
        params.addBody("user_id", ShareUtil.getString(getContext(), Contact.User_id, ""));
        params.addBody(Contact.Token, ShareUtil.getString(getContext(), Contact.Token, ""));
        params.addBody("page", currentPager + "");
        // XCallBack is given Collection.class, and success receives the parsed Collection together
        // with the raw result string.
        HttpUtil.getInstance().post(getContext(), params.addApiSign(), new XCallBack<Collection>(Collection.class) {
            @Override
            public void success(String result, Collection collection) {
                super.success(result, collection);
                // The indicators are closed before the status check, so they also close on a
                // non-200 response.
                onRefreshEnd();
                onDialogEnd();
                // Only status 200 changes state; any other status leaves the list, pager and
                // currentPager as they were.
                if (collection.getStatus() == 200) {
                    linggan = collection.getData().getLinggan_list();
                    pager = collection.getData().getPager().getPage_count();
                    //当收藏数为  0  时，隐藏列表，显示空页面
                    Message message = Message.obtain();
                    // obj carries the size of this page alone, not the accumulated total, so a
                    // later empty page also reports 0 to the activity.
                    message.what = 1;
                    message.obj =linggan.size();
                    // If the fragment has no activity, it returns before touching views, and
                    // currentPager is not incremented.
                    if (getActivity() == null) return;
                    ((CollectsActivity) getActivity()).handler.sendMessage(message);
                    // An empty page on any page number hides the list and shows the
                    // empty-collection view.
                    if (linggan.size() == 0) {
                        super_inspiration.setVisibility(View.GONE);
                        line_shoucang.setVisibility(View.VISIBLE);
                    }
                    if (collection.getData() != null && linggan.size() != 0) {
                        if (currentPager == 1) {
                            // On page 1, list_add becomes the response list itself, so later
                            // addAll calls write into that same list object.
                            list_add = linggan;
                        } else {
                            list_add.addAll(linggan);
                        }
                        // Every row is rebuilt from the whole accumulated list; after page 2, rows
                        // for both pages are inflated again.
                        addLinGan(list_add);
                    } else {
                        if (!TextUtils.isEmpty(collection.getMessage())) {
                            BaseFragment.showToast(getContext(), collection.getMessage());
                        }
                    }

                    // Incremented even when the page was empty.
                    currentPager++;
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // currentPager is left unchanged, so the next load asks for the same page again.
                super.onError(ex, isOnCallback);
                onRefreshEnd();
                onDialogEnd();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onDialogEnd is called here as well as in success and onError.
                onDialogEnd();
            }
        });

    }

    /*
    增加灵感
     动态展示的页面
     */
    private void addLinGan(final List<Collection.DataBean.LingganListBean> list) {
        // Old rows are removed first, because the loop inflates a row for every item in the list
        // passed in.
        lineaer_add.removeAllViews();
        for (int a = 0; a < list.size(); a++) {
            // A final copy of the index is captured by both click listeners of this row.
            final int i = a;
            final View addview = LayoutInflater.from(getContext()).inflate(R.layout.adapter_affatus_item2, null);
            ImageView imageView = (ImageView) addview.findViewById(R.id.iv_catico);
            // Paths containing "http" are used as they are; others are prefixed with Contact.url
            // and a slash, so "img/a.jpg" becomes Contact.url + "/img/a.jpg".
            if (list.get(i).getScene_image().contains("http")) {
                ImageUtils.loadNetWorkImage(getContext(), list.get(i).getScene_image(), imageView, false);
            } else {
                ImageUtils.loadNetWorkImage(getContext(), Contact.url + "/" + list.get(i).getScene_image(), imageView, false);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // The context must be a CollectsActivity or this cast throws; this first sizing uses
            // 35% of its screenWidth, so 1080 gives a height of 378.
            int w = ((CollectsActivity) getContext()).screenWidth;
            layoutParams.height = (int) (w * 0.35);
            layoutParams.width = w;
            LogUtils.LogE("-----------------------))))=width=" + layoutParams.width + "    height=" + layoutParams.height);
            imageView.setLayoutParams(layoutParams);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            /**
             * 根据手机屏幕的分辨率设置图标大小
             */
            int width = screenWidth - 2 * Dp2px2spUtils.dip2px(getActivity(), 10);
            // This sizing overrides the one above: the display width minus 10 dp on each side, at
            // a 720:256 ratio. For example, 1080 px at density 3 gives a width of 1020 and a
            // height of 1020 / 720 × 256 = 362.
            int height_lv = (int) (width / 720f * 256f);
            ViewGroup.LayoutParams lParams = imageView.getLayoutParams();
            lParams.width = width;
            lParams.height = height_lv;
            imageView.setLayoutParams(lParams);
            InspirationView inspirationView = (InspirationView) addview.findViewById(R.id.inspirationview);
            TextView tv_title = (TextView) addview.findViewById(R.id.tv_content);
            TextView tv_collect = (TextView) addview.findViewById(R.id.tv_collect);

            tv_title.setText(list.get(i).getCat_name());
            // The InspirationView is hidden for every row.
            inspirationView.setVisibility(View.GONE);
            //进入灵感方案详情页面
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen gets the item's id, url, name and icon, with is_sc set to
                    // "1".
                    Intent intent = new Intent(getContext(), AffatusDetailActivity.class);
                    intent.putExtra("id", list.get(i).getCat_id());
                    intent.putExtra("url", list.get(i).getUrl());
                    intent.putExtra("title", list.get(i).getCat_name());
                    intent.putExtra("image", list.get(i).getCatico());
                    intent.putExtra("is_sc", "1");
                    startActivity(intent);
                }
            });
            //取消 收藏
            tv_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click callback ignores index; confirming the dialog sends the removal
                    // request.
                    DialogDownload dialogDownload = new DialogDownload(getActivity(), new Dialog_find_registerOrlogin.DialogClicklisten() {
                        @Override
                        public void click(int index) {
                            MyRequestParams params = new MyRequestParams(Contact.LING_GAN);
                            params.addBody("act", "quxiao");
                            params.addBody("user_id", ShareUtil.getString(getContext(), Contact.User_id, ""));
                            // The id is read from list_add at this row's position, which is the
                            // same list addLinGan was called with.
                            params.addBody("cat_id", list_add.get(i).getCat_id());
                            // The parsed argument of success is not read; the message comes from
                            // the raw result string.
                            HttpUtil.getInstance().post(getContext(), params.addApiSign(), new XCallBack<AffatusList>(null) {
                                @Override
                                public void success(String result, AffatusList zhidaHome) {
                                    super.success(result, zhidaHome);
                                    try {
                                        // When the removed item was the last one, it shows the
                                        // empty view and reports 0 without reloading. Otherwise it
                                        // shows the server message and reloads from page 1 so the
                                        // rows reflect the removal.
                                        if (list_add.size() == 1) {
                                            Message message = Message.obtain();
                                            message.what = 1;
                                            message.obj =0;
                                            if (getActivity() == null) return;
                                            ((CollectsActivity) getActivity()).handler.sendMessage(message);
                                            super_inspiration.setVisibility(View.GONE);
                                            line_shoucang.setVisibility(View.VISIBLE);
                                        } else {
                                            JSONObject jsonObject = new JSONObject(result);
                                            String message = jsonObject.getString("message");
                                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                            currentPager = 1;
                                            loadData();
                                        }
                                    } catch (JSONException e) {
                                        // A response without a "message" field lands here, so no
                                        // toast is shown and no reload happens.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }, "确定取消收藏？");
                    dialogDownload.show();

                }
            });

            lineaer_add.addView(addview);


        }

    }

    /**
     * 创建头部view
     */
    public View createHeaderView() {
        // Each call replaces the header fields that the refresh callbacks and onRefreshEnd write
        // to.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_header, null);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    public View createFooterView() {
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_footer, null);
        mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
        //设置上拉加载更多的view的高度
        ViewGroup.LayoutParams params = mFooterImageView.getLayoutParams();
        params.height = Dp2px2spUtils.dip2px(getActivity(), 20);
        params.width = Dp2px2spUtils.dip2px(getActivity(), 20);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
        return mFooterView;
    }

    /**
     * Puts both the header and the footer into the success state, then closes each one 500 ms
     * later so the success icon is briefly visible.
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

}
