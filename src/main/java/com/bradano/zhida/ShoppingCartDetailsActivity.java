/*
 * Displays one order's details, fetched from the server by the id passed in the launching Intent,
 * and offers the actions that fit the order's status. onCreate reads the extras and binds the
 * views, and onResume calls loadData each time the activity comes to the foreground. loadData
 * fills the fields, stores order_id, money, back_id and data, and sets the two bottom buttons'
 * captions from the status. onClick chooses an action from a button's current caption, so those
 * captions act as shared state between loadData, cancelOrder and the click handler. Each action
 * posts a signed request with the stored user id and order_id, so the actions need a successful
 * load first.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.ShoppingCartDetailsProductAdapter;
import com.bradano.base.ActivityManager;
import com.bradano.base.Contact;
import com.bradano.bean.ChoosePay;
import com.bradano.bean.CustomerServiceBean;
import com.bradano.bean.ShoppingCartDetails;
import com.bradano.utils.DialogDownload;
import com.bradano.utils.DialogShow;
import com.bradano.utils.Dialog_find_registerOrlogin;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.MessageEvent;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.widget.CustomerServicePopup;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 购物详情 界面
 * */
public class ShoppingCartDetailsActivity extends Activity implements View.OnClickListener {

    protected LinearLayout linearBack;
    protected LinearLayout linearFinish;
    protected TextView tvPay, tvTime;
    protected LinearLayout AutoLinear_pay;
    protected TextView tvDetailsPay;
    protected TextView tvDetailsPhone;
    protected TextView tvDetailsAddress;
    protected AutoRelativeLayout relative_choose_pay;
    protected TextView tv_choose_pay;
    protected TextView tvDetailsMessage;
    protected TextView tvDetailsPieces;
    protected TextView tvDetailsMoney;
    protected TextView tvDetailsNumber;
    protected TextView tvDetailsManner;
    protected TextView tv_copy;
    protected TextView tv_pay_sn;
    protected TextView tvDetailsTime;
    protected TextView tvFinishTime;
    protected AutoLinearLayout linearFinishTime;
    protected TextView tvCancelTime;
    protected AutoLinearLayout linearCancelTime;
    protected TextView tvPayTime;
    protected AutoLinearLayout linearPayTime;
    protected AutoRelativeLayout autoRelative_express;
    protected Button btnCancelOrder;
    protected Button btnPay;
    protected AutoLinearLayout linear_pay_sn;
    protected LinearLayout linearCustomer;
    private RecyclerView rv_details_list;
    private ShoppingCartDetailsProductAdapter shoppingCartDetailsProductAdapter;
    /**
     * Holds the order's goods groups. The adapter is given this same list instance, so loadData
     * refills it in place and then notifies the adapter instead of creating a new list.
     */
    private List<ShoppingCartDetails.DataBean.OrderBean.AllGoodsBean> goods_list;
    protected ImageView ivShippingStatusIcon, iv_jian;
    protected TextView tvShippingStatus;
    protected RelativeLayout linearShippingStatus;
    protected AutoLinearLayout llStatus, llName, llAddress;
    private DialogShow dialogShow;
    /**
     * Order id taken from the "Order_id" extra. If the extra is absent it is -1, and loadData then
     * requests order "-1".
     */
    private int orderStr;
    protected ImageView ivYun, ivName;
    /**
     * Server-side order id string, set only by a successful loadData. cancelOrder, deleteOrder,
     * buyAgain, confirmOrder and choosePay all send it, so it is null until the first load returns
     * status 200.
     */
    private String order_id;
    /**
     * After-sale id from the last load, passed on when the "查看售后" (view after-sale) caption is
     * clicked.
     */
    private String back_id;
    /**
     * Order amount string from the last load. It is shown with a "￥" prefix, passed to
     * AfterSaleActivity, and returned to the caller as the "Money" extra when leaving.
     */
    private String money;
    /**
     * Becomes true only after cancelOrder succeeds. Leaving through the back bar then broadcasts
     * an Intent whose action is the "State" extra.
     */
    private boolean isCancel = false;
    /**
     * Caller's list position from the "position" extra, -1 if absent. deleteOrder sends it with
     * every delete event.
     */
    private int position;
    private String state;
    protected ImageView ivImg;
    protected TextView tvTitle;
    /**
     * Last DataBean returned with status 200. The customer-service popup and deleteOrder read it,
     * so both depend on a completed load.
     */
    private ShoppingCartDetails.DataBean data;
    protected TextView tvReceipt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_to_be_paid);
        dialogShow = new DialogShow(this);
        //接受跳转过来的参数
        Intent intent = getIntent();
        // Only the extras are read here. The network load waits for onResume, which runs after
        // onCreate, so the first fetch happens there.
        orderStr = intent.getIntExtra("Order_id", -1);
        state = intent.getStringExtra("State");
        position = intent.getIntExtra("position", -1);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches on every resume, including the first one, so the page is rebuilt after any
        // activity started from here, such as ChoosePayActivity, closes. The int id is turned into
        // a string, for example 1024 becomes "1024".
        loadData(orderStr+"");
    }

    private void initView() {
        goods_list = new ArrayList<>();
        linearBack = (LinearLayout) findViewById(R.id.linear_back);
        linearBack.setOnClickListener(this);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvTime = (TextView) findViewById(R.id.tv_time);
        linearFinish = (LinearLayout) findViewById(R.id.linear_finish);
        tvDetailsPay = (TextView) findViewById(R.id.tv_details_pay);
        tvDetailsPhone = (TextView) findViewById(R.id.tv_details_phone);
        tvDetailsAddress = (TextView) findViewById(R.id.tv_details_address);
        tv_choose_pay = (TextView) findViewById(R.id.tv_choose_pay);
        tvDetailsMessage = (TextView) findViewById(R.id.tv_details_message);
        tvDetailsPieces = (TextView) findViewById(R.id.tv_details_pieces);
        tvDetailsMoney = (TextView) findViewById(R.id.tv_details_money);
        tvDetailsNumber = (TextView) findViewById(R.id.tv_details_number);
        tvDetailsManner = (TextView) findViewById(R.id.tv_details_manner);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_pay_sn = (TextView) findViewById(R.id.tv_pay_sn);
        tvDetailsTime = (TextView) findViewById(R.id.tv_details_time);
        btnCancelOrder = (Button) findViewById(R.id.btn_cancel_order);
        rv_details_list = (RecyclerView) findViewById(R.id.rv_details_list);
        AutoLinear_pay = (LinearLayout) findViewById(R.id.AutoLinear_pay);
        linear_pay_sn = (AutoLinearLayout) findViewById(R.id.linear_pay_sn);
        autoRelative_express = (AutoRelativeLayout) findViewById(R.id.autoRelative_express);
        relative_choose_pay = (AutoRelativeLayout) findViewById(R.id.relative_choose_pay);
        btnCancelOrder.setOnClickListener(this);
        btnPay = (Button) findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);
        shoppingCartDetailsProductAdapter = new ShoppingCartDetailsProductAdapter(this, goods_list);
        // Vertical scrolling is switched off in this layout manager, so the RecyclerView itself
        // never scrolls its rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_details_list.setLayoutManager(linearLayoutManager);
        //为列表添加适配器
        rv_details_list.setAdapter(shoppingCartDetailsProductAdapter);
        // The finish section starts hidden, and nothing else in this class shows it again.
        linearFinish.setVisibility(View.GONE);

        ivShippingStatusIcon = (ImageView) findViewById(R.id.iv_shipping_status_icon);
        tvShippingStatus = (TextView) findViewById(R.id.tv_shipping_status);
        linearShippingStatus = (RelativeLayout) findViewById(R.id.linear_shipping_status);
        ivName = (ImageView) findViewById(R.id.iv_name);
        ivYun = (ImageView) findViewById(R.id.iv_yun);
        tvFinishTime = (TextView) findViewById(R.id.tv_finish_time);
        linearFinishTime = (AutoLinearLayout) findViewById(R.id.linear_finish_time);
        llStatus = (AutoLinearLayout) findViewById(R.id.ll_status);
        linearCustomer = (LinearLayout) findViewById(R.id.linear_customer);
        tvCancelTime = (TextView) findViewById(R.id.tv_cancel_time);
        linearCancelTime = (AutoLinearLayout) findViewById(R.id.linear_cancel_time);
        llAddress = (AutoLinearLayout) findViewById(R.id.ll_address);
        llName = (AutoLinearLayout) findViewById(R.id.ll_name);
        tvPayTime = (TextView) findViewById(R.id.tv_pay_time);
        linearPayTime = (AutoLinearLayout) findViewById(R.id.linear_pay_time);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        iv_jian = (ImageView) findViewById(R.id.iv_jian);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvReceipt = (TextView) findViewById(R.id.tv_receipt);
        linearCustomer.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        // Tapping the order number copies it, just as the copy label does. Both ids go to the same
        // case in onClick.
        tvDetailsNumber.setOnClickListener(this);
        // Draws the content under a translucent status bar. The navigation bar colour is then set
        // through UtilsTool.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        UtilsTool.setNavigationBarColor(this, R.color.background_color_light_white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // Acts on the caption, not on the order status. The strings here must match
                // exactly the ones set in loadData and cancelOrder. A caption with no matching
                // case, such as the pay button's default text, does nothing.
                switch (btnPay.getText().toString()) {
                    case "再次购买":
                        buyAgain();
                        break;
                    case "付款":
                        //选择支付方式
                        choosePay();
                        break;
                    case "删除订单":
                        // The dialog callback ignores `which` and deletes as soon as the dialog
                        // reports a click. Deleting is confirmed first, the same way as in the
                        // cancel button's branch.
                        new DialogDownload(this, new Dialog_find_registerOrlogin.DialogClicklisten() {
                            @Override
                            public void click(int which) {
                                deleteOrder();
                            }
                        },"确认删除订单？").show();
                        break;
                    case "确认收货":
                        new DialogDownload(this, new Dialog_find_registerOrlogin.DialogClicklisten() {
                            @Override
                            public void click(int which) {
                                confirmOrder();
                            }
                        },"是否确认收货？").show();
                        break;
                    case "查看售后":
                        // back_id comes from the last load. This caption is only set when the
                        // completed order's new_status is not "6".
                        Intent intent = new Intent(this, LookAfterSaleActivity.class);
                        intent.putExtra("back_id",back_id);
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.btn_cancel_order:
                //按钮文字不同，点击事件不同
                String s = btnCancelOrder.getText().toString();
                switch (s) {
                    case "取消订单":
                        new DialogDownload(this, new Dialog_find_registerOrlogin.DialogClicklisten() {
                            @Override
                            public void click(int which) {
                                cancelOrder();
                            }
                        },"确认取消订单？").show();
                        break;
                    case "申请售后":
                        Intent intentA = new Intent(this, AfterSaleActivity.class);
                        intentA.putExtra("order_id", order_id);
                        intentA.putExtra("Money", money);
                        startActivity(intentA);
                        break;
                    case "删除订单":
                        new DialogDownload(this, new Dialog_find_registerOrlogin.DialogClicklisten() {
                            @Override
                            public void click(int which) {
                                deleteOrder();
                            }
                        },"确认删除订单？").show();
                        break;
                }
                break;
            case R.id.linear_back:
                // The broadcast goes out only after a successful cancel in this session. Its
                // action string is the "State" extra given by the caller.
                if (isCancel) {
                    //被取消更新页面
                    Intent intent = new Intent(state);
                    sendBroadcast(intent);
                }
                // Reuses the launching Intent as the result so the caller gets its own extras
                // back, with "Money" added. The hardware back key does the same in onKeyDown but
                // sends no broadcast.
                Intent intent1 = getIntent();
                intent1.putExtra("Money",money);
                setResult(Activity.RESULT_OK, intent1);
                finish();
                break;
            case R.id.linear_customer:
                // Stops when the order has not loaded yet or when the first goods group has no
                // goods. The popup needs the first goods item, which is read on the next line.
                if (data == null || data.getOrder().getAll_goods().isEmpty()
                        || data.getOrder().getAll_goods().get(0).getGoods_list() == null
                        || data.getOrder().getAll_goods().get(0).getGoods_list().isEmpty()) {
                    break;
                }
                ShoppingCartDetails.DataBean.OrderBean.AllGoodsBean.GoodsListBean goodsListBean = data.getOrder().getAll_goods().get(0).getGoods_list().get(0);
                List<String> stringList = new ArrayList<>();
                // The thumbnail path is relative, so the server base URL and a "/" go in front.
                // Only this one image is passed in the popup's URL list.
                stringList.add(Contact.url+"/"+goodsListBean.getGoods_thumb());
                CustomerServiceBean customerServiceBean = new CustomerServiceBean();
                customerServiceBean.setGoods_id(goodsListBean.getGoods_id());
                customerServiceBean.setGoods_name(goodsListBean.getGoods_name());
                customerServiceBean.setGoods_sn(goodsListBean.getGoods_sn());
                customerServiceBean.setQq(data.getQq());
                customerServiceBean.setShop_price(goodsListBean.getShop_price());
                customerServiceBean.setTel(data.getTel());
                customerServiceBean.setUrls(stringList);
                customerServiceBean.setWeixin(data.getWeixin());

                // The popup is anchored to llStatus and shown at the bottom of the window with no
                // offset.
                CustomerServicePopup customerServicePopup = new CustomerServicePopup(this,llStatus,customerServiceBean);
                customerServicePopup.showAtLocation(llStatus, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_details_number:
            case R.id.tv_copy:
                //获取剪切板管理者
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 复制内容到粘贴板
                cm.setText(tvDetailsNumber.getText());
                ToastUtil.showToastShort("复制成功");
                break;
        }
    }

    /*
     * 加载数据
     * */
    private void loadData(String orderId) {
        // The loading dialog shown here is closed in finished(), not in success().
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.USER_ORDER);
        params.addBody("act", "order_detail");
        // The user id is read from ShareUtil under the Contact.User_id key, with "" if nothing is
        // stored. The same lookup is sent as the request body key.
        params.addBody(Contact.User_id, ShareUtil.getString(this,Contact.User_id,""));
        params.addBody("order_id", "" + orderId);
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack<ShoppingCartDetails>(ShoppingCartDetails.class) {
            @Override
            public void success(String s, ShoppingCartDetails shoppingCartDetails) {
                super.success(s, shoppingCartDetails);
                //清除数据
                goods_list.clear();
                // Only status 200 changes any field or view. Other statuses leave the previous
                // order's data on screen.
                if (shoppingCartDetails.getStatus() == 200) {
                    data = shoppingCartDetails.getData();
                    ShoppingCartDetails.DataBean.OrderBean orderBean = data.getOrder();
                    //获取订单order_id
                    order_id = orderBean.getOrder_id();
                    //获取订单金额
                    money = orderBean.getOrder_amount();
                    //获取售后id
                    back_id = orderBean.getBack_id();

                    ShoppingCartDetails.DataBean.ConsigneeBean consignee = shoppingCartDetails.getData().getConsignee();
                    List<ShoppingCartDetails.DataBean.OrderBean.AllGoodsBean> all_goods = orderBean.getAll_goods();
                    // When there is no consignee name, the pickup block is used instead. If the
                    // pickup has no address either, the name and address rows are hidden and
                    // tvReceipt is shown.
                    if (consignee.getConsignee()==null){
                        ShoppingCartDetails.DataBean.Pickup pickup = shoppingCartDetails.getData().getPickup();
                        if(pickup.getAddress()==null){
                            llName.setVisibility(View.GONE);
                            llAddress.setVisibility(View.GONE);
                            tvReceipt.setVisibility(View.VISIBLE);
                        }else{
                            // Pickup orders swap in the pickup icons. The name field then shows
                            // the company rather than a person.
                            ivName.setImageResource(R.mipmap.men);
                            ivYun.setImageResource(R.mipmap.mending);
                            tvDetailsPhone.setText(pickup.getTel());
                            tvDetailsPay.setText(pickup.getCompany());
                            tvDetailsAddress.setText(pickup.getAddress());

                        }
                    }else{
                        tvDetailsPay.setText(consignee.getConsignee());
                        String mobile = consignee.getMobile();
                        // Masks the fourth to seventh digits. For "13812345678": substring(0,3) is
                        // "138" and substring(7) is "5678", giving "138****5678". Numbers of seven
                        // or fewer characters are shown unmasked.
                        if(mobile.length()>7){
                            //隐藏手机号第4到7位
                            tvDetailsPhone.setText(mobile.substring(0,3)+"****"+mobile.substring(7));
                        }else{
                            tvDetailsPhone.setText(mobile);
                        }
                        // Joins province, city, district and street with no separators between
                        // them.
                        tvDetailsAddress.setText(String.format("%s%s%s%s", consignee.getProvince_name(), consignee.getCity_name(), consignee.getDistrict_name(), consignee.getAddress()));
                    }
                    String postscript = orderBean.getPostscript();
                    // An empty postscript hides the whole message section. Otherwise the text is
                    // shown.
                    if (postscript.equals("")) {
                        autoRelative_express.setVisibility(View.GONE);
                    } else {
                        tvDetailsMessage.setText("" + postscript);
                    }
                    tvDetailsNumber.setText(orderBean.getOrder_sn());
                    tvDetailsTime.setText(orderBean.getAdd_time());
                    tvDetailsMoney.setText("￥" + money);
                    // Counts the AllGoodsBean groups in all_goods, not item quantities.
                    tvDetailsPieces.setText("" + all_goods.size());
                    tvDetailsManner.setText(orderBean.getShipping_name());
                    tvPay.setText(orderBean.getStatus_name());
                    tvTitle.setText(orderBean.getCat_name());
                    // The order image is shown only when there is exactly one goods group. With
                    // several groups it is hidden, and with none its visibility is left as it was.
                    if(all_goods.size()>0){
                        if(all_goods.size()>1){
                            ivImg.setVisibility(View.GONE);
                        }else{
                            ivImg.setVisibility(View.VISIBLE);
                            ImageUtil.loadNetWorkImages(Contact.url+"/"+all_goods.get(0).getIcon(),ivImg,ShoppingCartDetailsActivity.this);
                        }

                    }
                    String pay_name = orderBean.getPay_name();
                    // Each optional row below is only made visible when its value is non-empty.
                    // None of them is hidden again here on a later reload.
                    if (!pay_name.equals("")){
                        relative_choose_pay.setVisibility(View.VISIBLE);
                        tv_choose_pay.setText(pay_name);
                    }
                    String finish_time = orderBean.getFinish_time();
                    if (!finish_time.equals("")){
                        tvFinishTime.setText(finish_time);
                        linearFinishTime.setVisibility(View.VISIBLE);
                    }
                    String pay_time = orderBean.getPay_time();
                    if (!pay_time.equals("")){
                        tvPayTime.setText(pay_time);
                        linearPayTime.setVisibility(View.VISIBLE);
                    }
                    String cancel_time = orderBean.getCancel_time();
                    if (!cancel_time.equals("")){
                        tvCancelTime.setText(cancel_time);
                        linearCancelTime.setVisibility(View.VISIBLE);
                    }
                    String pay_sn = orderBean.getPay_sn();
                    if (!pay_sn.equals("")){
                        tv_pay_sn.setText(pay_sn);
                        linear_pay_sn.setVisibility(View.VISIBLE);
                    }
                    String shipping_status = orderBean.getShipping_status();
                    if (!shipping_status.equals("")){
                        linearShippingStatus.setVisibility(View.VISIBLE);
                        tvShippingStatus.setText(shipping_status);
                        // The shipping icon path is relative to Contact.url, like the goods
                        // images.
                        ImageUtil.loadNetWorkImages(Contact.url+"/"+orderBean.getShipping_status_icon(),ivShippingStatusIcon,ShoppingCartDetailsActivity.this);
                        final List<ShoppingCartDetails.DataBean.OrderBean.ShippingInfoBean> shipping_info = orderBean.getShipping_info();
                        // The row becomes clickable, and the arrow appears, only when there is
                        // tracking data. The cast below only works if the list object is an
                        // ArrayList of Parcelable items; otherwise it throws ClassCastException
                        // when clicked.
                        if(shipping_info!=null && shipping_info.size()!=0){
                            iv_jian.setVisibility(View.VISIBLE);
                            linearShippingStatus.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ShoppingCartDetailsActivity.this,LogisticsInformationActivity.class);
                                    intent.putParcelableArrayListExtra("Shipping_Info", (ArrayList<? extends Parcelable>) shipping_info);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    String new_status = orderBean.getNew_status();
                    //根据订单的状态显示的按钮文字不同
                    String str = orderBean.getStatus_name();
                    // Sets the captions that onClick reads. For example, status "待收货" (awaiting
                    // receipt) hides the cancel button and sets the pay caption to "确认收货" (confirm
                    // receipt). A status not listed here leaves both buttons as they were.
                    switch (str) {
                        //待付款
                        case "待付款":
                            btnPay.setText("付款");
                            // While awaiting payment, the cancel option appears only when
                            // new_status is "0". For any other value the cancel button is hidden.
                            if (new_status.equals("0")){
                                btnCancelOrder.setText("取消订单");
                            }else{
                                btnCancelOrder.setVisibility(View.GONE);
                            }
                            break;
                        //待发货
                        case "待发货":
                            // Awaiting shipment hides the whole bottom button bar.
                            AutoLinear_pay.setVisibility(View.GONE);
                            break;
                        //待收货
                        case "待收货":
                            btnCancelOrder.setVisibility(View.GONE);
                            btnPay.setText("确认收货");
                            break;
                        //已完成
                        case "交易完成":
                            // For completed orders, new_status "6" offers after-sale and delete.
                            // Any other value offers only "查看售后" (view after-sale), which uses
                            // back_id.
                            if(new_status.equals("6")){
                                btnCancelOrder.setText("申请售后");
                                btnPay.setText("删除订单");
                            }else{
                                btnCancelOrder.setVisibility(View.GONE);
                                btnPay.setText("查看售后");
                            }
                            break;
                        //已取消
                        case "已取消":
                        // Both cancelled statuses get the same pair of captions: buy again and
                        // delete.
                        case "已取消（退款已受理）":
                            btnPay.setText("再次购买");
                            btnCancelOrder.setText("删除订单");
                            break;
                    }
                    if(orderBean.getLeft_time()!=null){
                        tvTime.setVisibility(View.VISIBLE);
                        // Builds the auto-confirm notice. With left_time "3" and left_hour "5" the
                        // text reads "还剩3天5时自动确认收货", meaning three days and five hours remain
                        // before receipt is confirmed automatically.
                        tvTime.setText("还剩"+orderBean.getLeft_time()+"天"+orderBean.getLeft_hour()+"时自动确认收货");
                    }
                    // Refills the shared list cleared at the top of success(). The notify call
                    // then redraws the RecyclerView.
                    goods_list.addAll(all_goods);
                    //通知刷新数据
                    shoppingCartDetailsProductAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void finished() {
                super.finished();
                dialogShow.EndDialog();
            }
        });
    }

    /*
     * 取消订单
     * */
    private void cancelOrder() {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.USER_INFORMATION);
        params.addBody("act", "cancel_order");
        params.addBody(Contact.User_id, ShareUtil.getString(this,Contact.User_id,""));
        params.addBody("order_id", order_id);

        // The callback is given no bean class, so the raw response string is parsed here for
        // "status" and "message". A malformed body is only printed.
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String s, Object o) {
                super.success(s, o);
                dialogShow.EndDialog();
                try {
                    JSONObject object = new JSONObject(s);
                    //获取网络请求到的参数
                    int status = object.getInt("status");
                    String message = object.getString("message");
                    if (status == 200) {
                        Toast.makeText(ShoppingCartDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                        //刷新数据
                        loadData(order_id);
                        btnCancelOrder.setText("删除订单");
                        btnPay.setText("再次购买");
                        // Marks the order as cancelled so that leaving through the back bar
                        // broadcasts the caller's "State" action.
                        isCancel = true;
                    } else {
                        Toast.makeText(ShoppingCartDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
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

    /*
     * 删除订单
     * */
    private void deleteOrder() {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.USER_INFORMATION);
        params.addBody("act", "delete_order");
        params.addBody(Contact.User_id, ShareUtil.getString(this,Contact.User_id,""));
        params.addBody("order_id", order_id);

        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String s, Object o) {
                super.success(s, o);
                try {
                    JSONObject object = new JSONObject(s);
                    //获取网络请求到的参数
                    int status = object.getInt("status");
                    String message = object.getString("message");
                    if (status == 200) {
                        /*********通知刷新界面*************/
                        String new_status = data.getOrder().getNew_status();
                        switch (new_status){
                            case "6":
                                notifyOrderDeleted(4, position);
                                break;
                            case "7":
                            case "10":
                                notifyOrderDeleted(5, position);
                                break;
                        }
                        notifyOrderDeleted(0, position);
                        // Removes the main activity from ActivityManager and then calls exit on
                        // it. After that the order list is opened fresh and this activity
                        // finishes.
                        ActivityManager.getInstance().RemoveActivity(ActivityManager.getInstance().getMainActivity());
                        ActivityManager.getInstance().exit();

                        Toast.makeText(ShoppingCartDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ShoppingCartDetailsActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(ShoppingCartDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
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

    /*
     * 再次购买
     * */
    private void buyAgain() {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.USER_ORDER);
        params.addBody("act", "buy_again");
        params.addBody(Contact.User_id, ShareUtil.getString(this,Contact.User_id,""));
        params.addBody("order_id", order_id);
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String s, Object o) {

                dialogShow.EndDialog();
                super.success(s, o);
                try {
                    JSONObject object = new JSONObject(s);
                    //获取网络请求到的参数
                    int status = object.getInt("status");
                    String message = object.getString("message");
                    if (status == 200) {
                        // The same ActivityManager calls as in deleteOrder run before opening
                        // ShoppingCartPayActivity. This activity is not finished here.
                        ActivityManager.getInstance().RemoveActivity(ActivityManager.getInstance().getMainActivity());
                        ActivityManager.getInstance().exit();
                        JSONObject data = object.getJSONObject("data");
                        // The "rec_id" inside "data" is passed on as "Sel_rec_id". A response
                        // missing either key goes to the JSONException catch, and nothing is
                        // started.
                        String rec_id = data.getString("rec_id");
                        Intent intent = new Intent(ShoppingCartDetailsActivity.this, ShoppingCartPayActivity.class);
                        intent.putExtra("Sel_rec_id", rec_id);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ShoppingCartDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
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

    /*
     * 确认接收
     * */
    private void confirmOrder() {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.USER_INFORMATION);
        params.addBody("act", "affirm_received");
        params.addBody(Contact.User_id, ShareUtil.getString(this,Contact.User_id,""));
        params.addBody("order_id", order_id);
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String s, Object o) {
                super.success(s, o);
                try {
                    JSONObject object = new JSONObject(s);
                    //获取网络请求到的参数
                    int status = object.getInt("status");
                    String message = object.getString("message");
                    if (status == 200) {
                        Toast.makeText(ShoppingCartDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Calls exit on ActivityManager, without the RemoveActivity step, and then
                        // opens MyOrderActivity. This activity is not finished here.
                        ActivityManager.getInstance().exit();
                        Intent intent = new Intent(ShoppingCartDetailsActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ShoppingCartDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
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

    /*选择支付方式*/
    private void choosePay() {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.USER_INFORMATION);
        params.addBody("act", "pay_list");
        // The body key here is the literal "user_id", while the other requests use Contact.User_id
        // as the key. The value is read the same way.
        params.addBody("user_id", ShareUtil.getString(this,Contact.User_id,""));
        params.addBody("order_id", order_id);
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack<ChoosePay>(ChoosePay.class) {
            @Override
            public void success(String s, ChoosePay choosePay) {
                super.success(s, choosePay);
                dialogShow.EndDialog();
                // The callback has already parsed the body into ChoosePay. A non-200 status shows
                // the server message in a dialog instead of a toast.
                int status = choosePay.getStatus();
                String message = choosePay.getMessage();
                if(status==200){
                    ChoosePay.DataBean data = choosePay.getData();
                    Intent intent = new Intent(ShoppingCartDetailsActivity.this,ChoosePayActivity.class);
                    // The DataBean is sent as an Intent extra. It must be Serializable or
                    // Parcelable for this putExtra overload to accept it.
                    intent.putExtra("order_data",data);
                    intent.putExtra("orderId",order_id);
                    startActivity(intent);
                }else{
                    new DialogDownload(ShoppingCartDetailsActivity.this,message).show();
                }
            }

            @Override
            public void finished() {
                dialogShow.EndDialog();
                super.finished();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled. It sets the same "Money" result as the back bar, then the
        // default handling, which finishes the activity, still runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = getIntent();
                intent.putExtra("Money",money);
                setResult(Activity.RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts a "deleteItem" MessageEvent on the default EventBus, with the order-state tab index in
     * arg0 and the caller's list position in arg1. deleteOrder calls it with 4, 5 or 0.
     */
    private void notifyOrderDeleted(int orderState,int position) {
        MessageEvent messageEvent = new MessageEvent("deleteItem");
        messageEvent.setArg0(orderState);
        messageEvent.setArg1(position);
        EventBus.getDefault().post(messageEvent);
    }
}
