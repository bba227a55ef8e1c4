/*
 * Screen for confirming a purchase order, either reordering an existing order or ordering from a
 * sample, with the form prefilled from a server response. init reads the intent extras "from",
 * "nyid" and "order_id"; "from" picks loadOrderData or loadSampleData, and the returned bean fills
 * the fields and the province, city and district fields that postFlow later sends. A TextWatcher
 * re-runs checkBtn so the confirm button is enabled only while four fields are non-blank.
 * Confirming validates the fields and shows a dialog. Its ok answer calls postFlow, which posts
 * "buy_again" or "done" depending on "from", opens the success screen and finishes. A location
 * picker result with code 21 replaces the region.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.MySampleDetailbean;
import com.bradano.bean.Orderdetailbean;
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
 * 申请取样/下单页面
 */
public class IwantOderActivity2 extends BaseActivity {

	/**
	 * Passed as the tag argument to every MD5HttpUtil request made here.
	 */
	String TAG = "TakeSampleorPlaceOrderActivity";
	/**
	 * The click attribute names onclick as the handler, so every id bound this way needs a case in
	 * that switch.
	 */
	@ViewInject(click = "onclick", id = R.id.line_title_back)
	LinearLayout line_title_back;
	@ViewInject(id = R.id.title_head_text)
	TextView title_head_text;

	@ViewInject(id = R.id.edit_caigoushuliang)
	EditText edit_caigoushuliang;
	@ViewInject(id = R.id.edit_lianxiren)
	EditText edit_lianxiren;
	/**
	 * Declared as a TextView, but it is still watched by textWatcher and its text is checked and
	 * submitted like the EditTexts.
	 */
	@ViewInject(id = R.id.edit_lianxihaoma)
	TextView edit_lianxihaoma;
	@ViewInject(id = R.id.text_adrress)
	TextView text_adrress;
	@ViewInject(id = R.id.edit_addressdetail)
	EditText edit_addressdetail;

	@ViewInject(click = "onclick", id = R.id.text_btn_comfirm)
	TextView text_btn_comfirm;
	@ViewInject(click = "onclick", id = R.id.line_location)
	LinearLayout line_location;
	@ViewInject(id = R.id.line_confirm)
	LinearLayout line_confirm;

