/*
 * Loads one product by goods_id and fills the page with name, price, non-empty attributes, an
 * image pager, a grid of same-series colours and a row of matching colour schemes. A colour switch
 * changes goods_id and calls loadData again; it comes from a grid tap or from changeColor when the
 * last image is swiped. shownGoodsId remembers the id actually on screen, so a failed load puts
 * goods_id back. Every bottom action waits for a first successful load. Collecting, sampling,
 * adding to the cart and buying also require login.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bradano.adapter.ColorgridviewAdapter;
import com.bradano.adapter.GoodDetailBrandAdapter;
import com.bradano.adapter.OnRecyclerViewItemClickListener;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.bean.CustomerServiceBean;
import com.bradano.bean.GoodsDetailbean;
import com.bradano.bean.NewHome;
import com.bradano.fragment.recommend.SwitchFragment;
import com.bradano.helper.UMShareHelperV5;
import com.bradano.interutil.IChangeColor;
import com.bradano.utils.DialogShow;
import com.bradano.utils.PublicPopupWindow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.widget.CustomerServicePopup;
import com.bradano.widget.MyGridview;
import com.bradano.widget.SwitchViewPager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情：图片（最后一张左滑换同系列的下一个颜色）、参数、颜色、检测报告、相关配色；
 * 客服、收藏、换装、申请拿样、加入购物车、立即购买、分享
 */
public class GoodsDetailActivity extends BaseActivity implements IChangeColor {
    @ViewInject(id = R.id.rl_goods_detail)
    RelativeLayout rl_goods_detail;
    @ViewInject(id = R.id.vp_goods_detail)
    SwitchViewPager vp_goods_detail;
    @ViewInject(id = R.id.tv_page)
    TextView tv_page;
    @ViewInject(id = R.id.text_goodsname)
    TextView text_goodsname;
    @ViewInject(id = R.id.text_price)
    TextView text_price;
    @ViewInject(id = R.id.tv_goods_attr)
    TextView tv_goods_attr;
    @ViewInject(id = R.id.gridview_yanse)
    MyGridview gridview_yanse;
    /**
     * Fields whose ViewInject has click = "onclick" send their taps to the onclick method below by
     * name.
     */
    @ViewInject(click = "onclick", id = R.id.linear_baogao)
    LinearLayout linear_baogao;
    @ViewInject(id = R.id.linear_peise)
    LinearLayout linear_peise;
    @ViewInject(id = R.id.recycler_peise)
    RecyclerView recycler_peise;
    @ViewInject(click = "onclick", id = R.id.iv_back)
    ImageView iv_back;
    @ViewInject(click = "onclick", id = R.id.iv_share)
    ImageView iv_share;
    @ViewInject(click = "onclick", id = R.id.linear_lianxi)
    LinearLayout linear_lianxi;
    @ViewInject(click = "onclick", id = R.id.linear_collect)
    LinearLayout linear_collect;
    @ViewInject(id = R.id.iv_collect)
    ImageView iv_collect;
    @ViewInject(click = "onclick", id = R.id.linear_huanzhuang)
    LinearLayout linear_huanzhuang;
    @ViewInject(click = "onclick", id = R.id.tv_take_sample)
    TextView tv_take_sample;
    @ViewInject(click = "onclick", id = R.id.tv_add_cart)
    TextView tv_add_cart;
    @ViewInject(click = "onclick", id = R.id.tv_buy_now)
    TextView tv_buy_now;

