/*
 * Shows the detail screen for one color scheme. It loads the scheme by id from the server, then
 * shows its picture, name and goods grid, and lets the user pull to refresh, zoom the picture,
 * favorite or unfavorite it, or share it. onCreate calls init, which reads the id, builds the list
 * and the refresh header, and then requests the details. getBlendentDetails keeps the response in
 * blendentDatas. The click handler reads that field to choose favorite or share actions. The
 * collect and cancel requests flip its is_sc flag between "1" and "0".
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.BlendentDetailsGoodsAdapter;
import com.bradano.adapter.OnRecyclerViewItemClickListener;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.base.MobOnEvent;
import com.bradano.bean.BlendentDetailsBean;
import com.bradano.bean.FliterBlendentBean;
import com.bradano.helper.UMShareHelperV5;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SpacesItemDecoration;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 配色详情
 */
public class BlendentDetailsActivity extends BaseActivity {
    /**
     * Sent as "id" in the detail, collect and cancel requests. init replaces the "0" default with
     * the "blendentId" intent extra, which is null when the extra is absent.
     */
    private String       blendentId     = "0";//配色Id
    /**
     * Wraps goodsLists, the same list instance the detail response refills, so rows change only
     * after notifyDataSetChanged.
     */
    private BlendentDetailsGoodsAdapter goodsAdapter;//商品adapter
    /**
     * Refilled in place with clear and addAll, never reassigned, because the adapter and the item
     * click listener both hold this exact list.
     */
    private List<BlendentDetailsBean.DataBean.PeiseInfoBean.GoodsListBean> goodsLists;//商品list
    /**
     * Null until the first detail response arrives. The share branches check it before use, and
     * the favorite handlers update its is_sc value after each server call.
     */
    private BlendentDetailsBean.DataBean        blendentDatas = null;//配色详情数据
    @ViewInject(click = "OnClick", id = R.id.img_back)
    private ImageView                             img_back;//返回
    @ViewInject(id = R.id.text_title_text)
    private TextView                            text_title_text;//配色名称
    @ViewInject(click = "OnClick", id = R.id.image_2)
    private ImageView                             image_2;//配色图片
    /**
     * Shows the favorite state: the selected drawable when is_sc is "1", the normal one otherwise.
     */
    @ViewInject(id = R.id.iv_collection)
    ImageView  iv_collection;
    @ViewInject(click = "OnClick", id = R.id.linear_collect)
    private LinearLayout linear_collect;
    @ViewInject(click = "OnClick", id = R.id.iv_share)
    private ImageView                             iv_share;
    @ViewInject(click = "OnClick", id = R.id.linear_share)
    private LinearLayout                           linear_share;
    @ViewInject(id = R.id.relative_collect_or_share)
    RelativeLayout relative_collect_or_share;
    @ViewInject(id = R.id.list_goods)
    private RecyclerView                           list_goods;//商品列表
    @ViewInject(id = R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    /**
     * Built as Contact.url + "/" + catico2 when details load, and passed to ZoomImageActivity. It
     * stays empty until the first successful load.
     */
    private String                              imageUrl        = "";//图片
    //下拉刷新
    private View                                mHeaderView;
    private TextView                            mHeaderTextView;
    private ImageView                           mHeaderImageView;
    private ProgressBar                         mHeaderProgressBar;
    /**
     * Rebuilt on each share tap. Because it is kept in a field, the iv_share branch can still show
     * a helper built by an earlier tap when the current data lacks new_share fields.
     */
    private UMShareHelperV5 umShareHelperV5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blendent_details);
        init();
    }

    @Override
    public void init() {
        // Read before loadData runs, since the detail request sends it as "id".
        blendentId = getIntent().getStringExtra("blendentId");
        // The list and adapter must exist before loadData, because the success callback clears and
        // refills goodsLists and notifies goodsAdapter.
        initList();
        initRefresh();
        loadData();
    }

    /**
     * 初始化recycleview
     */
    private void initList() {
        goodsLists = new ArrayList<>();
        goodsAdapter = new BlendentDetailsGoodsAdapter(this, goodsLists);
        // The position indexes goodsLists, the list the adapter draws. The tap logs an analytics
        // event with the goods name, then opens GoodsDetailActivity with that row's goods_id.
        goodsAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobOnEvent.getInstance(BlendentDetailsActivity.this).SetOnEvent("配色列表页计数", goodsLists.get(position).getGoods_name(), "");
                Intent intent = new Intent(BlendentDetailsActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goods_id", goodsLists.get(position).getGoods_id());
                startActivity(intent);
            }
        });
        // Nested scrolling and focus are turned off so the list neither handles its own scroll nor
        // takes focus inside the refresh layout.
        list_goods.setNestedScrollingEnabled(false);
        list_goods.setFocusable(false);
        // Item spacing is 5dp turned into pixels for the device density.
        list_goods.addItemDecoration(new SpacesItemDecoration(Dp2px2spUtils.dip2px(this, 5f)));
        list_goods.setPadding(0, 0, 0, 0);
        list_goods.setAdapter(goodsAdapter);
        // The favorite and share bar is hidden once the list is set up.
        relative_collect_or_share.setVisibility(View.GONE);
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initRefresh() {
        // createHeaderView runs first because the listener callbacks below write into the header
        // views it caches.
        swipeRefreshLayout.setHeaderView(createHeaderView());
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A completed pull shows the loading state and sends the same detail request used
                // on first load.
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                getBlendentDetails();
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                // enable is true once the pull is far enough that releasing will refresh, and
                // false when it is not, so the text and arrow track the finger.
                mHeaderTextView.setText(enable ? "释放即可刷新…" : "下拉即可刷新…");
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
                mHeaderProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 默认HeaderView
     */
    public View createHeaderView() {
        // Inflated with a null parent, so the view takes its layout params from the refresh layout
        // that receives it.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.refresh_header, null);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    /**
     * 刷新结束【成功】
     */
    public void onRefreshEnd() {
        mHeaderTextView.setText("刷新成功…");
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.success_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);
        // The success header stays visible for 500 ms before the spinner collapses. finished posts
        // the same delayed collapse.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    @Override
    public void loadData() {
        getBlendentDetails();
    }

    /**
     * 配色详情
     */
    private void getBlendentDetails() {
        // The dialog opened here is closed by onDialogEnd, which both success and finished call.
        onDialogStart();
        MyRequestParams params = new MyRequestParams(Contact.BLENDENT);
        params.addBody(Contact.Api_key, Contact.Api_key_Value);
        params.addBody("act", "detail");
        params.addBody("id", blendentId);
        // user_id is added only when a stored user id is non-empty, so a logged-out request
        // carries just the api key, act and id.
        if (!TextUtils.isEmpty(ShareUtil.getString(this, Contact.User_id, "")))
            params.addBody("user_id", ShareUtil.getString(this, Contact.User_id, ""));
        // addApiSign is called only after every body field is added.
        HttpUtil.getInstance().post(this, params.addApiSign(),
                new XCallBack<BlendentDetailsBean>(BlendentDetailsBean.class) {

                    @Override
                    public void success(String result, BlendentDetailsBean bean) {
                        super.success(result, bean);
                        onRefreshEnd();
                        blendentDatas = bean.getData();
                        // is_sc is compared as a string. "1" selects the favorited icon, and any
                        // other value selects the normal one.
                        if (blendentDatas.getPeise_info().getIs_sc().equals("1")) {
                            iv_collection.setImageResource(R.drawable.spxq_collect_selected);
                        } else {
                            iv_collection.setImageResource(R.drawable.spxq_collect_normal);
                        }
                        // The stored URL is reused when the picture is tapped for zoom.
                        imageUrl = Contact.url + "/" + bean.getData().getPeise_info().getCatico2();
                        ImageLoader.getInstance().displayImage(imageUrl, image_2, BaseApplication.option4);
                        text_title_text.setText(bean.getData().getPeise_info().getCat_name());
                        // Clear then addAll keeps the adapter's list instance. For example, a
                        // refresh that returns 3 goods replaces the old rows with exactly those 3.
                        goodsLists.clear();
                        goodsLists.addAll(bean.getData().getPeise_info().getGoods_list());
                        goodsAdapter.notifyDataSetChanged();
                        onDialogEnd();
                    }

                    @Override
                    public void finished() {
                        // finished also closes the dialog and collapses the refresh header after
                        // 500 ms. It does not set the success text, which only onRefreshEnd in
                        // success does.
                        super.finished();
                        onDialogEnd();
                        swipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 500);
                    }
                });
    }

    /**
     * 按钮监听
     */
    public void OnClick(View view) {
        // The views whose ViewInject annotations name click = "OnClick" are routed here and
        // dispatched by id.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.image_2://大图
                Intent intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("IMGBM",imageUrl);
                startActivity(intent);
                break;
            case R.id.linear_collect:
                //判断是否登录
                if (ShareUtil.getString(this, Contact.Login_State, Contact.False).equals(Contact.False)) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                } else if (null != blendentDatas && blendentDatas.getPeise_info().getIs_sc().equals("1")) {
                    cancelCollectBlendent();
                } else {
                    collectBlendent();
                }
                break;
            case R.id.iv_share://分享
                if (null != blendentDatas) {
                    // A new helper is built only when peise_info, its name and new_share are all
                    // present. Otherwise the helper from an earlier tap, if any, is shown at the
                    // check below. For example, a tap on linear_share followed by a tap here with
                    // new_share missing shows the linear_share content again.
                    if (blendentDatas.getPeise_info() != null && blendentDatas.getPeise_info().getCat_name() != null
                            && blendentDatas.getNew_share() != null) {
                        MobOnEvent.getInstance(this).SetOnEvent("配色详情_分享_当前", blendentDatas.getPeise_info().getCat_name(), "");
                        umShareHelperV5 = new UMShareHelperV5(Contact.url + "/" + blendentDatas.getNew_share().getUrl(), blendentDatas.getNew_share().getDesc(), blendentDatas.getNew_share().getTitle(), this);
                        // Relative logo paths from the response get Contact.url and "/" as a
                        // prefix, like the share URL.
                        UMImage umImage = umShareHelperV5.setUMImageUrl(Contact.url + "/" + blendentDatas.getNew_share().getLogo());
                        umShareHelperV5.setImage(umImage);
                        umShareHelperV5.setDialog("", "请稍后");
                        umShareHelperV5.setUmShareListener(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                // Only a successful share shows a toast. Start, error and cancel
                                // do nothing.
                                ToastUtil.showToastLong(getString(R.string.fenxiangchenggong));
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        });
                    }
                    if (umShareHelperV5 != null) {
                        umShareHelperV5.ShowShareWindows();
                    }
                }
                break;
            case R.id.linear_share:
                if (null != blendentDatas) {
                    // This branch uses the share object, not new_share, and checks only that
                    // blendentDatas is non-null before reading its fields.
                    umShareHelperV5 = new UMShareHelperV5(Contact.url + "/" + blendentDatas.getShare().getUrl(), blendentDatas.getShare().getDesc(), blendentDatas.getShare().getTitle(), this);
                    UMImage umImage16 = umShareHelperV5.setUMImageUrl(Contact.url + "/" + blendentDatas.getShare().getLogo());
                    umShareHelperV5.setImage(umImage16);
                    umShareHelperV5.setDialog("", "请稍后");
                    umShareHelperV5.setUmShareListener(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtil.showToastLong(getString(R.string.fenxiangchenggong));
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    });
                    umShareHelperV5.ShowShareWindows();
                }
                break;
        }
    }

    /**
     * 收藏配色
     */
    private void collectBlendent() {
        // Unlike the detail request, user_id is always sent here. It is the stored id, or "" when
        // none is stored.
        onDialogStart();
        MyRequestParams params = new MyRequestParams(Contact.BLENDENT);
        params.addBody(Contact.Api_key, Contact.Api_key_Value);
        // act "collect" asks the server to add the favorite. The cancel request uses "quxiao" on
        // the same endpoint with the same fields.
        params.addBody("act", "collect");
        params.addBody("id", blendentId);
        params.addBody("user_id", ShareUtil.getString(this, Contact.User_id, ""));
        HttpUtil.getInstance().post(this, params.addApiSign(),
                new XCallBack<FliterBlendentBean>(FliterBlendentBean.class) {

                    @Override
                    public void success(String result, FliterBlendentBean bean) {
                        super.success(result, bean);
                        // The local flag is set to "1" so the next tap on linear_collect sends a
                        // cancel without reloading the details.
                        blendentDatas.getPeise_info().setIs_sc("1");
                        iv_collection.setImageResource(R.drawable.spxq_collect_selected);
                        onDialogEnd();
                    }

                    @Override
                    public void finished() {
                        super.finished();
                        onDialogEnd();
                    }
                });
    }

    /**
     * 取消收藏配色
     */
    private void cancelCollectBlendent() {
        // Opens the dialog that success and finished close, as in the other requests.
        onDialogStart();
        MyRequestParams params = new MyRequestParams(Contact.BLENDENT);
        params.addBody(Contact.Api_key, Contact.Api_key_Value);
        params.addBody("act", "quxiao");
        params.addBody("id", blendentId);
        params.addBody("user_id", ShareUtil.getString(this, Contact.User_id, ""));
        HttpUtil.getInstance().post(this, params.addApiSign(),
                new XCallBack<FliterBlendentBean>(FliterBlendentBean.class) {

                    @Override
                    public void success(String result, FliterBlendentBean bean) {
                        super.success(result, bean);
                        // The local flag goes back to "0" and the icon to normal, so the next tap
                        // collects again.
                        blendentDatas.getPeise_info().setIs_sc("0");
                        iv_collection.setImageResource(R.drawable.spxq_collect_normal);
                        onDialogEnd();
                    }

                    @Override
                    public void finished() {
                        super.finished();
                        onDialogEnd();
                    }
                });
    }
}
