/*
 * Drives the order confirmation screen for the selected cart items. On creation it reads the
 * selected record ids and a type from the intent, posts a checkout request, and fills the product
 * list, totals, delivery method and the address or pickup-store block from the parsed Settlement.
 * The fields consignee, address_id, addressStr, shipping_id, child_id and shipping_child are
 * shared state: the load sets their defaults, and onActivityResult overwrites them from the picker
 * screens it launches before setReceiptInformation or setStoreInformation redraws the block.
 * Submitting posts those same fields to place the order and opens the success screen. An
 * "UPDATE_ADDRESS" broadcast triggers a full reload.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.ShoppingCartPayProductAdapter;
import com.bradano.base.ActivityManager;
import com.bradano.base.Contact;
import com.bradano.base.MobOnEvent;
import com.bradano.bean.Settlement;
import com.bradano.bean.SubmitSuccess;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.widget.GsonUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartPayActivity extends Activity implements View.OnClickListener {

    private LinearLayout linear_back;
    public EditText et_message;
    private TextView tv_submit;
    private ShoppingCartPayProductAdapter shoppingCartPayAdapter;
    private RecyclerView rv_shopping_cart_pay;
    private TextView tv_pieces;
    private TextView tv_price;
    private TextView tv_pay;
    private LinearLayout linear_finish;
    private TextView tv_receipt;
    private TextView tv_title;
    private ImageView iv_img;
    private Settlement settlement;
    /**
     * Pickup-store entries taken from shipping_list index 1. setStoreInformation searches them,
     * and they are passed to the pickers as "CHILD_NAME2".
     */
    private ArrayList<Settlement.DataBean.ShippingListBean.ShippingChildBean> shipping_child;
    /**
     * The same list instance is handed to the product adapter, so it is cleared and refilled in
     * place on every load.
     */
    private List<Settlement.DataBean.AllGoodsBean> goods_list;
    private TextView tv_manner;
    private AutoLinearLayout autoLinear_address;
    private TextView tv_to_be_address;
    private TextView tv_to_be_number;
    private TextView tv_to_be_pay;
    /**
     * Selected cart record ids from the "Sel_rec_id" extra, sent unchanged as sel_rec_id by both
     * the checkout load and the order submission.
     */
    private String red_id;
    protected AutoRelativeLayout autoRelativePei;
    /**
     * Current delivery method id. The value "2" switches the address block to pickup-store mode
     * and routes its click to the store chooser. It is seeded from the default shipping in
     * setContact and replaced by a "MANNER" result.
     */
    private String shipping_id;
    private Settlement.DataBean.ConsigneeBean consignee;
    private String addressStr;
    private String address_id;
    private TextView tv_pay_money;
    private ImageView ivYun;
    private ImageView iv_name;
    private String type;
    /**
     * Starts empty so that submitOrder omits child_id until a default or a picker result supplies
     * one.
     */
    private String child_id = "";
    private DialogShow dialogShow;
    private ScrollView scrollView;
    private LinearLayout llBottom;
    private ShoppingCartPayReceiver shoppingCartPayReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_pay);

        goods_list = new ArrayList<>();

        dialogShow=new DialogShow(this);
        // Stays null until a checkout load succeeds; the delivery-method click checks it before
        // reading any shipping data.
        settlement = null;

        ActivityManager.getInstance().addActivity(this);

        Intent intent = getIntent();

        red_id = intent.getStringExtra("Sel_rec_id");
        type = intent.getStringExtra("type");
        init();
    }

    // Receives updated totals from the product adapter
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled. msg.obj is shown after the currency sign in both the
            // subtotal and the amount-to-pay labels, e.g. obj "59.80" gives "￥59.80".
            if (msg.what == 1) {
                tv_price.setText("￥" + msg.obj);
                tv_pay_money.setText("￥" + msg.obj);
            }
        }
    };

    private void init() {
        rv_shopping_cart_pay = (RecyclerView) findViewById(R.id.rv_shopping_cart_pay);
        tv_pieces = (TextView) findViewById(R.id.tv_pieces);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_to_be_number = (TextView) findViewById(R.id.tv_to_be_number);
        tv_to_be_pay = (TextView) findViewById(R.id.tv_to_be_pay);
        tv_manner = (TextView) findViewById(R.id.tv_manner);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_to_be_address = (TextView) findViewById(R.id.tv_to_be_address);
        tv_receipt = (TextView) findViewById(R.id.tv_receipt);
        linear_finish = (LinearLayout) findViewById(R.id.linear_finish);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        autoLinear_address = (AutoLinearLayout) findViewById(R.id.AutoLinear_address);
        autoRelativePei = (AutoRelativeLayout) findViewById(R.id.autoRelative_pei);
        et_message = (EditText) findViewById(R.id.et_message);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        ivYun = (ImageView) findViewById(R.id.iv_yun);
        iv_name = (ImageView) findViewById(R.id.iv_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        tv_pay.setText(getString(R.string.confirm_order));
        linear_finish.setVisibility(View.GONE);

        linear_back.setOnClickListener(this);
        autoRelativePei.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_receipt.setOnClickListener(this);
        autoLinear_address.setOnClickListener(this);

        // Any broadcast with action UPDATE_ADDRESS re-runs the checkout load through
        // ShoppingCartPayReceiver, so the address and totals reflect edits made on other screens.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_ADDRESS");

        shoppingCartPayReceiver = new ShoppingCartPayReceiver();

        registerReceiver(shoppingCartPayReceiver, intentFilter);

        // The initial load; the widgets bound above must already exist because its callback writes
        // to them.
        loadShoppingCartSettlement();

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        UtilsTool.setNavigationBarColor(this,R.color.background_color_light_white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.autoRelative_pei:
                // The intent is built before the null check, so a tap made before the checkout
                // load succeeds does nothing.
                Intent intent = new Intent(this, DeliveryMethodActivity.class);
                if (settlement == null) {
                    break;
                }
                // This local list comes from shipping_list index 0 and shadows the field. Only its
                // child names go out as CHILD_NAME, while this.shipping_child (index 1) goes out
                // as CHILD_NAME2.
                List<Settlement.DataBean.ShippingListBean.ShippingChildBean> shipping_child = settlement.getData().getShipping_list().get(0).getShipping_child();
                ArrayList<String> strings = new ArrayList<>();
                for (int i = 0; i < shipping_child.size(); i++) {
                    strings.add(shipping_child.get(i).getChild_name());
                }
                intent.putStringArrayListExtra("CHILD_NAME", strings);
                intent.putExtra("MANNER", tv_manner.getText().toString().trim());
                intent.putExtra("CHILD_NAME2", this.shipping_child);

                // Request code 100 is not checked on return; onActivityResult reads the MANNER and
                // CHILD_ID extras whatever the code.
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_receipt:
                Intent intent1 = new Intent(this, EditAddressActivity.class);
                intent1.putExtra("Count", 0);
                intent1.putExtra("First", true);
                startActivityForResult(intent1, 1);
                break;
            case R.id.AutoLinear_address:
                // In store mode the block opens the pickup-point list; otherwise it opens the
                // address chooser, given the current address_id.
                if ("2".equals(shipping_id)) {
                    Intent intent2 = new Intent(this, SinceMentioningActivity.class);
                    intent2.putExtra("CHILD_NAME2", this.shipping_child);
                    startActivityForResult(intent2, 1);
                } else {
                    Intent intent3 = new Intent(this, ChooseAddressActivity.class);
                    intent3.putExtra("ADDRESS_ID", address_id);
                    startActivityForResult(intent3, 1);
                }
                break;
            case R.id.tv_submit:
                MobOnEvent.getInstance(this).SetOnEvent("确认订单", "提交订单", "");
                submitOrder();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dispatched by which extras are present, not by requestCode or resultCode.
        // With null data the try throws, address stays null and the other three are set to null,
        // so nothing changes.
        String address = null;
        String childId;
        String manner;
        String childIdAdapter;
        try {
            address = data.getStringExtra("Address");
            childId = data.getStringExtra("CHILD_ID");
            manner = data.getStringExtra("MANNER");
            childIdAdapter = data.getStringExtra("CHILD_ID_ADAPTER");
            // child_id takes the adapter's choice first, even when that extra is absent and so
            // null; a later MANNER result overrides it with CHILD_ID.
            child_id = childIdAdapter;
        } catch (NullPointerException e) {
            childId = null;
            manner = null;
            childIdAdapter = null;
        }
        // A returned address builds a fresh consignee holding only id, address, name and mobile.
        // addressStr therefore becomes the returned text rather than the province, city and
        // district concatenation built by the load.
        if (address != null) {
            String address_id = data.getStringExtra("ADDRESS_ID");
            Settlement.DataBean.ConsigneeBean consignee = new Settlement.DataBean.ConsigneeBean();
            consignee.setAddress_id(address_id);
            consignee.setAddress(address);
            consignee.setConsignee(data.getStringExtra("Consignee"));
            consignee.setMobile(data.getStringExtra("Mobile"));
            this.consignee = consignee;
            this.addressStr = address;
            this.address_id = address_id;
            setReceiptInformation();
        }
        if (manner != null) {
            child_id = childId;
            shipping_id = manner;
            // The cases match the ids the load uses: "2" shows the chosen store, while "1" and "3"
            // redraw the consignee. Any other value only updates shipping_id and child_id.
            switch (manner) {
                case "1":
                    tv_manner.setText("运费到付");
                    setReceiptInformation();
                    break;
                case "2":
                    tv_manner.setText("门店自提");
                    setStoreInformation(childId);
                    break;
                case "3":
                    tv_manner.setText("送货上门");
                    setReceiptInformation();
                    break;
            }
        }
        // Runs last, so a store picked from the pickup-point list overrides whatever the MANNER
        // branch displayed.
        if (childIdAdapter != null) {
            setStoreInformation(childIdAdapter);
        }
    }

    private void submitOrder() {
        dialogShow.showDialog();

        // Posts the act=done request with the same sel_rec_id as the load, the trimmed note,
        // shipping_id and address_id. address_id is sent as an empty string when none was ever
        // set.
        MyRequestParams url = new MyRequestParams(Contact.SHOPPING_CART_FLOW);
        url.addBody("act", "done");
        url.addBody(Contact.User_id, ShareUtil.getString(this, Contact.User_id, ""));
        url.addBody("sel_rec_id", red_id);
        url.addBody("postscript", et_message.getText().toString().trim());
        url.addBody("shipping_id", shipping_id);

        if (address_id == null) {
            url.addBody("address_id", "");
        } else {
            url.addBody("address_id", address_id);
        }

        // Sent only when non-empty. child_id is "" at first and may be null after a result without
        // CHILD_ID_ADAPTER; both cases are skipped.
        if (!TextUtils.isEmpty(child_id)) {
            url.addBody("child_id", child_id);
        }

        HttpUtil.getInstance().post(this, url.addApiSign(), new XCallBack<SubmitSuccess>(SubmitSuccess.class) {
            @Override
            public void success(String url, SubmitSuccess submitSuccess) {
                super.success(url, submitSuccess);
                // Only status 200 leaves the screen, passing the order number, amount and id to
                // SubmitSuccessActivity. Any other status shows the server message and keeps the
                // form.
                if (submitSuccess.getStatus() == 200) {
                    Intent intent = new Intent(ShoppingCartPayActivity.this, SubmitSuccessActivity.class);
                    intent.putExtra("Order_sn", submitSuccess.getData().getOrder_sn());
                    intent.putExtra("Order_amount", submitSuccess.getData().getOrder_amount());
                    intent.putExtra("Order_id", submitSuccess.getData().getOrder_id());
                    startActivity(intent);
                } else {
                    Toast.makeText(ShoppingCartPayActivity.this, submitSuccess.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void finished() {
                super.finished();
                // Closes the dialog that was opened at the start of submitOrder.
                dialogShow.EndDialog();
            }
        });
    }

    private void loadShoppingCartSettlement() {
        dialogShow.showDialog();

        MyRequestParams url = new MyRequestParams(Contact.SELECT_SHOPPING_CART);
        url.addBody("act", "checkout");
        url.addBody(Contact.User_id, ShareUtil.getString(this, Contact.User_id, ""));
        url.addBody("sel_rec_id", red_id);

        HttpUtil.getInstance().post(this, url.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String url, Object o) {
                super.success(url, o);

                // Cleared before parsing so that a reload, e.g. one triggered by the broadcast,
                // replaces the products rather than appending to them. On a non-200 status the
                // list stays empty.
                goods_list.clear();

                try {
                    // The callback's first argument is parsed as the response JSON. Its status is
                    // read first, and the Settlement is built only for 200.
                    JSONObject jsonObject = new JSONObject(url);
                    int status = jsonObject.getInt("status");

                    if (status == 200) {
                        settlement = GsonUtil.getInstance().createGson(url, Settlement.class);

                        Settlement.DataBean data = settlement.getData();
                        Settlement.DataBean.ShippingDefaultBean shippingDefault = data.getShipping_default();

                        goods_list.addAll(data.getAll_goods());

                        consignee = data.getConsignee();

                        address_id = consignee.getAddress_id();

                        // The display address is built by concatenating province, city, district
                        // and street with no separator.
                        addressStr = consignee.getProvince_name() + consignee.getCity_name() + consignee.getDistrict_name() + consignee.getAddress();

                        tv_manner.setText(shippingDefault.getShipping_name());

                        // Seeds the "selected" preference with the first child id of shipping_list
                        // index 1, only when no value is stored yet; an existing choice is kept.
                        if (ShareUtil.getString(ShoppingCartPayActivity.this, "selected", "").equals("")) {
                            ShareUtil.setString(ShoppingCartPayActivity.this, "selected", data.getShipping_list().get(1).getShipping_child().get(0).getChild_id());
                        }

                        // setContact reads this.settlement for the totals, so it must run after
                        // the assignment above.
                        setContact(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void finished() {
                super.finished();
                dialogShow.EndDialog();
            }
        });
    }

    private void setContact(Settlement.DataBean data) {
        Settlement.DataBean.ShippingDefaultBean shippingDefault = data.getShipping_default();

        Settlement.DataBean.AllGoodsBean allGoodsBean = data.getAll_goods().get(0);
        // A new adapter is made on each load over the shared goods_list. It receives the handler
        // so it can report changed totals, along with llBottom.
        shoppingCartPayAdapter = new ShoppingCartPayProductAdapter(this, goods_list, type, handler, llBottom);
        // Vertical scrolling is turned off so that the list lays out fully and the surrounding
        // ScrollView does the scrolling.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_shopping_cart_pay.setAdapter(shoppingCartPayAdapter);
        rv_shopping_cart_pay.setLayoutManager(linearLayoutManager);

        Settlement.DataBean.TotalBean total = settlement.getData().getTotal();
        String goodsAmount = total.getGoods_amount();
        tv_pieces.setText("" + total.getReal_goods_count());
        tv_price.setText("￥" + goodsAmount);
        tv_pay_money.setText("￥" + goodsAmount);
        tv_title.setText(data.getCat_name());

        // The single image is shown only for exactly one product: one item shows its icon, two or
        // more hide it, and an empty list leaves visibility as it was.
        if (data.getAll_goods().size() > 0) {
            if (data.getAll_goods().size() > 1) {
                iv_img.setVisibility(View.GONE);
            } else {
                iv_img.setVisibility(View.VISIBLE);
                ImageUtil.loadNetWorkImages(Contact.url + "/" + data.getAll_goods().get(0).getIcon(), iv_img, this);
            }
        }
        shipping_id = shippingDefault.getShipping_id();
        // Store entries come from index 1 of shipping_list and are kept as an ArrayList so they
        // can travel in intents as a serializable extra.
        shipping_child = (ArrayList<Settlement.DataBean.ShippingListBean.ShippingChildBean>) data.getShipping_list().get(1).getShipping_child();
        child_id = shippingDefault.getChild_id();
        // A default method id of "2" draws the default store; any other id draws the consignee
        // block.
        if (shipping_id.equals("2")) {
            setStoreInformation(shippingDefault.getChild_id());
        } else {
            setReceiptInformation();
        }

        // Returns the outer scroll to the top after the content is replaced.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Switches the block from the add-address prompt to the details layout, then searches
     * shipping_child linearly for the id. The first match fills address, phone and name with store
     * icons and returns; no match leaves the previous text in place.
     */
    private void setStoreInformation(String shippingDefaultId) {
        if (tv_receipt.getVisibility() == View.VISIBLE) {
            tv_receipt.setVisibility(View.GONE);
            autoLinear_address.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < shipping_child.size(); i++) {
            Settlement.DataBean.ShippingListBean.ShippingChildBean shippingChildBean = shipping_child.get(i);
            if (shippingChildBean.getChild_id().equals(shippingDefaultId)) {
                ivYun.setImageResource(R.mipmap.mending);
                iv_name.setImageResource(R.mipmap.men);
                tv_to_be_address.setText(shippingChildBean.getChild_add());
                tv_to_be_number.setText(shippingChildBean.getChild_tel());
                tv_to_be_pay.setText(shippingChildBean.getChild_name());
                return;
            }
        }
    }

    private void setReceiptInformation() {
        ivYun.setImageResource(R.mipmap.tiao_icon);
        iv_name.setImageResource(R.mipmap.name);
        // A consignee with no mobile counts as having no address, so the add-address prompt is
        // shown and the details block is hidden.
        if (consignee.getMobile() == null) {
            if (tv_receipt.getVisibility() == View.GONE) {
                tv_receipt.setVisibility(View.VISIBLE);
                autoLinear_address.setVisibility(View.GONE);
            }
        } else {
            if (tv_receipt.getVisibility() == View.VISIBLE) {
                tv_receipt.setVisibility(View.GONE);
                autoLinear_address.setVisibility(View.VISIBLE);
            }
            tv_to_be_address.setText(addressStr);
            // Mask the middle digits of the phone number
            String mobile = consignee.getMobile();
            // Characters 3 to 6 are replaced wherever that substring occurs, e.g. 12345678901
            // takes 4567 and shows 123****8901.
            String substring = mobile.substring(3, 7);
            tv_to_be_number.setText(mobile.replace(substring, "****"));
            tv_to_be_pay.setText(consignee.getConsignee());
        }
    }

    /**
     * Re-runs the full checkout load on each matching broadcast, which resets the shipping and
     * address state to the server defaults.
     */
    class ShoppingCartPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadShoppingCartSettlement();
        }
    }
}
