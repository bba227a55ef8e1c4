/*
 * Shows a server-rendered model picture and lets the user open a costume panel or an edit panel
 * under it, share the picture as a web link, or save it with a QR code. onCreate reads the
 * incoming ids, clears cached values and calls netWork. Its success callback stores the image URL
 * in imgBm and the preferences, loads it into the model view, and 600 ms later posts message 1 to
 * the handler, which opens the costume panel. Panels open and close by one of two animations,
 * chosen by the bitmap's shape. The public static fields outlive this instance; reduction acts on
 * isSave, which this class only ever sets back to 0.
 */
package com.bradano.zhida;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.WriterException;
import com.bradano.adapter.ImageAdapter;
import com.bradano.base.ActivityManager;
import com.bradano.base.Contact;
import com.bradano.bean.ZhuModule;
import com.bradano.fragment.CostumeFragment;
import com.bradano.fragment.EditFragment;
import com.bradano.interutil.IDialogShow;
import com.bradano.interutil.IEditMode;
import com.bradano.interutil.IPopWindow;
import com.bradano.interutil.IViewDisplay;
import com.bradano.utils.DialogDownload;
import com.bradano.utils.DialogShow;
import com.bradano.utils.Dialog_find_registerOrlogin;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.MessageEvent;
import com.bradano.utils.PublicPopupWindow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.UMShareHelperV6;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.freeman.zxing.CodeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the callback target for its fragments and popup: image saving, popup closing, showing
 * the top bar and toggling edit mode.
 */