	/**
	 * Set from intent extras in init; "from" selects both the prefill request and the submit
	 * action, and order_id and nyid identify the item for each path.
	 */
	String from = "";
	String nyid = "";
	String order_id="";
	BaseApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takesample_or_placeorder);
		init();
	}

	@Override
	public void init() {
		getIntent();

		nyid = getIntent().getStringExtra("nyid");
		order_id = getIntent().getStringExtra("order_id");
		application = (BaseApplication) getApplication();
		from = getIntent().getStringExtra("from");
		title_head_text.setText(R.string.iwantorder);
		// The confirm row stays invisible; text_btn_comfirm below is the control this screen uses.
		line_confirm.setVisibility(View.INVISIBLE);
		text_btn_comfirm.setText(R.string.querenxiadan);

		// line_tishi is declared further down the class; injected fields are usable regardless of
		// where they are declared.
		line_tishi.setVisibility(View.VISIBLE);

		// Watchers are attached before any data loads, so the setText calls made when responses
		// arrive also trigger checkBtn.
		edit_caigoushuliang.addTextChangedListener(textWatcher);
		edit_lianxiren.addTextChangedListener(textWatcher);
		edit_lianxihaoma.addTextChangedListener(textWatcher);
		edit_addressdetail.addTextChangedListener(textWatcher);
		
		// Both order screens prefill from the existing order; any other source, such as the sample
		// screens, prefills from the sample record.
		if (from.equals("OrderDetailActivity")||from.equals("MyOrderActivity")) {
			loadOrderData();
		} else
			loadSampleData();
		// The requests are asynchronous, so this sets the starting button state from whatever the
		// fields hold before any data arrives.
		checkBtn();

	}

	/**
	 * Enables confirm only when quantity, contact, phone and address detail are all non-empty
	 * after trimming; for example, a quantity of "  " counts as empty. The region text is not part
	 * of this check.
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

	/**
	 * Only onTextChanged matters here: every edit in a watched field recomputes the button state.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
			checkBtn();
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}
	};

	/**
	 * Posts act "main" with the stored user id and token to User_url2 and fills the contact and
	 * address fields from the returned PersonInfoBean.
	 */
	@Override
	public void loadData() {
		Map<String, String> map = new TreeMap<String, String>();
		map.put("api_key", Contact.Api_key_Value);
		map.put("act", "main");
		map.put("user_id", ShareUtil.getString(
				IwantOderActivity2.this, Contact.User_id, ""));
		map.put(Contact.Token, ShareUtil.getString(
				IwantOderActivity2.this, Contact.Token, ""));
		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.User_url2, map, application, TAG,
				new MD5HttpUtil.GetResultListner() {

					@Override
					public void Result(String getreultstr) {
						// The progress dialog closes first, so it also closes when the body is
						// null or cannot be parsed.
						onDialogEnd();
						if (getreultstr != null) {
							try {

								LogUtils.logstring(getreultstr, 1000);
								JsonParser parser1 = new JsonParser();
								JsonObject object1 = parser1.parse(getreultstr)
										.getAsJsonObject();
								// toString keeps the "data" element as JSON text so Gson can map
								// it onto the bean class.
								String data = object1.get("data").toString();
								personInfoBean = GsonUtil.getInstance()
										.createGson(data, PersonInfoBean.class);
								changgeview(personInfoBean);
							} catch (JsonSyntaxException e1) {

							}
						}
					}
				});
	}
	
	Orderdetailbean orderdetailbean;
	/**
	 * Fetches the existing order by order_id with act "order_detail" and prefills quantity, unit,
	 * contact and address from it for a repeat purchase.
	 */
	public  void loadOrderData(){

		Map<String, String> map = new TreeMap<String, String>();
		map.put("api_key", Contact.Api_key_Value);
		map.put("act", "order_detail");
		map.put("order_id", order_id);
		
		map.put(Contact.Token, ShareUtil.getString(IwantOderActivity2.this,
				Contact.Token, ""));

		onDialogStart();
		MD5HttpUtil.RequestGet(Contact.User_url, map, application, TAG,
				new MD5HttpUtil.GetResultListner() {

					@Override
					public void Result(String getreultstr) {
						onDialogEnd();
						if (getreultstr != null) {
							try {

								LogUtils.logstring(getreultstr, 1000);
								JsonParser parser1 = new JsonParser();
								JsonObject object1 = parser1.parse(getreultstr)
										.getAsJsonObject();
								String data = object1.get("data").toString();

								orderdetailbean = GsonUtil.getInstance()
										.createGson(data, Orderdetailbean.class);
								// A null bean leaves the form as it is.
								if(orderdetailbean!=null){
									changOrderView(orderdetailbean);								
								}
						

							} catch (JsonSyntaxException e1) {

							}
						}
					}
				});
	
	}

	/**
	 * Fetches the sample record by nyid with act "detal" and prefills contact and address; the
	 * quantity is left for the user to enter.
	 */
	public void loadSampleData() {

		Map<String, String> map = new TreeMap<String, String>();
		map.put("api_key", Contact.Api_key_Value);
		map.put(Contact.Token, ShareUtil.getString(IwantOderActivity2.this,
				Contact.Token, ""));

		map.put("act", "detal");
		
		map.put("nyid", nyid);

		onDialogStart();
		MD5HttpUtil.RequestGet(Contact.Nayang_url, map, application, TAG,
				new MD5HttpUtil.GetResultListner() {

					@Override
					public void Result(String getreultstr) {
						onDialogEnd();
						if (getreultstr != null) {
							try {

								LogUtils.logstring(getreultstr, 1000);
								JsonParser parser1 = new JsonParser();
								JsonObject object1 = parser1.parse(getreultstr)
										.getAsJsonObject();
								String data = object1.get("data").toString();

								MySampleDetailbean detailbean = GsonUtil
										.getInstance().createGson(data,
												MySampleDetailbean.class);
								changSamlpeView(detailbean);
							} catch (JsonSyntaxException e1) {

							}
						}
					}
				});
	}

	PersonInfoBean personInfoBean;

	/**
	 * Region parts that postFlow sends separately from the visible address text; set by whichever
	 * prefill ran and replaced by the location picker result.
	 */
	String province, city, district;

	/**
	 * Copies the person's name, phone, region text and address into the form and keeps their
	 * region parts for submission.
	 */
	public void changgeview(PersonInfoBean personInfoBean) {
		edit_lianxiren.setText(personInfoBean.getTrue_name());
		edit_lianxihaoma.setText(personInfoBean.getMobile_phone());
		text_adrress.setText(personInfoBean.getDiqu());
		edit_addressdetail.setText(personInfoBean.getAddress());
		// Each field is made touch-focusable in turn; only the last requestFocus call keeps focus,
		// so the quantity field ends up focused.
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
		// 光标移到最后
		edit_caigoushuliang.setSelection(edit_caigoushuliang.getText()
				.toString().length());

		province = personInfoBean.getProvince();
		city = personInfoBean.getCity();
		district = personInfoBean.getDistrict();
	}
	
	/**
	 * Like changgeview, but also restores the ordered quantity and, when present, the unit from
	 * the earlier order.
	 */
	public void changOrderView(Orderdetailbean orderdetailbean) {
		edit_caigoushuliang.setText(orderdetailbean.getGoods_number());
		edit_lianxiren.setText(orderdetailbean.getConsignee());
		edit_lianxihaoma.setText(orderdetailbean.getMobile());
		text_adrress.setText(orderdetailbean.getAddress3());
		edit_addressdetail.setText(orderdetailbean.getAddress());
		// An empty unit leaves the unit label showing its current text.
		if(!TextUtils.isEmpty(orderdetailbean.getDanwei())){
			text_showdanwei.setText(orderdetailbean.getDanwei());
		}
		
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
		// 光标移到最后
		edit_caigoushuliang.setSelection(edit_caigoushuliang.getText()
				.toString().length());

		province = orderdetailbean.getProvince();
		city = orderdetailbean.getCity();
		district = orderdetailbean.getDistrict();
	}

	/**
	 * Fills contact and address from the sample record; quantity stays as it was.
	 */
	public void changSamlpeView(MySampleDetailbean detailbean) {

		edit_lianxiren.setText(detailbean.getConsignee());
		edit_lianxihaoma.setText(detailbean.getMobile());
		text_adrress.setText(detailbean.getAddress3());
		edit_addressdetail.setText(detailbean.getAddress());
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
		// 光标移到最后
		edit_caigoushuliang.setSelection(edit_caigoushuliang.getText()
				.toString().length());

		province = detailbean.getProvince();
		city = detailbean.getCity();
		district = detailbean.getDistrict();
	}

	/**
	 * Single click handler for every view bound with click = "onclick", dispatched by view id.
	 */
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.line_title_back:

			Log.i("--", "--finish");

			finish();
			break;
		case R.id.line_location:

			Intent intent2 = new Intent(IwantOderActivity2.this,
					SelectLoctionActivity.class);
			intent2.putExtra("from", "TakeSampleorPlaceOrderActivity");
			// The picker's answer is recognised in onActivityResult by result code 21, not by this
			// request code.
			startActivityForResult(intent2, 22);
			break;
		case R.id.text_btn_comfirm:
			checkedtextAndShow();
			break;
		// Opens the unit picker anchored on its row, highlights the row, flips the arrow up and
		// shows the divider lines; onDismissListener reverses each of these.
		case R.id.line_selectdanwei:
			Log.i("--", "--danweiPopup");
			DanweiPopup danweiPopup = new DanweiPopup(IwantOderActivity2.this,
					line_selectdanwei, 1);
			danweiPopup.setOnPopupItemClickListener(onPopupItemClickListener);
			danweiPopup.setOnDismissListener(onDismissListener);
			line_selectdanwei.setBackgroundResource(R.color.globalColor3);
			img_downarrow.setImageResource(R.drawable.up_arrow_selected);
			view_line1.setVisibility(View.VISIBLE);
			view_line2.setVisibility(View.VISIBLE);
			view_line3.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@ViewInject(id = R.id.line_tishi)
	LinearLayout line_tishi;
	@ViewInject(id = R.id.img_downarrow)
	ImageView img_downarrow;
	@ViewInject(id = R.id.text_showdanwei)
	TextView text_showdanwei;
	@ViewInject(click = "onclick", id = R.id.line_selectdanwei)
	LinearLayout line_selectdanwei;
	@ViewInject(id = R.id.view_line1)
	View view_line1;
	@ViewInject(id = R.id.view_line2)
	View view_line2;
	@ViewInject(id = R.id.view_line3)
	View view_line3;
	/**
	 * 单位选择框关闭监听
	 */
	PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		// Restores the unit row to its closed look when the popup goes away, whether or not a unit
		// was picked.
		@Override
		public void onDismiss() {
			view_line1.setVisibility(View.INVISIBLE);
			view_line2.setVisibility(View.INVISIBLE);
			view_line3.setVisibility(View.INVISIBLE);
			line_selectdanwei.setBackgroundResource(R.color.text_color_white);
			img_downarrow.setImageResource(R.drawable.down_arrow_normal);
		}
	};

	/**
	 * 单位选择结果回调监听
	 */
	DanweiPopup.onPopupItemClickListener onPopupItemClickListener = new DanweiPopup.onPopupItemClickListener() {

		// Positions 0, 1 and 2 map to three unit strings; any other position leaves the label
		// unchanged.
		@Override
		public void onpopulisten(int position) {

			if (position == 0) {
				text_showdanwei.setText(R.string.mi);
			} else if (position == 1) {
				text_showdanwei.setText(R.string.qianke);
			} else if (position == 2) {
				text_showdanwei.setText(R.string.ma);
			}
		}
	};

	/**
	 * Sends the order using the trimmed form values, the chosen unit and the stored region parts,
	 * then on success hands the returned identifiers to the success screen.
	 */
	public void postFlow() {
		Map<String, String> map = new TreeMap<String, String>();
		map.put("api_key", Contact.Api_key_Value);
		map.put(Contact.Token, ShareUtil.getString(IwantOderActivity2.this,
				Contact.Token, ""));
		map.put("addressName", edit_lianxiren.getText().toString().trim());
		map.put("mobile", edit_lianxihaoma.getText().toString().trim());
		map.put("danwei", text_showdanwei.getText()
				.toString().trim());
		map.put("province", province);
		map.put("city", city);
		map.put("district", district);
		map.put("address", edit_addressdetail.getText().toString().trim());
		String strurl = "";
		// For example "MyOrderActivity" sends act "buy_again" with order_id and the quantity under
		// "number" to User_url, while "SampleDetailActivity" sends act "done" with nyid and the
		// quantity under "numbers" to Nayang_url.
		if (from.equals("OrderDetailActivity")||from.equals("MyOrderActivity")) {
			map.put("act", "buy_again");
			map.put("order_id", order_id);
			map.put("number", edit_caigoushuliang.getText().toString().trim());
			strurl = Contact.User_url;
		} else if (from.equals("MySampleActivity")||from.equals("SampleDetailActivity")) {
			map.put("act", "done");
			map.put("nyid", nyid);
			map.put("numbers", edit_caigoushuliang.getText().toString().trim());
			strurl = Contact.Nayang_url;
		}

		onDialogStart();
		MD5HttpUtil.RequestPost(strurl, map, application, TAG,
				new MD5HttpUtil.GetResultListner() {

					@Override
					public void Result(String getreultstr) {
						onDialogEnd();
						if (getreultstr != null) {
							try {

								LogUtils.logstring(getreultstr, 1000);
								JsonParser parser1 = new JsonParser();
								JsonObject object1 = parser1.parse(getreultstr)
										.getAsJsonObject();
								String data = object1.get("data").toString();
								
								// Local variable that hides the field; the two paths return the
								// new id under different keys, "orderid" and "order_id".
								String order_id="";
								if (from.equals("OrderDetailActivity")||from.equals("MyOrderActivity")) {
									  order_id = new JsonParser().parse(data)
											.getAsJsonObject().get("orderid").getAsString();
								} else if (from.equals("MySampleActivity")||from.equals("SampleDetailActivity")) {
									 order_id = new JsonParser().parse(data)
											.getAsJsonObject().get("order_id").getAsString();
								}
								
								
								String service_phone = new JsonParser().parse(data)
										.getAsJsonObject().get("service_phone").getAsString();
								String order_sn = new JsonParser().parse(data)
										.getAsJsonObject().get("order_sn").getAsString();
								// The success screen receives the new order id, service phone,
								// order number and the original "from" value.
								Intent intent = new Intent(
										IwantOderActivity2.this,
										TakeSampleorPlaceOrderSuccessActivity.class);
								intent.putExtra("method","iwanttoorder");
								intent.putExtra("order_id",order_id );
								intent.putExtra("service_phone",service_phone );
								intent.putExtra("order_sn",order_sn );
								
								intent.putExtra("from",from);
								startActivityForResult(
										intent,
										21);
								// Closing this form means going back from the success screen does
								// not return to it.
								finish();
							} catch (JsonSyntaxException e1) {

							}
						}
					}
				});

	}
	

	/**
	 * Runs postFlow only when the dialog reports 1; any other value does nothing.
	 */
	Dialog_takesample_placeorder.DialogClicklisten dialogClicklisten = new Dialog_takesample_placeorder.DialogClicklisten() {
		public void click(int ok) {
			if (ok == 1) {
				postFlow();
			}
		}
	};

	/**
	 * Checks quantity, contact, phone, phone format and address in that order; the first failure
	 * shows a toast and stops, and only when all pass is the confirmation dialog shown.
	 */
	public void checkedtextAndShow() {
		if (edit_caigoushuliang.getText().toString().trim().equals("")) {
			showCustomToast(IwantOderActivity2.this,
					getString(R.string.qingtianxiecaigoushu));
			return;
		}
		if (edit_lianxiren.getText().toString().trim().equals("")) {
			showCustomToast(IwantOderActivity2.this,
					getString(R.string.qingtianxielianxiren));
			return;
		}
		if (edit_lianxihaoma.getText().toString().trim().equals("")) {
			showCustomToast(IwantOderActivity2.this,
					getString(R.string.qingtianxielianxihaoma));
			return;
		}
		if (!MobileUtil.isMobile(edit_lianxihaoma.getText().toString().trim())) {
			showCustomToast(IwantOderActivity2.this, "请输入正确的手机号码！");
			return;
		}

		if (edit_addressdetail.getText().toString().trim().equals("")) {
			showCustomToast(IwantOderActivity2.this,
					getString(R.string.qingtianxiexiangxidizhi));
			return;
		} else {
			List<String> TitleList = new ArrayList<String>();
			TitleList.add("是否确认下单？");
			Dialog_takesample_placeorder dialog_takesample_placeorder = new Dialog_takesample_placeorder(
					IwantOderActivity2.this, dialogClicklisten, TitleList, null);
			// Neither back nor an outside touch closes the dialog, so it ends only through its own
			// buttons.
			dialog_takesample_placeorder.setCancelable(false);
			dialog_takesample_placeorder.setCanceledOnTouchOutside(false);
			dialog_takesample_placeorder.show();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The location picker returns code 21 with the display name and region parts; other
		// results, or no data, leave the address unchanged.
		if (resultCode == 21) {
			if (data != null) {
				text_adrress.setText(data.getStringExtra("addressname"));
				province = data.getStringExtra("province");
				city = data.getStringExtra("city");
				district = data.getStringExtra("district");
			}

		}

	}

}
