/*
 * Collects a quantity, unit, contact and delivery address, then submits either a sample request or
 * an order, depending on the "method" extra ("takesample" or "iwanttoorder"). init reads the
 * extras and shapes the layout, and loadData then fills the form from the user's profile.
 * Submitting goes through checkedtextAndShow, a confirmation dialog, and either applyTakesample or
 * postFlow; on success it opens the success screen and finishes. province, city and district are
 * shared state: changgeview sets them from the profile and onActivityResult from the location
 * picker, and both requests send them. The "from" extra ("发布" or "详情") decides which contact
 * values win and what froms/fb_id are sent.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.PersonInfoBean;
import com.bradano.utils.Dialog_takesample_placeorder;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.MobileUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.widget.DanweiPopup;
import com.bradano.widget.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Views are declared with ViewInject ids; the ones marked click = "onclick" are exactly those
 * whose ids onclick switches on.
 */
public class TakeSampleorPlaceOrderActivity extends BaseActivity {
	// title
	@ViewInject(id = R.id.line_title_back, click = "onclick")
	LinearLayout line_title_back;
	@ViewInject(id = R.id.title_head_text)
	TextView title_head_text;
	// 采购
	@ViewInject(id = R.id.line_caigou)
	LinearLayout line_caigou;
	@ViewInject(id = R.id.view_caigou)
	View view_caigou;
	// 采购量
	@ViewInject(id = R.id.edit_caigoushuliang)
	EditText edit_caigoushuliang;
	@ViewInject(id = R.id.text_showdanwei)
	TextView text_showdanwei;
	@ViewInject(id = R.id.line_selectdanwei, click = "onclick")
	LinearLayout line_selectdanwei;

	// 联系人
	@ViewInject(id = R.id.edit_lianxiren)
	EditText edit_lianxiren;
	// 联系手机
	@ViewInject(id = R.id.edit_lianxihaoma)
	TextView edit_lianxihaoma;
	// 选择位置
	@ViewInject(id = R.id.text_adrress)
	TextView text_adrress;
	@ViewInject(id = R.id.line_location, click = "onclick")
	LinearLayout line_location;
	@ViewInject(id = R.id.edit_addressdetail)
	EditText edit_addressdetail;

	// 提示语
	@ViewInject(id = R.id.text_showtext)
	TextView text_showtext;
	@ViewInject(id = R.id.line_confirm)
	LinearLayout line_confirm;
	// 确定取样
	@ViewInject(id = R.id.text_btn_comfirm, click = "onclick")
	TextView text_btn_comfirm;
	@ViewInject(id = R.id.line_tishi)
	LinearLayout line_tishi;
	@ViewInject(id = R.id.img_downarrow)
	ImageView img_downarrow;
	  
