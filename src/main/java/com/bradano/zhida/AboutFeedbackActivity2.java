/*
 * Builds an about-and-feedback screen that shows the installed app version, asks the server for
 * share details, and draws the returned share link as a QR code. onCreate sets the layout and then
 * calls init, which fills the version and title and starts loadData. The success callback stores
 * url, title, desc and logo, and onclick later reads them when the share row is tapped. Every
 * other row tap in onclick either closes the screen, opens another activity, or opens the store
 * listing.
 */
package com.bradano.zhida;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.Contact;
import com.bradano.bean.QRCodeShare;
import com.bradano.helper.UMShareHelperV5;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.freeman.zxing.CodeUtils;

public class AboutFeedbackActivity2 extends BaseActivity {
	@ViewInject(id = R.id.text_versionname)
	TextView text_versionname;
	@ViewInject(id = R.id.title_head_text)
	TextView title_head_text;
	@ViewInject(id = R.id.iv_share_qr_code)
	ImageView ivShareQrCode;
	@ViewInject(click = "onclick", id = R.id.line_title_back)
	LinearLayout line_title_back;
	@ViewInject(click = "onclick", id = R.id.relative_message)
	RelativeLayout relativeMessage;//联系客服
	@ViewInject(click = "onclick", id = R.id.relative_zhidadizhi)
	RelativeLayout relative_zhidadizhi;
	@ViewInject(click = "onclick", id = R.id.relative_yinsizhengce)
	RelativeLayout relative_yinsizhengce;//隐私政策
	@ViewInject(click = "onclick", id = R.id.relative_feedback)
	RelativeLayout relative_feedback;//意见反馈
	@ViewInject(click = "onclick", id = R.id.relative_goscore)
	RelativeLayout relative_goscore;//商店评分
	@ViewInject(click = "onclick", id = R.id.rl_share)//分享
			RelativeLayout rlShare;
	@ViewInject(click = "onclick", id = R.id.rl_yonghuxieyi)
	RelativeLayout rl_yonghuxieyi;//用户协议

