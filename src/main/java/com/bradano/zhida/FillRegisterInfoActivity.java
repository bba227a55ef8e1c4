/*
 * Collects the remaining registration fields for a phone number passed in the launching Intent
 * under "number". The complete button stays enabled only while all five inputs are non-empty, and
 * lengths and the password match are checked before submitting. postRegisterinfo posts the form to
 * Contact.User_url through MD5HttpUtil; on status 200 it stores the returned token, user id and
 * credentials through ShareUtil. showDialogAndFinsh then shows a success dialog and, one second
 * later, opens RegisteredCompanyActivity. The area text and the province, city and district values
 * come only from the result of SelectLoctionActivity2. registerEase creates an account through
 * EMChatManager on a worker thread and reports back on the UI thread.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.Tokenbean;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.widget.GsonUtil;
import com.bradano.widget.MaterialEditText;
import com.bradano.widget.SuccessDialog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 用户注册页面 填写用户相关信息
 *
 */
public class FillRegisterInfoActivity extends BaseActivity {
	/**
	 * init runs after setContentView because every step in it works on views from
	 * activity_fillregisterinfo.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fillregisterinfo);
		init();
	}

	@ViewInject(id = R.id.edit_dengluming)
	EditText edit_dengluming;
	@ViewInject(id = R.id.edit_password)
	EditText edit_password;
	@ViewInject(id = R.id.edit_querenmima)
	EditText edit_querenmima;
	@ViewInject(id = R.id.edit_company_name)
	EditText edit_company_name;
	@ViewInject(id = R.id.line_title_back, click = "onclick")
	LinearLayout line_title_back;
	@ViewInject(id = R.id.edit_area, click = "onclick")
	EditText edit_area;
	@ViewInject(id = R.id.title_head_text)
	TextView title_head_text;
	@ViewInject(id = R.id.line_dengluming)
	MaterialEditText line_dengluming;
	@ViewInject(id = R.id.line_password)
	MaterialEditText line_password;
	@ViewInject(id = R.id.line_company_name)
	MaterialEditText line_company_name;

	@ViewInject(id = R.id.view_line)
	View view_line;
	@ViewInject(id = R.id.v_line_2)
	View v_line_2;
	@ViewInject(id = R.id.view_line2)
	View view_line2;
	@ViewInject(id = R.id.relative_message)
	RelativeLayout relative_message;
	@ViewInject(id = R.id.text_btn_complete, click = "onclick")
	TextView text_btn_complete;
	@ViewInject(id = R.id.text_registernote, click = "onclick")
	TextView text_registernote;
	/**
	 * Set in init and handed to MD5HttpUtil.RequestPost with each registration request.
	 */
	BaseApplication application;
	SuccessDialog successDialog;

	String TAG = FillRegisterInfoActivity.class.getSimpleName();

	@Override
	public void init() {
		application = (BaseApplication) getApplication();
		title_head_text.setText(R.string.tianxiezhucexinxi);
		line_dengluming.setOnFocusChangeListener(onFocusChangeListener);
		line_password.setOnFocusChangeListener(onFocusChangeListener);
		line_company_name.setOnFocusChangeListener(onFocusChangeListener);
		// INVISIBLE hides the message area but keeps its space in the layout.
		relative_message.setVisibility(View.INVISIBLE);
		edit_dengluming.addTextChangedListener(textWatcher);
		edit_password.addTextChangedListener(textWatcher);
		edit_querenmima.addTextChangedListener(textWatcher);
		edit_company_name.addTextChangedListener(textWatcher);
		edit_password.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		edit_querenmima.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		// edit_area cannot take focus or show a cursor, so it only reacts to clicks, which open
		// the location picker; its text is set in onActivityResult.
		edit_area.setCursorVisible(false);
		edit_area.setFocusable(false);
		edit_area.setFocusableInTouchMode(false);
		// Runs once at start so the button reflects the fields' initial contents.
		checkBtn();
	}

