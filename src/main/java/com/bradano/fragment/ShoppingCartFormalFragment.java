/*
 * Shopping-cart screen: it fetches the user's cart from the server ("get_cart"), fills a list of
 * shop groups shown by ShoppingCartFormalAdapter, and keeps a count of selected items in
 * zongCheck. Selected item ids are kept as a comma-separated string in the static
 * ShoppingCartVariousAdapter.recIdList, which is what "get_total", "delete_cart" and "checkout"
 * send. The adapter receives this fragment's handler, and the handler's messages adjust the
 * selection count, the price text and the settlement button. The settlement button works in two
 * modes: checkout, or delete while editing. Its current text decides which mode applies, so the
 * label must be kept in step with the edit toggle.
 */
package com.bradano.fragment;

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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.ShoppingCartFormalAdapter;
import com.bradano.adapter.ShoppingCartVariousAdapter;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseFragment;
import com.bradano.base.Baselensten;
import com.bradano.base.Contact;
import com.bradano.bean.SelectShoppingCartBean;
import com.bradano.bean.ShoppingCart;
import com.bradano.bean.TotalPrice;
import com.bradano.utils.DialogDownload;
import com.bradano.utils.DialogShow;
import com.bradano.utils.Dialog_find_registerOrlogin;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ShoppingCartPopupWindow;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.utils.UtilsTool;
import com.bradano.widget.GsonUtil;
import com.bradano.zhida.CustomerListActivity;
import com.bradano.zhida.LoginActivity;
import com.bradano.zhida.R;
import com.bradano.zhida.ShoppingCartPayActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */

public class ShoppingCartFormalFragment extends BaseFragment implements View.OnClickListener {
    private View mHeaderView;
    private TextView mHeaderTextView;
    private ProgressBar mHeaderProgressBar;
    private ImageView mHeaderImageView;
    protected LinearLayout lineTitleBack;
    protected TextView titleHeadText;
    protected TextView tvEdit;
    protected RelativeLayout relativeMessage;
    protected RecyclerView rvShoppingCartFormal;
    protected ImageView ivAll;
    protected LinearLayout linearAll;
    protected TextView tvPrice;
    protected AutoRelativeLayout relativeTotal;
    protected TextView tvSettlement;
    protected RelativeLayout relative_kong;
    protected AutoRelativeLayout shopping_cart_layout;
    protected LinearLayout linear_total;
    private SuperSwipeRefreshLayout super_inspiration;