	/**
	 * Shown before the share request starts and closed in both the success and error callbacks, so
	 * a failed request still removes the dialog.
	 */
	private DialogShow dialogShow;
	/**
	 * url, title, desc and logo are set only in loadData's success callback. They hold server
	 * paths that are relative and get prefixed with Contact.url and "/".
	 */
	private String url;
	private String title;
	private String desc;
	private String logo;
	private UMShareHelperV5 umShareHelperV5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_feedback);
		init();
	}

	@Override
	public void init() {
		try {
			PackageManager manager = this.getPackageManager();
			// If the app's own package lookup throws, only the stack trace is printed and the
			// version text keeps whatever the layout gave it.
			PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			String version = info.versionName;
			// For example, a versionName of 2.1.0 is shown as V2.1.0.
			text_versionname.setText("V" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		title_head_text.setText(R.string.guanyujifankui);
		dialogShow = new DialogShow(this);
		loadData();
	}

	@Override
	public void loadData() {
		dialogShow.showDialog();//开启弹窗
		MyRequestParams params = new MyRequestParams(Contact.SHARE);
		params.addBody("act", "share");
		HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack<QRCodeShare>(QRCodeShare.class) {
			@Override
			public void success(String result, QRCodeShare content) {
				super.success(result, content);
				dialogShow.EndDialog();//关闭弹窗
				QRCodeShare.DataBean data = content.getData();
				url = data.getShare().getUrl();
				title = data.getShare().getTitle();
				desc = data.getShare().getDesc();
				logo = data.getShare().getLogo();
				// A relative url such as a/b.html becomes Contact.url + "/a/b.html". The share row
				// builds the same joined link.
				String url2 = Contact.url + "/" + url;
				//获取二维码标识图片
				Bitmap logo2 = BitmapFactory.decodeResource(getResources(), R.drawable.loachimg2);
				//生成二维码
				Bitmap bitmap = CodeUtils.createQRImage(AboutFeedbackActivity2.this, url2, logo2);

				// Nothing is drawn here on error, so the QR view keeps its layout content.
				ivShareQrCode.setImageBitmap(bitmap);
			}

			@Override
			public void error(Throwable ex, boolean b) {
				super.error(ex, b);
				dialogShow.EndDialog();//关闭弹窗
				ex.printStackTrace();
			}
		});
	}

	/**
	 * Draws a drawable at its intrinsic size into a new bitmap. Drawables whose opacity equals
	 * PixelFormat.OPAQUE (-1) get RGB_565, which has no alpha channel. All others get ARGB_8888 to
	 * keep transparency. Both intrinsic dimensions must be positive, because createBitmap throws
	 * otherwise.
	 */
	public static final Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// The bounds must be set before draw, because a drawable paints only inside its bounds.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public void onclick(View v) {
		switch (v.getId()) {
			case R.id.line_title_back:
				finish();
				break;
			case R.id.relative_zhidadizhi:
				startActivity(new Intent(this, ZhidaAddressActivity.class));
				break;
			case R.id.relative_yinsizhengce://隐私政策
				Intent intent = new Intent();
				intent.setClass(this, WebActivity2.class);
				intent.putExtra("ArticleId", "189");
				intent.putExtra("url", Contact.url + "/yinsi.html");
				intent.putExtra("title", "隐私政策");
				startActivity(intent);
				break;
			case R.id.relative_feedback://意见反馈
				// The default is Contact.False, so a missing login state also sends the user to
				// LoginActivity.
				if (ShareUtil.getString(this, Contact.Login_State, Contact.False).equals(Contact.False)) {
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					startActivity(new Intent(this, FeedbackActivity.class));
				}
				break;
			case R.id.relative_goscore://商店评分
				Intent intent2 = new Intent(Intent.ACTION_VIEW);
				// The market scheme hands the request to whatever store app is installed. With no
				// such app, the exception is only logged and the tap does nothing visible.
				intent2.setData(Uri.parse("market://details?id=" + getPackageName()));
				try {
					startActivity(intent2);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case R.id.relative_message://联系客服
				// This check uses "" as its default and requires Contact.True, so any stored state
				// other than True counts as logged out.
				if (ShareUtil.getString(this, Contact.Login_State, "").equals(Contact.True) || v.getId() == R.id.img_back || v.getId() == R.id.img_goodsdetail_share) {

				} else {
					ToastUtil.showToastShort("请先登录！");
					startActivity(new Intent(this, LoginActivity.class));
					// This break leaves the switch, so CustomerListActivity is opened only on the
					// logged-in path.
					break;
				}
				startActivity(new Intent(this, CustomerListActivity.class));
				break;
			case R.id.rl_share://好友分享
				// A new helper is built on each tap from the stored share fields and the logo path
				// joined to Contact.url.
				umShareHelperV5 = new UMShareHelperV5(Contact.url + "/" + url, desc, title, this);
				UMImage umImage = umShareHelperV5.setUMImageUrl(Contact.url + "/" + logo);
				umShareHelperV5.setImage(umImage);
				umShareHelperV5.setDialog("", "请稍后");
				umShareHelperV5.setUmShareListener(new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {

					}

					@Override
					public void onResult(SHARE_MEDIA share_media) {
						// Only a completed share shows a toast. Start, error and cancel do
						// nothing.
						showCustomToast(AboutFeedbackActivity2.this, getString(R.string.fenxiangchenggong));
					}

					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {

					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {

					}
				});
				umShareHelperV5.ShowShareWindows();
				break;
			case R.id.rl_yonghuxieyi://用户协议
				Intent intent1 = new Intent();
				intent1.setClass(this, WebActivity2.class);
				intent1.putExtra("ArticleId", "191");
				intent1.putExtra("url", Contact.url + "/zhuce.html");
				intent1.putExtra("title", "用户协议");
				startActivity(intent1);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("--", "--onDestroy AboutFeedbackActivity");
	}
}
