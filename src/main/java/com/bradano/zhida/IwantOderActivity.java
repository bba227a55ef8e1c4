/*
 * Collects a purchase quantity and unit and submits an order. The unit is picked from a
 * DanweiPopup, and the popup's dismiss listener undoes the highlighting applied when it opens. On
 * confirm, the "from" extra chooses the request. Calls from order screens post "buy_again" with
 * order_id to the user endpoint, while calls from sample screens post "done" with nyid to the
 * sample endpoint. Either success path reads the order details from "data", opens
 * TakeSampleorPlaceOrderSuccessActivity with method "iwanttoorder" and finishes this screen.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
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
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.widget.DanweiPopup;

import java.util.Map;
import java.util.TreeMap;

/** 我想要下单的输入采购数量页面 */
public class IwantOderActivity extends BaseActivity {

	@ViewInject(id = R.id.title_head_text)
	TextView title_head_text;

	@ViewInject(id = R.id.line_confirm)
	LinearLayout line_confirm;

	@ViewInject(id = R.id.edit_caigoushuliang)
	EditText edit_caigoushuliang;

	@ViewInject(id = R.id.text_showdanwei)
	TextView text_showdanwei;

	@ViewInject(click = "onclick", id = R.id.text_btn_comfirm)
	TextView text_btn_comfirm;

	@ViewInject(click = "onclick", id = R.id.line_selectdanwei)
	LinearLayout line_selectdanwei;
	
	@ViewInject(id = R.id.img_downarrow)
	ImageView img_downarrow;
	
	@ViewInject(click = "onclick",id=R.id.line_title_back)
	LinearLayout line_title_back;
	
	@ViewInject(id = R.id.view_line1)
	View view_line1;
	
	@ViewInject(id = R.id.view_line2)
	View view_line2;
	
	@ViewInject(id = R.id.view_line3)
	View view_line3;
	
	
	BaseApplication application;
	String nyid;
	String order_id;
	String TAG="IwantOderActivity";
	/**
	 * Overwritten in init by the "from" extra; only four caller names trigger a submission on
	 * confirm.
	 */
	String from="";
	
	/**
	 * Hides the three divider views and restores the white background and down arrow, reversing
	 * the styling set when the popup opens.
	 */
	PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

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
     * Positions 0, 1 and 2 map to the three unit strings; any other position leaves the displayed
     * unit unchanged.
     */
    DanweiPopup.onPopupItemClickListener onPopupItemClickListener = new DanweiPopup.onPopupItemClickListener() {
        
        @Override
        public void onpopulisten(int postion) {
            if (postion==0) {
                text_showdanwei.setText(R.string.mi);
                
            }
            else if(postion==1){
                text_showdanwei.setText(R.string.qianke);
            }
            else if(postion==2){
                text_showdanwei.setText(R.string.ma);
            }
            
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iwantorder);
		init();
	}

	/**
	 * 初始化
	 * */
	@Override
	public void init() {
		application=(BaseApplication) getApplication();
		nyid=getIntent().getStringExtra("nyid");
		order_id=getIntent().getStringExtra("order_id");
		from=getIntent().getStringExtra("from");
		
		title_head_text.setText(R.string.caigoushuliang);
		// The confirm row is hidden when the screen opens.
		line_confirm.setVisibility(View.INVISIBLE);
	}

	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.line_title_back:
			finish();
			break;
		case R.id.line_selectdanwei:
			// A new popup is built on each tap, anchored to the unit selector; its two listeners
			// must be set for selections and dismissals to update this screen.
			DanweiPopup pop=new DanweiPopup(IwantOderActivity.this, line_selectdanwei,1);
	        pop.setOnPopupItemClickListener(onPopupItemClickListener);
	        pop.setOnDismissListener(onDismissListener);
	        
	        line_selectdanwei.setBackgroundResource(R.color.globalColor3);
	        img_downarrow.setImageResource(R.drawable.up_arrow_selected);
	    	view_line1.setVisibility(View.VISIBLE);
        	view_line2.setVisibility(View.VISIBLE);
        	view_line3.setVisibility(View.VISIBLE);
			break;

