/*
 * Runs the phone-verification step shared by registration and password recovery, with the flow
 * chosen by the "method" intent extra. The user types a phone number, requests an SMS code through
 * Postgetcode, then submits the code through checkCheckCode, which opens the registration-details
 * or password-reset screen. A 60-second resend countdown is driven by countDownRunnable on
 * mHandler and timed from lastSendMsgTime. That timestamp is also persisted under "getcodetime",
 * so checkGetcodetime can resume the countdown when the screen is reopened. The agreement text
 * carries two clickable spans that open the user agreement and privacy policy pages.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.widget.MaterialEditText;

import java.util.Map;
import java.util.TreeMap;

import org.apache.http.util.TextUtils;

public class GetCodeActivity extends BaseActivity{

	@ViewInject(id=R.id.title_head_text)
    TextView title_head_text;
	
    @ViewInject(click = "onclick", id = R.id.text_getcode)
    private TextView text_getcode;
    
    @ViewInject(click="onclick",id=R.id.line_title_back)
    LinearLayout line_title_back;
    
    @ViewInject(id=R.id.tv_tips)
    private TextView tv_tips;
    
    @ViewInject(click="onclick",id=R.id.tv_phone_str)
    private TextView tv_phone_str;
    
    @ViewInject(id=R.id.edit_dengluming)
    EditText edit_dengluming;
	
    @ViewInject(id=R.id.edit_password)
    EditText edit_password;	
	
    @ViewInject(click="onclick",id=R.id.text_btn_next)
    TextView text_btn_next;
    
	@ViewInject(id = R.id.line_editext)
	MaterialEditText line_editext;
	
	@ViewInject(id = R.id.relative_message)
    RelativeLayout relative_message;

	@ViewInject(id = R.id.view_line)
	View view_line;
	
	@ViewInject(id = R.id.view_line2)
	View view_line2;
	
	@ViewInject(id = R.id.iv_check)
	CheckBox iv_check;
	
	int topadding;
	int bottompadding;
	int leftpading;
	int rightpadding;
	
	/**
	 * Epoch milliseconds of the last successful SMS request; it is 0 until a send succeeds or a
	 * persisted time is loaded, and every countdown is measured from it.
	 */
	private long lastSendMsgTime = 0;
	private Handler mHandler;
	String TAG="GetCodeActivity";
	BaseApplication application;
	/** 当用户输入手机号，点击获取验证码时， 获取返回的验证码存储在其中 */
	String captchaword = "";
	/** 从注册页面传入，判断是注册还是找回密码 */
	String method;
	/** 用户输入的手机号 */
	String number;
	
	/**
	 * Colours the divider under the phone or code input blue while that input has focus and back
	 * to the split-line colour when it loses focus; any other view id is ignored.
	 */
	View.OnFocusChangeListener onFocusChangeListener=new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			Log.i("--", "--getcode onFocusChange ");
			switch (v.getId()) {
			case R.id.edit_dengluming:
				if(hasFocus){
					view_line.setBackgroundResource(R.color.globalZhidablue);
				}else {
					view_line.setBackgroundResource(R.color.splitline);
				}
				break;
				
			case R.id.edit_password:
				if(hasFocus){
					view_line2.setBackgroundResource(R.color.globalZhidablue);
				}else {
					view_line2.setBackgroundResource(R.color.splitline);
				}
				break;
				
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getcode);
		init();
	}
	
	@Override
	public void init() {
		application=(BaseApplication) getApplication();
		// Only "register" and "getbackpassword" are recognised; any other value leaves the title
		// unchanged and later adds no "reg" parameter or next screen.
		method=getIntent().getStringExtra("method");
		if ("register".equals(method)) {
			title_head_text.setText(R.string.mianfeizhuce);
		}else if("getbackpassword".equals(method)){
			title_head_text.setText(R.string.zhaohuimima);
		}
		
		line_editext.setOnFocusChangeListener(onFocusChangeListener);
		edit_dengluming.addTextChangedListener(textWatcher);
		edit_password.addTextChangedListener(textWatcher);

		// The message area starts hidden but keeps its layout space, because INVISIBLE is used
		// rather than GONE.
		relative_message.setVisibility(View.INVISIBLE);
		// The handler must exist before checkGetcodetime runs, because that method may post the
		// countdown to it straight away.
		mHandler=new Handler();
		checkGetcodetime();
		// Sets the initial enabled state of the next button; after this, the text watcher
		// re-evaluates it on every edit.
		checkBtn();
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append("我已阅读并同意布仓《用户协议》和《隐私政策》");
		ClickableSpan terms = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent();
				intent.setClass(GetCodeActivity.this,
						WebActivity2.class);
				intent.putExtra("ArticleId", "191");
				intent.putExtra("url", Contact.url+"/zhuce.html");
				intent.putExtra("title","用户协议");
				startActivity(intent);

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Draws the link in the paint's link colour with no underline; the
				// ForegroundColorSpan added below then sets the visible colour.
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		};
		ClickableSpan privacy = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent();
				intent.setClass(GetCodeActivity.this,
						WebActivity2.class);
				intent.putExtra("ArticleId", "189");
				intent.putExtra("url", Contact.url+"/yinsi.html");
				intent.putExtra("title","隐私政策");
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		};

		// Indices count characters of the agreement sentence: the first bracketed title occupies
		// positions 9 to 14, and the exclusive end of 15 stops before the following character at
		// 15. The second bracketed title runs from 16 to 21, with an exclusive end of 22 at the
		// end of the 22-character string.
		ssb.setSpan(
				terms,
				9, /* start */
				15,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ssb.setSpan(
				privacy,
				16, /* start */
				22,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan termsColorSpan, privacyColorSpan;

		termsColorSpan = new ForegroundColorSpan(Color.parseColor("#3dbfbb"));
		privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#3dbfbb"));
		ssb.setSpan(termsColorSpan,
				9,
				15,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(privacyColorSpan,
				16,
				22,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpans.
		tv_tips.setMovementMethod(LinkMovementMethod.getInstance());
		tv_tips.setText(ssb);
	}
	
    @SuppressWarnings("null")
    public void onclick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.text_btn_next:
            	// Checks run in a fixed order, agreement box, then a non-empty phone, then a
            	// non-empty code, and each failure shows a toast and stops. This button checks
            	// only that the phone is non-empty, while the send-code path requires exactly 11
            	// characters.
            	if(!iv_check.isChecked()){
            		showCustomToast(this, "请勾选并同意布仓《用户协议》和《隐私政策》！");
            		return;
            	}
                // Stored in a field because the checkCheckCode callback forwards this value to the
                // next screen.
                number=edit_dengluming.getText().toString().trim();
                if(number.length()==0){
                	showCustomToast(this, "请输入正确的手机号码！");
              		return;
            	}
            	if(edit_password.getText().toString().trim().equals("")){
            		showCustomToast(this, "验证码不能为空！");
            		return;
            	}
                
            	checkCheckCode();
            	break;

            case R.id.tv_phone_str:
                Intent intent = new Intent(this, FillRegisterInfoActivity.class);
                intent.putExtra("number", number);
                break;
                
            case R.id.text_getcode:
                get_Check_Code();
                break;
                
            case R.id.line_title_back:
                this.finish();
                break;
        }
    }
	
	private Runnable countDownRunnable = new Runnable() {

        @Override
        public void run() {
            // Stops the self-reposting loop once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            long cTime = System.currentTimeMillis();

            // Example: a send made 25,400 ms ago gives 25,400 / 1000 = 25 whole seconds, so 60 -
            // 25 = 35 and the label shows 35.
            int secondsLeft = 60 - (int) ((cTime - lastSendMsgTime) / 1000);// 秒
            if (secondsLeft > 0) {
            	text_getcode.setText(String.format("重新发送(%d)", secondsLeft));
                // Reposts itself each second until secondsLeft reaches 0 or less; at that point
                // the button is re-enabled and its label reset.
                mHandler.postDelayed(countDownRunnable, 1000);
            } else {
            	text_getcode.setEnabled(true);
            	text_getcode.setText("获取验证码");
            }
        }
    };
	
	public void checkGetcodetime(){
		String getcodetime=ShareUtil.getString(this, "getcodetime", null);
		// Both a missing value and the literal text "null" count as no previous send.
		if(!(getcodetime==null)&&!getcodetime.equals("null")){
			lastSendMsgTime=Long.valueOf(getcodetime);
			long cTime = System.currentTimeMillis();
			int secondsLeft = 60 - (int) ((cTime - lastSendMsgTime) / 1000);// 秒
			// The button stays disabled and the countdown resumes only if fewer than 60 seconds
			// have passed since the stored send time.
			if(secondsLeft>0){
				text_getcode.setEnabled(false);
				mHandler.post(countDownRunnable);
			}
		}
	}
	
	/**
     * 验证码获取逻辑
     */
    private void get_Check_Code() {
        String phoneStr = edit_dengluming.getText().toString().trim();
        if (phoneStr.equals("")) {
        	showCustomToast(this,"请输入手机号！");
            return;
        }
        // Length is measured after trimming, so exactly 11 characters are required, with no check
        // on which characters they are.
        if (phoneStr.length() != 11) {
            showCustomToast(this,"请输入正确的手机号码！");
            return;
        }
        Postgetcode();
    }
  
    public void Postgetcode(){
		// TreeMap keeps the request parameters sorted by key.
		Map<String, String> map=new TreeMap<>();
		map.put("api_key", Contact.Api_key_Value);
		map.put("act", "send_sms");
		map.put("phone", edit_dengluming.getText().toString().trim());
		if ("register".equals(method)) {
			// "1" marks a registration send and "2" a password-recovery send.
			map.put("reg", "1");
		}else if("getbackpassword".equals(method)){
			map.put("reg", "2");
		}
		
		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.Send_Sms,map,application,TAG,new MD5HttpUtil.GetResultListner() {
			@Override
			public void Result(String result) {
				// The progress dialog is closed before anything else, so it also closes on a null
				// result or a parse failure.
				onDialogEnd();
				if(result==null)
					return;
				try {
					LogUtils.logstring(result, 1000);
					JsonElement jsonEl=new JsonParser().parse(result);
					if(jsonEl.getAsJsonObject().get("status")==null)
						return;
					// Compares the JSON text of "status", so a numeric 200 matches but a quoted
					// "200" would not, because toString keeps the quotes.
					if(new JsonParser().parse(result).getAsJsonObject().get("status").toString().equals("200")){
						
						if(new JsonParser().parse(result).getAsJsonObject().get("data")!=null){
							// The returned code is kept in captchaword only if the server includes
							// it; the toast, timestamp and countdown below run whenever "data" is
							// present, even without captchaword.
							if(new JsonParser().parse(result).getAsJsonObject().get("data").getAsJsonObject().get("captchaword")!=null){
								captchaword=new JsonParser().parse(result).getAsJsonObject().get("data").getAsJsonObject().get("captchaword").getAsString();
							}
						
						showCustomToast(GetCodeActivity.this, "验证码已发至您的手机！");
    					lastSendMsgTime=System.currentTimeMillis();
        				// Persisting the time lets checkGetcodetime restore the countdown after
        				// this activity is recreated.
        				ShareUtil.setString(GetCodeActivity.this, "getcodetime", ""+lastSendMsgTime);
        				text_getcode.setEnabled(false);
                		mHandler.post(countDownRunnable);
						}
					}
				} catch (JsonSyntaxException e) {
				}
			}
		});
	
	}

    public void checkCheckCode(){
		Map<String, String> map=new TreeMap<>();
		map.put("api_key", Contact.Api_key_Value);
		map.put("act", "check_yzm");
		map.put("phone", edit_dengluming.getText().toString().trim());
		map.put("yzm", edit_password.getText().toString().trim());
		onDialogStart();
		// Unlike the send request, this call posts to the user endpoint with act "check_yzm",
		// carrying the phone number and the typed code.
		MD5HttpUtil.RequestPost(Contact.User_url,map,application,TAG,new MD5HttpUtil.GetResultListner() {
			@Override
			public void Result(String result) {
				onDialogEnd();
				if(result==null)
					return;
				try {
					LogUtils.logstring(result, 1000);
					JsonElement jsonEl=new JsonParser().parse(result);
					if(jsonEl.getAsJsonObject().get("status")==null)
						return;
					if(new JsonParser().parse(result).getAsJsonObject().get("status").toString().equals("200")){
						// 判断是从注册页面还是重置密码页面跳转进来的。
						if ("register".equals(method)) {
							Intent intent = new Intent(GetCodeActivity.this,FillRegisterInfoActivity.class);
							intent.putExtra("number", number);
							startActivity(intent);
						}else if("getbackpassword".equals(method)){
							Intent intent = new Intent(GetCodeActivity.this,ResetPasswordActivity.class);
							intent.putExtra("number", number);
							startActivity(intent);
						}
					}else{
						// On a non-200 status, the server's "message" is shown as a short toast
						// unless it is empty.
						String tip = new JsonParser().parse(result).getAsJsonObject().get("message").toString();
						if(!TextUtils.isEmpty(tip)){
							ToastUtil.showToastShort(tip);
						}
					}
				} catch (JsonSyntaxException e) {
				}
			}
		});
	}
	
	@Override
	public void loadData() {
		
	}
	
	/**
	 * Both fields must contain non-whitespace text for the next button to be enabled.
	 */
	public void checkBtn(){
    	if(edit_dengluming.getText().toString().trim().length()>0
    			&&edit_password.getText().toString().trim().length()>0){
    		text_btn_next.setEnabled(true);
    	} else {
			text_btn_next.setEnabled(false);
		}
    }
	
	/**
	 * Both input fields share this one watcher, so an edit to either re-runs checkBtn.
	 */
	TextWatcher textWatcher=new TextWatcher() {
		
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
}