	// 分割线
	@ViewInject(id = R.id.view_line1)
	View view_line1;
	@ViewInject(id = R.id.view_line2)
	View view_line2;
	@ViewInject(id = R.id.view_line3)
	View view_line3;
	String TAG = "TakeSampleorPlaceOrderActivity";
	/**
	 * Read from the "goodsId" extra and sent as "goodsId" in both the sample and the order
	 * request.
	 */
	String goods_id = "";
	/**
	 * 找布id
	 */
	String fb_id = "";
	/**
	 * Either "takesample" or "iwanttoorder"; it picks the layout in init, the dialog prompt, and
	 * which request the confirm button sends. Any other value keeps the default layout, and
	 * confirming does nothing.
	 */
	String method;
	/**
	 * Compared with "发布" and "详情" to decide whether intent extras override the profile's contact,
	 * and which froms/fb_id values are sent.
	 */
	String from;
	BaseApplication application;  
	/**
	 * These three are set by changgeview, then replaced by the picker result if one arrives; they
	 * are null until one of those has run, and are put into the requests as they stand.
	 */
	String province;
	String city;
	String district;
	/**
	 * The last profile parsed by loadData.
	 */
	PersonInfoBean personInfoBean;
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takesample_or_placeorder);
		// Runs after setContentView so the layout exists when init changes its views.
		init();

	}

	@Override
	public void init() {
		Intent intent = getIntent();
		goods_id = intent.getStringExtra("goodsId");
		fb_id = intent.getStringExtra("fb_id");
		application = (BaseApplication) getApplication();
		method = intent.getStringExtra("method");
		from = intent.getStringExtra("from");
		// Sample mode fixes the quantity at "0.5" and makes it non-focusable, hides the quantity
		// row, turns off clicks on the unit row and hides its arrow. line_confirm becomes
		// INVISIBLE (4) and the hint row VISIBLE (0).
		if (method.equals("takesample")) {
			line_caigou.setVisibility(View.GONE);
			view_caigou.setVisibility(View.GONE);
			title_head_text.setText(R.string.applyget);
			line_confirm.setVisibility(4);
			text_btn_comfirm.setText(R.string.querennayang);
			img_downarrow.setVisibility(View.GONE);
			line_selectdanwei.setClickable(false);
			edit_caigoushuliang.setFocusable(false);
			edit_caigoushuliang.setText("0.5");
			line_tishi.setVisibility(0);
			text_showtext.setText(R.string.shenqingnayangdadao);
		} else if (method.equals("iwanttoorder")) {
			title_head_text.setText(R.string.iwantorder);
			line_confirm.setVisibility(4);
			text_btn_comfirm.setText(R.string.querenxiadan);
			line_tishi.setVisibility(0);
			text_showtext.setText(R.string.tijiaoxiadanxuqiu);
		}

 		Log.i("--", "--");
		// One shared watcher, so any edit in these four fields re-runs checkBtn.
		edit_caigoushuliang.addTextChangedListener(textWatcher);
		edit_lianxiren.addTextChangedListener(textWatcher);
		edit_lianxihaoma.addTextChangedListener(textWatcher);
		edit_addressdetail.addTextChangedListener(textWatcher);
		loadData();
		// The "0.5" set above was written before the watchers existed, so checkBtn is called once
		// here to set the button's starting state.
		checkBtn();
	}

	/**
	 * Enables the confirm button only when all four fields are non-empty after trim; "  " counts
	 * as empty. Phone format is checked later, in checkedtextAndShow.
	 */
	public void checkBtn() {
		if (edit_caigoushuliang.getText().toString().trim().length() > 0
				&& edit_lianxiren.getText().toString().trim().length() > 0
				&& edit_lianxihaoma.getText().toString().trim().length() > 0
				&& edit_addressdetail.getText().toString().trim().length() > 0) {
			text_btn_comfirm.setEnabled(true);
		} else {
			text_btn_comfirm.setEnabled(false);
		}
	}

	@Override
	public void loadData() {
		// TreeMap keeps the request keys sorted by name.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("api_key", Contact.Api_key_Value);
		params.put("user_id", ShareUtil.getString(this, Contact.User_id, ""));
		params.put("act", "main");
		params.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
 		// The loading dialog opens before the request, and the callback closes it before doing
 		// anything else.
 		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.User_url2, params, application,
				TAG, new MD5HttpUtil.GetResultListner() {

					@Override
					public void Result(String result) {
 						onDialogEnd();
						// A null result or a JsonSyntaxException leaves the form unchanged, with
						// the dialog already closed.
						try {
							if (result != null) {
								LogUtils.logstring(result, 1000);
								JsonParser jsonParser = new JsonParser();
								JsonElement jsonElement = jsonParser.parse(
										result).getAsJsonObject().get("data");
								String jsonString = jsonElement.toString();
								// The "data" object is mapped into PersonInfoBean, kept in the
								// field, and applied to the views.
								personInfoBean = GsonUtil.getInstance()
										.createGson(jsonString,
												PersonInfoBean.class);
								changgeview(personInfoBean);
							}
						} catch (JsonSyntaxException e) {

						}

					}
				});
	}

	/**
	 * Profile values go in first. For from "发布" the name and phone are then replaced by the
	 * "lianxiren" and "lianxihaoma" extras, while the region and detail address stay from the
	 * profile.
	 */
	public void changgeview(PersonInfoBean personInfoBean) {
		// 联系人
		edit_lianxiren.setText(personInfoBean.getTrue_name());
		// 联系手机
		edit_lianxihaoma.setText(personInfoBean.getMobile_phone());
		// 选择位置
		text_adrress.setText(personInfoBean.getDiqu());
		// 详细地址
		edit_addressdetail.setText(personInfoBean.getAddress());
		if (from.equals("发布")) {
			edit_lianxiren.setText(getIntent().getStringExtra("lianxiren"));
			edit_lianxihaoma.setText(getIntent().getStringExtra("lianxihaoma"));
 		}
		// Each requestFocus moves focus on, so the last caller wins: in order mode focus ends on
		// the quantity field.
		edit_lianxiren.setFocusable(true);
		edit_lianxiren.setFocusableInTouchMode(true);
		edit_lianxiren.requestFocus();
		edit_lianxihaoma.setFocusable(true);
		edit_lianxihaoma.setFocusableInTouchMode(true);
 		edit_lianxihaoma.requestFocus();
		edit_addressdetail.setFocusable(true);
		edit_addressdetail.setFocusableInTouchMode(true);
		edit_addressdetail.requestFocus();

		edit_caigoushuliang.setFocusable(true);
		edit_caigoushuliang.setFocusableInTouchMode(true);
		edit_caigoushuliang.requestFocus();
		// Puts the cursor after the last character; for "12" the selection is index 2.
		edit_caigoushuliang.setSelection(edit_caigoushuliang.getText().toString().length());

		// In sample mode the quantity is set back to "0.5" and made non-focusable again, and focus
		// ends on the contact name with the cursor at its end.
		if (method.equals("takesample")) {
			edit_caigoushuliang.setText("0.5");
			edit_caigoushuliang.setFocusable(true);
			edit_caigoushuliang.setFocusableInTouchMode(true);
			edit_caigoushuliang.requestFocus();
			edit_caigoushuliang.setFocusable(false);

			edit_lianxiren.setFocusable(true);
			edit_lianxiren.setFocusableInTouchMode(true);
			edit_lianxiren.requestFocus();
			edit_lianxiren.setSelection(edit_lianxiren.getText().toString().length());
		}
		// Seeds the location parts that the requests send, in case the picker is never used.
		province = personInfoBean.getProvince();
		city = personInfoBean.getCity();
		district = personInfoBean.getDistrict();
 	}

	public void onclick(View view) {
		// Routes taps from the ViewInject-bound views by id; any other id is ignored.
		switch (view.getId()) {
		case R.id.line_title_back:
			Log.i("--", "--finish");

			finish();
			break;
		case R.id.line_location:
			// Opens the location picker with request code 22. onActivityResult matches on result
			// code 21, not on this request code.
			Intent intent = new Intent(TakeSampleorPlaceOrderActivity.this,
					SelectLoctionActivity.class);
			intent.putExtra("from", "TakeSampleorPlaceOrderActivity");

			startActivityForResult(intent, 22);
			break;
		case R.id.line_selectdanwei:
			Log.i("--", "--danweiPopup");

			// Opens the unit popup anchored to the unit row. The highlight set below, with the
			// three divider lines VISIBLE (0) and the up arrow, is undone by onDismissListener.
			DanweiPopup danweiPopup = new DanweiPopup(
					TakeSampleorPlaceOrderActivity.this, line_selectdanwei, 1);
			danweiPopup.setOnPopupItemClickListener(onPopupItemClickListener);
			danweiPopup.setOnDismissListener(onDismissListener);
			line_selectdanwei.setBackgroundResource(R.color.globalColor3);
			img_downarrow.setImageResource(R.drawable.up_arrow_selected);
			view_line1.setVisibility(0);
			view_line2.setVisibility(0);
			view_line3.setVisibility(0);

			break;
		case R.id.text_btn_comfirm:
			// Validates and asks for confirmation rather than sending at once.
			checkedtextAndShow();

			break;
		default:
			break;
		}
	}

	/**
	 * Sends the order to Flow_url with step "mydone" and the trimmed form values. froms and fb_id
	 * are added only for from "发布" (with fb_id) or "详情" (both empty); other from values leave both
	 * keys out.
	 */
	public void postFlow() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("api_key", Contact.Api_key_Value);
		params.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
		params.put("step", "mydone");
		params.put("goodsId", goods_id);
		params.put("numbers", edit_caigoushuliang.getText().toString().trim());
		params.put("addressName", edit_lianxiren.getText().toString().trim());
		params.put("mobile", edit_lianxihaoma.getText().toString().trim());
		// The unit is whatever text text_showdanwei shows, either the layout's text or the popup
		// choice.
		params.put("danwei", text_showdanwei.getText().toString().trim());
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		params.put("address", edit_addressdetail.getText().toString().trim());
		if (from.equals("发布")) {
			params.put("froms", "找布");
			params.put("fb_id", fb_id);
		}else if (from.equals("详情")){
			params.put("froms", "");
			params.put("fb_id", "");
		}
		Log.i("--", "--froms" + params.get("froms") + "--fb_id" + params.get("fb_id")); 
		onDialogStart();
		// On success, "data" is read as a string and parsed three more times for order_id,
		// service_phone and order_sn. These go to the success screen with method "iwanttoorder"
		// and the same from.
		MD5HttpUtil.RequestPost(Contact.Flow_url, params, application, TAG,
				new MD5HttpUtil.GetResultListner() {

					@Override
					public void Result(String result) {
 						onDialogEnd();
						// JsonSyntaxException and other runtime errors, such as a missing key
						// giving a null element, are caught, so a failed parse leaves the user on
						// this form.
						try {
							if (result != null) {
								LogUtils.logstring(result, 1000);

								JsonParser jsonParser = new JsonParser();
								JsonElement jsonElement = jsonParser.parse(
										result).getAsJsonObject().get("data");
								String jsonString = jsonElement.toString();

								JsonParser jParser = new JsonParser();
								JsonElement jElement = jParser.parse(
										jsonString).getAsJsonObject()
										.get("order_id");
								String order_id = jElement.getAsString();

								JsonParser jParser1 = new JsonParser();
								JsonElement jElement1 = jParser1.parse(
										jsonString).getAsJsonObject()
										.get("service_phone");
								String phone = jElement1.getAsString();
								JsonParser jParser2 = new JsonParser();
								JsonElement jElement2 = jParser2.parse(
										jsonString).getAsJsonObject()
										.get("order_sn");
								String order_sn = jElement2.getAsString();

								Intent intent = new Intent(
										TakeSampleorPlaceOrderActivity.this,
										TakeSampleorPlaceOrderSuccessActivity.class);
								intent.putExtra("method", "iwanttoorder");
								intent.putExtra("order_id", order_id);
								intent.putExtra("service_phone", phone);
								intent.putExtra("order_sn", order_sn);
								intent.putExtra("from", from);
								startActivityForResult(intent, 21);
								// Finishing right after the launch removes this form from the back
								// stack.
								TakeSampleorPlaceOrderActivity.this.finish();

							}
						} catch (RuntimeException e) {

						}

					}
				});
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure with a toast. For example, a
	 * filled name and phone "123" gives the phone-format toast, so the address is never checked.
	 * The phone must be accepted by MobileUtil.isMobile.
	 */
	public void checkedtextAndShow() {
		if (edit_caigoushuliang.getText().toString().trim().equals("")) {
			showCustomToast(TakeSampleorPlaceOrderActivity.this,
					getString(R.string.qingtianxiecaigoushu));
		} else if (edit_lianxiren.getText().toString().trim().equals("")) {
			showCustomToast(TakeSampleorPlaceOrderActivity.this,
					getString(R.string.qingtianxielianxiren));
		} else if (edit_lianxihaoma.getText().toString().trim().equals("")) {
			showCustomToast(TakeSampleorPlaceOrderActivity.this,
					getString(R.string.qingtianxielianxihaoma));
		} else if (!MobileUtil.isMobile(edit_lianxihaoma.getText().toString()
				.trim())) {
			showCustomToast(TakeSampleorPlaceOrderActivity.this, "请输入正确的手机号码！");
		} else if (edit_addressdetail.getText().toString().trim().equals("")) {
			showCustomToast(TakeSampleorPlaceOrderActivity.this,
					getString(R.string.qingtianxiexiangxidizhi));
		} else {
			
			// The dialog gets a single prompt line chosen by method; with any other method the
			// list stays empty.
			List<String> demo_spec = new ArrayList<String>();

			if (method.equals("takesample")) {
				demo_spec.add("是否确认拿样？");
			} else if (method.equals("iwanttoorder")) {
				demo_spec.add("是否确认下单？");
			}
			
			
			Dialog_takesample_placeorder dialog_takesample_placeorder=new Dialog_takesample_placeorder(this, dialogClicklisten, demo_spec, null);
			// The dialog can't be cancelled by back or an outside tap, so the user must answer
			// through its buttons.
			dialog_takesample_placeorder.setCancelable(false);
			dialog_takesample_placeorder.setCanceledOnTouchOutside(false);
			dialog_takesample_placeorder.show();
		}

	}
	/**
	 * Only type 1 submits, by calling applyTakesample in sample mode or postFlow in order mode.
	 * Any other type just leaves the form as it is.
	 */
	Dialog_takesample_placeorder.DialogClicklisten dialogClicklisten=new Dialog_takesample_placeorder.DialogClicklisten() {
		
		@Override
		public void click(int type) {
			if (type==1) {
				if (method.equals("takesample")) {

					applyTakesample();
				} else if (method.equals("iwanttoorder")) {
					postFlow();
				}
			}
			
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 21 is handled, and the request code isn't checked. The picker's
		// "addressname" replaces the shown region, and its parts replace the profile's province,
		// city and district.
		if (resultCode == 21) {
			if (data != null) {
				text_adrress.setText(data.getStringExtra("addressname"));
				province = data.getStringExtra("province");
				city = data.getStringExtra("city");
				district = data.getStringExtra("district");
			}
		}
	}

	/**
	 * Undoes the open-state look set in onclick: dividers INVISIBLE (4), white background and the
	 * down arrow.
	 */
	PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			view_line1.setVisibility(4);
			view_line2.setVisibility(4);
			view_line3.setVisibility(4);
			line_selectdanwei.setBackgroundResource(R.color.text_color_white);
			img_downarrow.setImageResource(R.drawable.down_arrow_normal);
		}
	};

	/**
	 * Choices 0, 1 and 2 map to the mi, qianke and ma strings; any other index leaves the unit
	 * unchanged.
	 */
	DanweiPopup.onPopupItemClickListener onPopupItemClickListener = new DanweiPopup.onPopupItemClickListener() {
		@Override
		public void onpopulisten(int which) {
			if (which == 0) {
				text_showdanwei.setText(R.string.mi);
			} else if (which == 1) {
				text_showdanwei.setText(R.string.qianke);
			} else if (which == 2) {
				text_showdanwei.setText(R.string.ma);
			}
		}
	};

	/**
	 * Only onTextChanged does any work, re-checking the button after every keystroke.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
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

	/**
	 * Both branches post act "add" to Nayang_url with the same form fields. They differ only in
	 * froms/fb_id ("找布" plus fb_id for "发布", empty strings for "详情") and in the debug log. Any
	 * other from value sends nothing.
	 */
	public void applyTakesample() {
		if (from.equals("发布")) {
			Log.i("--", "--发布");
			Map<String, String> params = new TreeMap<String, String>();
			params.put("api_key", Contact.Api_key_Value);
			params.put(Contact.Token, ShareUtil.getString(this, Contact.Token,
					""));
			params.put("act", "add");
			params.put("goodsId", goods_id);
			params.put("numbers", edit_caigoushuliang.getText().toString()
					.trim());
			params.put("addressName", edit_lianxiren.getText().toString().trim());
			params.put("mobile", edit_lianxihaoma.getText().toString().trim());
			params.put("danwei", text_showdanwei.getText().toString().trim());
			params.put("province", province);
			params.put("city", city);
			params.put("district", district);
			params.put("address", edit_addressdetail.getText().toString()
					.trim());
			params.put("froms", "找布");
			params.put("fb_id", fb_id);

			// Debug log of the values about to be sent.
			Log.i("--", "--goods_id" + goods_id + "--shuliang"
					+ edit_caigoushuliang.getText().toString().trim()
					+ "--lianxiren"
					+ edit_lianxiren.getText().toString().trim()
					+ "--lianxihaoma"
					+ edit_lianxihaoma.getText().toString().trim()
					+ "--addressdetail"
					+ edit_addressdetail.getText().toString().trim()
					+ "--froms" + params.get("froms") + "--fb_id"
					+ params.get("fb_id"));
 			onDialogStart();
			MD5HttpUtil.RequestPost(Contact.Nayang_url, params, application,TAG,
					new MD5HttpUtil.GetResultListner() {
						@Override
						public void Result(String result) {
 							onDialogEnd();
							// Only JsonSyntaxException is caught here, so other runtime errors
							// during parsing are not handled in this callback.
							try {
								if (result != null) {
									LogUtils.logstring(result, 1000);
									JsonParser jsonParser = new JsonParser();
									JsonElement jsonElement = jsonParser.parse(
											result).getAsJsonObject()
											.get("data");
									// The "data" string is parsed again for ny_id, service_phone
									// and ny_sn. These go to the success screen with method
									// "takesample", and this activity then finishes.
									String jsonString = jsonElement.toString();

									JsonParser jParser = new JsonParser();
									JsonElement jElement = jParser.parse(
											jsonString).getAsJsonObject()
											.get("ny_id");
									String ny_id = jElement.getAsString();

									JsonParser jParser1 = new JsonParser();
									JsonElement jElement1 = jParser1.parse(
											jsonString).getAsJsonObject()
											.get("service_phone");
									String phone = jElement1.getAsString();

									JsonParser jParser2 = new JsonParser();
									JsonElement jElement2 = jParser2.parse(
											jsonString).getAsJsonObject()
											.get("ny_sn");
									String ny_sn = jElement2.getAsString();

									Intent intent = new Intent(
											TakeSampleorPlaceOrderActivity.this,
											TakeSampleorPlaceOrderSuccessActivity.class);
									intent.putExtra("ny_id", ny_id);
									intent.putExtra("service_phone", phone);
									intent.putExtra("ny_sn", ny_sn);
									intent.putExtra("method", "takesample");
									intent.putExtra("from", from);
									startActivityForResult(intent, 21);
									TakeSampleorPlaceOrderActivity.this.finish();

								}
							} catch (JsonSyntaxException e) {

							}

						}
					});
		} else if (from.equals("详情")) {
			// Same request as the "发布" branch, but froms and fb_id are sent as empty strings.
			Log.i("--", "--详情");
			Map<String, String> params = new TreeMap<String, String>();
			params.put("api_key", Contact.Api_key_Value);
			params.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
			params.put("act", "add");
			params.put("goodsId", goods_id);
			params.put("numbers", edit_caigoushuliang.getText().toString().trim());
			params.put("addressName", edit_lianxiren.getText().toString().trim());
			params.put("mobile", edit_lianxihaoma.getText().toString().trim());
			params.put("danwei", text_showdanwei.getText().toString().trim());
			params.put("province", province);
			params.put("city", city);
			params.put("district", district);
			params.put("address", edit_addressdetail.getText().toString().trim());
			params.put("froms", "");
			params.put("fb_id", "");
			onDialogStart();
			MD5HttpUtil.RequestPost(Contact.Nayang_url, params, application,TAG,
					new MD5HttpUtil.GetResultListner() {
						@Override
						public void Result(String result) {
							onDialogEnd();
							// Same parsing and navigation as the "发布" branch, with the same
							// JsonSyntaxException-only catch.
							try {
								if (result != null) {
									LogUtils.logstring(result, 1000);
									JsonParser jsonParser = new JsonParser();
									JsonElement jsonElement = jsonParser.parse(
											result).getAsJsonObject()
											.get("data");
									String jsonString = jsonElement.toString();

									JsonParser jParser = new JsonParser();
									JsonElement jElement = jParser.parse(
											jsonString).getAsJsonObject()
											.get("ny_id");
									String ny_id = jElement.getAsString();

									JsonParser jParser1 = new JsonParser();
									JsonElement jElement1 = jParser1.parse(
											jsonString).getAsJsonObject()
											.get("service_phone");
									String phone = jElement1.getAsString();

									JsonParser jParser2 = new JsonParser();
									JsonElement jElement2 = jParser2.parse(
											jsonString).getAsJsonObject()
											.get("ny_sn");
									String ny_sn = jElement2.getAsString();

									Intent intent = new Intent(
											TakeSampleorPlaceOrderActivity.this,
											TakeSampleorPlaceOrderSuccessActivity.class);
									intent.putExtra("ny_id", ny_id);
									intent.putExtra("service_phone", phone);
									intent.putExtra("ny_sn", ny_sn);
									intent.putExtra("method", "takesample");
									intent.putExtra("from", from);
									startActivityForResult(intent, 21);
									TakeSampleorPlaceOrderActivity.this.finish();

								}
							} catch (JsonSyntaxException e) {

							}

						}
					});
		}

	}
}