		case R.id.text_btn_comfirm:
			// Order-origin screens reorder through order_id, sample-origin screens order through
			// nyid, and any other origin makes confirm do nothing.
			if(from.equals("OrderDetailActivity")||from.equals("MyOrderActivity")){
				ordercheckAndPost();
			}else if(from.equals("MySampleActivity")||from.equals("SampleDetailActivity")){
				nayangcheckAndPost();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void loadData() {

	}
	
	public void nayangcheckAndPost(){
		if(edit_caigoushuliang.getText().toString().trim().equals("")){
			showCustomToast(this,this.getString(R.string.qingshurucaigoushu));
			
			return;
		}
		Map<String, String> map=new TreeMap<String, String>();
		map.put("api_key", Contact.Api_key_Value);
		map.put("act", "done");
		// The stored login token is sent under the key named by Contact.Token, with an empty
		// string when none is saved.
		map.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
		map.put("nyid", nyid);
		// This request names the quantity "numbers", while the reorder request uses "number".
		map.put("numbers", edit_caigoushuliang.getText().toString().trim());
		// The unit is whatever text the unit label currently shows, which is the layout's default
		// if the user never picks one.
		map.put("danwei", text_showdanwei.getText().toString().trim());
		
		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.Nayang_url,map,application,TAG,new MD5HttpUtil.GetResultListner() {
			
			@Override
			public void Result(String result) {
				onDialogEnd();
				if(result==null)
					return;
				try {
					LogUtils.logstring(result, 1000);
					Intent intent=new Intent(IwantOderActivity.this, TakeSampleorPlaceOrderSuccessActivity.class);
					JsonElement jsonEl=new JsonParser().parse(result);
					// "data" is turned back into JSON text and parsed again for each of the three
					// fields read from it.
					String data=jsonEl.getAsJsonObject().get("data").toString();
					// This local order_id shadows the field, so the server's new order id, not the
					// incoming one, is forwarded.
					String order_id=new JsonParser().parse(data).getAsJsonObject().get("order_id").getAsString();
					String service_phone=new JsonParser().parse(data).getAsJsonObject().get("service_phone").getAsString();
					String order_sn=new JsonParser().parse(data).getAsJsonObject().get("order_sn").getAsString();
					intent.putExtra("nyid", nyid);
					intent.putExtra("order_id", order_id);
					intent.putExtra("service_phone", service_phone);
					intent.putExtra("order_sn", order_sn);
					intent.putExtra("method", "iwanttoorder");
					startActivity(intent);
					// Finishing removes this screen, so going back from the success page skips the
					// quantity form.
					finish();
				} catch (JsonSyntaxException e) {
				}
			}
		});
		
	}
	
	public void ordercheckAndPost(){
		if(edit_caigoushuliang.getText().toString().trim().equals("")){
			showCustomToast(this,this.getString(R.string.qingshurucaigoushu));
			return;
		}
		Map<String, String> map=new TreeMap<String, String>();
		map.put("api_key", Contact.Api_key_Value);
		map.put("act", "buy_again");
		map.put("order_id", order_id);
		map.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
		map.put("number", edit_caigoushuliang.getText().toString().trim());
		map.put("danwei", text_showdanwei.getText().toString().trim());
		onDialogStart();
		// Unlike the sample path, this request does not check "status"; it reads service_phone and
		// order_sn directly from "data".
		MD5HttpUtil.RequestPost(Contact.User_url,map,application,TAG,new MD5HttpUtil.GetResultListner() {
			@Override
			public void Result(String result) {
				onDialogEnd();
				if(result==null)
					return;
				try {
					LogUtils.logstring(result, 1000);
					String service_phone=new JsonParser().parse(result).getAsJsonObject().get("data").getAsJsonObject().get("service_phone").getAsString();
					String order_sn=new JsonParser().parse(result).getAsJsonObject().get("data").getAsJsonObject().get("order_sn").getAsString();
					Intent intent=new Intent(IwantOderActivity.this, TakeSampleorPlaceOrderSuccessActivity.class);
					// The order_id forwarded here is the one received in the intent, because this
					// response is not read for a new id.
					intent.putExtra("order_id", order_id);
					intent.putExtra("service_phone", service_phone);
					intent.putExtra("order_sn", order_sn);
					intent.putExtra("method", "iwanttoorder");
					startActivity(intent);
					finish();
				} catch (JsonSyntaxException e) {
				}
				
			}
		});
	}

}