    /**
     * The id being requested or shown. Colour switches change it before loadData, and finished
     * restores it from shownGoodsId when a load fails.
     */
    private String goods_id;
    // 当前界面上显示的商品id，加载失败时退回
    private String shownGoodsId;
    /**
     * data and goodsBean stay null until the first successful load; onclick uses goodsBean to
     * block actions before then.
     */
    private GoodsDetailbean.DataBean data;
    private GoodsDetailbean.GoodsBean goodsBean;
    /**
     * showGoods replaces this with a new list. The pager adapter and the page counter read this
     * field, so they always see the latest images.
     */
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * Kept as a field because the colour-scheme click handler looks up rows in it by position.
     */
    private List<NewHome.DataBean.PeiseBean> peiseList;
    private DialogShow dialogShow;
    // 正在换颜色的图片页，加载完后收起
    private BaseFragment switchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        goods_id = getIntent().getStringExtra("goods_id");
        init();
        loadData();
    }

    @Override
    public void init() {
        dialogShow = new DialogShow(this);
        vp_goods_detail.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page indexes start at 0, so the third of five images shows "3/5".
                tv_page.setText((position + 1) + "/" + urls.size());
            }
        });
        gridview_yanse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid adapter is built from getTongxilie, so a grid position indexes the same
                // list here.
                goods_id = goodsBean.getTongxilie().get(position).getGoods_id();
                loadData();
            }
        });
        recycler_peise.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void loadData() {
        dialogShow.showDialog();
        // Snapshot of the id this request is for. success commits it even if goods_id has changed
        // since.
        final String requestGoodsId = goods_id;
        MyRequestParams params = new MyRequestParams(Contact.GOODS_DETAIL);
        params.addBody("act", "detal");
        params.addBody(Contact.User_id, ShareUtil.getString(this, Contact.User_id, ""));
        params.addBody("goods_id", goods_id);
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack<GoodsDetailbean>(GoodsDetailbean.class) {
            @Override
            public void success(String result, GoodsDetailbean bean) {
                super.success(result, bean);
                // With no bean or no data the screen keeps the previous product, and finished
                // resets goods_id to it.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                data = bean.getData();
                goodsBean = data.getGoods();
                goods_id = requestGoodsId;
                // For example, while A is shown the user picks colour B, so goods_id becomes B. If
                // B loads, both fields become B; if it fails, finished sets goods_id back to A.
                // Before any success shownGoodsId is null, and goods_id keeps the requested id.
                shownGoodsId = requestGoodsId;
                showGoods();
            }

            @Override
            public void finished() {
                super.finished();
                dialogShow.EndDialog();
                if (shownGoodsId != null) {
                    goods_id = shownGoodsId;
                }
                // Ends the loading state of the image page that called changeColor, whether or not
                // the load worked. Grid-triggered loads leave the field null, so nothing is
                // closed.
                if (switchFragment instanceof SwitchFragment) {
                    ((SwitchFragment) switchFragment).closeLoad();
                }
                switchFragment = null;
            }
        });
    }

    private void showGoods() {
        // Name and serial number are joined with no separator.
        text_goodsname.setText(goodsBean.getGoods_name() + goodsBean.getGoods_sn());
        text_price.setText("￥" + goodsBean.getShop_price() + "/" + goodsBean.getDanwei());
        // Each non-empty value adds one "label：value" line, and the trim removes the final
        // newline. For example, only 编号 X1 and 门幅 150 give two lines with no trailing break.
        StringBuilder attr = new StringBuilder();
        appendAttr(attr, "编号", goodsBean.getGoods_sn());
        appendAttr(attr, "成分", goodsBean.getChengfen());
        appendAttr(attr, "门幅", goodsBean.getMenfu());
        appendAttr(attr, "克重", goodsBean.getKezhong());
        appendAttr(attr, "花距", goodsBean.getHuaju());
        appendAttr(attr, "材质", goodsBean.getShuxing().get材质());
        appendAttr(attr, "花型", goodsBean.getShuxing().get花型());
        appendAttr(attr, "适用范围", goodsBean.getShuxing().get适用范围());
        tv_goods_attr.setText(attr.toString().trim());
        // "1" marks the product as already collected; postCollect flips this same flag.
        iv_collect.setImageResource("1".equals(goodsBean.getIs_sc()) ? R.drawable.spxq_collect_selected : R.drawable.spxq_collect_normal);
        linear_huanzhuang.setVisibility("1".equals(goodsBean.getIs_huanzhuang()) ? View.VISIBLE : View.GONE);
        linear_baogao.setVisibility(TextUtils.isEmpty(goodsBean.getBaogao()) ? View.GONE : View.VISIBLE);

        // 图片，每次新建适配器，换颜色后不会留着旧图
        urls = new ArrayList<>();
        for (int i = 0; i < goodsBean.getImage_list().size(); i++) {
            urls.add(Contact.url + "/" + goodsBean.getImage_list().get(i).getImg_url());
        }
        vp_goods_detail.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every page gets the whole URL list plus its own index.
                return new SwitchFragment().getInstance(urls, position);
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        // The new adapter shows its first page, so the counter starts again at 1.
        tv_page.setText("1/" + urls.size());

        // 颜色（同系列）
        for (GoodsDetailbean.TongxilieBean color : goodsBean.getTongxilie()) {
            // At this point goods_id equals the loaded id, so only colours whose id matches it are
            // marked selected.
            color.setClick(goods_id.equals(color.getGoods_id()));
        }
        gridview_yanse.setAdapter(new ColorgridviewAdapter(goodsBean.getTongxilie(), this, R.layout.adapter_color_gridview));

        // 相关配色
        peiseList = data.getPeise();
        // The section is hidden when there are no schemes, but the adapter is still set.
        linear_peise.setVisibility(peiseList.size() == 0 ? View.GONE : View.VISIBLE);
        GoodDetailBrandAdapter peiseAdapter = new GoodDetailBrandAdapter(this, peiseList);
        peiseAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only schemes whose can_see is "1" open; the others show a toast.
                if (!"1".equals(peiseList.get(position).getCan_see())) {
                    ToastUtil.showToastShort("该配色暂未开放");
                    return;
                }
                Intent intent = new Intent(GoodsDetailActivity.this, BlendentDetailsActivity.class);
                intent.putExtra("blendentId", peiseList.get(position).getId());
                startActivity(intent);
            }
        });
        recycler_peise.setAdapter(peiseAdapter);
    }

    /**
     * TextUtils.isEmpty treats null as empty, so absent values are skipped too.
     */
    private void appendAttr(StringBuilder attr, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            attr.append(name).append("：").append(value).append("\n");
        }
    }

    /**
     * 最后一张图左滑松开：换到同系列的下一个颜色
     */
    @Override
    public void changeColor(int color, BaseFragment baseFragment) {
        // Saved so finished can end this page's loading state. The color argument is not read.
        switchFragment = baseFragment;
        List<GoodsDetailbean.TongxilieBean> colors = goodsBean.getTongxilie();
        // Finds the current colour and steps to the next one, wrapping around. With three colours
        // and the current one at index 2, (2 + 1) % 3 = 0 picks the first. If the current id is
        // not in the list, goods_id stays the same and the same product reloads.
        for (int i = 0; i < colors.size(); i++) {
            if (goods_id.equals(colors.get(i).getGoods_id())) {
                goods_id = colors.get((i + 1) % colors.size()).getGoods_id();
                break;
            }
        }
        loadData();
    }

    public void onclick(View v) {
        // Until the first successful load goodsBean is null, so every button except back is
        // ignored.
        if (goodsBean == null && v.getId() != R.id.iv_back) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // The shared link carries the current goods_id as its id query parameter.
                UMShareHelperV5 umShareHelperV5 = new UMShareHelperV5(Contact.GoodsDetail_url + "?id=" + goods_id,
                        goodsBean.getGoods_name() + goodsBean.getGoods_sn().trim(), "我发现这款布很不错！", this);
                umShareHelperV5.setImage(umShareHelperV5.setUMImageUrl(Contact.url + "/" + goodsBean.getGoods_img()));
                umShareHelperV5.setDialog("", "请稍后");
                umShareHelperV5.setUmShareListener(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtil.showToastShort(getString(R.string.fenxiangchenggong));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                });
                umShareHelperV5.ShowShareWindows();
                break;
            case R.id.linear_lianxi://联系客服
                // Built from the product currently shown, including its current image URLs.
                CustomerServiceBean customerServiceBean = new CustomerServiceBean();
                customerServiceBean.setGoods_id(goods_id);
                customerServiceBean.setGoods_name(goodsBean.getGoods_name());
                customerServiceBean.setGoods_sn(goodsBean.getGoods_sn());
                customerServiceBean.setShop_price(goodsBean.getShop_price());
                customerServiceBean.setQq(data.getQq());
                customerServiceBean.setTel(data.getTel());
                customerServiceBean.setWeixin(data.getWeixin());
                customerServiceBean.setUrls(urls);
                new CustomerServicePopup(this, rl_goods_detail, customerServiceBean);
                break;
            case R.id.linear_collect:
                if (isLogin()) {
                    postCollect();
                }
                break;
            case R.id.linear_huanzhuang://换装
                intent = new Intent(this, FaceliftActivity.class);
                intent.putExtra("GID", goodsBean.getGid());
                intent.putExtra("GLOBGID", goods_id);
                startActivity(intent);
                break;
            case R.id.linear_baogao://检测报告
                intent = new Intent(this, TestReportActivity.class);
                intent.putExtra("baogao", Contact.url + "/" + goodsBean.getBaogao());
                startActivity(intent);
                break;
            case R.id.tv_take_sample://申请拿样
                if (isLogin()) {
                    intent = new Intent(this, TakeSampleorPlaceOrderActivity.class);
                    intent.putExtra("goodsId", goods_id);
                    intent.putExtra("from", "详情");
                    intent.putExtra("method", "takesample");
                    startActivity(intent);
                }
                break;
            case R.id.tv_add_cart:
            case R.id.tv_buy_now:
                if (isLogin()) {
                    // Add-to-cart and buy-now open the same popup; they differ only in the mode
                    // flag, which is picked from the tapped view.
                    PublicPopupWindow popupWindow = new PublicPopupWindow(this, R.layout.popwindow_layout_shopping_cart, goods_id,
                            v.getId() == R.id.tv_buy_now ? PublicPopupWindow.BUY_NOW : PublicPopupWindow.ADD_CART);
                    popupWindow.setAnimationStyle(R.style.AnimationChooseImage);
                    popupWindow.showAtLocation(rl_goods_detail, Gravity.BOTTOM, 0, 0);
                }
                break;
        }
    }

    /**
     * 未登录时去登录
     */
    private boolean isLogin() {
        // The user counts as logged in only when Login_State equals Contact.True. Otherwise
        // LoginActivity starts and the caller skips its action, which is not retried after login.
        if (!Contact.True.equals(ShareUtil.getString(this, Contact.Login_State, ""))) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 收藏 / 取消收藏
     */
    private void postCollect() {
        // The flag is read before the request, so a second tap before the reply sends the same act
        // again.
        final boolean isSc = "1".equals(goodsBean.getIs_sc());
        MyRequestParams params = new MyRequestParams(Contact.GOODS_DETAIL);
        params.addBody("act", isSc ? "quxiao" : "collect");
        params.addBody(Contact.User_id, ShareUtil.getString(this, Contact.User_id, ""));
        params.addBody("goods_id", goods_id);
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String result, Object o) {
                super.success(result, o);
                try {
                    JSONObject object = new JSONObject(result);
                    // On any other status the icon and flag stay as they were. This request shows
                    // no loading dialog.
                    if (object.getInt("status") == 200) {
                        goodsBean.setIs_sc(isSc ? "0" : "1");
                        iv_collect.setImageResource(isSc ? R.drawable.spxq_collect_normal : R.drawable.spxq_collect_selected);
                        ToastUtil.showToastShort(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
