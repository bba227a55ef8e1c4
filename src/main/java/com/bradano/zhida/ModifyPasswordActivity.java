/*
 * Lets the user set a new password by typing it twice. checkBtn enables the confirm button only
 * while both fields hold non-blank text, and the shared TextWatcher reruns it on every edit.
 * Tapping confirm runs checkAndPost, which checks length and equality, then posts the new password
 * with the stored token while a progress dialog shows. A response carrying data brings up a
 * success dialog. One second later the runnable closes it, sets result code 21 and finishes.
 */
package com.bradano.zhida;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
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

//修改密码页面
public class ModifyPasswordActivity extends BaseActivity {
	@ViewInject(click = "onclick", id = R.id.line_title_back)
	LinearLayout line_title_back;

	@ViewInject(id = R.id.view_line2)
	View view_line2;

	@ViewInject(click = "onclick", id = R.id.text_btn_comfirm)
	TextView text_btn_comfirm;

	@ViewInject(click = "onclick", id = R.id.line_password)
	MaterialEditText line_password;

	@ViewInject(id=R.id.edit_password)
	EditText edit_password;
	@ViewInject(id=R.id.edit_querenmima)
	EditText edit_querenmima;
	
	@ViewInject(id=R.id.title_head_text)
	TextView title_head_text;

	@ViewInject(id = R.id.relative_message)RelativeLayout relative_message;

	/**
	 * The application object is passed to MD5HttpUtil together with TAG on each request.
	 */
	BaseApplication application;
	String TAG = "ModifyPasswordActivity";

	SuccessDialog successDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		init();
	}

	/**
	 * checkBtn runs once at start, so the button begins disabled while both fields are empty, and
	 * the header message area is hidden.
	 */
	@Override
	public void init() {
		application = (BaseApplication) getApplication();
		title_head_text.setText(R.string.xiugaimima);
		text_btn_comfirm.setText(R.string.querenxiugai);
		line_password.setOnFocusChangeListener(onFocusChangeListener);
		edit_password.addTextChangedListener(textWatcher);
		edit_querenmima.addTextChangedListener(textWatcher);
		relative_message.setVisibility(View.INVISIBLE);
		checkBtn();
	}

	@Override
	public void loadData() {
		
	}
	
	/**
	 * Changes the view_line2 colour only when the reporting view's id is edit_password: blue while
	 * focused, split-line colour otherwise. It is attached to line_password in init.
	 */
	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(v.getId() == R.id.edit_password){
				if(hasFocus){
					view_line2.setBackgroundResource(R.color.globalZhidablue);
				}else{
					view_line2.setBackgroundResource(R.color.splitline);
				}
				
			}
			
		}
	};
	
	
/**
 * One watcher instance is shared by both fields, so editing either one re-evaluates the button.
 */
TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			checkBtn();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	
	public void checkBtn(){
		// Text is trimmed first, so a field holding only spaces counts as empty.
		if(edit_password.getText().toString().trim().length() > 0  && edit_querenmima.getText().toString().trim().length() > 0){
			text_btn_comfirm.setEnabled(true);
		}else{
			text_btn_comfirm.setEnabled(false);
		}
	}

	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.line_title_back:
			finish();
			break;
		case  R.id.text_btn_comfirm:
			checkAndPost();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 检测并且发送服务器
	 * 
	 */
	public void checkAndPost() {
		// Rejects any trimmed password shorter than 6 characters. For example, "12345" is stopped
		// here with a toast.
		if(edit_password.getText().toString().trim().length() < 6){
			 showCustomToast(this, "密码请输入6-15位的字母或数字！");
			 return;
		}
		
		// Both values are compared after trimming, so "abc123 " and "abc123" count as matching.
		if(!(edit_password.getText().toString().trim().equals(edit_querenmima.getText().toString().trim()))){
			  showCustomToast(this, "两次输入的密码不一致！");
				 return;
		}
		
		// The TreeMap keeps the parameters ordered by key name.
		Map<String,String> map=new TreeMap<String, String>();
		map.put("api_key", Contact.Api_key_Value);
		map.put("act", "my_edit_password");
		map.put("newpassword", edit_password.getText().toString().trim());
		map.put("confirmpassword", edit_querenmima.getText().toString().trim());
		// The token comes from preferences under Contact.Token, and is an empty string when none
		// is stored.
		map.put(Contact.Token, ShareUtil.getString(ModifyPasswordActivity.this, Contact.Token, ""));
		
		//发送数据给服务器
		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.User_url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
			
			@Override
			public void Result(String result) {
				// The progress dialog closes as soon as any result arrives, including null.
				BaseActivity.onDialogEnd();
				if(result != null){
					try {
						LogUtils.logstring(result,1000);
						JsonParser jsonParser = new JsonParser();
						
						// Malformed JSON throws JsonSyntaxException, which is caught and ignored,
						// so the page simply stays open.
						JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
						// Success requires a "data" member whose JSON text is non-empty. toString
						// returns the JSON form, so a JSON null yields "null" and still passes.
						if(jsonObject.get("data")!= null && !TextUtils.isEmpty(jsonObject.get("data").toString())){
							String flag = jsonObject.get("data").toString();
							successDialog = new SuccessDialog(ModifyPasswordActivity.this,getString(R.string.xiugaichenggong));
							successDialog.show();
							// The runnable fires 1000 ms later to close the success dialog.
							handler.postDelayed(runnable,1000);
						}
					} catch (JsonSyntaxException e) {
					
					}
				}
			}
		});
		

	}
	
	Handler handler = new Handler();
	/**
	 * 成功操作之后的  弹出框 和 提示动画
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// If the dialog is no longer showing, the runnable does nothing and the activity stays
			// open.
			if(successDialog != null && successDialog.isShowing()){
				successDialog.dismiss();
				
				// Result code 21 lets the calling screen tell that the change succeeded.
				setResult(21);
				finish();
			}
			
		}
	};
	
}