	public void checkBtn() {
		// Trimming means whitespace-only input counts as empty. edit_area has no text watcher, so
		// onActivityResult calls checkBtn itself after filling it.
		if (edit_dengluming.getText().toString().trim().length() > 0
				&& edit_password.getText().toString().trim().length() > 0
				&& edit_querenmima.getText().toString().trim().length() > 0
				&& edit_company_name.getText().toString().trim().length() > 0
				&& edit_area.getText().toString().trim().length() > 0) {
			text_btn_complete.setEnabled(true);
		} else {
			text_btn_complete.setEnabled(false);

		}
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Shared by the four typed fields, so any edit to any of them re-evaluates the button.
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
	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Each case recolours one divider: globalZhidablue while focused, splitline otherwise.
			// A view whose id matches none of the three cases leaves every divider unchanged.
			switch (v.getId()) {
			case R.id.edit_dengluming:
				if (hasFocus) {
					v_line_2.setBackgroundResource(R.color.globalZhidablue);
				} else {
					v_line_2.setBackgroundResource(R.color.splitline);
				}
				break;
			case R.id.edit_password:
				if (hasFocus) {
					view_line2.setBackgroundResource(R.color.globalZhidablue);
				} else {
					view_line2.setBackgroundResource(R.color.splitline);
				}
				break;
			case R.id.edit_company_name:
				if (hasFocus) {
					view_line.setBackgroundResource(R.color.globalZhidablue);
				} else {
					view_line.setBackgroundResource(R.color.splitline);
				}
				break;
			}

		}
	};

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.edit_area:
			Intent area = new Intent(this, SelectLoctionActivity2.class);
			area.putExtra("from", "FillRegisterInfoActivity");
			// Sent with request code 21 and a "from" extra naming this screen; onActivityResult
			// tests the result code against 21.
			startActivityForResult(area, 21);
			break;
		case R.id.line_title_back:
			finish();
			break;
		case R.id.text_btn_complete:
			this.hideSoftKeyboard(this);
			// Checks run in order and only the first failure is shown. For example, "abc" fails
			// the length-4 rule, and a five-character password fails the 6 to 15 range, both
			// counted after trimming.
			if (edit_dengluming.getText().toString().trim().length() < 4) {
				showCustomToast(this, "用户名长度不得少于4位！");
			} else if (edit_password.getText().toString().trim().length() < 6
					|| edit_password.getText().toString().trim().length() > 15) {
				showCustomToast(this, "密码请输入6-15位的字母或数字！");
			} else if (!edit_querenmima.getText().toString().trim()
					.equals(edit_password.getText().toString().trim())) {
				showCustomToast(this, "两次输入的密码不一致！");
			} else {
				// The Handler belongs to the UI thread, so postRegisterinfo runs there one second
				// after validation passes.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						postRegisterinfo();
					}
				}, 1000);
			}
			break;
		case R.id.text_registernote:
			Intent RegisterNotecomplete = new Intent(this,
					RegisterNoteActivity.class);
			startActivity(RegisterNotecomplete);
			break;
		}
	}

	/**
	 * Empty until a location is picked; sent as they are in the request.
	 */
	String province = "";
	String city = "";
	String district = "";

	/**
	 * 提交注册信息
	 */
	public void postRegisterinfo() {
		// A TreeMap iterates the parameters in ascending key order rather than insertion order.
		Map<String, String> params = new TreeMap<String, String>();
		params.put(Contact.Api_key, Contact.Api_key_Value);
		params.put("act", "act_register");
		params.put("agreement", "1");
		// Taken from the launching Intent; it is null if the "number" extra is absent.
		params.put("phone", getIntent().getStringExtra("number"));
		params.put("username", edit_dengluming.getText().toString().trim());
		params.put("password", edit_password.getText().toString().trim());
		params.put("confirmpassword", edit_querenmima.getText().toString().trim());
		params.put("email", "");
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		params.put("gongsi", edit_company_name.getText().toString().trim());
		// Sends the JPush registration id of this install with the form.
		params.put("driveID", JPushInterface.getRegistrationID(getApplicationContext()));
		// Shows the progress dialog; the callback closes it at its start, so every response, null
		// or not, ends it.
		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.User_url, params, application, TAG,
				new MD5HttpUtil.GetResultListner() {

					@Override
					public void Result(String resultCode) {
						Log.i("--", "--result");
						onDialogEnd();
						if (resultCode != null) {
							Tokenbean tokenbean = null;
							try {
								LogUtils.logstring(resultCode, 1000);
								JsonObject asJsonObject = new JsonParser()
										.parse(resultCode)
										.getAsJsonObject();
								// A response without "status" returns without storing anything.
								if (asJsonObject.get("status") == null) {
									return;
								}
								// JsonElement.toString keeps JSON quoting, so a numeric 200 gives
								// "200" and matches, while the string "200" gives a quoted value
								// that does not.
								String result = new JsonParser()
										.parse(resultCode).getAsJsonObject()
										.get("status").toString();
								if (result.equals("200")) {
									// The "data" object is re-serialised and mapped to Tokenbean
									// for its token and user id.
									String json = new JsonParser()
											.parse(resultCode).getAsJsonObject()
											.get("data").toString();
									tokenbean = GsonUtil.getInstance()
											.createGson(json, Tokenbean.class);
									// Saves the token, the credentials as typed, a true login
									// state, blank name and avatar entries, and the returned user
									// id.
									ShareUtil.setString(
											FillRegisterInfoActivity.this,
											Contact.Token,
											tokenbean.getToken());
									ShareUtil.setString(
											FillRegisterInfoActivity.this,
											Contact.EaseUser_name, edit_dengluming
											.getText().toString().trim());
									ShareUtil.setString(
											FillRegisterInfoActivity.this,
											Contact.EaseUser_Password,
											edit_password.getText().toString()
													.trim());
									ShareUtil.setString(
											FillRegisterInfoActivity.this,
											Contact.Login_State, Contact.True);
									ShareUtil.setString(
											FillRegisterInfoActivity.this,
											Contact.User_name, "");
									ShareUtil.setString(
											FillRegisterInfoActivity.this,
											Contact.Title_img, "");
									ShareUtil.setString(
											FillRegisterInfoActivity.this,
											Contact.User_id, tokenbean.getUser_id());
									onDialogEnd();
									showDialogAndFinsh();
								}
							} catch (JsonSyntaxException e) {
							}
						}else{
							onDialogEnd();
						}
					}
				});
	}

	/**
	 * Success leads to the same dialog-and-navigate path as the server registration. Failure shows
	 * a message chosen by the SDK error code and then closes the screen.
	 */
	public void registerEase(String userName, String passWord) {
		createAccountToServer(userName, passWord, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						FillRegisterInfoActivity.this.onDialogEnd();
						showDialogAndFinsh();
					}
				});
			}

			@Override
			public void onError(final int errorCode, final String message) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Closes the progress dialog only while the activity is not already
						// finishing.
						if (!FillRegisterInfoActivity.this.isFinishing())
							FillRegisterInfoActivity.this.onDialogEnd();
						// The four listed codes get fixed messages; any other code shows the SDK
						// message after a prefix.
						if (errorCode == -1001) {
							Toast.makeText(getApplicationContext(),
									"网络不可用", Toast.LENGTH_SHORT).show();
						} else if (errorCode == -1015) {
							Toast.makeText(getApplicationContext(),
									"用户已存在", Toast.LENGTH_SHORT).show();
						} else if (errorCode == -1021) {
							Toast.makeText(getApplicationContext(),
									"无开放注册权限", Toast.LENGTH_SHORT).show();
						} else if (errorCode == -1025) {
							Toast.makeText(getApplicationContext(),
									"用户名非法", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(),
									"注册失败：" + message,
									Toast.LENGTH_SHORT).show();
						}
						// Runs for every error code, so any failure leaves this screen.
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * 注册
	 */
	private void createAccountToServer(final String uname, final String pwd,
			final EMCallBack callback) {
		// The callback runs on the new worker thread, not the UI thread, which is why registerEase
		// wraps both outcomes in runOnUiThread. A null callback is skipped.
		final EMCallBack innerCallBack = callback;
		new Thread(new Runnable() {
			public void run() {
				try {
					EMChatManager.getInstance().createAccountOnServer(uname,
							pwd);
					if (callback != null)
						innerCallBack.onSuccess();
				} catch (EaseMobException e) {
					if (innerCallBack != null)
						innerCallBack.onError(e.getErrorCode(), e.getMessage());
				}
			}
		}).start();
	}

	@Override
	public void loadData() {
	}

	/**
	 * The dialog cannot be cancelled by back or an outside touch, so it stays up until
	 * dismisrunnable runs 1000 ms later.
	 */
	public void showDialogAndFinsh() {
		successDialog = new SuccessDialog(this,
				getString(R.string.zhucechenggong));
		successDialog.setCancelable(false);
		successDialog.setCanceledOnTouchOutside(false);
		successDialog.show();
		handler.postDelayed(dismisrunnable, 1000);
	}

	/**
	 * Created on the UI thread with the activity, so dismisrunnable runs on the main looper.
	 */
	Handler handler = new Handler();
	Runnable dismisrunnable = new Runnable() {

		@Override
		public void run() {
			// Navigation happens only if the dialog is still showing when the delay ends. This
			// activity is not finished here.
			if (successDialog != null && successDialog.isShowing()) {
				successDialog.dismiss();
				Intent acti = new Intent(FillRegisterInfoActivity.this,
						RegisteredCompanyActivity.class);
				startActivity(acti);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Logs both codes, which helps because the check below tests resultCode rather than
		// requestCode.
		Log.i("--", "--requestCode " + requestCode + "  resultCode"
				+ resultCode);
		// Needs result code 21 and non-null data; any other result leaves the area, province, city
		// and district unchanged.
		if (resultCode == 21 && data != null) {
			edit_area.setText(data.getStringExtra("addressname"));
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			district = data.getStringExtra("district");
			checkBtn();
		}

	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftKeyboard(Activity contextWrapper) {
		// Any exception is swallowed so that hiding the keyboard can never stop the click handling
		// that follows. With no focused view, nothing is done.
		try {
			View view = contextWrapper.getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) contextWrapper
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception ignored) {
		}
	}
}
