/*
 * Shows the signed-in user's shopping cart and turns the bottom button into either a checkout or a
 * delete action. onCreate builds the views, opens a loading dialog and posts a signed "get_cart"
 * request; the items of every returned category are merged into one list that backs the adapter.
 * The adapter reports selection changes through the handler: message 1 carries a price string,
 * message 2 carries the selected count in arg1 and the selected record ids in obj. Those two
 * values later drive the delete ("delete_cart") and checkout ("checkout") requests. Each request
 * opens the shared loading dialog and closes it in its finished() callback.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.ShoppingCartAdapter;
import com.bradano.base.ActivityManager;
import com.bradano.base.Contact;
import com.bradano.bean.SelectShoppingCartBean;
import com.bradano.bean.ShoppingCart;
import com.bradano.bean.TotalPrice;
import com.bradano.utils.DialogDownload;
import com.bradano.utils.DialogShow;
import com.bradano.utils.Dialog_find_registerOrlogin;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ShoppingCartPopupWindow;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.utils.UtilsTool;
import com.bradano.widget.GsonUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */

public class ShoppingCartActivity extends Activity implements View.OnClickListener {
    private RecyclerView rv_bucang;
    private RecyclerView rv_hua;
    private ShoppingCartAdapter shoppingCartAdapter;
    /**
     * Single list shared by reference with the adapter: loadData appends to it and deletion
     * removes from it in place, each followed by notifyDataSetChanged, so replacing the list
     * object would leave the adapter showing a stale list.
     */
    private List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list;
    private DialogShow dialogShow;
    private LinearLayout line_title_back;
    private TextView tv_price;
    private TextView tv_edit;
    private TextView title_head_text;
    private TextView tv_settlement;
    /**
     * Handed to the adapter at construction; this class never reads it itself.
     */
    private HashMap<String, String> hashMap;
    /**
     * Number of selected items as last reported by message 2. Zero means nothing is selected,
     * which makes the button show no count and makes delete do nothing.
     */
    private int arg1;
    /**
     * Selected record ids exactly as the adapter sent them in message 2. They are posted unchanged
     * as rec_id for deletion and sel_rec_id for checkout, and each cart item is tested against
     * them with UtilsTool.containsId after a delete.
     */
    private String rec_id="";
    private ShoppingCartPopupWindow cartPopupWindow;
    private AutoRelativeLayout shopping_cart_layout;
    private RelativeLayout linear_supplying;
    private RelativeLayout linear_hua;
    private CheckBox cb_total;
    private AutoRelativeLayout relative_total;
    private CheckBox cb_bucang;
    /**
     * Public and static, so it is shared by every instance and readable from other classes;
     * loadTotalPrice resets it to false on success.
     */
    public static boolean isAllCheck;
    public static boolean isIsAllCheck;
    private SelectShoppingCartBean cartBean;
    /**
     * Created on the main thread while the activity is constructed, so the adapter's messages are
     * handled on the UI thread and can touch views directly.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String obj = (String) msg.obj;
                    tv_price.setText("￥" + obj);
                    break;
                case 2:
                    arg1 = msg.arg1;
                    String charSequence = tv_settlement.getText().toString();
                    // The branch depends on the button's current text. In settlement mode the text
                    // may already carry a count such as "(3)", so indexOf is used instead of
                    // equals. For example, arg1 = 3 gives the settlement text plus "(3)" on the E6
                    // background, and arg1 = 0 gives the plain text on B6. In delete mode only the
                    // background changes and the text stays as delete.
                    if (arg1 != 0 && charSequence.indexOf((getString(R.string.settlement))) != -1) {
                        tv_settlement.setBackgroundColor(getResources().getColor(R.color.background_color_E6));
                        tv_settlement.setText(getString(R.string.settlement) + "(" + arg1 + ")");
                    } else if (charSequence.indexOf((getString(R.string.settlement))) != -1) {
                        tv_settlement.setText(getString(R.string.settlement));
                        tv_settlement.setBackgroundColor(getResources().getColor(R.color.background_color_B6));
                    } else if (arg1 != 0 && charSequence.indexOf((getString(R.string.delete))) != -1) {
                        tv_settlement.setText(getString(R.string.delete));
                        tv_settlement.setBackgroundColor(getResources().getColor(R.color.background_color_E6));
                    } else {
                        tv_settlement.setText(getString(R.string.delete));
                        tv_settlement.setBackgroundColor(getResources().getColor(R.color.background_color_B6));
                    }
                    // Stored in every branch, so the ids always match the count just shown.
                    rec_id = (String) msg.obj;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ActivityManager.getInstance().addActivity(this);
        init();
        // Created after init and before loadData, because loadData's finished() calls EndDialog on
        // this object.
        dialogShow = new DialogShow(this);
        dialogShow.showDialog();
        loadData();
    }
    /**
     * Looks up the views and wires the bottom list to an adapter over the shared goods_list. Only
     * rv_bucang gets an adapter and layout manager here.
     */
    private void init() {
        goods_list = new ArrayList<>();
        hashMap = new HashMap<>();
        shopping_cart_layout = findViewById(R.id.shopping_cart_layout);
        linear_supplying = findViewById(R.id.linear_supplying);
        linear_hua = findViewById(R.id.linear_hua);
        relative_total = findViewById(R.id.relative_total);
        line_title_back = findViewById(R.id.line_title_back);
        rv_bucang = findViewById(R.id.rv_bucang);
        rv_hua = findViewById(R.id.rv_hua);
        tv_price = findViewById(R.id.tv_price);
        tv_edit = findViewById(R.id.tv_edit);
        title_head_text = findViewById(R.id.title_head_text);
        tv_settlement = findViewById(R.id.tv_settlement);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter receives the handler, so selection changes come back as messages 1 and 2
        // rather than through direct calls.
        shoppingCartAdapter = new ShoppingCartAdapter(goods_list, this, handler, cb_bucang, cb_total, hashMap, new HashMap<String, String>());
        rv_bucang.setAdapter(shoppingCartAdapter);
        rv_bucang.setLayoutManager(linearLayoutManager);
        tv_edit.setVisibility(View.VISIBLE);
        line_title_back.setOnClickListener(this);
        tv_settlement.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_title_back:
                finish();
                break;
            case R.id.tv_edit:
                // Toggles on the link's text. Entering edit mode hides the total row and relabels
                // the button delete. Leaving it restores the settlement label with the last count,
                // e.g. arg1 = 2 gives settlement plus "(2)".
                if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                    tv_edit.setText(getString(R.string.wancheng));
                    relative_total.setVisibility(View.INVISIBLE);
                    tv_settlement.setText(getString(R.string.delete));
                } else {
                    tv_edit.setText(getString(R.string.edit));
                    relative_total.setVisibility(View.VISIBLE);
                    if (arg1 != 0) {
                        tv_settlement.setText(getString(R.string.settlement) + "(" + arg1 + ")");
                    } else {
                        tv_settlement.setText(getString(R.string.settlement));
                    }
                }
                break;
            case R.id.tv_settlement:
                // The checks run in order. The exact settlement text means nothing is selected, so
                // the tap is ignored, and so is delete with a zero count. Delete with a count asks
                // for confirmation first. Any other text, i.e. settlement with a count, goes to
                // checkout.
                String charSequence = tv_settlement.getText().toString().trim();
                if (charSequence.equals(getString(R.string.settlement))) { //结算
                    return;
                } else if (charSequence.equals(getString(R.string.delete)) && arg1 == 0) {
                    return;
                } else if (tv_settlement.getText().toString().equals(getString(R.string.delete))) {
                    // The dialog's message includes the count, and its callback ignores the int it
                    // receives and always runs the delete.
                    new DialogDownload(ShoppingCartActivity.this, new Dialog_find_registerOrlogin.DialogClicklisten() {
                        @Override
                        public void click(int i) {
                            loadDeleteShoppingCart();
                        }
                    }, "确定要删除这" + arg1 + "个宝贝吗？").show();
                } else {
                    CheckShoppingCart();
                }

