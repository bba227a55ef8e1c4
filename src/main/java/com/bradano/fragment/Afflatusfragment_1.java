/*
 * Shows a signed web page from Contact.weburl_3 in a WebView and turns some link loads into native
 * actions. initwebview builds the address through getUrl, which signs the api_key and the saved
 * token with MD5HttpUtil.Md5_Sign and stores the result in the shared Url field.
 * WebClient.onPageStarted checks each starting URL: goods links open GoodsDetailActivity, share
 * links open a share window through toshare, and collect or quxiao links post to the server
 * through postcollect or postuncollect. After those posts, and on the afflatusfragmentrefresh or
 * login_change_token broadcasts, the page is loaded again from Url plus the anchor saved in
 * maodian.
 */
package com.bradano.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.helper.UMShareHelperV5;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.LoginActivity;
import com.bradano.zhida.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class Afflatusfragment_1 extends BaseFragment {

	String TAG = "Afflatusfragment_1";
	private View view;
	@ViewInject(id = R.id.webview)
	WebView webview;
	BaseApplication application;
	/** 头部布局 */
	private View mHeaderView;

	/**
	 * Signed page address, set by getUrl and reused with maodian appended on every reload after a
	 * collect or quxiao link or a refresh broadcast.
	 */
	String Url;
	/** 头部箭头 */
	private ImageView mHeaderImageView;

	/** 头部下拉刷新文本 */
	private TextView mHeaderTextView;

	/** 头部最后一次更新时间 */
	private TextView mHeaderUpdateTextView;

	/** 头部刷新进度条 */
	private ProgressBar mHeaderProgressBar;

	/** 尾部刷新按钮 */
	private View mFooterView;

	/** 尾部刷新箭头 */
	private ImageView mFooterImageView;

	/** 尾部刷新文本 */
	private TextView mFooterTextView;

	/** 尾部刷新进度条 */
	private ProgressBar mFooterProgressBar;

	/** 页面锚点，重新加载时拼接在URL后 */
	String maodian = "";
	int scrolly = 0;
	boolean needscroll = false;
	/**
	 * Overlay that toshare makes visible when the share window opens; the view_black_gone
	 * broadcast hides it again.
	 */
	@ViewInject(id = R.id.view_black)
	View view_black;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated and its fields injected only once per fragment instance, so a
		// later onCreateView returns the same view.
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
	// Kept for MD5HttpUtil.RequestPost and for the result toasts shown from the network callbacks.
	application=(BaseApplication)this.getActivity().getApplication();

		initwebview();

		// refreshReceiver handles all three actions: the first two rebuild the signed URL with the
		// current token, and the third hides view_black.
		IntentFilter filter = new IntentFilter();
		filter.addAction("afflatusfragmentrefresh");
		filter.addAction("login_change_token");
		filter.addAction("view_black_gone");
		// Registered on the fragment's context; onDestroy unregisters the same receiver.
		getContext().registerReceiver(refreshReceiver, filter);
	}

	/**
	 * Inflates refresh_header with no parent and caches its arrow, text, update-time and progress
	 * views in the header fields.
	 */
	public View createHeaderView() {
		mHeaderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.refresh_header, null);

		mHeaderImageView = (ImageView) mHeaderView
				.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView
				.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView
				.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView
				.findViewById(R.id.pull_to_refresh_progress);

		return mHeaderView;
	}

	/**
	 * 初始化WebView
	 */
	public void initwebview() {
		webview.setVerticalScrollBarEnabled(true);
		webview.setHorizontalScrollBarEnabled(true);
		webview.setSaveEnabled(false);
		WebSettings setting = webview.getSettings();

		// DOM storage, app cache and database storage are off, while JavaScript and script-opened
		// windows are on.
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		setting.setSupportZoom(true);
		setting.setDomStorageEnabled(false);
		setting.setAppCacheEnabled(false);
		setting.setDatabaseEnabled(false);
		setting.setAllowFileAccess(true);
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		// A wide viewport together with overview mode makes the page load zoomed out to the screen
		// width.
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);

		webview.requestFocus();

		webview.setWebViewClient(new WebClient());

		webview.setWebChromeClient(new WebChrome());
		// Returning true consumes the long click, so the WebView's own long-press handling such as
		// text selection does not run.
		webview.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// getUrl also assigns the Url field, so the field and the loaded address are the same
		// string.
		Url =getUrl();
		Log.i("--", "-- " + Url);
		webview.loadUrl(Url);
	}

	/**
	 * 获取带签名参数的页面URL
	 */
	public String getUrl() {
		// TreeMap keeps keys in sorted order, so the query string and the map given to Md5_Sign
		// list the parameters in the same order.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("api_key", Contact.Api_key_Value);
		// With no saved token the value is an empty string, so the parameter is still sent, just
		// empty.
		map.put(Contact.Token,
				ShareUtil.getString(getActivity(), Contact.Token, ""));

		StringBuilder sb = new StringBuilder();
		sb.append("?");
		// Each value is URL-encoded and followed by '&', so the last '&' leads straight into
		// api_sign; for example keys a=1 and b="x y" give ?a=1&b=x+y&api_sign= followed by the
		// signature.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			sb.append(entry.getKey());
			sb.append('=');
			sb.append(URLEncoder.encode(entry.getValue()));
			sb.append('&');
		}
		Url = Contact.weburl_3
				+ sb
				+ "api_sign="
				+ MD5HttpUtil.Md5_Sign(map);
		return Url;
	}

	/**
	 * 刷新数据
	 */

	public void reloadData() {
		// Reloads the current page as it is, so the signed address is not rebuilt and a new token
		// is not picked up here.
		if (webview != null) {
			webview.reload();
		}
	}

	/**
	 * Matching URLs in onPageStarted stop loading and run a native action in place of the page.
	 */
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
			// "42", and any later parameters stay attached to it.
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
			}
		else if (url.startsWith(Contact.url+"/linggan.php?title=")) {
				// 分享
				webview.stopLoading();
				// titleString runs from after "title=" up to the first '&'; for
				// ...?title=Red%20silk&img=a.jpg&url=p.php it decodes to "Red silk", the image
				// becomes Contact.url + "/a.jpg" and the link Contact.url + "/p.php".
				String title = url.substring(url.indexOf("title="));
				 String titleString;
				 String imgurl;
				 String urlString;
				 if (title.contains("&")) {
				 titleString = title.substring(title.indexOf("title=") +
				 6,title.indexOf("&"));
				 }else {
				 titleString = title.substring(title.indexOf("title="));
				 }
				 
				 int imgStart = url.indexOf("img=");
				 int imgEnd = url.indexOf("&url");
				 // The image part is used only when "&url" comes at or after the end of "img=";
				 // otherwise the image address is an empty string.
				 imgurl = (imgStart >= 0 && imgEnd >= imgStart + 4) ? Contact.url+"/"+url.substring(imgStart+4,
				 imgEnd) : "";
				 urlString = Contact.url+"/"+url.substring(url.indexOf("url=")+4);
				 titleString = URLDecoder.decode(titleString);//解码分享的标题
					Log.i("--", "--img "+imgurl);
					Log.i("--", "--shareUrl "+urlString);
				toshare(imgurl, urlString, titleString);

			}
		else if (url.startsWith(Contact.url+"/linggan.php?act=collect")) {
				// 收藏
				webview.stopLoading();
				// cat_id is the text after "cat_id=", cut at '#', and the '#' part is kept in
				// maodian so the reload returns to the same anchor; ...&cat_id=7#list gives cat_id
				// "7" and maodian "#list".
				String cat_id = url.substring(url.indexOf("cat_id=")+7);
				maodian = url.contains("#") ? url.substring(url.indexOf("#")) : "";
				cat_id = cat_id.contains("#") ? cat_id.substring( 0,cat_id.indexOf("#")) : cat_id;
				Log.i("--", "--cat_id2 "+cat_id);
 				postcollect(cat_id);

			}
			else if (url.startsWith(Contact.url+"/linggan.php?act=quxiao")) {
				// 取消收藏
				webview.stopLoading();
				String cat_id = url.substring(url.indexOf("cat_id=")+7);
				// Same parsing as the collect branch, feeding postuncollect.
				maodian = url.contains("#") ? url.substring(url.indexOf("#")) : "";
				cat_id = cat_id.contains("#") ? cat_id.substring( 0,cat_id.indexOf("#")) : cat_id;
				postuncollect(cat_id);
 			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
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

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Unless Login_State equals Contact.True, the page is loaded again at the saved anchor, a
	 * login toast appears and LoginActivity opens, and nothing is posted.
	 */
	public void postcollect(String catid){
		if(!(ShareUtil.getString(getActivity(), Contact.Login_State,"").equals(Contact.True))){
			webview.loadUrl(Url+maodian);
			webview.loadUrl(Url+maodian);
			showCustomToast(getActivity(), "请先登录！");
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		// The parameters of getUrl plus act and cat_id go to weburl_3 through RequestPost, which
		// reports the reply to Result.
		Map<String, String> map= new TreeMap<String, String>();
		map.put(Contact.Api_key,Contact.Api_key_Value);
		map.put(Contact.Token, ShareUtil.getString(getActivity(), Contact.Token,""));
		map.put("act", "collect");
		map.put("cat_id", catid);
		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.weburl_3, map, application, TAG,new MD5HttpUtil.GetResultListner() {
			
			
			@Override
			public void Result(String json) {
				// The progress dialog closes two seconds after the reply arrives, not at once.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						onDialogEnd();

					}
				}, 2000);
				// A null reply skips the log and the success toast, but the page is still loaded
				// again at the saved anchor.
				if(json != null){
				LogUtils.logstring(json, 1000);
				showCustomToast(application, getString(R.string.shoucangchenggong));
				}
				webview.loadUrl(Url+maodian);
				webview.loadUrl(Url+maodian);
			}
		});
	}
	/**
	 * Works like postcollect with act set to quxiao and a different success toast.
	 */
	public void postuncollect(String catid){
		
		if(!(ShareUtil.getString(getActivity(), Contact.Login_State,"").equals(Contact.True))){
			webview.loadUrl(Url+maodian);
			webview.loadUrl(Url+maodian);
			showCustomToast(getActivity(), "请先登录！");
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		Map<String, String> map= new TreeMap<String, String>();
		map.put(Contact.Api_key,Contact.Api_key_Value);
		map.put(Contact.Token, ShareUtil.getString(getActivity(), Contact.Token,""));
		map.put("act", "quxiao");
		map.put("cat_id", catid);
		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.weburl_3, map, application, TAG,new MD5HttpUtil.GetResultListner() {
			
			@Override
			public void Result(String json) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						onDialogEnd();

					}
				}, 2000);
				if(json != null){
				LogUtils.logstring(json, 1000);
				showCustomToast(application, getString(R.string.quxiaoshoucang));
				}
				webview.loadUrl(Url+maodian);
				webview.loadUrl(Url+maodian);
				}
			
		});
	}
	
	
	/*友盟分享*/
	UMShareHelperV5 umShareHelperV5;
	/**
	 * Builds the share helper from the decoded title, link and a fixed description, attaches the
	 * image by URL and shows a waiting dialog; the listener reacts only to success, with a toast.
	 */
	public void toshare(String umImage, String url,String sharetitle){

	 	umShareHelperV5 = new UMShareHelperV5(url, sharetitle, "我发现这款布很不错！", getActivity());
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
		view_black.setVisibility(View.VISIBLE);
	}
	// 监听广播
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		// Refresh and token-change actions rebuild Url so that the newly saved token is signed in,
		// then load it with the last anchor.
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("afflatusfragmentrefresh") || intent.getAction().equals("login_change_token")) {
				Url = getUrl();
				webview.loadUrl(Url+maodian);
			}
			if (intent.getAction().equals("view_black_gone")) {
				// 收到广播时把黑色背景隐藏
				view_black.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onDestroy() {

		getContext().unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}



	@Override
	public void loadData() {
		
	}

}