    /**
     * Static, so it is shared outside this instance: set to "1" on select-all, "2" on
     * deselect-all, and null after each successful cart load.
     */
    public static String isAllSelect;
    /**
     * Number of shop groups from the last non-empty load; the select-all icon is "selected" only
     * when ShoppingCartFormalAdapter.selectCount equals it.
     */
    public static int allGoodsSize;
    private ShoppingCartFormalAdapter shoppingCartFormalAdapter;
    /**
     * This same list instance is handed to the adapter, so it is only ever changed in place
     * (clear/addAll) and never reassigned.
     */
    private List<ShoppingCart.DataBean.AllGoodsBean> allGoodsBeen;
    /**
     * Number of goods items currently selected; it drives the count shown on the settlement button
     * and in the delete confirmation, and is rebuilt from the server's is_checked flags on every
     * successful load.
     */
    private int zongCheck = 0;
    private View view;
    /**
     * Total number of goods items across all groups; it stays 0 until a load returns goods, which
     * is what onResume checks before reloading.
     */
    private int listCount = 0;
    Baselensten changebackground;
    private DialogShow dialogShow;
    /**
     * Holds a single rec_id to delete (set by handler case 6); null means loadDeleteItem deletes
     * every id in recIdList instead.
     */
    private String rec = null;
    private SelectShoppingCartBean cartBean;
    /**
     * Popup shown when checkout answers status 300; onResume dismisses it before reloading.
     */
    private ShoppingCartPopupWindow cartPopupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so inflation, view lookup and the first load run only once
        // even if the fragment's view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shoppingcartformal, container, false);
            dialogShow = new DialogShow(getActivity());
            initView(view);
            init();
        }
        return view;
    }

    /**
     * Empty override; all loading goes through loadData(String).
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The list is emptied before the request is sent, but the adapter is only notified when
        // the response arrives.
        if (!hidden) {
            allGoodsBeen.clear();
            loadData("1");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while listCount is 0, so the first resume does not repeat the request init()
        // already made, and an empty cart is not reloaded here.
        if (listCount != 0) {
            if (cartPopupWindow != null) {
                cartPopupWindow.dismiss();
            }
            loadData("1");
        }
    }


    @Override
    public void init() {
        allGoodsBeen = new ArrayList<>();
        // The adapter receives the handler below, which is the channel for selection, price and
        // single-item delete messages (what 1 to 6).
        shoppingCartFormalAdapter = new ShoppingCartFormalAdapter(getActivity(), allGoodsBeen, handler);
        // Returning false stops the RecyclerView from scrolling by itself; the pull-to-refresh
        // container around it takes the vertical drag.
        LinearLayoutManager laymanager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                //禁止纵向滚动
                return false;
            }
        };
        laymanager.setOrientation(RecyclerView.VERTICAL);
        rvShoppingCartFormal.setAdapter(shoppingCartFormalAdapter);
        rvShoppingCartFormal.setLayoutManager(laymanager);
        //下拉刷新
        super_inspiration.setHeaderView(createHeaderView());
        super_inspiration.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The header shows a spinner while loading; onRefreshEnd swaps in the success icon
                // when the response comes back.
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                allGoodsBeen.clear();
                // Mark "2" refreshes the list and title only, leaving the price, settlement label
                // and edit text as they are.
                loadData("2");
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                // "enable" tells whether releasing now would trigger a refresh, so the hint text
                // switches between "release" and "pull".
                mHeaderTextView.setText(enable ? "释放即可刷新…" : "下拉即可刷新…");
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
                mHeaderProgressBar.setVisibility(View.GONE);
            }
        });
        // First load with mark "1", which also sets the price, title and settlement button.
        loadData("1");

    }

    public void setChangebackground(Baselensten mChangebackground) {
        this.changebackground = mChangebackground;
    }

    private void initView(View view) {
        // The field and the parameter are the same inflated view here, because onCreateView passes
        // the field in.
        shopping_cart_layout = (AutoRelativeLayout) this.view.findViewById(R.id.shopping_cart_layout);
        super_inspiration = (SuperSwipeRefreshLayout) this.view.findViewById(R.id.super_inspiration);
        lineTitleBack = (LinearLayout) view.findViewById(R.id.line_title_back);
        linear_total = (LinearLayout) view.findViewById(R.id.linear_total);
        titleHeadText = (TextView) view.findViewById(R.id.title_head_text);
        tvEdit = (TextView) view.findViewById(R.id.tv_edit);
        relativeMessage = (RelativeLayout) view.findViewById(R.id.relative_message);
        relative_kong = (RelativeLayout) view.findViewById(R.id.relative_kong);
        rvShoppingCartFormal = (RecyclerView) view.findViewById(R.id.rv_shopping_cart_formal);
        ivAll = (ImageView) view.findViewById(R.id.iv_all);
        linearAll = (LinearLayout) view.findViewById(R.id.linear_all);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        relativeTotal = (AutoRelativeLayout) view.findViewById(R.id.relative_total);
        tvSettlement = (TextView) view.findViewById(R.id.tv_settlement);
        tvEdit.setVisibility(View.VISIBLE);
        ivAll.setImageResource(R.mipmap.select);
        // The tag mirrors the icon's resource id so later code can read the select-all state:
        // select means not all chosen, selected means all chosen.
        ivAll.setTag(R.mipmap.select);
        // Needs a non-null arguments bundle; a missing "MAIN" key reads as false, which shows the
        // back bar as for the standalone cart page.
        boolean aBoolean = getArguments().getBoolean("MAIN");
        if (aBoolean) {
            //来与主页
            lineTitleBack.setVisibility(View.GONE);
        } else {
            //我的购物车
            lineTitleBack.setVisibility(View.VISIBLE);
        }
        relativeMessage.setOnClickListener(this);
        linearAll.setOnClickListener(this);
        tvSettlement.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        lineTitleBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The settlement button's text is the mode switch: if it contains the settlement string,
        // the button checks out; otherwise, when it shows the delete text in edit mode, it
        // deletes.
        String tvTag = tvSettlement.getText().toString();
        switch (v.getId()) {
            case R.id.tv_settlement:
                // Checkout runs only when at least one item is selected and the label still
                // contains the settlement string.
                int index = tvTag.indexOf(getString(R.string.settlement));
                if (zongCheck != 0 && index != -1) {
                    CheckShoppingCart();
                }
                if (zongCheck != 0 && index == -1) {
                    // In delete mode a confirmation names the count, for example zongCheck 3 gives
                    // "确认要删除这3个宝贝吗？". Confirming calls loadDeleteItem with rec null, so every id
                    // in recIdList is deleted.
                    DialogDownload dialog = new DialogDownload(getActivity(), new Dialog_find_registerOrlogin.DialogClicklisten() {
                        @Override
                        public void click(int type) {
                            loadDeleteItem();
                        }
                    }, "确认要删除这" + zongCheck + "个宝贝吗？");
                    dialog.show();
                }
                break;
            case R.id.relative_message:
                // When the saved login state is not Contact.True, the user gets a toast and the
                // login screen instead of the customer list.
                if (!ShareUtil.getString(getActivity(), Contact.Login_State, "").equals(Contact.True) && v.getId() != R.id.img_back && v.getId() != R.id.img_goodsdetail_share) {
                    ToastUtil.showToastShort("请先登录！");
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), CustomerListActivity.class));
                break;
            case R.id.tv_edit:
                // Entering edit mode hides the total bar and turns the button into delete. Leaving
                // it restores the settlement label with the count, for example zongCheck 2 gives
                // settlement "(2)".
                if (tvEdit.getText().toString().equals(getString(R.string.edit))) {
                    //编辑
                    tvEdit.setText(getString(R.string.wancheng));
                    relativeTotal.setVisibility(View.INVISIBLE);
                    tvSettlement.setText(getString(R.string.delete));
                } else {
                    //完成
                    tvEdit.setText(getString(R.string.edit));
                    relativeTotal.setVisibility(View.VISIBLE);
                    if (zongCheck == 0) {
                        tvSettlement.setText(getString(R.string.settlement));
                    } else {
                        tvSettlement.setText(getString(R.string.settlement) + "(" + zongCheck + ")");
                    }
                }
                break;
            case R.id.line_title_back:
                getActivity().finish();
                break;
            case R.id.linear_all:
                // When the icon tag says all are selected, this clears everything: the counts go
                // to 0, recIdList is emptied, and the total is re-fetched for an empty selection.
                if ((Integer) ivAll.getTag() == R.mipmap.selected) {
                    ivAll.setImageResource(R.mipmap.select);
                    ivAll.setTag(R.mipmap.select);
                    ShoppingCartFormalAdapter.selectCount = 0;
                    isAllSelect = "2";
                    zongCheck = 0;
                    ShoppingCartVariousAdapter.recIdList = "";
                    loadTotalPrice();
                    shoppingCartFormalAdapter.notifyDataSetChanged();
                    // In delete mode only the colour changes, so the delete label and its mode
                    // survive.
                    if (tvTag.indexOf(getString(R.string.settlement)) != -1) {
                        tvSettlement.setText(getString(R.string.settlement));
                        tvSettlement.setBackgroundColor(getResources().getColor(R.color.background_color_B6));
                    } else {
                        tvSettlement.setBackgroundColor(getResources().getColor(R.color.background_color_B6));
                    }
                } else {
                    ivAll.setImageResource(R.mipmap.selected);
                    ivAll.setTag(R.mipmap.selected);
                    // Select-all marks every group and sets the item count to listCount. Every
                    // rec_id of every group is then appended through updatePrice, which skips ids
                    // already listed, before the total is fetched.
                    ShoppingCartFormalAdapter.selectCount = allGoodsSize;
                    isAllSelect = "1";
                    zongCheck = listCount;
                    shoppingCartFormalAdapter.notifyDataSetChanged();
                    for (int i = 0; i < allGoodsBeen.size(); i++) {
                        List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list = allGoodsBeen.get(i).getGoods_list();
                        for (int j = 0; j < goods_list.size(); j++) {
                            updatePrice(goods_list.get(j).getRec_id());
                        }
                    }
                    loadTotalPrice();
                    if (tvTag.indexOf(getString(R.string.settlement)) != -1) {
                        tvSettlement.setText(getString(R.string.settlement) + "(" + zongCheck + ")");
                        tvSettlement.setBackgroundColor(getResources().getColor(R.color.text_color_orange));
                    } else {
                        tvSettlement.setBackgroundColor(getResources().getColor(R.color.text_color_orange));
                    }
                }
                break;
        }
    }

    /**
     * Appends rec_id to the comma-separated recIdList unless UtilsTool.containsId reports it is
     * already there. Example: "" plus "12" gives "12"; adding "15" then gives "12,15".
     */
    private void updatePrice(String rec_id) {
        if (!UtilsTool.containsId(ShoppingCartVariousAdapter.recIdList, rec_id)) {
            if (ShoppingCartVariousAdapter.recIdList.equals("")) {
                ShoppingCartVariousAdapter.recIdList = rec_id;
            } else {
                ShoppingCartVariousAdapter.recIdList = ShoppingCartVariousAdapter.recIdList + "," + rec_id;
            }
        }
    }

    /**
     * Removes a single id from recIdList through UtilsTool.removeId; loadDeleteItem uses it for
     * single-item deletes.
     */
    private void updatePrice2(String rec_id) {
        ShoppingCartVariousAdapter.recIdList = UtilsTool.removeId(ShoppingCartVariousAdapter.recIdList, rec_id);
    }

    /**
     * Created during field initialization with the no-argument constructor, so it is bound to the
     * Looper of the thread that constructs the fragment. The adapter posts the cart events it
     * handles here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A total of "0.00" makes the settlement button unclickable and grey, whatever
                    // the selection count is.
                    if ("0.00".equals(msg.obj)) {
                        tvSettlement.setClickable(false);
                        tvSettlement.setBackgroundColor(getResources().getColor(R.color.background_color_B6));
                    } else {
                        tvSettlement.setClickable(true);
                        tvSettlement.setBackgroundColor(getResources().getColor(R.color.text_color_orange));
                    }
                    tvPrice.setText("￥" + msg.obj);
                    break;
                case 2:
                    // Cases 2 and 4 add arg1 to the selected count, and cases 3 and 5 subtract it.
                    // Only 2 and 3 also set or clear the select-all icon.
                    int arg = msg.arg1;
                    zongCheck = zongCheck + arg;
                    // The label is rewritten only outside delete mode, for example count 1 plus
                    // arg1 2 gives settlement "(3)"; in delete mode the delete text is kept.
                    int jiesuan = tvSettlement.getText().toString().indexOf(getString(R.string.delete));
                    if (jiesuan == -1) {
                        tvSettlement.setText(getString(R.string.settlement) + "(" + zongCheck + ")");
                    }
                    tvSettlement.setBackgroundColor(getResources().getColor(R.color.text_color_orange));
                    ivAll.setImageResource(R.mipmap.selected);
                    ivAll.setTag(R.mipmap.selected);
                    break;
                case 3:
                    int arg2 = msg.arg1;
                    zongCheck = zongCheck - arg2;
                    int jiesuan2 = tvSettlement.getText().toString().indexOf(getString(R.string.delete));
                    // Dropping to zero shows the bare settlement label; any other count shows it
                    // with the number, and both apply only outside delete mode.
                    if (zongCheck == 0 && jiesuan2 == -1) {
                        tvSettlement.setText(getString(R.string.settlement));
                    } else if (jiesuan2 == -1) {
                        tvSettlement.setText(getString(R.string.settlement) + "(" + zongCheck + ")");
                    }
                    if (zongCheck == 0) {
                        tvSettlement.setBackgroundColor(getResources().getColor(R.color.background_color_B6));
                    } else {
                        tvSettlement.setBackgroundColor(getResources().getColor(R.color.text_color_orange));
                    }
                    ivAll.setImageResource(R.mipmap.select);
                    ivAll.setTag(R.mipmap.select);
                    break;
                case 4:
                    int arg5 = msg.arg1;
                    zongCheck = zongCheck + arg5;
                    int jiesuanll = tvSettlement.getText().toString().indexOf(getString(R.string.delete));
                    if (jiesuanll == -1) {
                        tvSettlement.setText(getString(R.string.settlement) + "(" + zongCheck + ")");
                    }
                    tvSettlement.setBackgroundColor(getResources().getColor(R.color.text_color_orange));
                    break;
                case 5:
                    int arg3 = msg.arg1;
                    zongCheck = zongCheck - arg3;
                    int jiesuanl = tvSettlement.getText().toString().indexOf(getString(R.string.delete));
                    if (zongCheck == 0 && jiesuanl == -1) {
                        tvSettlement.setText(getString(R.string.settlement));
                    } else if (jiesuanl == -1) {
                        tvSettlement.setText(getString(R.string.settlement) + "(" + zongCheck + ")");
                    }
                    if (zongCheck == 0) {
                        tvSettlement.setBackgroundColor(getResources().getColor(R.color.background_color_B6));
                    } else {
                        tvSettlement.setBackgroundColor(getResources().getColor(R.color.text_color_orange));
                    }
                    break;
                // Single-item delete: rec must be set before loadDeleteItem so only that id is
                // sent and removed from recIdList, and loadDeleteItem resets rec to null. The
                // count is reduced by arg1 without waiting for the server.
                case 6:
                    int tag = (int) msg.arg1;
                    rec = (String) msg.obj;
                    loadDeleteItem();
                    zongCheck = zongCheck - tag;
                    int jiesuanl2 = tvSettlement.getText().toString().indexOf(getString(R.string.delete));
                    if (zongCheck == 0 && jiesuanl2 == -1) {
                        tvSettlement.setText(getString(R.string.settlement));
                        tvSettlement.setBackgroundColor(getResources().getColor(R.color.background_color_B6));
                    } else if (jiesuanl2 == -1) {
                        tvSettlement.setText(getString(R.string.settlement) + "(" + zongCheck + ")");
                    }
                    break;
            }
        }
    };

    /**
     * Mark "1" refreshes the price, title, settlement button and edit label from the response; any
     * other mark, such as "2" after a pull or delete, updates only the list and title. Only status
     * 200 changes state; other statuses just close the dialog.
     */
    public void loadData(String mark) {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "get_cart");
        params.addBody(Contact.User_id, ShareUtil.getString(getActivity(), Contact.User_id, ""));
        HttpUtil.getInstance().post(getActivity(), params.addApiSign(), new XCallBack<ShoppingCart>(ShoppingCart.class) {
            @Override
            public void success(String result, ShoppingCart shoppingCart) {
                super.success(result, shoppingCart);
                dialogShow.EndDialog();
                // Called on every successful response, not only pulled ones; this works because
                // init installs the header views before the first load.
                onRefreshEnd();
                int status = shoppingCart.getStatus();
                if (status == 200) {
                    zongCheck = 0;
                    listCount = 0;
                    allGoodsBeen.clear();
                    // Brings the list, edit button and total bar back if the empty-cart
                    // placeholder was showing.
                    if (relative_kong.getVisibility() == View.VISIBLE) {
                        relative_kong.setVisibility(View.GONE);
                        tvEdit.setVisibility(View.VISIBLE);
                        super_inspiration.setVisibility(View.VISIBLE);
                        linear_total.setVisibility(View.VISIBLE);
                    }
                    isAllSelect = null;
                    ShoppingCartFormalAdapter.selectCount = 0;
                    List<ShoppingCart.DataBean.AllGoodsBean> all_goods = shoppingCart.getData().getAll_goods();
                    if (all_goods.size() != 0) {
                        allGoodsBeen.addAll(all_goods);
                        for (int i = 0; i < all_goods.size(); i++) {
                            List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list = all_goods.get(i).getGoods_list();
                            // Items whose is_checked is "1" are counted and their ids appended to
                            // the existing recIdList. Example: group A has 3 items with 2 checked
                            // and group B has 1 checked item, giving listCount 4, zongCheck 3,
                            // selectCount 1 and allGoodsSize 2, so the icon stays unselected.
                            int selectGoods = 0;
                            for (int j = 0; j < goods_list.size(); j++) {
                                if (goods_list.get(j).getIs_checked().equals("1")) {
                                    selectGoods++;
                                    updatePrice(goods_list.get(j).getRec_id());
                                }
                            }
                            listCount = listCount + goods_list.size();
                            zongCheck = zongCheck + selectGoods;
                            // A group with no goods also counts as fully selected, since 0 equals
                            // its size.
                            if (selectGoods == goods_list.size()) {
                                ShoppingCartFormalAdapter.selectCount += 1;
                            }
                        }
                        shoppingCartFormalAdapter.notifyDataSetChanged();
                        allGoodsSize = all_goods.size();
                        if (ShoppingCartFormalAdapter.selectCount == allGoodsSize) {
                            ivAll.setImageResource(R.mipmap.selected);
                            ivAll.setTag(R.mipmap.selected);
                        } else {
                            ivAll.setImageResource(R.mipmap.select);
                            ivAll.setTag(R.mipmap.select);
                        }
                    } else {
                        allGoodsBeen.clear();
                        shoppingCartFormalAdapter.notifyDataSetChanged();
                        if ((Integer) ivAll.getTag() == R.mipmap.selected) {
                            ivAll.setImageResource(R.mipmap.select);
                            ivAll.setTag(R.mipmap.select);
                        }
                        if (relative_kong.getVisibility() == View.GONE) {
                            relative_kong.setVisibility(View.VISIBLE);
                            tvEdit.setVisibility(View.GONE);
                            super_inspiration.setVisibility(View.GONE);
                            linear_total.setVisibility(View.GONE);
                        }
                    }
                    // The total is read here but only used when mark is "1".
                    ShoppingCart.DataBean.TotalBean total = shoppingCart.getData().getTotal();
                    if (mark.equals("1")) {
                        String goods_amount = total.getGoods_amount();
                        tvPrice.setText("￥" + goods_amount);
                        if (listCount == 0) {
                            titleHeadText.setText(getString(R.string.shopping_cart));
                        } else {
                            titleHeadText.setText(getString(R.string.shopping_cart) + "(" + listCount + ")");
                        }
                        if (zongCheck == 0) {
                            tvSettlement.setText(getString(R.string.settlement));
                            tvSettlement.setBackgroundColor(getResources().getColor(R.color.background_color_B6));
                        } else {
                            tvSettlement.setText(getString(R.string.settlement) + "(" + zongCheck + ")");
                            tvSettlement.setBackgroundColor(getResources().getColor(R.color.text_color_orange));
                        }
                        // This check runs after the colour set above, so a "0.00" total greys out
                        // and disables the button even when items are selected.
                        if ("0.00".equals(goods_amount)) {
                            tvSettlement.setClickable(false);
                            tvSettlement.setBackgroundColor(getResources().getColor(R.color.background_color_B6));
                        } else {
                            tvSettlement.setClickable(true);
                        }
                        tvEdit.setText(getString(R.string.edit));
                    } else {
                        if (listCount == 0) {
                            titleHeadText.setText(getString(R.string.shopping_cart));
                        } else {
                            titleHeadText.setText(getString(R.string.shopping_cart) + "(" + listCount + ")");
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the current recIdList and shows the returned amount. It only ever re-enables the
     * settlement button for a non-zero amount; disabling is left to handler case 1 and loadData.
     */
    public void loadTotalPrice() {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "get_total");
        String user_id = ShareUtil.getString(BaseApplication.getInstance(), Contact.User_id, "");
        params.addBody(Contact.User_id, user_id);
        params.addBody("rec_id", ShoppingCartVariousAdapter.recIdList);
        HttpUtil.getInstance().post(BaseApplication.getInstance(), params.addApiSign(), new XCallBack<TotalPrice>(TotalPrice.class) {
            @Override
            public void success(String result, TotalPrice totalPrice) {
                // The progress dialog is closed on both the success and error paths so it never
                // stays on screen.
                dialogShow.EndDialog();
                super.success(result, totalPrice);
                int status = totalPrice.getStatus();
                if (status == 200) {
                    String goods_amount = totalPrice.getData().getTotal().getGoods_amount();
                    tvPrice.setText("￥" + goods_amount);
                    if (!"0.00".equals(goods_amount)) {
                        tvSettlement.setClickable(true);
                    }
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);
                dialogShow.EndDialog();
                ex.printStackTrace();
            }
        });
    }

    /**
     * Sends rec when a single item was chosen, otherwise the whole recIdList. On status 200 the
     * cart is reloaded with mark "2" and the total re-fetched; any other status shows the server's
     * message. Bad JSON is only logged.
     */
    public void loadDeleteItem() {
        MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "delete_cart");
        params.addBody(Contact.User_id, ShareUtil.getString(BaseApplication.getInstance(), Contact.User_id, ""));
        if (rec == null) {
            params.addBody("rec_id", ShoppingCartVariousAdapter.recIdList);
        } else {
            params.addBody("rec_id", rec);
            updatePrice2(rec);
            rec = null;
        }


        // The callback is built with null, so the raw result string is parsed by hand for status
        // and message.
        HttpUtil.getInstance().post(BaseApplication.getInstance(), params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String result, Object data) {
                super.success(result, data);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 200) {
                        loadData("2");
                        loadTotalPrice();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }

    public View createHeaderView() {
        // Inflated with no parent, and the three header views are kept in fields used by the
        // refresh callbacks and onRefreshEnd, so this must run before the first response arrives.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_header, null);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView
                .findViewById(R.id.pull_to_refresh_text);
        mHeaderProgressBar = (ProgressBar) mHeaderView
                .findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    public void onRefreshEnd() {
        mHeaderTextView.setText("刷新成功…");
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.success_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);
        // Waits 500 ms before ending the refresh so the success text and icon stay visible
        // briefly.
        super_inspiration.postDelayed(new Runnable() {
            @Override
            public void run() {
                super_inspiration.setRefreshing(false);
            }
        }, 500);
    }

    /**
     * Asks the server to validate the selected ids. Status 200 opens the pay screen with the same
     * ids and type "1". Status 300 parses SelectShoppingCartBean and, when its order list is
     * non-empty, shows the choice popup at the bottom of the page. Other statuses do nothing
     * visible.
     */
    private void CheckShoppingCart() {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SELECT_SHOPPING_CART);
        params.addBody("act", "checkout");
        params.addBody(Contact.User_id, ShareUtil.getString(getContext(), Contact.User_id, ""));
        params.addBody("sel_rec_id", ShoppingCartVariousAdapter.recIdList);
        HttpUtil.getInstance().post(getContext(), params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String result, Object data) {
                super.success(result, data);
                try {
                    JSONObject obj = new JSONObject(result);
                    int status = obj.getInt("status");
                    if (status == 200) {
                        Intent intent = new Intent(getContext(), ShoppingCartPayActivity.class);
                        intent.putExtra("Sel_rec_id", ShoppingCartVariousAdapter.recIdList);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    } else if (status == 300) {
                        cartBean = GsonUtil.getInstance().createGson(result, SelectShoppingCartBean.class);
                        if (cartBean.getData().getOrder_list().size() > 0) {
                            cartPopupWindow = new ShoppingCartPopupWindow(getContext(), R.layout.popwindow_select_shoppingcart, cartBean);
                            cartPopupWindow.setAnimationStyle(R.style.AnimationChooseImage);
                            cartPopupWindow.showAtLocation(shopping_cart_layout, Gravity.BOTTOM, 0, 0);
                        }
                    }
                } catch (JSONException e) {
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
                dialogShow.EndDialog();
            }
        });
    }

}
