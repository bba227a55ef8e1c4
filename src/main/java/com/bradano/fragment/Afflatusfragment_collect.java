/*
 * Shows a signed, server-rendered list page inside a WebView, catches links on that page that open
 * goods details or cancel an entry, and reports the entry count to a listener. init builds the
 * signed list URL into Url, loads it and then requests the count. On a cancel link, WebClient
 * stores the page anchor in maodian and calls postuncollect. After that request returns,
 * postuncollect reloads Url plus that anchor, sends a broadcast and requests the count again.
 * gettCollectCount shows line_shoucang only when the count is "0" and passes the count to the
 * Numberchang set through setDatachang.
 */
package com.bradano.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.PullToRefreshLayout;
import com.bradano.utils.ShareUtil;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class Afflatusfragment_collect extends BaseFragment {
	@ViewInject(id=R.id.webview)
	WebView webview;
	@ViewInject(id=R.id.line_shoucang)
	LinearLayout line_shoucang;
	 /**
	  * The view is kept across onCreateView calls, so inflation and view injection happen only
	  * once, while init, which reloads the page, runs on every call.
	  */
	 private View view;
	 
	 String TAG="Afflatusfragment_collect";
	 /**
	  * Signed list URL, reused by pull-to-refresh and after a cancel request.
	  */
	 String Url;
	 
	 BaseApplication application;
	 Numberchang numberchang;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			if (view == null) {
			view = inflater.inflate(R.layout.fragment_afflatus1, container,
					false);
			FinalActivity.initInjectedView(this, view);
		}
		init();
		return view;
	}


	@Override
	public void loadData() {

	}

	@Override
	public void init() {
		 // Passed to every MD5HttpUtil.RequestPost call in this fragment.
		 application=(BaseApplication) getActivity().getApplication();
		 
		initwebview();
	}

	public void initwebview() {
		webview.setVerticalScrollBarEnabled(true);
		webview.setHorizontalScrollBarEnabled(true);
		webview.setSaveEnabled(false);
		WebSettings ws = webview.getSettings();
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setSupportZoom(true); // 设置是否支持变焦
		
		ws.setDomStorageEnabled(false);
		ws.setAppCacheEnabled(false);
		ws.setDatabaseEnabled(false);

		ws.setAllowFileAccess(true);
		ws.setJavaScriptEnabled(true); // 使JavaScript有效
		ws.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		webview.requestFocus();
		webview.setWebViewClient(new WebClient());
		webview.setWebChromeClient(new WebChrome());
		// Returning true consumes the long press, so the WebView's own long-press handling does
		// not run.
		webview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		// A TreeMap keeps its keys sorted, so the query string and the map given to Md5_Sign list
		// the parameters in key order; "act" comes before "api_key".
		Map<String,String> map = new TreeMap<String,String>(); // 接口调用签名
		map.put("api_key", Contact.Api_key_Value);
		map.put(Contact.Token, ShareUtil.getString(getActivity(),Contact.Token, ""));
		
		map.put("act", "linggan_list");
		
		// 以下是将条件变为 url ,进行网页载入
		StringBuilder url = new StringBuilder();
		url.append("?");
		// Each value is URL-encoded, and every pair ends in '&', so api_sign attaches directly
		// after the last pair.
		for (Map.Entry<String,String> param : map.entrySet()) {
			url.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue())).append('&');
		}
		
		Url = Contact.weburl_3 + url + "api_sign=" + MD5HttpUtil.Md5_Sign(map);
		Log.i("--", "-- " + Url);
		webview.loadUrl(Url);
		gettCollectCount();
	}
	
	/**
	 * Receives the cat_id taken from a cancel link in WebClient; maodian must be set before this
	 * runs.
	 */
	public void postuncollect(String linggan_id){
		Map<String,String> map = new TreeMap<String,String>();
		map.put(Contact.Api_key, Contact.Api_key_Value);
		map.put(Contact.Token, ShareUtil.getString(getActivity(),Contact.Token, ""));
		map.put("act", "quxiao");
		map.put("cat_id",linggan_id);
		
		// The dialog is closed in the callback whether or not a result arrives.
		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.weburl_3,map,application,TAG,new MD5HttpUtil.GetResultListner(){
			@Override
			public void Result(String result) {
				onDialogEnd();
				if(result!=null){
					LogUtils.logstring(result, 1000);
					// Appending maodian, for example "#item7", brings the reloaded list back to
					// the same spot on the page.
					webview.loadUrl(Url+maodian);
					webview.loadUrl(Url+maodian);
					getContext().sendBroadcast(new Intent("afflatusfragmentrefresh"));
					gettCollectCount();
				}
			}
		});
	}
	
	/**
	 * Anchor ("#..." suffix) of the most recent cancel link, or empty when that link had none.
	 */
	String maodian="";
	
	private class WebChrome extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// 拨打电话的页面不停留，返回上一页
			if (webview.getUrl().startsWith("tel:")) {
				webview.goBack();
			}
		}
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}
	
	private class WebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url,Bitmap favicon) {
			Log.i("--", "--url:" + url);
			if (url.trim().equals("tel:400-818-818")) {
				return;
			}
			// tel: URLs return here without being intercepted by this client.
			if (url.startsWith("tel:")) {//电话
				return;
			}
			// stopLoading keeps the WebView on the list. The id is everything after the first
			// "id=", so ".../goods.php?id=25" opens the details screen with "25".
			if (url.startsWith(Contact.url+"/goods.php?id")) {//商品界面
				webview.stopLoading();
				String id=null;
				if(url.contains("id=")){
					id=url.substring(url.indexOf("id=")+3);
					Log.i("--", "--"+id);
					Intent intent=new Intent(getActivity(),GoodsDetailActivity . class);
					intent.putExtra("goods_id", id);
					startActivity(intent);
				}
			}else if (url.startsWith(Contact.url+"/linggan.php?title=")) {
				webview.stopLoading();
				// For "...?title=a%20b&x=1" the title becomes "a%20b"; it is only decoded for
				// logging.
				String title=url.substring(url.indexOf("title="));
				if(title.contains("&")){
					title=title.substring(title.indexOf("title=")+6,title.indexOf("&"));
				}else{
					title=title.substring(title.indexOf("title=")+6);
				}
				Log.i("--", "--"+URLDecoder.decode(title)+"  "+title);
			}else if (url.startsWith(Contact.url+"/linggan.php?act=quxiao")) {//取消收藏
				webview.stopLoading();
				// For "...act=quxiao&cat_id=7#item7", id is first "7#item7" and then trimmed to
				// "7", and maodian becomes "#item7".
				String id=url.substring(url.indexOf("cat_id=")+7);
				maodian=url.contains("#") ? url.substring(url.indexOf("#")) : "";
				id=id.contains("#") ? id.substring(0,id.indexOf("#")) : id;
				postuncollect(id);
			}
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
		}
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		}
	}
	
	/**
	 * The response is read as {"data":{"count":...}}. The "data" object is turned back into a
	 * string and parsed again to read "count".
	 */
	public void gettCollectCount() {
		Map<String,String> map = new TreeMap<String,String>();
		map.put(Contact.Api_key, Contact.Api_key_Value);
		map.put(Contact.Token, ShareUtil.getString(getActivity(),Contact.Token, ""));
		
		
		map.put("act", "counts_linggan");

		MD5HttpUtil.RequestPost(Contact.weburl_3,map,application,TAG,new MD5HttpUtil.GetResultListner(){
			@Override
			public void Result(String result) {
				if(result!=null){					
					try {
						LogUtils.logstring(result, 1000);
						String object=new JsonParser() . parse(result) .getAsJsonObject().get("data").toString();
						String cout=new JsonParser().parse(object).getAsJsonObject().get("count").getAsString();
						// The visibility is set before Integer.valueOf runs, so a count that is
						// not a number still updates the layout and only skips the listener.
						if ("0".equals(cout)) {
							line_shoucang.setVisibility(View.VISIBLE);
						} else {
							line_shoucang.setVisibility(View.GONE);
						}
						if(numberchang!=null){
							numberchang.changge(Integer.valueOf(cout));
						}
					} catch (JsonSyntaxException e) {
					
					}catch (NumberFormatException e) {
					
					}
				}
			}
		});
	}
	
	
	/**
	 * Refresh reloads Url and closes the dialog and spinner after a fixed 1 s delay that does not
	 * wait for the page to load. Load-more loads nothing and only ends its spinner after 5 s.
	 */
	public class MyListener implements PullToRefreshLayout.OnRefreshListener{ 
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			onDialogStart();
			webview.loadUrl(Url);
			new Handler()  {
				@Override
				public void handleMessage(Message msg) {
					onDialogEnd();
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}


		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 这里是上拉加载更多
			new Handler()  {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}
   }
	
	/**
	 * Optional; while it is null, the count is only used to toggle line_shoucang.
	 */
	public void setDatachang(Numberchang numberchang){
		this.numberchang=numberchang;
	}
		
		public interface Numberchang{
			public void changge(int number);
		}
	
}
