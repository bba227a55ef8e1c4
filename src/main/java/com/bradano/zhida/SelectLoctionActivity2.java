/*
 * Lets the user pick a region in three steps (province, city, district) and returns the chosen ids
 * and joined names to the calling activity with result code 21. Each level's list comes from
 * loadData: from a ShareUtil string cache when one is stored, or else from a POST through
 * MD5HttpUtil to Contact.Region_url. The list is then pushed onto listListDatabean. currentpage
 * counts the levels loaded, and resetdata copies the newest list into the adapter's backing list.
 * Item clicks record a choice and load the next level, while both back buttons pop one level.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bradano.adapter.SelectLocationlistviewAdapter;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.Adressbean;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.widget.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SelectLoctionActivity2 extends BaseActivity {
	/**
	 * Number of region levels loaded so far: 0 before the first response and 3 once districts are
	 * shown, so slot currentpage-1 of stringsresult and stringsname belongs to the visible level.
	 */
	int currentpage=0;
	String clickPosition = "0";
	@ViewInject(id = R.id.title_head_text)
	TextView title_head_text;
	BaseApplication application;
	@ViewInject(id = R.id.relative_message)
	RelativeLayout relative_message;
	@ViewInject(id = R.id.listview_location)
	ListView listview_location;
	/**
	 * Stack of region lists whose last entry is the one on screen. Index 0 is a placeholder, so
	 * after each load the size is currentpage+1.
	 */
	List<List<Adressbean>> listListDatabean;
	SelectLocationlistviewAdapter selectLocationlistviewAdapter;
	/**
	 * Backing list handed to the adapter; resetdata refills it in place so the adapter keeps the
	 * same reference.
	 */
	List<Adressbean> Adressbeans;

	@Override
	public void init() {
		application = (BaseApplication) getApplication();
		title_head_text.setText(R.string.suozaidiqu);
		relative_message.setVisibility(View.INVISIBLE);
		listListDatabean=new ArrayList<List<Adressbean>>();
		// The placeholder level lets the first loadData("0") take its parent the same way later
		// levels do, as item 0 of the last list, which here has id "1".
		List<Adressbean> basebean=new ArrayList<Adressbean>();
		Adressbean adressbean=new Adressbean();
		adressbean.setRegion_name("默认");
		adressbean.setRegion_id("1");
		basebean.add(adressbean);
		listListDatabean.add(basebean);
		stringlist.add(strings1);
		stringlist.add(strings2);
		stringlist.add(strings3);
		
		Adressbeans=new ArrayList<Adressbean>();
		selectLocationlistviewAdapter=new SelectLocationlistviewAdapter(Adressbeans, this, R.layout.adapter_selectlocation_item);
		listview_location.setAdapter(selectLocationlistviewAdapter);
		listview_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A list is only visible once currentpage is at least 1, so the choice lands in
				// slot 0, 1 or 2.
				stringsresult[currentpage-1]=Adressbeans.get(position).getRegion_id();
				stringsname[currentpage-1]=Adressbeans.get(position).getRegion_name();
				// Below the third level, the clicked row picks the next parent. For example,
				// clicking row 3 on the city page (currentpage 2) requests type 3 with that city's
				// region id.
				if(currentpage<3){
					loadData(String.valueOf(position));
				}else{
					String result=stringsresult[0]+stringsresult[1]+stringsresult[2];
					String sReturn=TextUtils.isEmpty(stringsname[2])?"":stringsname[2];
					String addressname=stringsname[0]+stringsname[1]+stringsname[2];
					// Callers must pass a "from" extra, since equals is called on it. The name is
					// the three names joined without separators.
					if(getIntent().getStringExtra("from").equals("FillRegisterInfoActivity")){
						Intent intent=getIntent();
						intent.putExtra("addressname", addressname);
						intent.putExtra("province", stringsresult[0]);
						intent.putExtra("city", stringsresult[1]);
						intent.putExtra("district", stringsresult[2]);
						setResult(21, intent);
						finish();
					}
					if(getIntent().getStringExtra("from").equals("TakeSampleorPlaceOrderActivity")){
						Intent intent=getIntent();
						intent.putExtra("addressname", addressname);
						intent.putExtra("province", stringsresult[0]);
						intent.putExtra("city", stringsresult[1]);
						intent.putExtra("district", stringsresult[2]);
						setResult(21, intent);
						finish();
					}
				}

			}
		});
		loadData("0");

	}

	String[] strings1 = { "河北省", "山西省", "辽宁省", "黑龙江省", "吉林省" };
	String[] strings2 = { "天津市", "广州市", "深圳市", "东莞市" };
	String[] strings3 = { "越秀区", "海珠区", "天河区", "增城区", "花都区", "番禺区" };
	String[] stringsresult = {"","",""};
	String[] stringsname = {"","",""};
	List<String[]> stringlist = new ArrayList<String[]>();
	String TAG="SelectLoctionActivity";
	Map<String, String> map=new TreeMap<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectlocation);
		init();

	}
	public void loadData(String position){
		// type is the level being requested, one more than those loaded; parent is the region id
		// at position in the list currently shown.
		String type=""+(currentpage+1);
		map.clear();
		map.put("api_key", Contact.Api_key_Value);
		map.put("type", type);
		map.put("parent", listListDatabean.get(listListDatabean.size()-1).get(Integer.valueOf(position)).getRegion_id());
		Log.i("--", "--type "+type+" --parent "+position);
		// region lists are cached per parent/type request
		String result=ShareUtil.getString(this, Contact.Region_url+"?"+"parent"+"="+map.get("parent")+"&"+"type"+"="+map.get("type"), "");
		if(!"".equals(result)){
		 Log.i("--", " return");
		 LogUtils.logstring(result, 1000);
		 List<Adressbean> adressbeans=GsonUtil.getInstance().createGsonList(result, new TypeToken<List<Adressbean>>(){});
		 listListDatabean.add(adressbeans);
		 currentpage++;
		 resetdata(currentpage);
		 // For a caller from TakeSampleorPlaceOrderActivity, a level that comes back null or empty
		 // ends selection early through SetData.
		 if(getIntent().getStringExtra("from").equals("TakeSampleorPlaceOrderActivity")||getIntent().getStringExtra("from").equals("FillRegisterInfoActivity")||adressbeans!=null&&adressbeans.size()!=0){
				if(getIntent().getStringExtra("from").equals("TakeSampleorPlaceOrderActivity")){
					if(adressbeans==null||adressbeans.size()==0){
					SetData();
					}
				}
		}
		 return;
		}
		// On a miss the same map is posted. The response's "data" element is stored under the
		// cache key before parsing, so the next request for this parent and type skips the
		// network.
		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.Region_url, map, application, TAG, new MD5HttpUtil.GetResultListner() {

			@Override
			public void Result(String result) {
				onDialogEnd();
				if(result!=null){
					// If the response cannot be parsed, nothing is pushed and currentpage stays
					// unchanged.
					try {
						LogUtils.logstring(result, 1000);
						JsonParser jsonParser=new JsonParser();
						JsonObject jsonloginObject=jsonParser.parse(result).getAsJsonObject();
						String jsonasObject=jsonloginObject.get("data").toString();
						ShareUtil.setString(SelectLoctionActivity2.this, Contact.Region_url+"?"+"parent"+"="+map.get("parent")+"&"+"type"+"="+map.get("type"), jsonasObject);
						List<Adressbean> adressbeans=GsonUtil.getInstance().createGsonList(jsonasObject, new TypeToken<List<Adressbean>>(){});
						listListDatabean.add(adressbeans);
						currentpage++;
						resetdata(currentpage);
						if(getIntent().getStringExtra("from").equals("TakeSampleorPlaceOrderActivity")||getIntent().getStringExtra("from").equals("FillRegisterInfoActivity")||adressbeans!=null&&adressbeans.size()!=0){
							if(getIntent().getStringExtra("from").equals("TakeSampleorPlaceOrderActivity")){
								if(adressbeans==null||adressbeans.size()==0){
								SetData();
								}
							}
						}


					} catch (JsonSyntaxException e) {
						}
				}

			}
		});

	}

	/**
	 * Sends the three ids from stringsresult with act do_edit and the stored token to
	 * Contact.User_url, then finishes with result code 21 and no data once a parsable response
	 * arrives.
	 */
	public void PostData(){
		Map<String, String> map=new TreeMap<>();
		map.put("api_key", Contact.Api_key_Value); 
		map.put("act", "do_edit");
		map.put("province", stringsresult[0]);
		map.put("city", stringsresult[1]);
		map.put("district", stringsresult[2]);
		map.put(Contact.Token, ShareUtil.getString(SelectLoctionActivity2.this, Contact.Token, ""));
		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.User_url, map, application, TAG, new MD5HttpUtil.GetResultListner() {

			@Override
			public void Result(String result) {
				onDialogEnd();
				if(result!=null){
					try {
						LogUtils.logstring(result, 1000);
						JsonParser jsonParser=new JsonParser();
						JsonObject jsonloginObject=jsonParser.parse(result).getAsJsonObject();
						String jsonasObject=jsonloginObject.get("data").toString();
						setResult(21);
						finish();

					} catch (JsonSyntaxException e) {
						}
				}

			}
		});
	}
	/**
	 * Returns the selection the same way a completed pick does. Slots never chosen stay as empty
	 * strings, and a slot may keep an earlier pick if the user went back.
	 */
	public void SetData(){
		Intent intent=getIntent();
		String addressname=stringsname[0]+stringsname[1]+stringsname[2];
		intent.putExtra("addressname", addressname);
		intent.putExtra("province", stringsresult[0]);
		intent.putExtra("city", stringsresult[1]);
		intent.putExtra("district", stringsresult[2]);
		setResult(21, intent);
		finish();
	}
	@ViewInject(click = "onclick", id = R.id.line_title_back)
	LinearLayout line_title_back;
	public void onclick(View view){
		switch(view.getId()){
		case R.id.line_title_back:
			// With districts shown (currentpage 3, four lists), this leaves currentpage at 2,
			// removes list index 3 and shows the cities again. From the province page currentpage
			// drops to 0 and the activity finishes.
			currentpage--;
			if(currentpage>=1){
				Log.i("--", "--remove "+(currentpage+1));
				listListDatabean.remove(currentpage+1);
				resetdata(currentpage);	
			}else{
				finish();
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances onDialogStart for a request whose response has not arrived before the activity
		// goes away.
		onDialogEnd();
	}
	@Override
	public void loadData() {

	}
	/**
	 * Copies the top of listListDatabean into Adressbeans and notifies the adapter, so it shows
	 * the last list pushed.
	 */
	public void resetdata(int level){
		Adressbeans.clear();
		Adressbeans.addAll(listListDatabean.get(listListDatabean.size()-1));
		selectLocationlistviewAdapter.notifyDataSetChanged();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key pops a level just like the title back button and consumes the
		// event, so the activity only finishes from the first level.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			currentpage--;
			if(currentpage>=1){
				listListDatabean.remove(currentpage+1);
				resetdata(currentpage);		
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event); 
	}

	/**
	 * 隐藏键盘
	 * */
	public static void hideSoftKeyboard(Activity activity) {
		// Acts only when some view has focus, and any exception is swallowed.
		try {
			View view = activity.getCurrentFocus();
			if (view != null) {
				InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

		} catch (Exception e) {
		}

	}	
}
