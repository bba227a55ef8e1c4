/*
 * Shows and edits the signed-in user's profile. loadData posts a request to Contact.User_url2 and
 * parses its "data" object into personInfoBean, and changgeview copies that bean into the text
 * views and the avatar. Most rows hand one field to UpdatePersonInfoActivity for editing; a result
 * code of 21 clears two cached ShareUtil values and reloads the profile. The avatar path runs in a
 * fixed order: permission check, picker popup, camera or gallery, system crop, compression, then a
 * signed multipart upload that reloads the profile when it succeeds.
 */
package com.bradano.zhida;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.PersonInfoBean;
import com.bradano.helper.StringRequest;
import com.bradano.utils.Dialog_find_registerOrlogin;
import com.bradano.utils.FileUtils;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.PermissionUtils;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.UtilsTool;
import com.bradano.widget.CircleImageView;
import com.bradano.widget.GsonUtil;
import com.bradano.widget.PicLibraryPopup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.freeman.zxing.view.DialogDownload;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonInfoActivity extends BaseActivity{
	/**
	 * The avatar row checks each of these permissions and asks for all of them together through
	 * XXPermissions.
	 */
	static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE"};

	@ViewInject(id = R.id.title_head_text)
	TextView title_head_text;
	@ViewInject(id = R.id.img_personinfo_head)
	CircleImageView img_personinfo_head;

	@ViewInject(id = R.id.text_username)
	TextView text_username;

	@ViewInject(id = R.id.text_truename)
	TextView text_truename;

	@ViewInject(id = R.id.text_phone)
	TextView text_phone;

	@ViewInject(id = R.id.text_gongsiming)
	TextView text_gongsiming;

	@ViewInject(id = R.id.text_adrress)
	TextView text_adrress;

	@ViewInject(id = R.id.linear_main)
	LinearLayout linear_main;

	@ViewInject(id = R.id.text_detailaddress)
	TextView text_detailaddress;

	@ViewInject(id = R.id.text_clerk)
	TextView text_clerk;

	@ViewInject(id = R.id.text_zhiwei)
	TextView text_zhiwei;

	@ViewInject(id = R.id.line_title_back, click = "onclick")
	LinearLayout line_title_back;

	@ViewInject(id = R.id.line_headimg, click = "onclick")
	LinearLayout line_headimg;
	@ViewInject(id = R.id.line_name, click = "onclick")
	LinearLayout line_name;
	@ViewInject(id = R.id.line_phone, click = "onclick")
	LinearLayout line_phone;
	@ViewInject(id = R.id.line_clerk, click = "onclick")
	LinearLayout line_clerk;
	@ViewInject(id = R.id.line_zhiwei, click = "onclick")
	LinearLayout line_zhiwei;
	@ViewInject(id = R.id.line_location, click = "onclick")
	LinearLayout line_location;
	@ViewInject(id = R.id.line_detail_loction, click = "onclick")
	LinearLayout line_detail_loction;
	@ViewInject(id = R.id.line_company_name, click = "onclick")
	LinearLayout line_company_name;
	@ViewInject(id = R.id.line_login_name, click = "onclick")
	LinearLayout line_login_name;
	@ViewInject(id = R.id.relative_message, click = "onclick")
	RelativeLayout relative_message;

	PersonInfoBean personInfoBean;

	BaseApplication application;
	private PicLibraryPopup popup;
	/**
	 * The target file for the camera capture. It is set just before the camera Intent starts and
	 * read again when CAMERA_REQUEST comes back.
	 */
	private File camearFile;
	/**
	 * The output file of the crop step. It is set in goCropImage and uploaded or deleted when
	 * CROP_REQUEST returns.
	 */
	private File cropFile;

	private String PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能";
	private final int PICK_REQUEST = 101;
	private final int CAMERA_REQUEST = 102;
	private final int CROP_REQUEST = 103;

	String TAG = "PersonInfoActivity";
	private DialogDownload dialogDownload;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both files are saved so that, if the activity is recreated while the camera or crop
		// screen is open, onActivityResult can still reach the paths it was waiting for.
		outState.putSerializable("camearFile", camearFile);
		outState.putSerializable("cropFile", cropFile);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			camearFile = (File) savedInstanceState.getSerializable("camearFile");
			cropFile = (File) savedInstanceState.getSerializable("cropFile");
		}
		setContentView(R.layout.activity_personinfo);
		init();
	}

	@Override
	public void init() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_headimg)
				.showImageForEmptyUri(R.drawable.default_headimg).showImageOnLoading(R.drawable.default_headimg)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(500)).imageScaleType(ImageScaleType.EXACTLY).build();
		Log.i("--", "--ImageLoader");
		application = (BaseApplication) getApplication();
		title_head_text.setText(R.string.personinfo);
		// The clerk row starts hidden in the layout and is shown only when the stored user rank is
		// the string "3".
		if (ShareUtil.getString(PersonInfoActivity.this, Contact.User_Rank, "").equals("3")) {
			line_clerk.setVisibility(View.VISIBLE);
		}
		loadData();
	}

	@Override
	public void loadData() {
		// The TreeMap keeps the parameters ordered by key, the same kind of map that postImage
		// passes to MD5HttpUtil.Md5_Sign.
		Map<String, String> map = new TreeMap<String, String>();
		map.put("api_key", Contact.Api_key_Value);
		map.put("user_id", ShareUtil.getString(PersonInfoActivity.this, Contact.User_id, ""));
		map.put("act", "main");
		map.put(Contact.Token, ShareUtil.getString(PersonInfoActivity.this, Contact.Token, ""));
		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.User_url2, map,application, TAG,new MD5HttpUtil.GetResultListner() {
			
			@Override
			public void Result(String result) {
				onDialogEnd();
				// A null result is skipped. Otherwise the views are refreshed only when "data"
				// exists and its text is non-empty, and a JsonSyntaxException is swallowed, so
				// personInfoBean keeps its previous value.
				if (result != null) {
					try {
						LogUtils.logstring(result, 1000);
						if (new JsonParser().parse(result).getAsJsonObject().get("data") != null
								&& !TextUtils.isEmpty(new JsonParser().parse(result).getAsJsonObject().get("data").toString())) {
							String data = new JsonParser().parse(result).getAsJsonObject().get("data").toString();
							personInfoBean = GsonUtil.getInstance().createGson(data, PersonInfoBean.class);
							changgeview(personInfoBean);
						}
					} catch (JsonSyntaxException e) {
					}
				}
			}
		});


	}

	/**
	 * Converts density-independent pixels to pixels, rounding to nearest. For example, 10dp at
	 * density 2.0 gives 10 * 2.0 + 0.5 = 20.5, which truncates to 20.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public void onclick(View view) {
		Intent intent;
		// Until the profile has loaded, only the back, avatar, location and message rows react.
		// Every other branch reads fields from personInfoBean.
		if (personInfoBean == null && view.getId() != R.id.line_title_back && view.getId() != R.id.line_headimg
				&& view.getId() != R.id.line_location && view.getId() != R.id.relative_message) {
			return;
		}
		switch (view.getId()) {
		case R.id.line_title_back:
			finish();
			break;

		case R.id.line_headimg:
			// 是否已拥有全部所需权限
			Boolean needRequestPermission = true;
			// needRequestPermission becomes false as soon as any one permission is missing, so
			// false means at least one must still be granted.
			for (int i = 0; i < PERMISSIONS.length; i++) {
				if (!PermissionUtils.hasPermission(this, PERMISSIONS[i])) {
					needRequestPermission = false;
					break;
				}
			}
            if (!needRequestPermission) {//需要请求权限
                // The explanation dialog is built once and reused on later taps. Its confirm
                // button starts the system request, and the picker popup opens only when every
                // permission is granted.
                if(dialogDownload == null){
					dialogDownload = new DialogDownload(this,
							"未获得授权使用摄像头以及读取存储文件权限",
							"请在“设置>隐私>相机“开启一下吧\n"+"功能说明:用于拍摄获取以及临时保存个人头像修改个人信息"
					);
					dialogDownload.getMv_qux().setVisibility(View.VISIBLE);
					dialogDownload.getText_confirm().setVisibility(View.VISIBLE);

					dialogDownload.getMv_qux().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogDownload.dismiss();
						}
					});
					dialogDownload.getText_confirm().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							XXPermissions.with(PersonInfoActivity.this).
									permission(PERMISSIONS).
									request(new OnPermissionCallback() {

								@Override
								public void onGranted(List<String> permissions, boolean all) {
									if(dialogDownload != null){
										dialogDownload.dismiss();
									}

									if (!all) {
										showToast("获取部分权限成功，但部分权限未正常授予");
									}else{
										showPopuWindow();
									}

								}

								@Override
								public void onDenied(List<String> permissions, boolean never) {
									if(dialogDownload != null){
										dialogDownload.dismiss();
									}

									// When the user has permanently refused, the toast is followed
									// by XXPermissions' jump to the app's permission settings
									// page.
									if (never) {
										showToast(PERMISSION_STORAGE_MSG);
										// 如果是被永久拒绝就跳转到应用权限系统设置页面
										XXPermissions.startPermissionActivity(PersonInfoActivity.this, permissions);
									} else {
										showToast(PERMISSION_STORAGE_MSG);
									}
								}
							});
						}
					});
				}
                if(dialogDownload != null){
                    dialogDownload.show();
                }
            }else{
				// With every permission already held, the request is still issued, and
				// showPopuWindow runs right away without waiting for the callback.
				XXPermissions.with(this).
						permission(PERMISSIONS).
						request(new OnPermissionCallback() {
					@Override
					public void onGranted(List<String> permissions, boolean all) {

						if (!all) {
							showToast("获取部分权限成功，但部分权限未正常授予");
						}

					}

					@Override
					public void onDenied(List<String> permissions, boolean never) {
						if (never) {
							showToast(PERMISSION_STORAGE_MSG);
							// 如果是被永久拒绝就跳转到应用权限系统设置页面
							XXPermissions.startPermissionActivity(PersonInfoActivity.this, permissions);
						} else {
							showToast(PERMISSION_STORAGE_MSG);
						}
					}
				});
                showPopuWindow();
            }

			break;
		// Each edit row passes a "from" tag naming the field and the current value as "oldData",
		// and uses request code 21.
		case R.id.line_name:
			intent = new Intent(PersonInfoActivity.this, UpdatePersonInfoActivity.class);
			intent.putExtra("from", "editname");
			intent.putExtra("oldData", personInfoBean.getTrue_name());
			startActivityForResult(intent, 21);
			break;
		case R.id.line_phone:
			intent = new Intent(PersonInfoActivity.this, UpdatePersonInfoActivity.class);
			intent.putExtra("from", "editphone");
			intent.putExtra("oldData", personInfoBean.getMobile_phone());
			startActivityForResult(intent, 21);
			break;
		case R.id.line_clerk:
			// The dialog shows the salesperson's name and phone number. Its button opens the
			// dialer with a tel: URI through ACTION_DIAL, which fills in the number without
			// placing the call.
			com.bradano.utils.DialogDownload download = new com.bradano.utils.DialogDownload(this, new Dialog_find_registerOrlogin.DialogClicklisten() {
				@Override
				public void click(int position) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + personInfoBean.getYewuyuan_phone());
					intent.setData(data);
					startActivity(intent);

				}
			}, personInfoBean.getYewuyuan_name() + "\n" + personInfoBean.getYewuyuan_phone(), "拨打电话");
			download.show();
			break;
		case R.id.line_zhiwei:
			intent = new Intent(PersonInfoActivity.this, UpdatePersonInfoActivity.class);
			intent.putExtra("from", "editzhiwei");
			intent.putExtra("oldData", personInfoBean.getZhiwei());
			startActivityForResult(intent, 21);
			break;
		// Location is one of the rows allowed before the profile loads, because it sends no bean
		// field to SelectLoctionActivity.
		case R.id.line_location:
			intent = new Intent(PersonInfoActivity.this, SelectLoctionActivity.class);
			intent.putExtra("from", "PersonInfoActivity");
			startActivityForResult(intent, 21);
			break;
		case R.id.line_detail_loction:
			intent = new Intent(PersonInfoActivity.this, UpdatePersonInfoActivity.class);
			intent.putExtra("from", "editdetail_loction");
			intent.putExtra("oldData", personInfoBean.getAddress());
			startActivityForResult(intent, 21);
			break;
		case R.id.line_company_name:
			intent = new Intent(PersonInfoActivity.this, UpdatePersonInfoActivity.class);
			intent.putExtra("from", "editcompany_name");
			intent.putExtra("oldData", personInfoBean.getGongsi());
			startActivityForResult(intent, 21);
			break;
		case R.id.line_login_name:
			intent = new Intent(PersonInfoActivity.this, UpdatePersonInfoActivity.class);
			intent.putExtra("from", "editloginname");
			intent.putExtra("oldData", personInfoBean.getUser_name());
			startActivityForResult(intent, 21);
			break;
		case R.id.relative_message:
			// 跳转
			startActivity(new Intent(this, CustomerListActivity.class));
			break;
		}
	}

	public void changgeview(PersonInfoBean personInfoBean) {
		text_username.setText(personInfoBean.getUser_name());
		text_truename.setText(personInfoBean.getTrue_name());
		text_phone.setText(personInfoBean.getMobile_phone());
		text_zhiwei.setText(personInfoBean.getZhiwei());
		text_gongsiming.setText(personInfoBean.getGongsi());
		text_adrress.setText(personInfoBean.getDiqu());
		text_detailaddress.setText(personInfoBean.getAddress());
		text_clerk.setText(personInfoBean.getYewuyuan_name());

		// The avatar URL is Contact.url plus "/" plus the nick_img path from the bean, displayed
		// with BaseApplication.option3.
		ImageLoader.getInstance().displayImage(Contact.url + "/" + personInfoBean.getNick_img(), img_personinfo_head,
				BaseApplication.option3);

	}

	/**
	 * Camera and gallery choices both end in onActivityResult. The camera writes straight into
	 * camearFile, while the gallery returns a content URI in the result Intent.
	 */
	PicLibraryPopup.onPopupItemClickListener onPopupItemClickListener = new PicLibraryPopup.onPopupItemClickListener() {
		@Override
		public void onTakePhotoClick() {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camearFile = FileUtils.getImageFile();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camearFile));
			startActivityForResult(intent, CAMERA_REQUEST);
		}

		@Override
		public void onSelectClick() {

			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, PICK_REQUEST);
		}
	};

	private void showPopuWindow() {
		// A new popup anchored on linear_main is created on each call, and it reports the user's
		// choice through onPopupItemClickListener.
		popup = new PicLibraryPopup(this,linear_main);
		popup.setOnPopupItemClickListener(onPopupItemClickListener);
	}

	private void goCropImage(Uri originalFileUri) {
		// The crop asks for a 1:1 aspect ratio at 200 by 200 pixels and writes into a fresh
		// cropFile, which the CROP_REQUEST branch later reads.
		cropFile = FileUtils.getImageFile();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(originalFileUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("--", "--requestCode " + requestCode + "  resultCode" + resultCode);
		switch (requestCode) {
		case PICK_REQUEST:
			// A result code of 0 is Activity.RESULT_CANCELED, so any other code counts as a result
			// and continues to the crop step.
			if (resultCode != 0) {
				Uri uri = data.getData();
				goCropImage(uri);
			}
			break;
		case CAMERA_REQUEST:
			if (resultCode != 0) {
				Uri uri = Uri.fromFile(camearFile);
				goCropImage(uri);
			} else {
				// A cancelled capture deletes the file created for it, and a cancelled crop below
				// does the same with cropFile.
				camearFile.delete();
			}
			break;
		case CROP_REQUEST:
			if (resultCode != 0) {
				setFile(cropFile);
			} else {
				cropFile.delete();
			}
			break;
		}
		// This check runs for every request code after the switch. A code of 21 clears the cached
		// title image and user name and then reloads the profile.
		if (resultCode == 21) {
			ShareUtil.setString(PersonInfoActivity.this, Contact.Title_img, "");
			ShareUtil.setString(PersonInfoActivity.this, Contact.User_name, "");
			loadData();
		}
	}

	private void setFile(File file) {
		// The file is opened and decoded once here. FileNotFoundException and IOException are only
		// printed, and the method still goes on to compress and upload.
		try {
			FileInputStream is = new FileInputStream(file.toString());
			BitmapFactory.decodeStream(is);
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// compressBitmap is given the same path as both source and destination before the file is
		// posted.
		UtilsTool.compressBitmap(file.getPath(), file);
		postImage(file);
	}

	private void postImage(File file) {

		RequestParams params = new RequestParams(Contact.User_url);
		params.addHeader("User-Agent", "zhinengji");
		params.addQueryStringParameter("act", "updateimg");
		// act, token and api_key go into the query string and also into treeMap, and api_sign is
		// the Md5_Sign of that sorted map.
		params.addQueryStringParameter(Contact.Token, ShareUtil.getString(PersonInfoActivity.this, Contact.Token, ""));
		params.addQueryStringParameter("api_key", Contact.Api_key_Value);
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("act", "updateimg");
		treeMap.put(Contact.Token, ShareUtil.getString(PersonInfoActivity.this, Contact.Token, ""));
		treeMap.put("api_key", Contact.Api_key_Value);

		params.addQueryStringParameter("api_sign", MD5HttpUtil.Md5_Sign(treeMap));
		params.setMultipart(true); // 有上传文件时使用multipart表单, 否则上传原始文件流.
		// The cropped and compressed image is sent as the multipart field "nickimg" with type
		// image/jpeg.
		params.addBodyParameter("nickimg", file, "image/jpeg");

		onDialogStart();
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.i("--", "--lonSuccess");
				onDialogEnd();
				try {
					// Only a response that passes StringRequest.CheckJson shows its "data" string
					// as a toast, clears the same cached values as result code 21, and reloads the
					// profile.
					if (StringRequest.CheckJson(application, result)) {
						BaseActivity.showCustomToast(PersonInfoActivity.this,
								new JsonParser().parse(result).getAsJsonObject().get("data").getAsString());
						ShareUtil.setString(PersonInfoActivity.this, Contact.Title_img, "");
						ShareUtil.setString(PersonInfoActivity.this, Contact.User_name, "");
						loadData();
					}
				} catch (JsonSyntaxException e) {
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				onDialogEnd();
				BaseActivity.showCustomToast(PersonInfoActivity.this, ex.getMessage());

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog here keeps it from outliving the activity window.
		if (dialogDownload != null) {
			dialogDownload.dismiss();
		}
	}

}