                break;
        }
    }

    //获取购物车数据接口
    private void loadData() {
        // The user id comes from shared preferences with an empty default, and addApiSign is
        // applied after all body fields are added.
        MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "get_cart");
        params.addBody(Contact.User_id, ShareUtil.getString(this, Contact.User_id, ""));
        HttpUtil.getInstance()
                .post(this, params.addApiSign(), new XCallBack<ShoppingCart>(ShoppingCart.class) {
                    @Override
                    public void success(String result, ShoppingCart data) {
                        super.success(result, data);
                        // Items from every category are appended, whatever its name. The name only
                        // decides which section header and list become visible: the first named
                        // category only when it has items, the second whenever it appears.
                        List<ShoppingCart.DataBean.AllGoodsBean> all_goods = data.getData().getAll_goods();
                        for (int i = 0; i < all_goods.size(); i++) {
                            String cat_name = all_goods.get(i).getCat_name();
                            List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list = all_goods.get(i).getGoods_list();
                            if (cat_name.equals("布仓直供") && goods_list.size() != 0) {
                                linear_supplying.setVisibility(View.VISIBLE);
                                rv_bucang.setVisibility(View.VISIBLE);
                            }
                            if (cat_name.equals("花无缺")) {
                                linear_hua.setVisibility(View.VISIBLE);
                                rv_hua.setVisibility(View.VISIBLE);
                            }
                            ShoppingCartActivity.this.goods_list.addAll(goods_list);
                        }

                        ShoppingCartActivity.this.shoppingCartAdapter.notifyDataSetChanged();
                        // The title shows the merged total, e.g. categories holding 2 and 3 items
                        // give "(5)".
                        ShoppingCartActivity.this.title_head_text.setText(getString(R.string.shopping_cart) + "(" + ShoppingCartActivity.this.goods_list.size() + ")");
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {
                        super.error(ex, isOnCallback);
                    }

                    @Override
                    public void finished() {
                        super.finished();
                        // Closes the loading dialog opened in onCreate.
                        ShoppingCartActivity.this.dialogShow.EndDialog();
                    }
                });
    }

    //当前结算商品总价接口
    private void loadTotalPrice(String rec_ids) {
        // Posts the given ids with act "get_total". On success it only resets isAllCheck; the
        // price label itself changes only through handler message 1.
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "get_total");
        String userId = ShareUtil.getString(this, Contact.User_id, "");
        params.addBody(Contact.User_id, userId);
        params.addBody("rec_id", rec_ids);

        HttpUtil.getInstance()
                .post(this, params.addApiSign(), new XCallBack<TotalPrice>(TotalPrice.class) {
                    @Override
                    public void success(String result, TotalPrice data) {
                        super.success(result, data);

                        isAllCheck = false;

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

    //删除购物车中的商品
    private void loadDeleteShoppingCart() {
        // Reads the status from the raw JSON instead of a parsed bean, because the callback is
        // created with no target class.
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "delete_cart");

        params.addBody(Contact.User_id, ShareUtil.getString(this, Contact.User_id, ""));
        params.addBody("rec_id", rec_id);
        HttpUtil.getInstance()
                .post(this, params.addApiSign(), new XCallBack(null) {
                    @Override
                    public void success(String result, Object data) {
                        super.success(result, data);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.getInt("status");
                            if (status == 200) {
                                // The list is pruned locally instead of being reloaded. Example:
                                // with [a, b, c] and a, b selected, a is removed at index 0 and i
                                // steps back so that b, which has moved to index 0, is tested next
                                // and removed; c stays.
                                for (int i = 0; i < goods_list.size(); i++) {
                                    String rec_id = goods_list.get(i).getRec_id();
                                    // The loop's local rec_id shadows the field, so the selected
                                    // ids are read through ShoppingCartActivity.this.
                                    if (UtilsTool.containsId(ShoppingCartActivity.this.rec_id, rec_id)) {
                                        goods_list.remove(i);
                                        // stay on this index, the next item has moved into it
                                        i--;
                                    }
                                }
                                // With items left, the title count is refreshed. With none left,
                                // the first section's header and list are hidden and the title
                                // loses its count.
                                if (goods_list.size() != 0) {
                                    ShoppingCartActivity.this.title_head_text.setText(getString(R.string.shopping_cart) + "(" + goods_list.size() + ")");
                                } else {
                                    linear_supplying.setVisibility(View.GONE);
                                    rv_bucang.setVisibility(View.GONE);
                                    ShoppingCartActivity.this.title_head_text.setText(getString(R.string.shopping_cart));
                                }
                                shoppingCartAdapter.notifyDataSetChanged();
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

    /**
     * 选中的商品确认
     */
    private void CheckShoppingCart() {
        // Uses the SELECT_SHOPPING_CART endpoint with the selected ids sent as sel_rec_id.
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SELECT_SHOPPING_CART);
        params.addBody("act", "checkout");

        params.addBody(Contact.User_id, ShareUtil.getString(this, Contact.User_id, ""));
        params.addBody("sel_rec_id", rec_id);
        HttpUtil.getInstance()
                .post(this, params.addApiSign(), new XCallBack(null) {
                    @Override
                    public void success(String result, Object data) {
                        super.success(result, data);
                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.getInt("status");
                            // Status 200 opens the pay screen and passes the same ids under the
                            // key "Sel_rec_id". Status 300 parses the body as
                            // SelectShoppingCartBean and, if its order list has entries, shows a
                            // popup anchored to the bottom of the root layout. Any other status
                            // does nothing beyond closing the dialog.
                            if (status == 200) {
                                Intent intent = new Intent(ShoppingCartActivity.this, ShoppingCartPayActivity.class);
                                intent.putExtra("Sel_rec_id",rec_id);
                                startActivity(intent);
                            } else if (status == 300) {
                                // Kept in a field so the parsed result stays available after this
                                // callback returns.
                                cartBean = GsonUtil.getInstance().createGson(result, SelectShoppingCartBean.class);
                                if (cartBean.getData().getOrder_list().size() > 0) {
                                    cartPopupWindow = new ShoppingCartPopupWindow(ShoppingCartActivity.this, R.layout.popwindow_select_shoppingcart,cartBean);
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
