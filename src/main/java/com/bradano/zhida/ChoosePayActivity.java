/*
 * Runs a checkout screen for one order: it shows the amount, reveals a payment row for each method
 * listed in the order data, and starts payment through the chosen method. onCreate reads orderId
 * and the serialized ChoosePay.DataBean from the launch intent before calling init, because init's
 * simulated tap on the relative_weixin row runs onClick, which reads dataBean. The selected method
 * is held in index and used when the confirm button is pressed. Success is handled on three paths,
 * a handler message from AlipayUtil, a WX_PAY broadcast, or status 200 from the credit_pay
 * request, and each opens PaySuccessActivity with the order number, order id and amount.
 */
package com.bradano.zhida;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bradano.base.ActivityManager;
import com.bradano.base.BaseActivity;
import com.bradano.base.Contact;
import com.bradano.bean.ChoosePay;
import com.bradano.utils.DialogDownload;
import com.bradano.utils.DialogShow;
import com.bradano.utils.Dialog_find_registerOrlogin;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.alipay.alipay.AlipayUtil;
import com.bradano.utils.alipay.alipay.WXpayUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePayActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout linear_back, linear_finish;
    private String orderId;
    private WXPayReceiver wxPayReceiver;
    private AutoRelativeLayout relative_credits, relative_weixin, relative_zhifubao;
    private TextView tv_pay, tv_credit_inquire, tv_order_amount;
    private CheckBox cb_credits, cb_weixin, cb_zhifubao;
    private Button btn_confirm_pay;
    private DialogShow dialogShow;
    /**
     * Selected payment method: 0 for the relative_weixin row, 1 for relative_zhifubao, 2 for
     * relative_credits; it starts at 0, and init selects 0 again through performClick.
     */
    private int index = 0;
    private ChoosePay.DataBean dataBean;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity; it is passed to AlipayUtil, and only a message whose what is 9000 opens
     * PaySuccessActivity, while others are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChoosePay.DataBean.OrderBean order = dataBean.getOrder();
            if (msg.what == 9000) {
                Intent intent = new Intent(ChoosePayActivity.this, PaySuccessActivity.class);
                intent.putExtra("order_number", order.getOut_trade_no());
                intent.putExtra("order_id", orderId);
                intent.putExtra("amount", order.getOrder_amount());
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        dataBean = (ChoosePay.DataBean) intent.getSerializableExtra("order_data");
        dialogShow = new DialogShow(this);
        init();
        tv_pay.setText(getString(R.string.checkout_counter));
        linear_finish.setVisibility(View.GONE);
        // The amount string is shown as is after the ￥ sign, e.g. order_amount 12.50 shows ￥12.50.
        tv_order_amount.setText("￥" + dataBean.getOrder().getOrder_amount());
        List<ChoosePay.DataBean.PayListBean> pay_list = dataBean.getPay_list();
        // Pay ids 1, 2 and 3 make the relative_weixin, relative_zhifubao and relative_credits rows
        // visible; any other id is skipped, and a repeated id just sets the same row visible
        // again.
        for (int i = 0; i < pay_list.size(); i++) {
            String pay_id = pay_list.get(i).getPay_id();
            switch (pay_id) {
                case "1":
                    relative_weixin.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    relative_zhifubao.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    relative_credits.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void init() {
        relative_credits = findViewById(R.id.relative_credits);
        relative_weixin = findViewById(R.id.relative_weixin);
        relative_zhifubao = findViewById(R.id.relative_zhifubao);
        cb_credits = findViewById(R.id.cb_credits);
        cb_zhifubao = findViewById(R.id.cb_zhifubao);
        cb_weixin = findViewById(R.id.cb_weixin);
        linear_back = findViewById(R.id.linear_back);
        tv_pay = findViewById(R.id.tv_pay);
        tv_credit_inquire = findViewById(R.id.tv_credit_inquire);
        tv_order_amount = findViewById(R.id.tv_order_amount);
        linear_finish = findViewById(R.id.linear_finish);
        btn_confirm_pay = findViewById(R.id.btn_confirm_pay);

        relative_credits.setOnClickListener(this);
        relative_weixin.setOnClickListener(this);
        relative_zhifubao.setOnClickListener(this);
        btn_confirm_pay.setOnClickListener(this);
        linear_back.setOnClickListener(this);
        // The boxes are disabled, so a tap on a box itself does nothing; selection changes only
        // through the row branches of onClick, each of which leaves exactly one box checked.
        cb_credits.setEnabled(false);
        cb_weixin.setEnabled(false);
        cb_zhifubao.setEnabled(false);
        // Runs onClick for the relative_weixin row, checking its box and setting index to 0 as the
        // default; this needs dataBean already set, because onClick reads its order first.
        relative_weixin.performClick();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WX_PAY");
        wxPayReceiver = new WXPayReceiver();
        // Not exported, so only broadcasts from inside the app reach WXPayReceiver; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, wxPayReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        UtilsTool.setNavigationBarColor(this, R.color.background_color_light_white);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Read before the switch on every click, so dataBean must be non-null even for the back
        // button.
        ChoosePay.DataBean.OrderBean order = dataBean.getOrder();
        switch (v.getId()) {
            case R.id.linear_back:
                this.finish();
                break;
            case R.id.relative_credits:
                cb_credits.setChecked(true);
                cb_weixin.setChecked(false);
                cb_zhifubao.setChecked(false);
                index = 2;
                // Each tap on the credits row sends a new credit_lines request to show the
                // available amount.
                creditInquire();
                break;
            case R.id.relative_weixin:
                index = 0;
                cb_credits.setChecked(false);
                cb_weixin.setChecked(true);
                cb_zhifubao.setChecked(false);
                break;
            case R.id.relative_zhifubao:
                index = 1;
                cb_credits.setChecked(false);
                cb_weixin.setChecked(false);
                cb_zhifubao.setChecked(true);
                break;
            case R.id.btn_confirm_pay:
                switch (index) {
                    case 0:
                        // Constructing WXpayUtil with the notify URL for pay id 1 is the whole
                        // step here, and no reference is kept.
                        WXpayUtil util = new WXpayUtil(ChoosePayActivity.this, getNotifyURL("1"), order.getBody(), order.getOut_trade_no(), order.getOrder_amount());
                        break;
                    case 1:
                        // AlipayUtil gets the handler, whose message 9000 leads to
                        // PaySuccessActivity; the notify URL is that of pay id 2, or null if the
                        // list has no such entry.
                        AlipayUtil alipayUtil = new AlipayUtil(ChoosePayActivity.this, order.getOut_trade_no(), order.getBody(), order.getOrder_amount(), getNotifyURL("2"), handler);
                        break;
                    case 2:
                        // Credit payment needs a confirmation: creditPay runs only from the
                        // dialog's click callback, whatever id that callback reports.
                        DialogDownload dialogDownload = new DialogDownload(ChoosePayActivity.this, new Dialog_find_registerOrlogin.DialogClicklisten() {
                            @Override
                            public void click(int ids) {
                                creditPay();
                            }
                        }, "使用信用额度支付，业务员将会在您月结时进行资金结算，是否确认？");
                        dialogDownload.show();
                        break;
                }
                break;
        }
    }

    private void creditPay() {
        dialogShow.showDialog();
        final MyRequestParams params = new MyRequestParams(Contact.USER_INFORMATION);
        params.addBody("act", "credit_pay");
        String user_id = ShareUtil.getString(ChoosePayActivity.this, Contact.User_id, "");
        params.addBody(Contact.User_id, user_id);
        params.addBody("order_id", orderId);
        // XCallBack with a null class gives no parsed bean, so the raw response string is parsed
        // here with JSONObject.
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String response, Object result) {
                super.success(response, result);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("status") == 200) {
                        ChoosePay.DataBean.OrderBean order = dataBean.getOrder();
                        Intent intent = new Intent(ChoosePayActivity.this, PaySuccessActivity.class);
                        intent.putExtra("order_number", order.getOut_trade_no());
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("amount", order.getOrder_amount());
                        // The creditPay extra is added only on this path, unlike the handler and
                        // WX_PAY paths, which send the same three extras without it.
                        intent.putExtra("creditPay", true);
                        startActivity(intent);
                    } else {
                        String message = object.getString("message");
                        // One exact message text gets a dialog whose click calls ActivityManager
                        // exit and opens MyOrderActivity; any other message gets a dialog with a
                        // second label whose click opens CustomerListActivity.
                        if (message.equals("订单已支付")) {
                            DialogDownload dialogDownload = new DialogDownload(ChoosePayActivity.this, new Dialog_find_registerOrlogin.DialogClicklisten() {
                                @Override
                                public void click(int ids) {
                                    ActivityManager.getInstance().exit();
                                    Intent intent = new Intent(ChoosePayActivity.this, MyOrderActivity.class);
                                    startActivity(intent);
                                }
                            }, message);
                            dialogDownload.show();
                        } else {
                            DialogDownload dialogDownload = new DialogDownload(ChoosePayActivity.this, new Dialog_find_registerOrlogin.DialogClicklisten() {
                                @Override
                                public void click(int ids) {
                                    Intent intent = new Intent(ChoosePayActivity.this, CustomerListActivity.class);
                                    startActivity(intent);
                                }
                            }, message, "联系客服");
                            dialogDownload.show();
                        }

                    }
                } catch (JSONException e) {
                    // A response that is not JSON, or that lacks status or message, only prints
                    // the stack trace, and the user sees no dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void finished() {
                // Closes the loading dialog opened at the start of creditPay.
                dialogShow.EndDialog();
                super.finished();
            }
        });
    }

    private void creditInquire() {
        dialogShow.showDialog();
        final MyRequestParams params = new MyRequestParams(Contact.USER_INFORMATION);
        params.addBody("act", "credit_lines");
        String user_id = ShareUtil.getString(ChoosePayActivity.this, Contact.User_id, "");
        params.addBody(Contact.User_id, user_id);
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String response, Object result) {
                super.success(response, result);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("status") == 200) {
                        tv_credit_inquire.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = object.getJSONObject("data");
                        // getString for tel throws if that key is missing, so the amount text is
                        // set only when data has both credit_lines and tel; the view has already
                        // been made visible by then.
                        String credit_lines = jsonObject.getString("credit_lines");
                        jsonObject.getString("tel");
                        // An empty credit_lines shows a zero amount; otherwise the value is
                        // inserted unchanged, e.g. 500 gives the same sentence with 500.
                        if (credit_lines.equals("")) {
                            tv_credit_inquire.setText("当前可用额度为0元");
                        } else {
                            tv_credit_inquire.setText("当前可用额度为" + credit_lines + "元");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void finished() {
                dialogShow.EndDialog();
                super.finished();
            }
        });
    }

    private String getNotifyURL(String payId) {
        // Returns the notify URL of the first pay_list entry whose pay id equals payId, or null
        // when none matches; e.g. with ids 1 and 2 in the list, getNotifyURL("2") returns the
        // second entry's URL. Calling equals on payId tolerates a null pay id in the list.
        for (ChoosePay.DataBean.PayListBean bean : dataBean.getPay_list()) {
            if (payId.equals(bean.getPay_id())) {
                return bean.getNotifyURL();
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        ChoosePayActivity.this.unregisterReceiver(wxPayReceiver);
    }

    /**
     * Reacts to any WX_PAY broadcast without reading its extras, and opens PaySuccessActivity with
     * the same order details as the handler path.
     */
    class WXPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChoosePay.DataBean.OrderBean order = dataBean.getOrder();
            Intent intent1 = new Intent(ChoosePayActivity.this, PaySuccessActivity.class);
            intent1.putExtra("order_number", order.getOut_trade_no());
            intent1.putExtra("order_id", orderId);
            intent1.putExtra("amount", order.getOrder_amount());
            startActivity(intent1);
        }
    }
}
