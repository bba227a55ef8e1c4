/*
 * Shows a signed web page from Contact.weburl_3 with type=1 in a WebView and turns some link loads
 * into native actions. initwebview signs the api_key, saved token and type with
 * MD5HttpUtil.Md5_Sign and loads the result, keeping the address only in a local variable.
 * WebClient.onPageStarted opens GoodsDetailActivity for goods links, a share window through
 * toshare for share links, and posts collect or quxiao actions through postcollect or
 * postuncollect, whose non-null replies reload the current page.
 */
package com.bradano.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.helper.UMShareHelperV5;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.NetstateUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class Afflatusfragment_2 extends BaseFragment {
	String TAG = "Afflatusfragment_2";
	private View view;
	@ViewInject(id = R.id.webview)
	WebView webview;
	BaseApplication application;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated and injected only once per fragment instance; init still runs on
		// each call.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_afflatus1, container,
					false);
			FinalActivity.initInjectedView(this, view);
		}
		init();
		return view;
	}

	@Override
	public void init() {
	application=(BaseApplication)this.getActivity().getApplication();
		initwebview();
	}

	/**
	 * 初始化WebView
	 */
	public void initwebview() {
		webview.setVerticalScrollBarEnabled(true);
		webview.setHorizontalScrollBarEnabled(true);
		webview.setSaveEnabled(false);
		WebSettings setting = webview.getSettings();

		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Whatever was set just above, the cache mode is decided here from
		// NetstateUtil.isConnecting, checked once when the WebView is set up: LOAD_NO_CACHE when
		// it reports no connection, LOAD_DEFAULT otherwise.
		if (!NetstateUtil.isConnecting(application)) {
			setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}else{
			setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		
		// DOM storage, app cache and database storage are off, while JavaScript and script-opened
		// windows are on.
		setting.setSupportZoom(true);
		setting.setDomStorageEnabled(false);
		setting.setAppCacheEnabled(false);
		setting.setDatabaseEnabled(false);
		setting.setAllowFileAccess(true);
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);

		webview.requestFocus();

		webview.setWebViewClient(new WebClient());

		webview.setWebChromeClient(new WebChrome());
		// Returning true consumes the long click, so the WebView's own long-press handling does
		// not run.
		webview.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		// TreeMap sorts the keys, so the query string and the map given to Md5_Sign share one
		// order; each value is URL-encoded and followed by '&' before api_sign.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("api_key", Contact.Api_key_Value);
		map.put(Contact.Token,
				ShareUtil.getString(getActivity(), Contact.Token, ""));
		map.put( "type", "1");

		StringBuilder sb = new StringBuilder();
		sb.append("?");
		for (Map.Entry<String, String> entry : map.entrySet()) {
			sb.append(entry.getKey());
			sb.append('=');
			sb.append(URLEncoder.encode(entry.getValue()));
			sb.append('&');
		}
		String Url = Contact.weburl_3
				+ sb
				+ "api_sign="
				+ MD5HttpUtil.Md5_Sign(map);
		Log.i("--", "-- " + Url);
		webview.loadUrl(Url);
	}
	/**
	 * 刷新数据
	 */
	public void reloadData() {
		// Reloads the page already shown; the signed address is not rebuilt.
		if (webview != null) {
			webview.reload();
		}
	}

	@Override
	public void loadData() {

	}
	
	private class WebClient extends WebViewClient {

		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i("--", "--url:" + url);
			// tel: addresses return early with no action; WebChrome.onReceivedTitle goes back from
			// them.
			if (url.trim().equals("tel:400-000-000")) {

				return;
			}
			if (url.startsWith("tel:")) {

				return;
			}

			// The id is everything after the first "id=", so .../goods.php?id=42 gives goods_id
			// "42".
			if (url.startsWith(Contact.url+"/goods.php?id")) {
				// 跳转到商品详情
				webview.stopLoading();
				String goods_Id = "";
				if (url.contains("id=")) {

					goods_Id = url.substring(url.indexOf("id=") + 3);
					Log.i("--", "--" + goods_Id);
					Intent intent = new Intent(getActivity(),
							GoodsDetailActivity.class);
					intent.putExtra("goods_id", goods_Id);
					startActivity(intent);
				}
			} else if (url.startsWith(Contact.url+"/linggan.php?title=")) {
				// 分享
				webview.stopLoading();
				// titleString runs from after "title=" up to the first '&', and the image runs
				// from after "img=" to the end of the URL; ...?title=Blue&img=b.jpg gives the
				// title "Blue" and the image Contact.url + "/b.jpg".
				String title = url.substring(url.indexOf("title="));
				 String titleString;
				 String imgurl;
				 if (title.contains("&")) {
				 titleString = title.substring(title.indexOf("title=") +
				 6,title.indexOf("&"));
				 }else {
				 titleString = title.substring(title.indexOf("title="));
				 }
				 
				 imgurl = Contact.url+"/"+url.substring(url.indexOf("img=")+4);
				 Log.i("--", "--"+URLDecoder.decode(titleString)+"  "+ titleString);
				 titleString = URLDecoder.decode(titleString);//解码分享的标题
				toshare(imgurl, titleString);

			} else if (url.startsWith(Contact.url+"/linggan.php?act=collect")) {
				// 收藏
				webview.stopLoading();
 				// cat_id is all text after "cat_id=", with no anchor handling.
 				String cat_id = url.substring(url.indexOf("cat_id=")+7);
				postcollect(cat_id);

			}
			else if (url.startsWith(Contact.url+"/linggan.php?act=quxiao")) {
				// 取消收藏
				webview.stopLoading();
 				String cat_id = url.substring(url.indexOf("cat_id=")+7);
				postuncollect(cat_id);

			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
		}

	}

	private class WebChrome extends WebChromeClient {

		public void onReceivedTitle(WebView view, String title) {

			// When the current page is a tel: address, the WebView goes back to the previous page.
			if (webview.getUrl().startsWith("tel:")) {
				webview.goBack();
			}
		}

		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Posts with no login check; the dialog closes on any reply, and only a non-null reply is
	 * logged and reloads the page.
	 */
	public void postcollect(String catid){
		Map<String, String> map= new TreeMap<String, String>();
		map.put(Contact.Api_key,Contact.Api_key_Value);
		map.put(Contact.Token, ShareUtil.getString(getActivity(), Contact.Token,""));
		map.put("act", "collect");
		map.put("cat_id", catid);
		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.weburl_3, map, application, TAG,new MD5HttpUtil.GetResultListner() {
			
			@Override
			public void Result(String json) {
 
				onDialogEnd();
			
				if(json != null){
				LogUtils.logstring(json, 1000);
				webview.reload();
				}
			}
		});
	}
	/**
	 * Works like postcollect with act set to quxiao.
	 */
	public void postuncollect(String catid){
		
		Map<String, String> map= new TreeMap<String, String>();
		map.put(Contact.Api_key,Contact.Api_key_Value);
		map.put(Contact.Token, ShareUtil.getString(getActivity(), Contact.Token,""));
		map.put("act", "quxiao");
		map.put("cat_id", catid);
		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.weburl_3, map, application, TAG,new MD5HttpUtil.GetResultListner() {
			
			@Override
			public void Result(String json) {

				onDialogEnd();
				if(json != null){
					LogUtils.logstring(json, 1000);
					webview.reload();
				}}
			
		});
	}
	
	
	/*友盟分享*/
	UMShareHelperV5 umShareHelperV5;
	/**
	 * Passes a fixed link and fixed text first and the decoded page title third, attaches the
	 * image by URL, and toasts only on a successful share.
	 */
	public void toshare(String umImage, String text){

		umShareHelperV5 = new UMShareHelperV5(
				"https://www.baidu.com",
				"示例面料，诚心为你服务。",
				text,
				getActivity());
		UMImage umlmage = umShareHelperV5.setUMImageUrl(umImage);
		umShareHelperV5.setImage(umlmage);
		umShareHelperV5.setDialog("","请稍后");
		umShareHelperV5.setUmShareListener(new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
			}
			@Override
			public void onResult(SHARE_MEDIA share_media) {

				showCustomToast(application, getString(R.string.fenxiangchenggong));
			}
			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			}
			@Override
			public void onCancel(SHARE_MEDIA share_media) {
			}
		});
		umShareHelperV5.ShowShareWindows();
	}

}
