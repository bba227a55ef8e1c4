/*
 * Shows the screen that appears after an order is paid, filled from the extras of the Intent that
 * launched it: order number, order id, amount and a credit-pay flag. onCreate calls initView once
 * to read those extras and bind the views. After that, onClick either opens the order details,
 * leaves through ActivityManager, or copies the order number to the clipboard.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.base.ActivityManager;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.UtilsTool;

/**
 *
 * 支付成功页面
 *
 */
public class PaySuccessActivity extends Activity implements View.OnClickListener {
	protected TextView tvPay;
	protected TextView tvMoney;
	protected TextView tvSingleNumber;
	protected TextView tvCopy;
	protected Button btnDetails;
	protected Button btnShopping;
	protected LinearLayout linearBack;
	protected LinearLayout linear_monkey;
	protected TextView tv_success;
	protected LinearLayout linear_order_number;
	/**
	 * Kept from the "order_id" extra so that onClick can pass it on. It stays a String until the
	 * details button parses it.
	 */
	private String order_id;
	protected LinearLayout linearFinish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_pay_success);
        initView();
    }
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_details:
				Intent intent = new Intent(this, ShoppingCartDetailsActivity.class);
				// Integer.parseInt needs the "order_id" extra to hold a decimal integer string.
				// The details screen receives the value as an int under the key "Order_id",
				// spelled with a capital O.
				intent.putExtra("Order_id",Integer.parseInt(order_id));
				startActivity(intent);
				break;
			case R.id.btn_shopping:
				// 点击开始采购，即清空activity栈中的activity，并且跳转到首页
				// 从栈中移除
				ActivityManager.getInstance().RemoveActivity(ActivityManager.getInstance().getMainActivity());
				// The main activity is taken out of ActivityManager's list before exit() runs.
				// finish() then closes this screen itself.
				ActivityManager.getInstance().exit();
				finish();
				break;
			// The finish row repeats the start-shopping branch step for step.
			case R.id.linear_finish:
				ActivityManager.getInstance().RemoveActivity(ActivityManager.getInstance().getMainActivity());
				ActivityManager.getInstance().exit();
				finish();
				break;
			// The copy label and the whole order-number row both copy the displayed order number,
			// so a tap on either one gives the same result.
			case R.id.tv_copy:
			case R.id.linear_order_number:
				// 获取复制控件
				ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				manager.setText(tvSingleNumber.getText());
				ToastUtil.showToastShort("复制成功");
				break;
		}
	}

	private void initView() {
		Intent intent = getIntent();
		String order_number = intent.getStringExtra("order_number");
		order_id = intent.getStringExtra("order_id");
		String amount = intent.getStringExtra("amount");
		// A missing flag defaults to false, so the normal layout with linear_monkey shown is kept
		// unless the caller sets creditPay to true.
		boolean creditPay = intent.getBooleanExtra("creditPay", false);

		linearBack = (LinearLayout) findViewById(R.id.linear_back);
		linear_monkey = (LinearLayout) findViewById(R.id.linear_monkey);
		linear_order_number = (LinearLayout) findViewById(R.id.linear_order_number);
		tvPay = (TextView) findViewById(R.id.tv_pay);
		linearFinish = (LinearLayout) findViewById(R.id.linear_finish);
		linearFinish.setOnClickListener(this);
		tvSingleNumber = (TextView) findViewById(R.id.tv_single_number);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tv_success = (TextView) findViewById(R.id.tv_success);
		btnDetails = (Button) findViewById(R.id.btn_details);
		btnDetails.setOnClickListener(this);
		btnShopping = (Button) findViewById(R.id.btn_shopping);
		btnShopping.setOnClickListener(this);

		tvSingleNumber.setText(order_number);
		tvMoney.setText(amount);

		// 隐藏返回按钮
		linearBack.setVisibility(View.GONE);
		// 设置标题
		tvPay.setText(getString(R.string.successfully_posted));
		// For credit payments the amount row is hidden and the success text is replaced with the
		// month-end settlement notice.
		if (creditPay) {
			linear_monkey.setVisibility(View.GONE);
			tv_success.setText("额度支付成功，该订单将在月结日与您进行结算");
		}
		tvCopy = (TextView) findViewById(R.id.tv_copy);
		tvCopy.setOnClickListener(this);
		linear_order_number.setOnClickListener(this);

		//状态栏状态
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		//底部虚拟按键条背景跟随页面背景
		UtilsTool.setNavigationBarColor(this,R.color.background_color_light_white);
	}
}
