/*
 * Confirms a submitted order: the order number and amount come from the launching intent's extras,
 * and four actions use them. Order details opens with CHANG_PRICE as the request code, and its
 * returned "Money" extra replaces the shown amount. Pay first posts a pay_list request and opens
 * ChoosePayActivity only when the server status is 200. Finish returns to MainActivity, clearing
 * the activities above it, and copy puts the order number on the clipboard; the screen also
 * registers itself with ActivityManager on creation.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.base.ActivityManager;
import com.bradano.base.Contact;
import com.bradano.bean.ChoosePay;
import com.bradano.utils.DialogDownload;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Package: com.bradano.zhida
 *  Description:提交成功
 */

@SuppressWarnings("ALL")
public class SubmitSuccessActivity extends Activity implements View.OnClickListener{

    protected LinearLayout linearBack;
    protected TextView tvPay;
    protected LinearLayout linearFinish;
    protected TextView tvOrderNumber;
    protected TextView tvCopy;
    protected TextView tvMoney;
    protected TextView tvOrderDetails;
    protected TextView tvPayment;
    //携带金额改变标记
    public static final int CHANG_PRICE = 10;
    private String money;//金额
    /**
     * -1 when the "Order_id" extra is missing; sent as a string to pay_list and as an int to the
     * details screen.
     */
    private int order_id;//订单id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_submit_success);
        //将此Activity压入栈
        ActivityManager.getInstance().addActivity(this);
        initView();
        Intent intent = getIntent();
        String order_sn = intent.getStringExtra("Order_sn");
        String order_amount = intent.getStringExtra("Order_amount");
        order_id = intent.getIntExtra("Order_id", -1);
        // String concatenation turns a missing "Order_amount" extra into the text "null" instead
        // of throwing.
        money = order_amount + "";
        tvOrderNumber.setText(order_sn);
        tvMoney.setText("￥" + money);
    }

    private void initView() {
        linearBack = (LinearLayout) findViewById(R.id.linear_back);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        linearFinish = (LinearLayout) findViewById(R.id.linear_finish);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvCopy = (TextView) findViewById(R.id.tv_copy);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvOrderDetails = (TextView) findViewById(R.id.tv_order_details);
        tvPayment = (TextView) findViewById(R.id.tv_payment);

        tvPay.setText("订单提醒");
        // The header back control is hidden, leaving linear_finish as the on-screen way out.
        linearBack.setVisibility(View.GONE);
        tvOrderDetails.setOnClickListener(this);
        tvPayment.setOnClickListener(this);
        linearFinish.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置底部导航栏颜色
        UtilsTool.setNavigationBarColor(this, R.color.background_color_light_white);
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        switch (v.getId()) {
            case R.id.tv_order_details:
                Intent intent = new Intent(SubmitSuccessActivity.this, ShoppingCartDetailsActivity.class);
                intent.putExtra("Order_id",order_id);
                startActivityForResult(intent,CHANG_PRICE);
                break;
            case R.id.tv_payment:
                String order_id1 = order_id + "";
                choosePay(order_id1);
                break;
            case R.id.linear_finish:
                Intent intent2 = new Intent(this,MainActivity.class);
                // CLEAR_TOP finishes the activities above an existing MainActivity in the task,
                // this one included, instead of stacking a new copy on top.
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                break;
            case R.id.tv_copy:
            // Both ids share the copy branch; the copied text is whatever the order-number view
            // shows, set from the "Order_sn" extra.
            case R.id.tv_order_number:
                cmb.setText(tvOrderNumber.getText());
                ToastUtil.showToastShort("复制成功");
                break;
            default:
                break;
        }

    }

    private void choosePay(final String order_id) {
        MyRequestParams params = new MyRequestParams(Contact.USER_INFORMATION);
        params.addBody("act", "pay_list");
        params.addBody("user_id", ShareUtil.getString(this, Contact.User_id, ""));
        params.addBody("order_id", order_id);
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack<ChoosePay>(ChoosePay.class) {
            @Override
            public void success(String result, ChoosePay bean) {
                super.success(result, bean);
                try {
                    // Status and message are read from the raw JSON rather than the bean; a
                    // missing key throws JSONException, which is only logged, so nothing is shown
                    // to the user.
                    JSONObject object = new JSONObject(result);
                    int stats = object.getInt("status");
                    String message = object.getString("message");
                    if (stats == 200) {
                        ChoosePay.DataBean data = bean.getData();
                        // The displayed amount is refreshed from the server's order before the
                        // payment choices open.
                        tvMoney.setText("￥" + data.getOrder().getOrder_amount());
                        Intent intent = new Intent(SubmitSuccessActivity.this, ChoosePayActivity.class);
                        intent.putExtra("order_data", data);
                        intent.putExtra("orderId", order_id);
                        startActivity(intent);
                    } else {
                        // A non-200 status shows the server message in a dialog and stays on this
                        // screen.
                        new DialogDownload(SubmitSuccessActivity.this, message).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void finished() {
                super.finished();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code; the "Money" extra returned by the details screen replaces the
        // displayed amount.
        String Money = data.getStringExtra("Money");
        //获取订单金额
        tvMoney.setText("￥"+Money);
    }
}
