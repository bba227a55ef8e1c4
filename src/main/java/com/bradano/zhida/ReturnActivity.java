/*
 * Shows the after-sales request screen with the title set, the finish link hidden and "request a
 * refund" checked by default. The click handler keeps the two radio buttons exclusive by hand:
 * checking one unchecks the other. The back link closes the screen.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 申请退货
 *
 */
public class ReturnActivity extends Activity implements View.OnClickListener {

	private LinearLayout linear_back, linear_finish;
	private RadioButton rb_request_a_refund, rb_application_for_return;
	private TextView tv_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return);
		init();
	}
	
	private void init() {
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		linear_finish = (LinearLayout) findViewById(R.id.linear_finish);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		rb_request_a_refund = (RadioButton) findViewById(R.id.rb_request_a_refund);
		rb_application_for_return = (RadioButton) findViewById(R.id.rb_application_for_return);

		linear_finish.setVisibility(View.GONE);
		tv_pay.setText("售后申请");
		//默认“申请退款”为选中状态
		rb_request_a_refund.setChecked(true);
		
		linear_back.setOnClickListener(this);
		rb_request_a_refund.setOnClickListener(this);
		rb_application_for_return.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		// Each radio click clears the other button, so exactly one choice stays checked.
		case R.id.rb_request_a_refund:
			rb_application_for_return.setChecked(false);
			break;
		case R.id.rb_application_for_return:
			rb_request_a_refund.setChecked(false);
			break;
		default:
			break;
		}
	}

}