public class FaceliftActivity extends FragmentActivity implements View.OnClickListener, ImageUtil.ISaveBitmap,
		IPopWindow, IViewDisplay, IEditMode {

	/**
	 * Public so other classes can reach them; both are recoloured green once a goods id is present
	 * or a "1" event arrives.
	 */
	public TextView tv_detailedlist;
	public ImageView iv_detailedlist;
	private LinearLayout linear_list, linear_facelift, linear_edit,
			linear_choice;
	private ScrollView scroll_main;
	private RelativeLayout relative_choose, relative_popwindow;
	// 第一张状态
	private ImageView back, share, download, model;
	protected ImageView ivQrCode,ivQrModel;
	protected RelativeLayout rlModel;
	// 两个fragment
	private EditFragment editFragment;
	private CostumeFragment costumeFragment;

	private FragmentTransaction transaction;
	// fragment标识
	private int fragment;
	/**
	 * Set to getUrl() on each successful response; reduction swaps it with the "Artwork"
	 * preference.
	 */
	public static String MODEL_URL = "";
	/**
	 * Image URL returned by the server, reused for the zoom screen, the share links and the QR
	 * code link.
	 */
	public static String imgBm;
	private Intent intent;
	/**
	 * True when the loaded bitmap is taller than wide; then panels open by resizing the model
	 * view, otherwise by scrolling scroll_main.
	 */
	private boolean moveWay;
	/**
	 * moveY is the panel container height and the scroll distance; modelHeight and changHeight are
	 * the model's closed and open heights; oldY is the last scroll position in translationAnim.
	 */
	private int moveY, modelHeight, changHeight, oldY;
	// 跳转搭配
	public static List<String> GlobGID = new ArrayList<String>(); // 衣服号码
	public static String Good_Id = ""; // 商品号码
	// 工具类
	private ShareUtil sharedUtil;
	// popupwindow
	private PublicPopupWindow publicPopupWindow;
	// 动画
	private ValueAnimator translationAnimator;
	// 商品id
	private String goods = "";
	// 保存图片
	public static int isSave;
	// dialog
	private IDialogShow iDialogShow;
	private View viewFaceLiftBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facelift_frist);
		// The list is static and survives between launches, so goods from an earlier visit are
		// cleared before the new ones are added.
		if (GlobGID == null)
			GlobGID = new ArrayList<String>();
		try {
			GlobGID.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ActivityManager.getInstance().addActivity(this);
		// 第一张
		back = (ImageView) findViewById(R.id.iv_facelift_back);
		share = (ImageView) findViewById(R.id.iv_share);
		download = (ImageView) findViewById(R.id.iv_download);

		linear_list = (LinearLayout) findViewById(R.id.linear_list);
		linear_facelift = (LinearLayout) findViewById(R.id.linear_facelift);
		linear_edit = (LinearLayout) findViewById(R.id.linear_edit);
		linear_choice = (LinearLayout) findViewById(R.id.linear_choice);
		model = (ImageView) findViewById(R.id.iv_model);
		relative_choose = (RelativeLayout) findViewById(R.id.relative_choose);
		relative_popwindow = (RelativeLayout) findViewById(R.id.relative_popwindow);
		scroll_main = (ScrollView) findViewById(R.id.scroll_main);
		iv_detailedlist = (ImageView) findViewById(R.id.iv_detailedlist);
		tv_detailedlist = (TextView) findViewById(R.id.tv_detailedlist);

		ivQrModel=(ImageView)findViewById(R.id.iv_qr_model);
		ivQrCode=(ImageView)findViewById(R.id.iv_qr_code);
		rlModel=(RelativeLayout)findViewById(R.id.rl_model);
		viewFaceLiftBackground = (View) findViewById(R.id.view_face_lift_background);

		// loading
		iDialogShow = new DialogShow(this);

		model.setOnClickListener(this);
		linear_list.setOnClickListener(this);
		linear_facelift.setOnClickListener(this);
		linear_edit.setOnClickListener(this);
		download.setOnClickListener(this);
		back.setOnClickListener(this);
		share.setOnClickListener(this);
		viewFaceLiftBackground.setOnClickListener(this);


		sharedUtil = new ShareUtil(this);
		sharedUtil.SetContent("Goodids", null);
		intent = this.getIntent();
		String globGid = intent.getStringExtra("GLOBGID");
		String gid = intent.getStringExtra("GID");

		// Only when both extras arrive is the goods id recorded and the request sent with
		// fabcom_1; for GID "88" the value is "88,1". Otherwise the plain model is requested.
		if (globGid != null && gid != null) {
			GlobGID.add(globGid);
			if (GlobGID.size() != 0) {
				iv_detailedlist.setImageResource(R.mipmap.detailedlist);
				tv_detailedlist.setTextColor(getResources().getColor(
						R.color.text_color_green));
			}
			// 请求网络
			netWork("fabcom_1", gid + ",1");
		} else {
			netWork(null, null);
		}
		// 销毁缓存
		sharedUtil.SetContent("Bitmap", null);
		// Drops cached picture, scaling and position values so nothing from an earlier session
		// carries over.
		sharedUtil.SetContent("MainScaling", null);
		sharedUtil.SetContent("Scaling", null);
		sharedUtil.SetContent("DePartPosYMain", null);
		sharedUtil.SetContent("DePartPosXMain", null);

		// View heights are known only after layout, so sizes are computed here, once; removing the
		// listener first stops the resize below from running it again.
		scroll_main.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// 获取布局高度后移除监听
						scroll_main.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
						int origHeight = (int) UtilsTool.dip2px(
								FaceliftActivity.this, 24);
						int relativeHeight = relative_choose.getHeight();
						int linearHeight = linear_choice.getHeight();
						moveY = relative_popwindow.getHeight();
						// ScrollView的模特view的布局
						ViewGroup.LayoutParams layoutParams = model.getLayoutParams();
						ViewGroup.LayoutParams layoutParams2 = viewFaceLiftBackground
								.getLayoutParams();
						// With a 1920 px screen, a 150 px top bar, a 160 px bottom bar and 24 dp
						// at density 3 (72 px), modelHeight is 1538; with a 700 px panel,
						// changHeight is 1920 - 72 - 700 = 1148.
						modelHeight = UtilsTool
								.getScreenHeight(FaceliftActivity.this)
								- relativeHeight - linearHeight - origHeight;
						layoutParams.height = modelHeight;
						layoutParams2.height = modelHeight;
						model.setLayoutParams(layoutParams);
						viewFaceLiftBackground.setLayoutParams(layoutParams2);
						changHeight = UtilsTool
								.getScreenHeight(FaceliftActivity.this)
								- origHeight - moveY;
						// Starts from the top so translationAnim's offsets match the panel
						// positions.
						scroll_main.smoothScrollTo(0, 0);
					}
				});

		// 屏蔽用户手动滑动
		scroll_main.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});

		// fragment显示隐藏
		costumeFragment = new CostumeFragment();
		editFragment = new EditFragment();
		transaction = this.getSupportFragmentManager().beginTransaction();
		//界面重建时去掉恢复出来的旧页面
		for (String tag : new String[]{"costume", "edit"}) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
			if (restored != null) {
				transaction.remove(restored);
			}
		}
		// Both fragments are added visible; switchContent hides one of them when a panel opens.
		transaction.add(R.id.relative_popwindow, costumeFragment, "costume")
				.add(R.id.relative_popwindow, editFragment, "edit").commit();
		//设置透明状态栏
		Window window = FaceliftActivity.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
  		//设置微透明的虚拟按键颜色
  		UtilsTool.setNavigationBarColor(this, R.color.background_color_light_white);

	}

	/**
	 * Runs on the main thread: message 1 comes from netWork after loading, message 2 from drawImg
	 * after the QR layout is filled.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Repeats the linear_facelift click so the costume panel opens by itself once the
			// picture is in place; the 600 ms delay gives the image loader time to set a drawable.
			case 1:
				// 根据模特图宽高决定动画方式
				Bitmap model_bitmap = ((BitmapDrawable) model.getDrawable())
						.getBitmap();
				// A 600x900 bitmap gives true, so the model shrinks from modelHeight to
				// changHeight and the top bar hides; a 900x600 bitmap scrolls the whole view by
				// moveY instead.
				if (model_bitmap.getHeight() > model_bitmap.getWidth()) {
					moveWay = true;
				} else {
					moveWay = false;
				}
				switchContent(costumeFragment);
				linear_choice.setVisibility(View.GONE);
				relative_popwindow.setVisibility(View.VISIBLE);
				if (moveWay) {
					performAnim(modelHeight, changHeight);
					relative_choose.setVisibility(View.GONE);
				} else {
					translationAnim(0, moveY);
				}
				break;
			case 2:
				// Captures rlModel after drawImg set its QR and picture 200 ms earlier; the
				// scanner broadcast makes the new file appear in the gallery.
				Bitmap bitmap=viewSaveToImage(rlModel);
				File f=saveImage(bitmap);
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
				ToastUtil.showToastShort("保存成功！");
				break;
			}
		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// 图片展示
		case R.id.iv_model:
			intent = new Intent(FaceliftActivity.this, ZoomImageActivity.class);
			Bundle bundle_zoom = new Bundle();
			// Passes the image URL, not the bitmap, so the zoom screen loads it again itself.
			bundle_zoom.putString("IMGBM", imgBm);
			intent.putExtras(bundle_zoom);
			startActivity(intent);
			break;
		// 搭配页面
		case R.id.linear_list:
			intent = new Intent(FaceliftActivity.this, ListActivity.class);
			Bundle bundle_matching = new Bundle();
			bundle_matching.putString("goods_ids", "");
			intent.putExtras(bundle_matching);
			startActivity(intent);
			break;
		// 换装页面
		case R.id.linear_facelift:
			switchContent(costumeFragment);
			linear_choice.setVisibility(View.GONE);
			relative_popwindow.setVisibility(View.VISIBLE);
			// Same opening sequence as handler message 1, so both entry points leave the views in
			// one state.
			if (moveWay) {
				performAnim(modelHeight, changHeight);
				relative_choose.setVisibility(View.GONE);
			} else {
				translationAnim(0, moveY);
			}
			break;
		// 编辑页面
		case R.id.linear_edit:
			switchContent(editFragment);
			linear_choice.setVisibility(View.GONE);
			relative_popwindow.setVisibility(View.VISIBLE);
			if (moveWay) {
				performAnim(modelHeight, changHeight);
				relative_choose.setVisibility(View.GONE);
			} else {
				translationAnim(0, moveY);
			}
			break;
		// 分享
		case R.id.iv_share:
			share();
			break;
		// 下载
		case R.id.iv_download:
			// The dialog's choice value is not read; any click re-encodes the shown picture as
			// PNG, refreshes goods and builds the QR link.
			new DialogDownload(this, new Dialog_find_registerOrlogin.DialogClicklisten() {

				@Override
				public void click(int choice) {
					Bitmap model_bitmap = ((BitmapDrawable) model.getDrawable())
							.getBitmap();
					ByteArrayOutputStream shareBytes = new ByteArrayOutputStream();
					model_bitmap.compress(Bitmap.CompressFormat.PNG, 100, shareBytes);
					byte[] bytes = shareBytes.toByteArray();
					setGoods();
					// With goods "12,34" the link becomes Contact.url + "/share_huan.php?imgurl="
					// + imgBm + "&goods_id=12,34"; with no goods the parameter is left out.
					String url = goods.equals("") ? Contact.url
							+ "/share_huan.php?imgurl=" + imgBm : Contact.url
							+ "/share_huan.php?imgurl=" + imgBm + "&goods_id="
							+ goods;
					drawImg(url,bytes);
				}
			}, "是否要保存图片").show();
			break;
		// 返回键
		case R.id.iv_facelift_back:
			finish();
			break;
		}
	}

	/**
	 * Nothing happens here when the popup window closes.
	 */
	@Override
	public void quitWindow(int direction) {
	}

	// 保存图片返回的Bitmap
	@Override
	public void saveBitmap(Bitmap bitmap) {
		// PNG is lossless, so the quality value has no effect. The Base64 text goes under
		// "Bitmap", the same key netWork fills with a URL, so reduction reloads whichever was
		// written last.
		ByteArrayOutputStream shareBytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, shareBytes);
		byte[] bytes = shareBytes.toByteArray();
		sharedUtil.SetContent("Bitmap", Base64.encodeToString(bytes,
				Base64.DEFAULT));
	}

	@Override
	public void showFragment(View scroll, View view) {
		// fragment is set to 1 only in showPopWindow; any other value leaves both views as they
		// are.
		if (fragment == 1) {
			scroll.setVisibility(View.VISIBLE);
			view.setVisibility(View.GONE);
		} else if (fragment == 2) {
			scroll.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
		}
	}

	public void share() {
		// 获得图片的商品
		setGoods();

		// The thumbnail for every link comes from the same imgBm URL.
		final UMShareHelperV6 helper = new UMShareHelperV6(imgBm, "买面料，一键看效果，用布仕3D换装秀。", "我正在使用布仕3D换装秀", this);
		final UMImage umImage = helper.setUMImageUrl(imgBm);
		helper.setImage(umImage);
		helper.setDialog("", "请稍后");
		helper.ShowShareWindows(new UMShareListener() {

			@Override
			public void onStart(SHARE_MEDIA arg0) {

			}

			@Override
			public void onResult(SHARE_MEDIA arg0) {
				Toast.makeText(FaceliftActivity.this,
						getString(R.string.fenxiangchenggong), Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onError(SHARE_MEDIA arg0, Throwable arg1) {

			}

			@Override
			public void onCancel(SHARE_MEDIA arg0) {
			}
		}, new ShareBoardlistener() { // 设置自定义点击事件

			@Override
			public void onclick(SnsPlatform arg0, SHARE_MEDIA arg1) {
				// The three platforms share one title; the moments channel puts both lines in its
				// title; any other platform does nothing.
				switch (arg1) {
					case WEIXIN:
					case QQ:
					case QZONE:
						ShareAction action = new ShareAction(FaceliftActivity.this)
										.setPlatform(arg1);
						// Goods ids go into the link only when there are any, matching the link
						// built for the QR code.
						if (!goods.equals("")) {
							UMWeb web = new UMWeb(Contact.url
									+ "/share_huan.php?imgurl=" + imgBm
									+ "&goods_id=" + goods);
							web.setTitle("买面料，一键看效果，用布仕3D换装秀");
							// 缩略图
							web.setThumb(umImage);
							web.setDescription("买面料，一键看效果，用布仕3D换装秀");
							action.withMedia(web).share();
						} else {
							UMWeb web = new UMWeb(Contact.url
									+ "/share_huan.php?imgurl=" + imgBm);
							web.setTitle("我正在使用布仕3D换装秀");
							// 缩略图
							web.setThumb(umImage);
							web.setDescription("买面料，一键看效果，用布仕3D换装秀");
							action.withMedia(web).share();
						}
						break;
					case WEIXIN_CIRCLE:
						ShareAction weixinCircleAction = new ShareAction(
								FaceliftActivity.this).setPlatform(arg1);
						if (!goods.equals("")) {
							UMWeb web = new UMWeb(Contact.url
									+ "/share_huan.php?imgurl=" + imgBm
									+ "&goods_id=" + goods);
							web.setTitle("我正在使用布仕3D换装秀\n买面料，一键看效果，用布仕3D换装秀。");
							// 缩略图
							web.setThumb(umImage);
							web.setDescription("买面料，一键看效果，用布仕3D换装秀");
							weixinCircleAction.withMedia(web).share();
						} else {
							UMWeb web = new UMWeb(Contact.url
									+ "/share_huan.php?imgurl=" + imgBm);
							web.setTitle("我正在使用布仕3D换装秀\n买面料，一键看效果，用布仕3D换装秀。");
							// 缩略图
							web.setThumb(umImage);
							web.setDescription("买面料，一键看效果，用布仕3D换装秀");
							weixinCircleAction.withMedia(web).share();
						}
						break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void viewDisplay() {
		// Brings back the top bar hidden by showPopWindow or by the portrait opening animation.
		relative_choose.setVisibility(View.VISIBLE);
	}

	// 网络访问
	private void netWork(String type, String value) {
		// The loading dialog is closed in the success callback.
		this.iDialogShow.showDialog();
		MyRequestParams params = new MyRequestParams(Contact.Model2_url);
		// The model id comes from the "GID" preference, not from the intent; the other body values
		// are fixed request settings.
		params.addBody("mote", sharedUtil.GetContent("GID"));
		params.addBody("UsrGid", "2514");
		if (type != null) {
			params.addBody(type, value);
		}
		params.addBody("IsResponeFilePath", "1");
		params.addBody("Scaling", "80");
		params.addBody("MainScaling", "2");
		params.addBody("fabcomSize", "7");

		HttpUtil.getInstance().get(this, params, new XCallBack<ZhuModule>(ZhuModule.class) {
			@Override
			public void success(String str, ZhuModule bean) {
				iDialogShow.EndDialog();
				// imgBm is set before loading and before the delayed message, because handler case
				// 1 and later clicks read it.
				imgBm = bean.getImgBm();
				sharedUtil.SetContent("Artwork", getUrl());
				sharedUtil.SetContent("Bitmap", imgBm);
				ImageUtil.loadNetWorkImages(imgBm, model, FaceliftActivity.this);
				MODEL_URL = getUrl();
				//延迟600毫秒
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessageDelayed(msg, 600);
			}
		});
	}

	// 显示PopupWindow
	public void showPopWindow() {
		// Marks the first view of showFragment as the one to show.
		fragment = 1;
		// Created on first use and reused afterwards, so its layout is inflated only once.
		if (publicPopupWindow == null) {
			publicPopupWindow = new PublicPopupWindow(FaceliftActivity.this,
					R.layout.popwindow_layout, true);
			publicPopupWindow.setAnimationStyle(R.style.AnimationChooseImage);
		}
		relative_choose.setVisibility(View.GONE);
		// 显示在Activity底部
		publicPopupWindow.showAtLocation(scroll_main, Gravity.BOTTOM, 0, 0);
	}

	// 两个fragment显示更换
	public void switchContent(Fragment to) {
		// A null argument is ignored; any fragment other than costumeFragment shows the edit
		// panel. commitAllowingStateLoss lets the delayed handler message switch panels even after
		// state is saved.
		if (to != null) {
			transaction = this.getSupportFragmentManager().beginTransaction();
			if (to == costumeFragment) {
				transaction.hide(editFragment).show(costumeFragment)
						.commitAllowingStateLoss();
			} else {
				transaction.hide(costumeFragment).show(editFragment)
						.commitAllowingStateLoss();
			}

		}
	}

	/**
	 * Closes the open panel, or reloads, according to isSave.
	 */
	public void reduction() {
		switch (isSave) {
		// 编辑过保存到文件夹图像
		case 1:
			isSave = 0;
			MODEL_URL = sharedUtil.GetContent("Artwork");
			imgBm = sharedUtil.GetContent("Bitmap");
			ImageUtil.loadNetWorkImages(imgBm, model, FaceliftActivity.this);
			if (moveWay) {
				performAnim(changHeight, modelHeight);
				relative_choose.setVisibility(View.VISIBLE);
			} else {
				translationAnim(moveY, 0);
			}
			break;
		// 使用图片
		case 2:
			isSave = 0;
			sharedUtil.SetContent("Artwork", MODEL_URL);
			sharedUtil.SetContent("Bitmap", imgBm);
			if (moveWay) {
				performAnim(changHeight, modelHeight);
				relative_choose.setVisibility(View.VISIBLE);
			} else {
				translationAnim(moveY, 0);
			}
			break;
		// 重置图像
		case 0:
			MODEL_URL = sharedUtil.GetContent("Artwork");
			imgBm = sharedUtil.GetContent("Bitmap");
			ImageUtil.loadNetWorkImages(imgBm, model, FaceliftActivity.this);
			break;
		}
	}

	// view高度变化动画
	private void performAnim(final int start, final int end) {
		// Resizes the model view every frame. Only a run that starts at changHeight counts as
		// closing: on its last frame the bottom bar returns and the panel hides. Opening, from
		// modelHeight to changHeight, changes no visibility.
		ValueAnimator va = ValueAnimator.ofInt(start, end);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int currentValue = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = model.getLayoutParams();
				layoutParams.height = currentValue;
				model.requestLayout();
				if (currentValue == end && start == changHeight) {
					linear_choice.setVisibility(View.VISIBLE);
					relative_popwindow.setVisibility(View.INVISIBLE);
				}
			}
		});
		va.setDuration(500);// 设置动画持续时间
		va.start();
	}

	// 高度变化整个scrollView
	private void translationAnim(final int start, final int end) {
		// oldY tracks the previous frame so each smoothScrollTo starts where the last one ended. A
		// run starting at moveY closes the panel on reaching its end; one starting at 0 opens it.
		oldY = start;
		translationAnimator = ValueAnimator.ofInt(start, end);
		translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {
				int currentY = (Integer) arg0.getAnimatedValue();
				scroll_main.smoothScrollTo(oldY, currentY);
				oldY = currentY;
				if (end == currentY && start != 0) {
					linear_choice.setVisibility(View.VISIBLE);
					relative_popwindow.setVisibility(View.INVISIBLE);
				}
			}
		});
		translationAnimator.setDuration(500);// 设置动画持续时间
		translationAnimator.start();
	}

	// 获得图片上的Goods
	private void setGoods() {
		// For ["12", "34"] the loop builds "12,34," and the substring trims it to "12,34"; an
		// empty list leaves goods as "".
		String str = "";// 获得图片上面的商品
		if (GlobGID.size() != 0) {
			for (int i = 0; i < GlobGID.size(); i++) {
				str = str + GlobGID.get(i) + ",";
			}
		}
		if (str != "")
			str = str.substring(0, str.length() - 1);
		goods = str;
	}

	@Override
	public void editMode() {
		// Reaches into public views of costumeFragment, so its view must already be created when
		// this callback fires.
		if (ImageAdapter.isEditModel) {
			viewFaceLiftBackground.setVisibility(View.VISIBLE);
			costumeFragment.viewCostumeBackground.setVisibility(View.VISIBLE);
			costumeFragment.iv_close.setVisibility(View.GONE);
			costumeFragment.tv_choose.setText("编辑自选面料");
		} else {
			viewFaceLiftBackground.setVisibility(View.GONE);
			costumeFragment.viewCostumeBackground.setVisibility(View.GONE);
			costumeFragment.iv_close.setVisibility(View.VISIBLE);
			costumeFragment.tv_choose.setText(getString(R.string.facelift));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Event(MessageEvent messageEvent) {
		// Only the message "1" turns the list button green; other messages are ignored.
		if (messageEvent.getMessage().equals("1")) {
			iv_detailedlist.setImageResource(R.mipmap.detailedlist);
			tv_detailedlist.setTextColor(getResources().getColor(
					R.color.text_color_green));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//注册event
		EventBus.getDefault().register(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		//注销Event
		EventBus.getDefault().unregister(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRegistered check avoids unregistering twice when onPause already did.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	private void drawImg(String url,byte[] bytes) {
		//二维码原始图像
		Bitmap qrCodeBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.logo);
		//自定义二维码
        Bitmap qr=null;
        try {
             qr = CodeUtils.createCode(url,qrCodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        Bitmap myBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);//加载原图
        if(qr!=null){
        	ivQrCode.setImageBitmap(qr);
		}
        ivQrModel.setImageBitmap(myBitmap);
        // The 200 ms delay lets the image views take the new bitmaps before handler case 2
        // captures rlModel.
        handler.sendEmptyMessageDelayed(2,200);
	}
	/**
	 * 截取view生成图片
	 *
	 */
	public  Bitmap viewSaveToImage(View view) {

        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);

        // 把一个View转换成图片
        Bitmap cachebmp = loadBitmapFromView(view);
        view.destroyDrawingCache();
        return cachebmp;
    }

    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        // The view must be laid out, since a zero width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }
	public  File saveImage(Bitmap bitmap) {

		// Writes into DCIM/Camera on external storage; the file name is the current time in
		// milliseconds, so saves do not overwrite each other.
		File appDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		FileOutputStream fos=null;
		try {
			fos = new FileOutputStream(file);
			// JPEG keeps no alpha; the white fill from loadBitmapFromView gives it a white
			// background. Errors are printed and the file is returned either way.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

}
