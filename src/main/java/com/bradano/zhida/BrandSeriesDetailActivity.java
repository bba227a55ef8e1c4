/*
 * Shows the goods of one brand series, whose id arrives as the "xlid" extra, in a two-column
 * staggered RecyclerView. loadBrandData posts a signed detail request, and on success it fills
 * seriesDetailTitlebean and appends goods to mDatas; the adapter holds both, so
 * notifyDataSetChanged makes it redraw them. Pull-to-refresh clears mDatas and reloads, while
 * isPullRefresh decides between the progress dialog and the header states until onRefreshEnd
 * clears it. The share button uses the share block saved from the last response, and the message
 * button is gated on the stored login state.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.etsy.android.grid.StaggeredGridView;
import com.bradano.adapter.BrandSeriesDetailAdapter;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.BrandSeriesDetail;
import com.bradano.bean.SeriesDetailTitlebean;
import com.bradano.helper.UMShareHelperV5;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.StaggerGridItemDecoration3;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

//品牌系列详情
public class BrandSeriesDetailActivity extends BaseActivity {
    @ViewInject(id = R.id.grid_view)
    StaggeredGridView grid_view;
    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(click = "onclick", id = R.id.relative_message)
    RelativeLayout relative_message;
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    /**
     * Bound by the click attribute to onclick, where it opens the share window.
     */
    @ViewInject(click = "onclick", id = R.id.relative_share)
    RelativeLayout relativeShare;
    private BrandSeriesDetailAdapter brandSeriesDetailAdapter;
    private UMShareHelperV5 umShareHelperV5;
    @ViewInject(id = R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    private ImageView mHeaderImageView;
    private TextView mHeaderTextView;
    private TextView mHeaderUpdateTextView;
    private ProgressBar mHeaderProgressBar;
    private View mHeaderView;
    private ImageView mFooterImageView;
    private TextView mFooterTextView;
    private ProgressBar mFooterProgressBar;
    private View mFooterView;
    /**
     * Shared with the adapter; each load appends to it, so a refresh must clear it first.
     */
    List<BrandSeriesDetail.DataBean.GoodsBean> mDatas;
    /**
     * Series id from the "xlid" extra, sent as xilie_id.
     */
    String xlid;
    BaseApplication application;
    String TAG = "GoodsListActivity";
    int currentPage = 1;
    /**
     * One instance passed to the adapter and updated in place on each load, so the adapter reads
     * the new description and icon after notify.
     */
    SeriesDetailTitlebean seriesDetailTitlebean;

    /**
     * True from onRefresh until onRefreshEnd; while true, no progress dialog is opened and load
     * callbacks reset the header.
     */
    public boolean isPullRefresh = false;
    @ViewInject(id = R.id.recycler_view_goodslist)
    RecyclerView recycler_view_goodslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seresdetail);
        init();
    }

    @Override
    public void init() {
        application = (BaseApplication) getApplication();
        xlid = getIntent().getStringExtra("xlid");
        // Two vertical columns; GAP_HANDLING_NONE stops the manager from moving items between
        // columns to close gaps.
        StaggeredGridLayoutManager gridlayoutmanager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridlayoutmanager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mDatas = new ArrayList<>();
        seriesDetailTitlebean = new SeriesDetailTitlebean();
        recycler_view_goodslist.setLayoutManager(gridlayoutmanager);
        // No item animator, so the full notifyDataSetChanged calls redraw without change
        // animations.
        recycler_view_goodslist.setItemAnimator(null);
        // 10 dp spacing is converted to pixels for the current screen density before being passed
        // to the decoration.
        recycler_view_goodslist.addItemDecoration(new StaggerGridItemDecoration3(Dp2px2spUtils.dip2px(this, 10)));
        brandSeriesDetailAdapter = new BrandSeriesDetailAdapter(this, mDatas, seriesDetailTitlebean);
        recycler_view_goodslist.setAdapter(brandSeriesDetailAdapter);
        //加载下拉刷新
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
                isPullRefresh = true;
                // Loads append to mDatas, so without this clear a refresh would duplicate every
                // item; notifying first empties the grid while loading.
                mDatas.clear();
                brandSeriesDetailAdapter.notifyDataSetChanged();
                loadBrandData();
            }

            @Override
            public void onPullEnable(boolean enable) {
                mHeaderTextView.setText(enable ? "释放即可刷新…" : "下拉即可刷新…");
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
                mHeaderProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPullDistance(int distance) {
            }
        });
        loadBrandData();
    }

    /**
     * Left empty; loading for this screen goes through loadBrandData.
     */
    @Override
    public void loadData() {
    }

    public View createHeaderView() {
        mHeaderView = LayoutInflater.from(this).inflate(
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

    /**
     * Inflates the load-more footer and sets its image to 20 dp square by editing the image's
     * existing layout params.
     */
    public View createFooterView() {
        mFooterView = LayoutInflater.from(this).inflate(
                R.layout.refresh_footer, null);
        mFooterImageView = (ImageView) mFooterView
                .findViewById(R.id.pull_to_load_image);
        ViewGroup.LayoutParams layoutParams = mFooterImageView.getLayoutParams();
        layoutParams.height = Dp2px2spUtils.dip2px(BrandSeriesDetailActivity.this, 20);
        layoutParams.width = Dp2px2spUtils.dip2px(BrandSeriesDetailActivity.this, 20);
        mFooterTextView = (TextView) mFooterView
                .findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ProgressBar) mFooterView
                .findViewById(R.id.pull_to_load_progress);
        return mFooterView;
    }

    /**
     * The header collapses 500 ms later, but isPullRefresh is cleared immediately so later
     * callbacks treat the load as finished.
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
        isPullRefresh = false;
    }

    /**
     * Share data from the last successful load; null until then, so a share tap before data
     * arrives does nothing.
     */
    private BrandSeriesDetail.DataBean.ShareBean share;

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.line_title_back:
                finish();
                break;
            case R.id.relative_message:

                // Within this case the id is always relative_message, so the id comparisons pass
                // and only a Login_State equal to Contact.True skips the login screen.
                if (!TextUtils.equals(ShareUtil.getString(BrandSeriesDetailActivity.this, Contact.Login_State, ""), Contact.True)
                        && (view.getId() != R.id.img_back) && view.getId() != R.id.img_goodsdetail_share) {
                    ToastUtil.showToastShort("请先登录！");
                    startActivity(new Intent(BrandSeriesDetailActivity.this, LoginActivity.class));
                    return;
                } else {
                    Intent intent_custom = new Intent(BrandSeriesDetailActivity.this, CustomerListActivity.class);
                    startActivity(intent_custom);
                }

                break;
            case R.id.relative_share:
                if (share == null) {
                    break;
                }
                // Relative paths from the response are joined to Contact.url with a slash, e.g. a
                // url of "x/1" becomes Contact.url + "/x/1"; the logo is joined the same way.
                umShareHelperV5 = new UMShareHelperV5(Contact.url + "/" + share.getUrl(), share.getDesc(), share.getTitle(), this);
                UMImage setUMImageUrl = umShareHelperV5.setUMImageUrl(Contact.url + "/" + share.getLogo());

                umShareHelperV5.setImage(setUMImageUrl);
                // Empty title and a short wait message for the dialog shown while sharing runs.
                umShareHelperV5.setDialog("", "请稍后");
                umShareHelperV5.setUmShareListener(new UMShareListener() {

                    @Override
                    public void onStart(SHARE_MEDIA media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        // Only a completed share gives feedback; start, error and cancel are
                        // ignored.
                        showCustomToast(BrandSeriesDetailActivity.this, getString(R.string.fenxiangchenggong));
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                    }
                });
                umShareHelperV5.ShowShareWindows();
                break;
        }
    }

    private void loadBrandData() {
        MyRequestParams params = new MyRequestParams(Contact.BRAND_LIST);
        // Besides the API key, the body carries the saved token and user id, with "" when either
        // has not been stored.
        params.addBody(Contact.Api_key, Contact.Api_key_Value);
        // Same BRAND_LIST endpoint as the brand page, but with act "detal" and xilie_id instead of
        // pinpai_id.
        params.addBody("act", "detal");
        params.addBody("xilie_id", xlid);
        params.addBody(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
        params.addBody("user_id", ShareUtil.getString(this, Contact.User_id, ""));
        // Unlike BrandActivity.loadData, the flag is not cleared here; onRefreshEnd clears it.
        if (!isPullRefresh) {

            onDialogStart();
        }

        HttpUtil.getInstance().post(this, params.addApiSign(),
                new XCallBack<BrandSeriesDetail>(BrandSeriesDetail.class) {
                    @Override
                    public void success(String result, BrandSeriesDetail bean) {
                        super.success(result, bean);
                        onDialogEnd();
                        // Only a pull refresh has a header to reset; the dialog was ended just
                        // above.
                        if (isPullRefresh) {
                            onRefreshEnd();
                        }
                        BrandSeriesDetail.DataBean data = bean.getData();
                        // Without data the current goods stay in place and a "no more data" toast
                        // is shown.
                        if (data != null) {
                            seriesDetailTitlebean.setCat_desc(data.getCat_desc());
                            seriesDetailTitlebean.setCatico(data.getCatico());
                            title_head_text.setText(bean.getData().getCat_name());
                            share = data.getShare();
                            // Appends rather than replaces, which is why onRefresh clears mDatas
                            // before calling this method.
                            mDatas.addAll(data.getGoods());
                            brandSeriesDetailAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToastShort("没有更多数据了！！");
                        }
                    }

                    @Override
                    public void finished() {
                        super.finished();
                        // Ends the dialog here too; if success already ran onRefreshEnd, the flag
                        // is false and the refresh branch is skipped.
                        onDialogEnd();
                        if (isPullRefresh) {
                            onRefreshEnd();
                        }
                    }
                });

    }

}
