/*
 * Shows the signed-in user's shopping cart as two groups, the 布仓直供 and 花无缺 categories, each in its
 * own RecyclerView, and keeps a comma-separated id list of checked items in step with the check
 * icons. loadData fetches the cart, splits its goods by category name into goods_list and
 * hua_goods_list, and ticks the group and select-all icons where every item comes back checked.
 * Taps on the group and select-all rows, and messages the two adapters send through handler, edit
 * recIdList through updatePrice, updatePrice2 and getAllRecId, then ask TotalPricePresenter to
 * recompute the total. The fragment hands itself to four presenters and exposes its lists,
 * adapters, views and ids through the IShoppingCartFragmentView getters; the settlement button
 * either checks out recIdList or deletes it, depending on edit mode.
 */
package com.bradano.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.HuaShoppingCartAdapter;
import com.bradano.adapter.ShoppingCartAdapter2;
import com.bradano.base.BaseFragment;
import com.bradano.base.Baselensten;
import com.bradano.base.Contact;
import com.bradano.bean.SelectShoppingCartBean;
import com.bradano.bean.ShoppingCart;
import com.bradano.mvp.presenter.CountPricePresenter;
import com.bradano.mvp.presenter.DeleteItemPresenter;
import com.bradano.mvp.presenter.SettlementPresenter;
import com.bradano.mvp.presenter.TotalPricePresenter;
import com.bradano.mvp.view.IShoppingCartFragmentView;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ShoppingCartPopupWindow;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.utils.UtilsTool;
import com.bradano.widget.GsonUtil;
import com.bradano.zhida.CustomerListActivity;
import com.bradano.zhida.R;
import com.bradano.zhida.ShoppingCartPayActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each check icon stores its state as its tag, the resource id R.mipmap.selected for checked or
 * R.mipmap.select for unchecked, and every decision compares that tag rather than the drawable, so
 * any code that changes an icon must set both image and tag.
 */
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener, IShoppingCartFragmentView {
    /**
     * True only while the select-all branch of onClick runs; the group branches it triggers
     * through performClick see it and skip their own per-item id edits and total request, leaving
     * one combined request to the select-all branch.
     */
    private boolean isAll = false;
    private ImageView iv_bucang, iv_hua, iv_all;
    private LinearLayout line_title_back, linear_all;
    private TextView tv_settlement, tv_edit, title_head_text, tv_price;
    private RecyclerView rv_bucang, rv_hua;

    private ShoppingCartAdapter2 shoppingCartAdapter;
    private HuaShoppingCartAdapter huaShoppingCartAdapter;//花无缺
    /**
     * Items of the two categories as received from the server; both lists are handed to the
     * adapters by reference, so they are cleared and refilled in place, never replaced, and each
     * clear must come before loadData because loadData appends with addAll.
     */
    private List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list, hua_goods_list;
    private RelativeLayout linear_supplying, linear_hua, relative_bucang, relative_hua, relative_message;
    private SuperSwipeRefreshLayout super_inspiration;

    private View mHeaderView;
    private ImageView mHeaderImageView;
    /**
     * Notified through changgebackground whenever the fragment becomes hidden; stays null unless
     * setChangebackground was called, and the call is skipped in that case.
     */
    public Baselensten changebackground;
    private AutoRelativeLayout shopping_cart_layout;
    private TextView mHeaderTextView;
    private ProgressBar mHeaderProgressBar;
    /**
     * Public static group flags, set to true when a whole group is checked and back to false on
     * reload, pull refresh and unchecking; they are set before the matching adapter's
     * notifyDataSetChanged, so the redraw happens after the flag has changed.
     */
    public static boolean allSelect = false;
    public static boolean huaAllSelect = false;
    /**
     * Taken from the CART_EDIT argument; true shows the back row that finishes the host activity,
     * false, including the no-arguments case, hides it.
     */
    private boolean isArguments = false;
    private DialogShow dialogShow;
    private String user_id;
    private SelectShoppingCartBean cartBean;

    private ShoppingCartPopupWindow cartPopupWindow;

    //统计价格
    private TotalPricePresenter totalPricePresenter;
    private CountPricePresenter countPricePresenter;
    /**
     * Comma-separated rec_ids of the checked items, for example "11,12,21", with no leading or
     * trailing comma; empty means nothing is selected, which also blocks delete and makes handler
     * message 7 skip the count request.
     */
    private String recIdList = "";
    private SettlementPresenter settlementPresenter;
    private DeleteItemPresenter deleteItemPresenter;
    private View view;
    /**
     * Public static flag set to true at the end of a successful cart load and back to false at the
     * start of every click handled in onClick.
     */
    public static boolean isGetShoppingCart = false;
    /**
     * Filled from the Bundle of handler message 7 and returned through getGoodsId,
     * getCommodityCount and getSelGoods; selGoods is a snapshot of recIdList taken when that
     * message arrives.
     */
    private String goodId = "", commodityCount = "", selGoods = "";
    private String resId = "";
    private AutoRelativeLayout relative_total;

    public void setChangebackground(Baselensten changebackground) {
        this.changebackground = changebackground;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field, so only the first call inflates, initializes and
        // loads; later calls return the same view without another request.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_shopping_cart, container, false);
            dialogShow = new DialogShow(getActivity());
            // getArguments returns null when the fragment was created without arguments; the
            // NullPointerException from reading it is caught and treated as false.
            Bundle arguments = getArguments();
            try {
                isArguments = arguments.getBoolean("CART_EDIT");
            } catch (NullPointerException e) {
                isArguments = false;
            }
            // An empty stored user id means no one is signed in; then no request is made and the
            // title shows without an item count.
            user_id = ShareUtil.getString(getActivity(), Contact.User_id, "");
            init();
            if (!user_id.equals("")) {

                loadData();
            } else {
                title_head_text.setText(getString(R.string.shopping_cart));
            }
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The user id is re-read on every show or hide, so a sign-in or sign-out that happened
        // while the fragment was hidden takes effect on the next show.
        user_id = ShareUtil.getString(getActivity(), Contact.User_id, "");
        if (hidden) {//页面不可见的时候hidden=true
            if (changebackground != null) {
                changebackground.changgebackground();
            }
        }
        if (!hidden) {//页面可见的时候hidden=false
            // Signed out: both lists are emptied, both group sections hidden and the adapters
            // redrawn, so no earlier user's items stay on screen.
            if (user_id.equals("")) {
                goods_list.clear();
                hua_goods_list.clear();
                linear_supplying.setVisibility(View.GONE);
                linear_hua.setVisibility(View.GONE);
                title_head_text.setText(getString(R.string.shopping_cart));
                huaShoppingCartAdapter.notifyDataSetChanged();
                shoppingCartAdapter.notifyDataSetChanged();
            } else {
                // Signed in: every group flag and icon is reset to unchecked before the lists are
                // cleared and reloaded; loadData ticks icons again only where the server reports
                // every item of a group, or of the whole cart, as checked.
                allSelect = false;
                huaAllSelect = false;
                iv_bucang.setImageResource(R.mipmap.select);
                iv_bucang.setTag(R.mipmap.select);
                iv_hua.setImageResource(R.mipmap.select);
                iv_hua.setTag(R.mipmap.select);
                iv_all.setImageResource(R.mipmap.select);
                iv_all.setTag(R.mipmap.select);
                goods_list.clear();
                hua_goods_list.clear();
                loadData();
            }
        }

    }

    @Override
    public void init() {
        // The lists are created before the adapters so both adapters receive the same list objects
        // that loadData later fills; each presenter is given this fragment as its view.
        goods_list = new ArrayList<>();
        hua_goods_list = new ArrayList<>();

        totalPricePresenter = new TotalPricePresenter(this);
        countPricePresenter = new CountPricePresenter(this);
        settlementPresenter = new SettlementPresenter(this);
        deleteItemPresenter = new DeleteItemPresenter(this);

        shopping_cart_layout = (AutoRelativeLayout) view.findViewById(R.id.shopping_cart_layout);
        linear_supplying = (RelativeLayout) view.findViewById(R.id.linear_supplying);
        linear_hua = (RelativeLayout) view.findViewById(R.id.linear_hua);
        relative_bucang = (RelativeLayout) view.findViewById(R.id.relative_bucang);
        relative_hua = (RelativeLayout) view.findViewById(R.id.relative_hua);
        relative_total = (AutoRelativeLayout) view.findViewById(R.id.relative_total);
        line_title_back = (LinearLayout) view.findViewById(R.id.line_title_back);
        linear_all = (LinearLayout) view.findViewById(R.id.linear_all);
        rv_bucang = (RecyclerView) view.findViewById(R.id.rv_bucang);
        rv_hua = (RecyclerView) view.findViewById(R.id.rv_hua);

        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);

        iv_bucang = (ImageView) view.findViewById(R.id.iv_bucang);
        iv_hua = (ImageView) view.findViewById(R.id.iv_hua);
        iv_all = (ImageView) view.findViewById(R.id.iv_all);

        title_head_text = (TextView) view.findViewById(R.id.title_head_text);
        tv_settlement = (TextView) view.findViewById(R.id.tv_settlement);
        super_inspiration = (SuperSwipeRefreshLayout) view.findViewById(R.id.super_inspiration);

        relative_message = (RelativeLayout) view.findViewById(R.id.relative_message);

        // Both adapters get the same handler, which is how item-level check changes reach this
        // fragment as messages 1 to 7.
        shoppingCartAdapter = new ShoppingCartAdapter2(getActivity(), goods_list, handler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        rv_bucang.setAdapter(shoppingCartAdapter);
        rv_bucang.setLayoutManager(manager);
        rv_bucang.setNestedScrollingEnabled(false);

        //花无缺
        huaShoppingCartAdapter = new HuaShoppingCartAdapter(getActivity(), hua_goods_list, handler);
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        rv_hua.setAdapter(huaShoppingCartAdapter);
        rv_hua.setLayoutManager(manager2);
        rv_hua.setNestedScrollingEnabled(false);

        tv_edit.setVisibility(View.VISIBLE);
        // isArguments must already be set by onCreateView before init runs, since it decides the
        // back row's visibility here.
        if (!isArguments) {
            line_title_back.setVisibility(View.GONE);
        } else {
            line_title_back.setVisibility(View.VISIBLE);
        }
        relative_bucang.setOnClickListener(this);
        relative_hua.setOnClickListener(this);
        linear_all.setOnClickListener(this);
        tv_settlement.setOnClickListener(this);
        tv_edit.setOnClickListener(this);

        line_title_back.setOnClickListener(this);
        relative_message.setOnClickListener(this);

        // All three icons start unchecked and are tagged here, so the (Integer) tag unboxing in
        // onClick and handler finds a value once init has run.
        allSelect = false;
        huaAllSelect = false;
        iv_bucang.setImageResource(R.mipmap.select);
        iv_bucang.setTag(R.mipmap.select);
        iv_hua.setImageResource(R.mipmap.select);
        iv_hua.setTag(R.mipmap.select);//加状态

        iv_all.setImageResource(R.mipmap.select);
        iv_all.setTag(R.mipmap.select);

        // createHeaderView fills mHeaderTextView, mHeaderImageView and mHeaderProgressBar, which
        // the refresh callbacks below and onRefreshEnd use, so it must run before the listener can
        // fire.
        super_inspiration.setHeaderView(createHeaderView());
        super_inspiration.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears both lists and group flags before reloading because loadData appends
                // rather than replaces; the header returns to its success state through
                // onRefreshEnd in loadData's success callback.
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                goods_list.clear();
                hua_goods_list.clear();
                allSelect = false;
                huaAllSelect = false;
                loadData();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {
                // Picks one of two header texts from enable and shows the arrow with the spinner
                // hidden.
                mHeaderTextView.setText(enable ? "释放即可刷新…" : "下拉即可刷新…");
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
                mHeaderProgressBar.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Every click first sets isGetShoppingCart to false, including the nested clicks fired by
        // performClick below.
        isGetShoppingCart = false;
        switch (v.getId()) {
            case R.id.line_title_back:
                getActivity().finish();
                break;
            case R.id.linear_all://全选按钮------------------
                // isAll is raised for the performClick calls below and lowered at the end of the
                // case, so the group cases only flip their own icons and flags and this case makes
                // the single price request.
                isAll = true;
                // Everything checked, so uncheck all: a checked group icon is re-tagged as checked
                // and clicked, driving that group case into its unchecking branch; recIdList is
                // then cleared outright, which also drops items checked one by one in unchecked
                // groups.
                if ((Integer) iv_all.getTag() == R.mipmap.selected) {
                    iv_all.setImageResource(R.mipmap.select);
                    iv_all.setTag(R.mipmap.select);
                    if ((Integer) iv_bucang.getTag() == R.mipmap.selected) {
                        allSelect = false;
                        iv_bucang.setImageResource(R.mipmap.selected);
                        iv_bucang.setTag(R.mipmap.selected);
                        relative_bucang.performClick();
                    }
                    if ((Integer) iv_hua.getTag() == R.mipmap.selected) {
                        huaAllSelect = false;
                        iv_hua.setImageResource(R.mipmap.selected);
                        iv_hua.setTag(R.mipmap.selected);
                        relative_hua.performClick();
                    }
                    recIdList = "";
                    totalPricePresenter.loadTotalPrice();
                } else {
                    tv_settlement.setBackgroundColor(getResources().getColor(R.color.background_color_E6));
                    iv_all.setImageResource(R.mipmap.selected);
                    iv_all.setTag(R.mipmap.selected);
                    if ((Integer) iv_bucang.getTag() == R.mipmap.select) {
                        allSelect = true;
                        iv_bucang.setImageResource(R.mipmap.select);
                        iv_bucang.setTag(R.mipmap.select);
                        relative_bucang.performClick();
                    }
                    if ((Integer) iv_hua.getTag() == R.mipmap.select) {
                        huaAllSelect = true;
                        iv_hua.setImageResource(R.mipmap.select);
                        iv_hua.setTag(R.mipmap.select);
                        relative_hua.performClick();
                    }
                    getAllRecId(goods_list, hua_goods_list);
                    totalPricePresenter.loadTotalPrice();
                }
                isAll = false;
                break;
            case R.id.relative_bucang://布仓直供
                tv_settlement.setBackgroundColor(getResources().getColor(R.color.background_color_E6));
                // Unchecking the 布仓直供 group clears allSelect, unticks the group and select-all
                // icons and removes each of this group's rec_ids from recIdList.
                if ((Integer) iv_bucang.getTag() == R.mipmap.selected) {
                    allSelect = false;
                    shoppingCartAdapter.notifyDataSetChanged();
                    iv_bucang.setImageResource(R.mipmap.select);
                    iv_bucang.setTag(R.mipmap.select);
                    iv_all.setImageResource(R.mipmap.select);
                    iv_all.setTag(R.mipmap.select);
                    if (!isAll) {
                        for (int i = 0; i < goods_list.size(); i++) {
                            updatePrice2(goods_list.get(i).getRec_id());
                        }
                        totalPricePresenter.loadTotalPrice();
                    }
                } else {
                    // Checking: if the 花无缺 group is visible and still unchecked, only this group's
                    // ids are added; otherwise, with that group checked or hidden, the whole cart
                    // is checked, so select-all is ticked and recIdList is rebuilt from both
                    // lists. Example: 花无缺 hidden and 2 items here gives select-all ticked and both
                    // ids in recIdList.
                    allSelect = true;
                    shoppingCartAdapter.notifyDataSetChanged();
                    iv_bucang.setImageResource(R.mipmap.selected);
                    iv_bucang.setTag(R.mipmap.selected);
                    if ((Integer) iv_hua.getTag() != R.mipmap.selected && linear_hua.getVisibility() != View.GONE) {
                        if (!isAll) {
                            for (int i = 0; i < goods_list.size(); i++) {
                                updatePrice(goods_list.get(i).getRec_id());
                            }
                            totalPricePresenter.loadTotalPrice();
                        }
                    } else {
                        if (!isAll) {
                            iv_all.setImageResource(R.mipmap.selected);
                            iv_all.setTag(R.mipmap.selected);
                            getAllRecId(goods_list, hua_goods_list);
                            totalPricePresenter.loadTotalPrice();
                        }
                    }
                }
                break;
            // Mirrors the 布仓直供 case with the two groups' icons, lists, flags, adapters and
            // sections swapped.
            case R.id.relative_hua://花无缺
                tv_settlement.setBackgroundColor(getResources().getColor(R.color.background_color_E6));
                if ((Integer) iv_hua.getTag() == R.mipmap.selected) {
                    huaAllSelect = false;
                    huaShoppingCartAdapter.notifyDataSetChanged();
                    iv_hua.setImageResource(R.mipmap.select);
                    iv_hua.setTag(R.mipmap.select);
                    iv_all.setImageResource(R.mipmap.select);
                    iv_all.setTag(R.mipmap.select);
                    if (!isAll) {
                        for (int i = 0; i < hua_goods_list.size(); i++) {
                            updatePrice2(hua_goods_list.get(i).getRec_id());
                        }
                        totalPricePresenter.loadTotalPrice();
                    }
                } else {
                    huaAllSelect = true;
                    huaShoppingCartAdapter.notifyDataSetChanged();
                    iv_hua.setImageResource(R.mipmap.selected);
                    iv_hua.setTag(R.mipmap.selected);
                    if ((Integer) iv_bucang.getTag() != R.mipmap.selected && linear_supplying.getVisibility() != View.GONE) {
                        if (!isAll) {
                            for (int i = 0; i < hua_goods_list.size(); i++) {
                                updatePrice(hua_goods_list.get(i).getRec_id());
                            }
                            totalPricePresenter.loadTotalPrice();
                        }
                    } else {
                        if (!isAll) {
                            iv_all.setImageResource(R.mipmap.selected);
                            iv_all.setTag(R.mipmap.selected);
                            getAllRecId(goods_list, hua_goods_list);
                            totalPricePresenter.loadTotalPrice();
                        }
                    }
                }
                break;
            case R.id.tv_edit:
                // Edit mode is read from tv_edit's own text: when it shows R.string.wancheng,
                // editing ends and the settlement label and total row return; otherwise the
                // settlement button turns into delete and the total row becomes INVISIBLE, keeping
                // its space in the layout.
                if (tv_edit.getText().toString().equals(getString(R.string.wancheng))) {
                    tv_edit.setText(getString(R.string.edit));
                    tv_settlement.setText(getString(R.string.settlement));
                    relative_total.setVisibility(View.VISIBLE);
                } else {
                    tv_edit.setText(getString(R.string.wancheng));
                    tv_settlement.setText(getString(R.string.delete));
                    relative_total.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.relative_message:
                Intent intent = new Intent(getActivity(), CustomerListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_settlement:
                // The button's label decides its action. In settlement mode nothing happens while
                // the price text is exactly "￥0.00"; the test is on the displayed string, so any
                // other text goes on to CheckShoppingCart.
                if (tv_settlement.getText().toString().equals(getString(R.string.settlement))) {
                    if (tv_price.getText().toString().equals("￥0.00")) {

                    } else {
                        CheckShoppingCart();
                    }
                } else {
                    // In delete mode the delete presenter runs only when at least one rec_id is
                    // selected.
                    if (!recIdList.equals("")) {
                        deleteItemPresenter.loadDeleteItem();
                    }
                }
                break;
        }
    }

    @Override
    public void loadData() {
        // Posts act=get_cart with the stored user id, signed by addApiSign; the loading dialog is
        // closed on both success and error.
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "get_cart");
        params.addBody(Contact.User_id, ShareUtil.getString(getActivity(), Contact.User_id, ""));
        HttpUtil.getInstance().post(getActivity(), params.addApiSign(),
                new XCallBack<ShoppingCart>(ShoppingCart.class) {
                    @Override
                    public void success(String result, ShoppingCart data) {
                        super.success(result, data);
                        dialogShow.EndDialog();
                        onRefreshEnd();
                        // Goods are grouped by cat_name and only the two names compared below are
                        // shown; entries under any other name are ignored. An empty all_goods
                        // hides both sections.
                        List<ShoppingCart.DataBean.AllGoodsBean> all_goods = data.getData().getAll_goods();
                        if (all_goods.size() == 0) {
                            linear_supplying.setVisibility(View.GONE);
                            linear_hua.setVisibility(View.GONE);
                        }
                        int countbucang = 0;
                        int counthua = 0;
                        for (int i = 0; i < all_goods.size(); i++) {
                            String cat_name = all_goods.get(i).getCat_name();
                            List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list_2 = all_goods.get(i).getGoods_list();
                            if (cat_name.equals("布仓直供") && goods_list_2.size() != 0) {
                                linear_supplying.setVisibility(View.VISIBLE);//显示
                                rv_bucang.setVisibility(View.VISIBLE);
                                goods_list.addAll(goods_list_2);
                                for (int j = 0; j < goods_list_2.size(); j++) {
                                    // An is_checked of "1" marks an item checked on the server; a
                                    // group icon is ticked only when every item in that group is.
                                    // Example: 3 items with 2 flagged leaves the icon unchecked.
                                    if (goods_list_2.get(j).getIs_checked().equals("1")) {
                                        countbucang++;
                                    }
                                }
                                if (countbucang == goods_list_2.size()) {
                                    iv_bucang.setImageResource(R.mipmap.selected);
                                    iv_bucang.setTag(R.mipmap.selected);
                                }
                            }
                            if (cat_name.equals("花无缺") && goods_list_2.size() != 0) {
                                linear_hua.setVisibility(View.VISIBLE);

                                rv_hua.setVisibility(View.VISIBLE);
                                hua_goods_list.addAll(goods_list_2);
                                for (int j = 0; j < goods_list_2.size(); j++) {
                                    if (goods_list_2.get(j).getIs_checked().equals("1")) {
                                        counthua++;
                                    }
                                }
                                if (counthua == goods_list_2.size()) {
                                    iv_hua.setImageResource(R.mipmap.selected);
                                    iv_hua.setTag(R.mipmap.selected);
                                }
                            }
                        }
                        huaShoppingCartAdapter.notifyDataSetChanged();
                        shoppingCartAdapter.notifyDataSetChanged();
                        // Select-all is ticked when every item in both lists is checked, for
                        // instance 3 of 3 plus 2 of 2 gives 5 == 5; with an empty cart both counts
                        // are 0, so it is ticked as well. The title carries the count only when it
                        // is above zero.
                        int todalCount = goods_list.size() + hua_goods_list.size();//总商品数量
                        int cout = countbucang + counthua;
                        if (todalCount == cout) {
                            iv_all.setImageResource(R.mipmap.selected);
                            iv_all.setTag(R.mipmap.selected);
                        }
                        if (todalCount != 0) {
                            title_head_text.setText(getString(R.string.shopping_cart) + "(" + todalCount + ")");
                        } else {
                            title_head_text.setText(getString(R.string.shopping_cart));
                        }
                        isGetShoppingCart = true;
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {
                        dialogShow.EndDialog();
                        super.error(ex, isOnCallback);
                    }
                });

    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        onDialogStart();
    }

    @Override
    public void hideLoading() {
        onDialogEnd();
    }

    @Override
    public String getRecId() {
        return resId;
    }

    @Override
    public List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> getGoodsList() {
        return goods_list;
    }

    @Override
    public List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> getHuaGoodsList() {
        return hua_goods_list;
    }

    @Override
    public ShoppingCartAdapter2 getShoppingCartAdapter() {
        return shoppingCartAdapter;
    }

    @Override
    public HuaShoppingCartAdapter getHuaShoppingCartAdapter() {
        return huaShoppingCartAdapter;
    }

    @Override
    public RelativeLayout getBuCangRelativeLayout() {
        return linear_supplying;
    }

    @Override
    public RelativeLayout getHuaRelativeLayout() {
        return linear_hua;
    }

    @Override
    public String getRecIdList() {
        return recIdList;
    }

    @Override
    public TextView getTvPrice() {
        return tv_price;
    }

    @Override
    public TextView getTitleHeadText() {
        return title_head_text;
    }

    @Override
    public TextView getTvSettlement() {
        return tv_settlement;
    }

    @Override
    public String getGoodsId() {
        return goodId;
    }

    @Override
    public String getCommodityCount() {
        return commodityCount;
    }

    @Override
    public String getSelGoods() {
        return selGoods;
    }

    /**
     * Replaces recIdList with every rec_id of both lists, 布仓直供 first. Each list is joined with a
     * trailing comma that is then cut, and the parts are joined with one comma only when both are
     * non-empty. Example: ids 11 and 12 plus 21 give "11,12," and "21,", trimmed to "11,12" and
     * "21", result "11,12,21"; two empty lists give "".
     */
    private void getAllRecId(List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> buCangList, List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> hauWuQueList) {
        recIdList = "";
        String recIdList1 = "";
        for (int i = 0; i < buCangList.size(); i++) {
            recIdList1 = recIdList1 + buCangList.get(i).getRec_id() + ",";
        }
        String recIdList2 = "";
        for (int i = 0; i < hauWuQueList.size(); i++) {
            recIdList2 = recIdList2 + hauWuQueList.get(i).getRec_id() + ",";
        }
        String recIdList3 = "";
        String recIdList4 = "";
        if (!recIdList1.equals("")) {
            recIdList3 = recIdList1.substring(0, recIdList1.length() - 1);
        }
        if (!recIdList2.equals("")) {
            recIdList4 = recIdList2.substring(0, recIdList2.length() - 1);
        }
        if (recIdList3.equals("")) {
            recIdList = recIdList4;
        } else {
            if (recIdList4.equals("")) {
                recIdList = recIdList3;
            } else {
                recIdList = recIdList3 + "," + recIdList4;
            }
        }

    }

    /**
     * Appends one rec_id unless UtilsTool.containsId reports it already present, so repeated check
     * messages do not duplicate it; an empty list takes the id alone, e.g. "" then "11" then
     * "11,12". The parameter shadows the field, hence this.recIdList.
     */
    private void updatePrice(String recIdList) {
        if (!UtilsTool.containsId(this.recIdList, recIdList)) {
            if (this.recIdList.equals("")) {
                this.recIdList = recIdList;
            } else {
                this.recIdList = this.recIdList + "," + recIdList;
            }
        }

    }

    /**
     * Removes one rec_id from recIdList through UtilsTool.removeId; the parameter shadows the
     * field, hence this.recIdList.
     */
    private void updatePrice2(String recIdList) {
        this.recIdList = UtilsTool.removeId(this.recIdList, recIdList);
    }

    public View createHeaderView() {
        // Inflated with no parent; its image, text and progress views are kept in fields for the
        // refresh callbacks and onRefreshEnd.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_header, null);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    public void onRefreshEnd() {
        // Shows the success state and waits 500 ms before ending the refresh so the success text
        // stays visible briefly; loadData calls it on each successful load, whether or not a pull
        // started it.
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
    }

    private void CheckShoppingCart() {
        // Sends the current recIdList as sel_rec_id with act=checkout and branches on the integer
        // status field of the raw JSON response.
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SELECT_SHOPPING_CART);
        params.addBody("act", "checkout");
        params.addBody(Contact.User_id, ShareUtil.getString(getContext(), Contact.User_id, ""));
        params.addBody("sel_rec_id", getRecIdList());
        HttpUtil.getInstance().post(getContext(), params.addApiSign(), new XCallBack<String>(null) {
            @Override
            public void success(String result, String data) {
                super.success(result, data);
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    // Status 200 opens the pay activity, passing the same id string as the
                    // Sel_rec_id extra.
                    if (status == 200) {
                        Intent intent = new Intent(ShoppingCartFragment.this.getContext(), ShoppingCartPayActivity.class);
                        intent.putExtra("Sel_rec_id", getRecIdList());
                        startActivity(intent);
                    } else if (status == 300) {
                        cartBean = GsonUtil.getInstance().createGson(result, SelectShoppingCartBean.class);
                        if (cartBean.getData().getOrder_list().size() > 0) {
                            cartPopupWindow = new ShoppingCartPopupWindow(ShoppingCartFragment.this.getContext(), R.layout.popwindow_select_shoppingcart, cartBean);
                            cartPopupWindow.setAnimationStyle(R.style.AnimationChooseImage);
                            cartPopupWindow.showAtLocation(shopping_cart_layout, Gravity.BOTTOM, 0, 0);
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not JSON or has no integer status is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);
            }

            @Override
            public void finished() {
                super.finished();
                // The dialog is closed in finished() rather than in success or error.
                dialogShow.EndDialog();
            }
        });
    }

    /**
     * Initialized at construction, so it already exists when init passes it to both adapters;
     * created without an explicit Looper, so messages are handled on the looper of the thread that
     * constructed the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 1 and 2 are a 布仓直供 item checked or unchecked with its rec_id in obj,
            // 3 and 4 the same for 花无缺, 5 and 6 add an id without touching group icons, 7 carries
            // a Bundle for the count request.
            switch (msg.what) {
                // Ticks the 布仓直供 group; as in onClick, if 花无缺 is visible and unchecked only this
                // id is added, otherwise the whole cart counts as checked and recIdList is rebuilt
                // from both lists.
                case 1://布仓（加，选中）
                    tv_settlement.setBackgroundColor(getResources().getColor(R.color.background_color_E6));
                    String recId = (String) msg.obj;
                    iv_bucang.setImageResource(R.mipmap.selected);
                    iv_bucang.setTag(R.mipmap.selected);
                    if ((Integer) iv_hua.getTag() != R.mipmap.selected && linear_hua.getVisibility() != View.GONE) {
                        updatePrice(recId);
                        totalPricePresenter.loadTotalPrice();
                    } else {
                        iv_all.setImageResource(R.mipmap.selected);
                        iv_all.setTag(R.mipmap.selected);
                        getAllRecId(goods_list, hua_goods_list);
                        totalPricePresenter.loadTotalPrice();
                    }
                    break;
                case 2://布仓 减，不全选中
                    // Removes the id and requests the total, then unticks the group and select-all
                    // icons if they were ticked.
                    String recId2 = (String) msg.obj;
                    updatePrice2(recId2);
                    totalPricePresenter.loadTotalPrice();
                    if ((Integer) iv_bucang.getTag() == R.mipmap.selected) {
                        iv_bucang.setImageResource(R.mipmap.select);
                        iv_bucang.setTag(R.mipmap.select);
                    }
                    if ((Integer) iv_all.getTag() == R.mipmap.selected) {
                        iv_all.setImageResource(R.mipmap.select);
                        iv_all.setTag(R.mipmap.select);
                    }
                    break;
                case 3://花无缺 加
                    // Cases 3 and 4 mirror 1 and 2 for the 花无缺 group, checking the 布仓直供 icon and
                    // section instead.
                    tv_settlement.setBackgroundColor(getResources().getColor(R.color.background_color_E6));
                    String recId3 = (String) msg.obj;
                    iv_hua.setImageResource(R.mipmap.selected);
                    iv_hua.setTag(R.mipmap.selected);
                    if ((Integer) iv_bucang.getTag() != R.mipmap.selected && linear_supplying.getVisibility() != View.GONE) {
                        updatePrice(recId3);
                        totalPricePresenter.loadTotalPrice();
                    } else {
                        iv_all.setImageResource(R.mipmap.selected);
                        iv_all.setTag(R.mipmap.selected);
                        getAllRecId(goods_list, hua_goods_list);
                        totalPricePresenter.loadTotalPrice();
                    }
                    break;
                case 4://花无缺 减
                    String recId4 = (String) msg.obj;
                    updatePrice2(recId4);
                    totalPricePresenter.loadTotalPrice();
                    if ((Integer) iv_hua.getTag() == R.mipmap.selected) {
                        iv_hua.setImageResource(R.mipmap.select);
                        iv_hua.setTag(R.mipmap.select);
                    }
                    if ((Integer) iv_all.getTag() == R.mipmap.selected) {
                        iv_all.setImageResource(R.mipmap.select);
                        iv_all.setTag(R.mipmap.select);
                    }
                    break;
                case 5:
                    // Cases 5 and 6 only add the id and request the total; group and select-all
                    // icons keep their state.
                    tv_settlement.setBackgroundColor(getResources().getColor(R.color.background_color_E6));
                    String recId5 = (String) msg.obj;
                    updatePrice(recId5);
                    totalPricePresenter.loadTotalPrice();
                    break;
                case 6:
                    tv_settlement.setBackgroundColor(getResources().getColor(R.color.background_color_E6));
                    String recId6 = (String) msg.obj;
                    updatePrice(recId6);
                    totalPricePresenter.loadTotalPrice();
                    break;
                case 7:
                    // Stores the three Bundle strings for the presenter getters and snapshots
                    // recIdList into selGoods; the count request runs only when something is
                    // selected.
                    Bundle goodsBundle = (Bundle) msg.obj;
                    resId = goodsBundle.getString("recId");
                    goodId = goodsBundle.getString("goodId");
                    commodityCount = goodsBundle.getString("commodityCount");
                    selGoods = recIdList;
                    if (!selGoods.equals("")) {
                        countPricePresenter.loadCountPrice();
                    }
                    break;
            }
        }
    };

}
