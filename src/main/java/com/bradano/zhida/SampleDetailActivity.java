/*
 * Shows one sample-application record, identified by the nyid extra. loadData posts a request,
 * parses its data object into a MySampleDetailbean and hands it to changeview. changeview picks
 * the title and action buttons from the order status and fills the goods, consignee and
 * linked-need fields. The buttons lead to a confirm dialog that calls postCancel or postDelete, or
 * they open the order screen or the place-order screen. After a cancel or delete, the screen sets
 * result 21, broadcasts two refresh actions and closes. A from_back_torefresh broadcast or a new
 * intent reloads the record.
 */
package com.bradano.zhida;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.MySampleDetailbean;
import com.bradano.utils.DateUtil;
import com.bradano.utils.Dialog_takesample_placeorder;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ShowSuccessDialog;
import com.bradano.widget.GsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//申请样品详情页
public class SampleDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.title_head_text)
	TextView title_head_text;

	@ViewInject(id = R.id.text_btn_1)
	TextView text_btn_1;
	@ViewInject(id = R.id.text_btn_2)
	TextView text_btn_2;
	@ViewInject(id = R.id.text_btn_3)
	TextView text_btn_3;
	@ViewInject(click = "onclick", id = R.id.line_title_back)
	LinearLayout line_title_back;
	/**
	 * Both are copied from the loaded bean at the end of changeview; ToSeeOrder sends order_id2 to
	 * the order screen, so it is null until a load has succeeded.
	 */
	String order_id, order_id2;
	@ViewInject(id = R.id.img_goods)
	ImageView img_goods;

	@ViewInject(id = R.id.text_goodsname)
	TextView text_goodsname;

	@ViewInject(id = R.id.text_goodsprice)
	TextView text_goodsprice;

	@ViewInject(id = R.id.text_samplenumber)
	TextView text_samplenumber;

	@ViewInject(id = R.id.text_date)
	TextView text_date;

	@ViewInject(id = R.id.line_totalprice)
	LinearLayout line_totalprice;
	@ViewInject(id = R.id.text_totalprice)
	TextView text_totalprice;

	@ViewInject(id = R.id.line_feedback)
	LinearLayout line_feedback;
	@ViewInject(id = R.id.text_feeback)
	TextView text_feeback;

	@ViewInject(id = R.id.text_username)
	TextView text_username;

	@ViewInject(id = R.id.text_phone)
	TextView text_phone;

	@ViewInject(id = R.id.text_adrress)
	TextView text_adrress;

	BaseApplication application;
	/**
	 * Latest parsed record, null until the first load succeeds, which is why onclick checks it
	 * before opening the linked-need or goods screen.
	 */
	MySampleDetailbean mySampleDetailbeen;

	/** nyid 			含样品订单的ID  */

	String nyid,order_status;

	/**
	 * Passed as the tag argument of every request made by this screen.
	 */
	String TAG = "SampleDetailActivity";

	@ViewInject(id = R.id.text_caigounumber)
	TextView text_caigounumber;

	@ViewInject(id = R.id.line_guanlianxuqiu, click = "onclick")
	LinearLayout line_guanlianxuqiu;

	@ViewInject(id = R.id.text_guanlianxuqiu)
	TextView text_guanlianxuqiu;

	@ViewInject(id = R.id.relative_goods, click = "onclick")
	RelativeLayout relative_goods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sampledetail);
		init();

	}

	@Override
	public void init() {


		application = (BaseApplication) getApplication();
		// nyid is read only here; onNewIntent reloads with this same value and does not read
		// extras from the new intent.
		nyid = getIntent().getStringExtra("nyid");
		loadData();
		// Registered in init and unregistered in onDestroy, so refresh broadcasts reach this
		// screen for its whole lifetime, including while another screen is on top of it.
		registerReceiver(broadcastReceiver, new IntentFilter("from_back_torefresh"));

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadData();
	}

	@Override
	public void loadData() {

		// A TreeMap hands the parameters to MD5HttpUtil sorted by key rather than in insertion
		// order.
		Map<String, String> mParams = new TreeMap<String, String>();
		mParams.put("api_key", Contact.Api_key_Value);
		// The stored token, or an empty string when none is saved, goes under the key named by
		// Contact.Token.
		mParams.put(Contact.Token, ShareUtil.getString(SampleDetailActivity.this, Contact.Token, ""));
		mParams.put("act", "detal");
		mParams.put("nyid", nyid);

		// The matching onDialogEnd runs first in the callback, before the null check, so the
		// loading dialog closes even when result is null.
		onDialogStart();
		MD5HttpUtil.RequestPostNoCheck(Contact.Nayang_url, mParams, application, TAG, new MD5HttpUtil.GetResultListner() {

			@Override
			public void Result(String result) {
				onDialogEnd();
				if (result != null) {

							try {
							LogUtils.logstring(result, 1000);
								// A reply with no status field is ignored and leaves the screen
								// unchanged; any status other than 200 shows the server message
								// and closes the screen 2000 ms later.
								if (new JsonParser().parse(result).getAsJsonObject().get("status")==null){
									return;
								}else if(new JsonParser().parse(result).getAsJsonObject().get("status").getAsInt()!=200){
									showCustomToast(SampleDetailActivity.this,new JsonParser().parse(result).getAsJsonObject().get("message").getAsString());
									line_title_back.postDelayed(new Runnable() {
										@Override
										public void run() {
											// The isFinishing check avoids a second finish when
											// the user has already left during the 2000 ms delay.
											if (SampleDetailActivity.this != null && !SampleDetailActivity.this.isFinishing()) {
												finish();
											}
										}
									},2000);
									return;
								}
								// The data member is turned back into a JSON string so GsonUtil
								// can map it onto MySampleDetailbean.
								String gdeatail = new JsonParser().parse(result).getAsJsonObject().get("data").toString();

								mySampleDetailbeen = GsonUtil.getInstance().createGson(gdeatail, MySampleDetailbean.class);

								changeview(mySampleDetailbeen);

							} catch (JsonSyntaxException e) {

							}

				}
			}
		});

	}


	/**
	 * Click target for the back bar, the linked-need row and the goods row; the last two do
	 * nothing until a record has loaded.
	 */
	public void onclick(View v) {
		int id = v.getId();
		if (id == R.id.line_title_back) {
			finish();
		} else if (id == R.id.line_guanlianxuqiu && mySampleDetailbeen != null) {//跳转关联需求
			Intent intent = new Intent(SampleDetailActivity.this, NeedsDetailActivity.class);
			intent.putExtra("fbid", mySampleDetailbeen.getFb_id());
			startActivity(intent);
		} else if (id == R.id.relative_goods && mySampleDetailbeen != null) {//跳转显示商品
			Intent intent2 = new Intent(SampleDetailActivity.this, GoodsDetailActivity.class);
			intent2.putExtra("goods_id", mySampleDetailbeen.getGoods_id());
			startActivity(intent2);
		}
	}

	//显示布局状态
	public void changeview(MySampleDetailbean mySampleDetailbean){
		// order_status selects one of four layouts. "0" shows only cancel. "1" shows place-order,
		// delete and the amount. "2" shows view-order and delete, or delete alone once Is_del is
		// not "0". "3" shows only delete. Any other value leaves the buttons and title untouched,
		// while the shared fields below are still filled.
		order_status=mySampleDetailbean.getOrder_status();

		if ("0".equals(order_status)) {//已申请
			text_btn_1.setVisibility(View.GONE);
			text_btn_2.setVisibility(View.VISIBLE);
			text_btn_3.setVisibility(View.GONE);
			text_btn_2.setText(R.string.cancel);
			title_head_text.setText(R.string.yishenqing);

			text_btn_2.setOnClickListener(cancelClick);

		} else if ("1".equals(order_status)) {//已寄样待下单

			text_btn_1.setVisibility(View.VISIBLE);
			text_btn_2.setVisibility(View.GONE);
			text_btn_3.setVisibility(View.VISIBLE);
			line_totalprice.setVisibility(View.VISIBLE);
			text_totalprice.setText(mySampleDetailbean.getOrder_amount());

			// The feedback row is shown only when Card_message is neither null nor empty.
			if (TextUtils.isEmpty(mySampleDetailbean.getCard_message())){
				line_feedback.setVisibility(View.GONE);
			}else {
				line_feedback.setVisibility(View.VISIBLE);
				text_feeback.setText(mySampleDetailbean.getCard_message());
			}
			text_btn_1.setText(R.string.woyaoxiadan);
			text_btn_3.setText(R.string.delete);
			title_head_text.setText(R.string.yijiyang);

			text_btn_1.setOnClickListener(toOrderClick);
			text_btn_3.setOnClickListener(cancelDelet);
		} else if ("2".equals(order_status)) {//已转订单

			// For any Is_del other than "0", the view-order button is dropped and delete moves
			// onto text_btn_2.
			if ("0".equals(mySampleDetailbean.getIs_del())) {//未删除的订单
				text_btn_1.setVisibility(View.GONE);
				text_btn_2.setVisibility(View.VISIBLE);
				text_btn_3.setVisibility(View.VISIBLE);
				line_totalprice.setVisibility(View.VISIBLE);
				text_totalprice.setText(mySampleDetailbean.getOrder_amount());
				if (TextUtils.isEmpty(mySampleDetailbean.getCard_message())){
					line_feedback.setVisibility(View.GONE);
				}else {
					line_feedback.setVisibility(View.VISIBLE);
					text_feeback.setText(mySampleDetailbean.getCard_message());
				}
				text_btn_2.setText(R.string.chakandindan);
				text_btn_3.setText(R.string.delete);
				title_head_text.setText(R.string.yizhuandindan);

				text_btn_2.setOnClickListener(ToSeeOrder);
				text_btn_3.setOnClickListener(cancelDelet);
			}
			else {	//已删除的订单
				text_btn_1.setVisibility(View.GONE);
				text_btn_2.setVisibility(View.VISIBLE);
				text_btn_3.setVisibility(View.GONE);
				line_totalprice.setVisibility(View.VISIBLE);
				text_totalprice.setText(mySampleDetailbean.getOrder_amount());
				if (TextUtils.isEmpty(mySampleDetailbean.getCard_message())){
					line_feedback.setVisibility(View.GONE);
				}else {
					line_feedback.setVisibility(View.VISIBLE);
					text_feeback.setText(mySampleDetailbean.getCard_message());
				}
				text_btn_2.setText(R.string.delete);
				title_head_text.setText(R.string.yizhuandindan);

				text_btn_2.setOnClickListener(cancelDelet);
			}

		} else if ("3".equals(order_status)) {//已取消(关闭)
			text_btn_1.setVisibility(View.GONE);
			text_btn_2.setVisibility(View.VISIBLE);
			text_btn_3.setVisibility(View.GONE);

			text_btn_2.setText(R.string.delete);
			title_head_text.setText(R.string.yiquxiao);
			text_btn_2.setOnClickListener(cancelDelet);

		}

		//如果没关联需求 ,隐藏
		if(mySampleDetailbean.getFb_id()==null||mySampleDetailbean.getFb_id().length()<1 || "0".equals(mySampleDetailbean.getFb_id())){
			// Fb_id null, empty or "0" hides the linked-need row; for example "0" hides it while
			// "15" leaves it as it was.
			line_guanlianxuqiu.setVisibility(View.GONE);
		}

		text_username.setText(mySampleDetailbean.getConsignee());
		text_phone.setText(mySampleDetailbean.getMobile());
		text_adrress.setText(mySampleDetailbean.getAddress2());
		// Goods name, price and thumbnail are set only when the goods object is present; the image
		// URL joins Contact.url, a slash and Goods_thumb.
		if (mySampleDetailbean.getGoods()!=null){
			text_goodsname.setText(mySampleDetailbean.getGoods().getGoods_name());
			text_goodsprice.setText(mySampleDetailbean.getGoods().getShop_price());
			ImageLoader.getInstance().displayImage(Contact.url + "/" + mySampleDetailbean.getGoods().getGoods_thumb(), img_goods, BaseApplication.option1);

		}
		text_samplenumber.setText(mySampleDetailbean.getOrder_sn());
		// Add_time is converted for display by DateUtil.timestampToDate2.
		text_date.setText(DateUtil.timestampToDate2(mySampleDetailbean.getAdd_time()));

		text_guanlianxuqiu.setText(mySampleDetailbean.getFb_sn());
		order_id=mySampleDetailbean.getOrder_id();
		order_id2=mySampleDetailbean.getOrder_id2();

	}

	/**
	 * 取消申请样品的订单
	 */
	View.OnClickListener cancelClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			List<String> list=new ArrayList<String>();
			list.add(getString(R.string.shifouquerenquxiao));
			// Only dialog type 1 sends the cancel request; any other type does not call
			// postCancel.
			Dialog_takesample_placeorder dialog_takesample_placeorder=new Dialog_takesample_placeorder(SampleDetailActivity.this, new Dialog_takesample_placeorder.DialogClicklisten() {
				@Override
				public void click(int type) {
					if(type==1) {
						postCancel();
					}
				}
			},list,null);
			dialog_takesample_placeorder.show();
		}
	};

	/**
	 * 删除订单
	 */
	View.OnClickListener cancelDelet=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			List<String> list=new ArrayList<String>();
			list.add(getString(R.string.shifouquerenshanchu));
			// Only dialog type 1 sends the delete request; any other type does not call
			// postDelete.
			Dialog_takesample_placeorder dialog_takesample_placeorder=new Dialog_takesample_placeorder(SampleDetailActivity.this, new Dialog_takesample_placeorder.DialogClicklisten() {
				@Override
				public void click(int type) {
					if(type==1) {
						postDelete();
					}
				}
			},list,null);
			dialog_takesample_placeorder.show();
		}
	};

	/**
	 * Opens the order screen with order_id2. It is attached only for status "2" with Is_del "0".
	 */
	View.OnClickListener ToSeeOrder=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent2=new Intent(SampleDetailActivity.this, OrderDetailActivity.class);
			intent2.putExtra("order_id",order_id2);
			startActivity(intent2);
		}
	};

	/**
	 *  我要下单
	 */
	View.OnClickListener toOrderClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Passes nyid and from set to SampleDetailActivity as extras to the place-order
			// screen.
			Intent intent=new Intent(SampleDetailActivity.this, IwantOderActivity2.class);
			intent.putExtra("nyid",nyid);
			intent.putExtra("from","SampleDetailActivity");
			startActivity(intent);
		}
	};


	/**
	 * Builds the same parameters as loadData except act, and posts with RequestPost instead of
	 * RequestPostNoCheck.
	 */
	public void postCancel(){
		Map<String, String> mParams = new TreeMap<String, String>();
		mParams.put("api_key", Contact.Api_key_Value);
		mParams.put("act", "cancel");
		mParams.put(Contact.Token, ShareUtil.getString(SampleDetailActivity.this, Contact.Token, ""));
		mParams.put("nyid", nyid);

		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.Nayang_url, mParams, application, TAG, new MD5HttpUtil.GetResultListner() {

			@Override
			public void Result(String result) {
				onDialogEnd();
				if (result != null) {
					LogUtils.logstring(result,1000);
					// No status field is read here: any non-null result shows the success dialog
					// with 1000 as its duration argument. Its wantodo sets result 21, broadcasts
					// both refresh actions and finishes this screen.
					new ShowSuccessDialog(SampleDetailActivity.this, getString(R.string.quxiaochenggong), 1000, new ShowSuccessDialog.Runnabldo() {
						@Override
						public void wantodo() {
							setResult(21);
							sendBroadcast(new Intent("refreshMypublicActivity"));
							sendBroadcast(new Intent("refreshMySampleActivity"));
							finish();
						}

					});

				}
			}
		});

	}

	/**
	 * Same flow as postCancel with act delete and a different success text; it is reached from the
	 * delete button of statuses 1, 2 and 3.
	 */
	public void postDelete(){
		Map<String, String> mParams = new TreeMap<String, String>();
		mParams.put("api_key", Contact.Api_key_Value);
		mParams.put("act", "delete");
		mParams.put(Contact.Token, ShareUtil.getString(SampleDetailActivity.this, Contact.Token, ""));
		mParams.put("nyid", nyid);

		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.Nayang_url, mParams, application, TAG, new MD5HttpUtil.GetResultListner() {

			@Override
			public void Result(String result) {
				onDialogEnd();
				if (result != null) {
					LogUtils.logstring(result,1000);
					new ShowSuccessDialog(SampleDetailActivity.this, getString(R.string.shanchuchenggong), 1000, new ShowSuccessDialog.Runnabldo() {
						@Override
						public void wantodo() {
							setResult(21);
							sendBroadcast(new Intent("refreshMypublicActivity"));
							sendBroadcast(new Intent("refreshMySampleActivity"));
							finish();
						}

					});

				}
			}
		});
	}
	BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the from_back_torefresh action reloads, and each reload shows the loading
			// dialog again.
			if(intent.getAction().equals("from_back_torefresh")){
				Log.i("--","--onReceive from_back_torefresh");
				loadData();
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters the receiver added in init so it is not kept after the activity is gone.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
