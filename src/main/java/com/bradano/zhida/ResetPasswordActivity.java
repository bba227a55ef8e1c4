/*
 * Lets the user set a new password for the phone number passed in the "number" extra, and sends it
 * to the server. Each keystroke in either field goes through the shared TextWatcher to checkBtn,
 * which enables the confirm button only while both fields hold non-blank text. A click on confirm
 * runs checkAndPost, which checks the length and that the two entries match before posting a
 * sorted parameter map through MD5HttpUtil. A reply with a non-empty "data" field shows a success
 * dialog, and one second later the runnable dismisses it and opens MainActivity.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.widget.MaterialEditText;
import com.bradano.widget.SuccessDialog;

import java.util.Map;
import java.util.TreeMap;

public class ResetPasswordActivity extends BaseActivity{

	BaseApplication application;
	String TAG = "ResetPasswordActivity";
	
	@ViewInject(id = R.id.line_title_back, click = "onclick")
	LinearLayout line_title_back; 
	
	@ViewInject(id = R.id.title_head_text)
	TextView title_head_text;

	@ViewInject(id = R.id.line_password)
	MaterialEditText line_password;
	
	@ViewInject(id = R.id.edit_password)
	EditText edit_password;
	
	@ViewInject(id = R.id.edit_querenmima)
	EditText edit_querenmima;
	
	@ViewInject(id = R.id.text_btn_comfirm, click = "onclick")
	TextView text_btn_comfirm;
	
	@ViewInject(id = R.id.view_line2)
	View view_line2;

	@ViewInject(id = R.id.relative_message)
	RelativeLayout relative_message;
	
	/**
	 * Starts empty and is replaced in init by the "number" extra; getStringExtra returns null when
	 * that extra is absent, and that null is then sent as the phone value.
	 */
	String phone = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		// init reads and configures the layout's views, so it has to run after setContentView.
		init();
		
	}
	
	@Override
	public void init() {
		application = (BaseApplication) getApplication();
		
		phone = getIntent().getStringExtra("number");

		title_head_text.setText(R.string.chongshemima);
		
		line_password.setOnFocusChangeListener(onFocusChangeListener);
		
		edit_password.addTextChangedListener(textWatcher);
		edit_querenmima.addTextChangedListener(textWatcher);
		
		edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		edit_querenmima.setTransformationMethod(PasswordTransformationMethod.getInstance());
		relative_message.setVisibility(View.INVISIBLE);
		// Both fields are still empty here, so this call makes the confirm button start out
		// disabled.
		checkBtn();
	}
	
	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View view, boolean focus) {

			if (view.getId() == R.id.edit_password) {
				if (focus) {
					view_line2.setBackgroundResource(R.color.globalZhidablue);
				}else {
					view_line2.setBackgroundResource(R.color.splitline);
				}
			}
		}
	};
	
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			checkBtn();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * Looks only at trimmed non-empty text: "   " and "abc" gives a disabled button, while "abc"
	 * and "x" enables it. Length and matching are left to checkAndPost.
	 */
	public void checkBtn() {
		
		if (edit_password.getText().toString().trim().length() > 0 && edit_querenmima.getText().toString().trim().length() > 0) {
			text_btn_comfirm.setEnabled(true);
		}else {
			text_btn_comfirm.setEnabled(false);
		}
	}
	
	public void onclick(View view) {
		
		switch (view.getId()) {
		case R.id.line_title_back:
			
			finish();
			
			break;
		case R.id.text_btn_comfirm:
			
			checkAndPost();
			
			break;
		default:
			break;
		}
	}
	
	Handler handler = new Handler();
	
	public void checkAndPost() {
		
		// Checks only the minimum of 6 trimmed characters, so "12345 " trims to 5 and is rejected
		// with the toast.
		if (edit_password.getText().toString().trim().length() < 6) {
			showCustomToast(ResetPasswordActivity.this, "密码请输入6-15位的字母或数字！");
		}else if (!edit_password.getText().toString().trim().equals(edit_querenmima.getText().toString().trim())) {
			showCustomToast(ResetPasswordActivity.this, "两次输入的密码不一致！");
		}else {
			// A TreeMap iterates its keys in ascending order, so anything that walks these
			// parameters sees a fixed key order no matter what order they were put in.
			Map<String, String> params = new TreeMap<String, String>();
			params.put("api_key", Contact.Api_key_Value);
			params.put("act", "act_edit_password");
			params.put("phone", phone);
			params.put("newpassword", edit_password.getText().toString().trim());
			params.put("confirmpassword", edit_querenmima.getText().toString().trim());
			// Reads the stored token from shared preferences and falls back to an empty string
			// when none is saved.
			params.put(Contact.Token, ShareUtil.getString(ResetPasswordActivity.this, Contact.Token, ""));
			
			// The progress dialog opened here is closed first thing in the callback, before the
			// result is inspected.
			onDialogStart();
			MD5HttpUtil.RequestPost(Contact.User_url, params, application, TAG, new MD5HttpUtil.GetResultListner() {
				
				@Override
				public void Result(String result) {
					
					BaseActivity.onDialogEnd();
					
					// A null result just leaves the user on this screen after the dialog closes.
					if (result != null) {
						try {
							LogUtils.logstring(result, 1000);
							// Success means only that the reply has a "data" member whose JSON
							// text is non-empty. No status field is checked.
							if (new JsonParser().parse(result).getAsJsonObject().get("data") != null && !TextUtils.isEmpty(new JsonParser().parse(result).getAsJsonObject().get("data").toString())) {
								String data = new JsonParser().parse(result).getAsJsonObject().get("data").toString();
								
								successDialog = new SuccessDialog(ResetPasswordActivity.this, ResetPasswordActivity.this.getString(R.string.chongshechenggong));
								successDialog.show();
								
								// Runs the runnable after 1000 ms, which leaves the success dialog
								// on screen for about one second.
								handler.postDelayed(runnable, 1000);
								
							}
						} catch (JsonSyntaxException e) {
							
						}
					}
				}
			});
		}
		
	}
	
	SuccessDialog successDialog;
	/**
	 * Navigates only if the dialog is still showing when it runs. If the dialog was already
	 * dismissed, it does nothing. MainActivity is started without finishing this activity.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			
			if (successDialog != null && successDialog.isShowing()) {
				
				successDialog.dismiss();
				
				Intent intent = new Intent(ResetPasswordActivity.this, MainActivity.class);
				startActivity(intent);
				
			}
		}
	};

	@Override
	public void loadData() {
		
	}
	
	
}
