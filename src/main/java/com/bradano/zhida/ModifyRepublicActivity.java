/*
 * Edits and resubmits an existing posting whose id arrives in the "fbid" intent extra. loadData
 * fetches the posting, changeView fills the form and puts each server image in the external cache,
 * and setFile then adds every image to the grid. The user can add photos from the camera or
 * gallery, up to three in all; each is scaled down, turned upright from its EXIF tag and saved as
 * a new JPEG before setFile appends it. The lists files and findimgs stay index-aligned and feed
 * the grid adapter. Publishing sends the form fields, an MD5 signature and every file as one
 * multipart POST, and the "method" extra picks what happens after success.
 */
package com.bradano.zhida;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.bradano.adapter.FindgridviewAdapter;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Baselensten;
import com.bradano.base.Contact;
import com.bradano.bean.Findimg;
import com.bradano.bean.ModifyRepublicbean;
import com.bradano.helper.StringRequest;
import com.bradano.utils.FileUtils;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.MobileUtil;
import com.bradano.utils.PermissionUtils;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.Url2FileUtils;
import com.bradano.widget.DanweiPopup;
import com.bradano.widget.GsonUtil;
import com.bradano.widget.PhotoviewDialog;
import com.bradano.widget.PicLibraryPopup;
import com.bradano.widget.SuccessDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.freeman.zxing.view.DialogDownload;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ModifyRepublicActivity extends BaseActivity{
	/* 用户等级  */
	private String user_rank;
	@ViewInject(click="onclick",id=R.id.line_title_back)
	LinearLayout line_title_back;
	@ViewInject(id=R.id.title_head_text)
	TextView title_head_text;
	@ViewInject(id=R.id.gridview_find)
	private GridView gridview_find;
	@ViewInject(click="onclick",id=R.id.img_find_upimag)
	private ImageView img_find_upimag;
	@ViewInject(click="onclick",id=R.id.text_findfragment_public)
	private TextView text_findfragment_public;
	/**
	 * 完成按钮的线性布局
	 */
	@ViewInject(id = R.id.line_confirm)
	LinearLayout line_confirm;
	@ViewInject(id=R.id.find_line_bottom)
	private LinearLayout find_line_bottom;
	@ViewInject(id=R.id.edit_descripte)
	private EditText edit_descripte;
	@ViewInject(id=R.id.edit_caigoushuliang)
	private EditText edit_caigoushuliang;
	@ViewInject(id=R.id.edit_lianxiren)
	private EditText edit_lianxiren;
	@ViewInject(id=R.id.editext_phone_numeber)
	private EditText  editext_phone_numeber;
	@ViewInject(id=R.id.text_ningxiangzhao)
	private TextView text_ningxiangzhao;
	private View view;
	/**
	 * Kept parallel with files: setFile appends a bitmap here and its file there in the same call,
	 * so index i in both lists is the same picture.
	 */
	List<Findimg> findimgs;
	/**
	 * Both lists go to the adapter by reference, so appends from setFile show after
	 * notifyDataSetChanged, and this list is also what gets uploaded and what the size limits
	 * count.
	 */
	List<File> files;
	private FindgridviewAdapter findgridviewAdapter;
	private String PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能";
	/**
	 * Requested once at startup and checked one by one before the picture popup opens; all three
	 * must be granted for the popup to open from the explanation dialog.
	 */
	static final String[] PERMISSIONS = new String[]{
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private DialogDownload dialogDownload;
	/**
	 * PICK, CAMERA and CROP results arrive in onActivityResult; REQUEST_CODE_GALLERY only tags the
	 * GalleryFinal call, whose results come through mOnHanlderResultCallback.
	 */
	private final int PICK_REQUEST = 101;
	private final int CAMERA_REQUEST = 102;
	private final int CROP_REQUEST = 103;
	private final int REQUEST_CODE_GALLERY = 1001;
	private File camearFile;//拍照生成的图片文件
	private File cropFile;//裁剪后生成的图片文件
	private PicLibraryPopup popup;
	SuccessDialog successDialog;
	@ViewInject(click="onclick",id=R.id.line_selectdanwei)
	LinearLayout line_selectdanwei;
	@ViewInject(id=R.id.img_downarrow)
	ImageView img_downarrow;
	@ViewInject(id=R.id.text_showdanwei)
	TextView text_showdanwei;
	@ViewInject(id=R.id.view_line1)
	View view_line1;
	@ViewInject(id=R.id.view_line2)
	View view_line2;
	@ViewInject(id=R.id.view_line3)
	View view_line3;
	@ViewInject(click="onclick",id=R.id.text_btn_comfirm)
	TextView text_btn_comfirm;
	@ViewInject(id=R.id.text_guige)
	TextView text_guige;
	BaseApplication application;
	String TAG = ModifyRepublicActivity.class.getSimpleName();
	/**
	 * Used by changeView: imgNumber is how many server images there are, and imgSuccessNumber
	 * counts those already on disk, so the grid is filled only when the two match.
	 */
	int imgNumber = 0;
	int imgSuccessNumber = 0;
	/**
	 * Created with the activity, so posted runnables run on its thread; used to delay finish after
	 * a successful edit.
	 */
	Handler handler = new Handler();
	String fb_sn = "";
	ModifyRepublicbean modifyRepublicbean;
	/**
	 * Saves the pending camera and crop targets, because the activity can be recreated while the
	 * camera app is in front, and onActivityResult needs the same File to read or delete.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("camearFile", camearFile);
		outState.putSerializable("cropFile", cropFile);
	}

	/**
	 * Restores the saved targets before init runs, so a result that arrives after recreation still
	 * finds camearFile and cropFile.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			camearFile = (File) savedInstanceState.getSerializable("camearFile");
			cropFile = (File) savedInstanceState.getSerializable("cropFile");
		}
		setContentView(R.layout.activity_modifyrepublic);
		// The callbacks ignore the answer; the real permission check happens again when the
		// add-image button is pressed.
		XXPermissions.with(this)
				.permission(PERMISSIONS)
				.request(new OnPermissionCallback() {
					@Override
					public void onGranted(List<String> permissions, boolean all) {

					}
					@Override
					public void onDenied(List<String> permissions, boolean never) {

					}
				});

		init();
	}
	@Override
	public void init() {
		 //获取用户等级
		user_rank = new ShareUtil(this).GetContent(Contact.User_Rank);
		application = (BaseApplication) getApplication();
		title_head_text.setText(R.string.xiugaichongfa);
		text_findfragment_public.setText(R.string.chongxinfabu);
		line_confirm.setVisibility(View.INVISIBLE);
		findimgs = new ArrayList<>();
		files = new ArrayList<>();
		for (int i = 0; i <3; i++) {
			Findimg findimg = new Findimg();
			findimg.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.background_left_arrow2));
		}
				// The placeholder text shows and the grid hides until setFile adds the first
				// picture; baselensten switches back to this state.
				text_ningxiangzhao.setVisibility(View.VISIBLE);
				gridview_find.setVisibility(View.GONE);
		// The adapter gets the same list objects this activity appends to, plus baselensten so it
		// can switch the view back to the placeholder.
		findgridviewAdapter = new FindgridviewAdapter(findimgs,files,ModifyRepublicActivity.this,R.layout.adapter_find_gridview,baselensten);
		gridview_find.setAdapter(findgridviewAdapter);
		gridview_find.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Opens the viewer at the tapped position over files, which matches the grid order
				// because both lists are appended together.
				final PhotoviewDialog dialog = new PhotoviewDialog(ModifyRepublicActivity.this,position,files,"");

				if (TextUtils.equals("3", user_rank) || TextUtils.equals("4", user_rank)) {
					dialog.setShowSaveImageButton(true);
				}
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
		// All four fields share one watcher, so any edit re-runs checkBtn.
		edit_descripte.addTextChangedListener(textWatcher);
		edit_caigoushuliang.addTextChangedListener(textWatcher);
		edit_lianxiren.addTextChangedListener(textWatcher);
		editext_phone_numeber.addTextChangedListener(textWatcher);
		// checkBtn runs at once while the fields are still empty, so publishing starts disabled;
		// when loadData later calls setText, the watcher fires and the button is enabled once all
		// four fields have text.
		loadData();
		checkBtn();

	}
	/**
	 * Only onTextChanged does work; it keeps the publish button's enabled state in step with the
	 * four required fields.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			checkBtn();
		}
		@Override
		public void afterTextChanged(Editable s) {

		}
	};
		/**
		 * Builds the picture-source popup anchored on the bottom bar; camera and gallery choices
		 * go to onPopupItemClickListener.
		 */
		private void showPopuWindow() {
			// 弹出自定义泡泡
			popup = new PicLibraryPopup( ModifyRepublicActivity.this, find_line_bottom);
			popup.setOnPopupItemClickListener(onPopupItemClickListener);
		}
		@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PICK_REQUEST:
			if (resultCode != 0) {
				// 选择图片，压缩后保存
				File file = new File(Url2FileUtils.getFile(ModifyRepublicActivity.this, data));
				pressImageAndSave(file);
			}
			break;
		case CAMERA_REQUEST:
			if (resultCode != 0) {
				pressImageAndSave(camearFile);
			} else {
				// On cancel the file made for the camera output is deleted so no empty image is
				// left behind.
				camearFile.delete();
			}
			break;
		case CROP_REQUEST:
			if (resultCode != 0) {
				// The crop output is shown as written, without the scaling and rotation step.
				setFile(cropFile);
			} else {
				cropFile.delete();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 裁剪图片并设置
	 *
	 * @param uri
	 */
	private void goCropImage(Uri uri) {
		cropFile = FileUtils.getImageFile();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("output", Uri.fromFile(cropFile));
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_REQUEST);
	}
	/**
	 * Compresses with Luban at THIRD_GEAR and passes the output file to setFile; errors are
	 * dropped, so a failed compression adds nothing.
	 */
	private void pressImage(File file){
		Luban.with(ModifyRepublicActivity.this)
				.load(file)                     //传入要压缩的图片
				.putGear(Luban.THIRD_GEAR)      //设定压缩档次
				.setCompressListener(new OnCompressListener() { //设置回调
					@Override
					public void onStart() {

					}
					@Override
					public void onSuccess(File file) {
						setFile(file);
					}
					@Override
					public void onError(Throwable e) {


					}
				}).launch();    //启动压缩
	}
	/**
	 * Decodes a scaled-down bitmap, rotates it upright, writes it to a new JPEG and hands that
	 * file to setFile. The source file is never changed. Any IOException is printed, and then no
	 * picture is added.
	 */
	private void pressImageAndSave(File file){
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();

			// The first pass reads only the width and height, so the whole image is not loaded
			// just to choose a scale.
			options.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(file);

			BitmapFactory.decodeStream(fis, null, options);

			fis.close();
			int scale;
			scale = 1;
			int width = options.outWidth;
			int height = options.outHeight;

			// The scale doubles while both halves stay at least 800. Example: 4000x3000 becomes
			// 2000x1500 with scale 2, then 1000 is fine but 750 is not, so the loop stops and the
			// image decodes at 2000x1500.
			while (width / 2 >= 800 && height /2 >= 800) {
				width /= 2;
				height /= 2;
				scale *= 2;
			}
			//真正解析图片
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;  //设置缩放比例
			//重新读取图片
			fis = new FileInputStream(file);
			//按缩放比例解码出bitmap
			bitmap = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
			// If the stream cannot be decoded, nothing is saved or shown.
			if (bitmap == null) {
				return;
			}
			// Only the 90, 180 and 270 tags rotate; any other tag leaves degree at 0, so the
			// matrix changes nothing.
			int degree = 0;
			ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
			Matrix m = new Matrix();
			m.postRotate(degree);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			// The upright bitmap goes to a new file from FileUtils at JPEG quality 80, and that
			// copy is what is displayed and later uploaded.
			File file1 = FileUtils.getImageFile();
			FileOutputStream fileOutputStream = new FileOutputStream(file1);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			setFile(file1);

		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("缩率后 " + bitmap);
	}
	/**
	 * 对文件进行显示
	 *
	 * @param file
	 */
	private void setFile(File file) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(file.toString());
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		files.add(file);
		Log.i("--", "cropFile"+file.getPath());
		text_ningxiangzhao.setVisibility(View.GONE);
		gridview_find.setVisibility(View.VISIBLE);
		Findimg findimg = new Findimg();
		findimg.setBitmap(bitmap);
		findimgs.add(findimg);
		findgridviewAdapter.notifyDataSetChanged();

	}
	@Override
	public void loadData() {
		Map<String, String> param = new TreeMap<>();
		param.put("api_key", Contact.Api_key_Value);
		param.put("act", "edit");
		param.put("fbid",getIntent().getStringExtra("fbid") );
		param.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.Fabu_url,param, application,TAG , new MD5HttpUtil.GetResultListner() {
			@Override
			public void Result(String result) {
				onDialogEnd();
				if (result != null) {
					try {
						LogUtils.logstring(result, 1000);
						JsonObject jsonObj = new JsonParser().parse(result)
								.getAsJsonObject();
						// A null result, a missing "data" field or a JSON null leaves the form as
						// it is; a syntax error is swallowed the same way.
						if (!jsonObj.has("data") || jsonObj.get("data").isJsonNull()) {
							return;
						}
						String resultData = jsonObj.get("data").toString();
						// The "data" object is re-serialised and mapped onto ModifyRepublicbean,
						// and changeView copies it into the form and image list.
						modifyRepublicbean = GsonUtil.getInstance().createGson(resultData,ModifyRepublicbean.class);
						changeView(modifyRepublicbean);
					}catch (JsonSyntaxException e){

					}
				}
			}
		});
	}
	/**
	 * Handles every view bound with click="onclick" through the ViewInject annotations, chosen by
	 * view id.
	 */
	public void onclick(View v) {
		switch (v.getId()) {
			case R.id.line_title_back:
				finish();
				break;
			case R.id.img_find_upimag:
				// Stops at the first permission that is not granted, so permissionListCheck ends
				// true only when every entry in PERMISSIONS is held.
				boolean permissionListCheck=true;
				for (int i = 0; i <PERMISSIONS.length;i++) {
					if (!PermissionUtils.hasPermission(ModifyRepublicActivity.this, PERMISSIONS[i])) {
						permissionListCheck=false;
						break;
					}else {
						continue;
					}
				}
				if (!permissionListCheck){

					// The explanation dialog is built once and reused on later clicks; its confirm
					// button asks for permissions and opens the picture popup only when all are
					// granted.
					if (dialogDownload == null) {
						dialogDownload = new DialogDownload(ModifyRepublicActivity.this,
								"未获得授权使用摄像头以及读取存储文件权限",
								"请在“设置>隐私>相机“开启一下吧\n功能说明:用于录入个人采购布料相关信息,以便商家快速反馈用户");
						dialogDownload.getMv_qux().setVisibility(View.VISIBLE);
						dialogDownload.getText_confirm().setVisibility(View.VISIBLE);
						if (dialogDownload != null) {
							dialogDownload.getMv_qux().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogDownload.dismiss();
								}
							});
						}
						if (dialogDownload != null) {
							dialogDownload.getText_confirm().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									XXPermissions.with(ModifyRepublicActivity.this)
											.permission(PERMISSIONS)
											.request(new OnPermissionCallback() {

												@Override
												public void onGranted(List<String> permissions, boolean all) {
													if (dialogDownload != null) {
														dialogDownload.dismiss();
													}
													if (all) {
														//选择上传数量
														if (findimgs.size() < 3) {
															showPopuWindow();
														} else {
															Toast.makeText(ModifyRepublicActivity.this, R.string.zuiduoshangchuang, Toast.LENGTH_SHORT).show();
														}
													} else {
														showToast("获取部分权限成功，但部分权限未正常授予");
													}
												}

												@Override
												public void onDenied(List<String> permissions, boolean never) {
													if (dialogDownload != null) {
														dialogDownload.dismiss();
													}
													// When a permission was denied for good, the system
													// dialog cannot ask again, so the app's permission
													// settings page is opened instead.
													if (never) {
														showToast(PERMISSION_STORAGE_MSG);
														// 如果是被永久拒绝就跳转到应用权限系统设置页面
														XXPermissions.startPermissionActivity(ModifyRepublicActivity.this, permissions);
													} else {
														showToast(PERMISSION_STORAGE_MSG);
													}
												}
											});
								}
							});
						}
					}
					if (dialogDownload != null) {
						dialogDownload.show();
					}

				}else {
					// Here every permission is already held; the request runs again but the popup
					// opens right away without waiting for its answer.
					XXPermissions.with(this)
							.permission(PERMISSIONS)
							.request(new OnPermissionCallback() {

								@Override
								public void onGranted(List<String> permissions, boolean all) {
									if (all) {

									} else {
										showToast("获取部分权限成功，但部分权限未正常授予");
									}
								}

								@Override
								public void onDenied(List<String> permissions, boolean never) {
									if (never) {
										showToast(PERMISSION_STORAGE_MSG);
										// 如果是被永久拒绝就跳转到应用权限系统设置页面
										XXPermissions.startPermissionActivity(ModifyRepublicActivity.this, permissions);
									} else {
										showToast(PERMISSION_STORAGE_MSG);
									}
								}
							});
					// Three pictures is the limit: with three already listed, only a toast is
					// shown.
					if (findimgs.size() < 3) {
						showPopuWindow();
					} else {
						Toast.makeText(ModifyRepublicActivity.this, R.string.zuiduoshangchuang, Toast.LENGTH_SHORT).show();
					}

				}
				break;
			case R.id.line_selectdanwei:
				// Marks the unit selector as open by changing its background, arrow and divider
				// lines; onDismissListener undoes these when the popup closes.
				DanweiPopup danweiPopup = new DanweiPopup(ModifyRepublicActivity.this,line_selectdanwei,1);
				danweiPopup.setOnPopupItemClickListener(onDanweiPopupClickListener);
				danweiPopup.setOnDismissListener(onDismissListener);
				line_selectdanwei.setBackgroundResource(R.color.globalColor3);
				img_downarrow.setImageResource(R.drawable.up_arrow_selected);
				view_line1.setVisibility(View.VISIBLE);
				view_line2.setVisibility(View.VISIBLE);
				view_line3.setVisibility(View.VISIBLE);
				break;
			//点击发布
			case R.id.text_findfragment_public:
				// "editold" and "publicnew" choose how success is handled; any other value of the
				// extra does nothing.
				if (getIntent().getStringExtra("method").equals("editold")){
					checkAndPostedtOldPublic();
				}else if (getIntent().getStringExtra("method").equals("publicnew")){
					checkAndPostnewPublic();
				}

				break;
			default:
				break;
		}
	}
	/**
	 * The button is enabled only when all four fields have text after trimming; the unit and the
	 * images are not checked here but when publishing.
	 */
	public void checkBtn() {
		if (edit_descripte.getText().toString().trim().length() > 0
				&& edit_caigoushuliang.getText().toString().trim().length() > 0
				&& edit_lianxiren.getText().toString().trim().length() > 0
				&& editext_phone_numeber.getText().toString().trim().length() > 0) {
			text_findfragment_public.setEnabled(true);
		} else {
			text_findfragment_public.setEnabled(false);
		}
	}
	/**
	 * Checks each input in a fixed order: images, description, quantity, contact, phone, then
	 * phone format. The first failure shows a toast and stops, so the user sees one message at a
	 * time. On success it reports, broadcasts a refresh and closes.
	 */
	public void checkAndPostnewPublic() {
		if (files==null||files.size()==0){

			showCustomToast(this,getString(R.string.qingtianjiatupian));
			return;
		}
		if (edit_descripte.getText().toString().trim().equals("")) {
			showCustomToast(this,getString(R.string.qingtianxieguigeheyaoqiu));
			return;
		}
		if (edit_caigoushuliang.getText().toString().trim().equals("")) {
			showCustomToast(this,getString(R.string.qingtianxiecaigoushu));
			return;
		}
		if (edit_lianxiren.getText().toString().trim().equals("")) {
			showCustomToast(this,getString(R.string.qingtianxielianxiren));
			return;
		}
		if (editext_phone_numeber.getText().toString().trim().equals("")) {
			showCustomToast(this,getString(R.string.qingtianxielianxihaoma));
			return;
		}
		//手机号格式不正确
		if (!MobileUtil.isMobile(editext_phone_numeber.getText().toString().trim())) {
			showCustomToast(this,getString(R.string.lianxihaomageshibuzhen));
			return;
		}
		// param is only the input to the signature; the TreeMap keeps the keys sorted for
		// Md5_Sign. description goes into the request but not into param.
		Map<String,String> param = new TreeMap<>();
		param.put("api_key", Contact.Api_key_Value);
		param.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
		param.put("act", "doedit");
		param.put("fbid", getIntent().getStringExtra("fbid"));
		param.put("goodsNumber", edit_caigoushuliang.getText().toString().trim());
		param.put("danwei", text_showdanwei.getText().toString().trim());
		param.put("consignee", edit_lianxiren.getText().toString().trim());
		param.put("mobile", editext_phone_numeber.getText().toString().trim());
		// The fields travel as query parameters with a 45 second connect timeout, while the images
		// go in the multipart body.
		RequestParams entity = new RequestParams(Contact.Fabu_url);
		entity.addHeader("User-Agent", "zhinengji");
		entity.setConnectTimeout(45000);
		entity.addQueryStringParameter("api_key", Contact.Api_key_Value);
		entity.addQueryStringParameter(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
		entity.addQueryStringParameter("act", "doedit");
		entity.addQueryStringParameter("fbid", getIntent().getStringExtra("fbid"));
		entity.addQueryStringParameter("description", edit_descripte.getText().toString().trim());
		entity.addQueryStringParameter("goodsNumber", edit_caigoushuliang.getText().toString().trim());
		entity.addQueryStringParameter("danwei", text_showdanwei.getText().toString().trim());
		entity.addQueryStringParameter("consignee", edit_lianxiren.getText().toString().trim());
		entity.addQueryStringParameter("mobile", editext_phone_numeber.getText().toString().trim());
		// The signature is computed from param, so the values in param must match the query values
		// sent next to it.
		entity.addQueryStringParameter("api_sign", MD5HttpUtil.Md5_Sign(param));
//把文件以multipart方式添加到body中
		entity.setMultipart(true);
		if (files != null) {
			for (int index = 0; index < files.size(); index++) {
				// Each file gets its own field name by list position: three pictures become
				// images0, images1 and images2, in grid order.
				entity.addBodyParameter("images" + index, files.get(index), "image/jpeg");

			}
		}
		onDialogStart();
		x.http().post(entity, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("--", "--lonSuccess");
				onDialogEnd();
				// Only a reply that passes StringRequest.CheckJson counts as success; otherwise
				// the dialog closes and the activity stays open.
				if(StringRequest.CheckJson(application, result)){
					LogUtils.logstring(result,1000);
					ToastUtil.showToastShort("发布成功");
					// Sends the "from_back_torefresh" broadcast so receivers can reload before
					// this screen closes.
					sendBroadcast( new Intent("from_back_torefresh" ));
					finish();

				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				onDialogEnd();
				showCustomToast(application, ex.getMessage());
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
	/**
	 * Validates and sends exactly the same request as checkAndPostnewPublic. After success it
	 * shows a confirmation dialog, sets result code 21 and closes one second later through
	 * runnable.
	 */
	public void checkAndPostedtOldPublic() {
		if (files==null||files.size()==0){

			showCustomToast(this,getString(R.string.qingtianjiatupian));
			return;
		}
		if (edit_descripte.getText().toString().trim().equals("")) {
			showCustomToast(this,getString(R.string.qingtianxieguigeheyaoqiu));
			return;
		}
		if (edit_caigoushuliang.getText().toString().trim().equals("")) {
			showCustomToast(this,getString(R.string.qingtianxiecaigoushu));
			return;
		}
		if (edit_lianxiren.getText().toString().trim().equals("")) {
			showCustomToast(this,getString(R.string.qingtianxielianxiren));
			return;
		}
		if (editext_phone_numeber.getText().toString().trim().equals("")) {
			showCustomToast(this,getString(R.string.qingtianxielianxihaoma));
			return;
		}
		//手机号格式不正确
		if (!MobileUtil.isMobile(editext_phone_numeber.getText().toString().trim())) {
			showCustomToast(this,getString(R.string.lianxihaomageshibuzhen));
			return;
		}
		Map<String,String> param = new TreeMap<>();
		param.put("api_key", Contact.Api_key_Value);
		param.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
		param.put("act", "doedit");
		param.put("fbid", getIntent().getStringExtra("fbid"));
		param.put("goodsNumber", edit_caigoushuliang.getText().toString().trim());
		param.put("danwei", text_showdanwei.getText().toString().trim());
		param.put("consignee", edit_lianxiren.getText().toString().trim());
		param.put("mobile", editext_phone_numeber.getText().toString().trim());
		RequestParams entity = new RequestParams(Contact.Fabu_url);
		entity.addHeader("User-Agent", "zhinengji");
		entity.setConnectTimeout(45000);
		entity.addQueryStringParameter("api_key", Contact.Api_key_Value);
		entity.addQueryStringParameter(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
		entity.addQueryStringParameter("act", "doedit");
		entity.addQueryStringParameter("fbid", getIntent().getStringExtra("fbid"));
		entity.addQueryStringParameter("description", edit_descripte.getText().toString().trim());
		entity.addQueryStringParameter("goodsNumber", edit_caigoushuliang.getText().toString().trim());
		entity.addQueryStringParameter("danwei", text_showdanwei.getText().toString().trim());
		entity.addQueryStringParameter("consignee", edit_lianxiren.getText().toString().trim());
		entity.addQueryStringParameter("mobile", editext_phone_numeber.getText().toString().trim());
		entity.addQueryStringParameter("api_sign", MD5HttpUtil.Md5_Sign(param));
//把文件以multipart方式添加到body中
		entity.setMultipart(true);
		if (files != null) {
			for (int index = 0; index < files.size(); index++) {
				entity.addBodyParameter("images" + index, files.get(index), "image/jpeg");
			}
		}
		onDialogStart();
		x.http().post(entity, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("--", "--lonSuccess");
				onDialogEnd();
				if(StringRequest.CheckJson(application, result)){
					LogUtils.logstring(result,1000);
					successDialog = new SuccessDialog(ModifyRepublicActivity.this,getString(R.string.xiugaichenggong));
					successDialog.show();
					// setResult runs before the delayed finish, so the caller receives code 21
					// when the activity closes.
					handler.postDelayed(runnable, 1000);
					ModifyRepublicActivity.this.setResult(21);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				onDialogEnd();
				showCustomToast(application, ex.getMessage());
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
	/**
	 * Posted with a one second delay after a successful edit; it closes the confirmation dialog if
	 * it is still showing, then finishes the activity.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (successDialog != null && successDialog.isShowing()) {
				successDialog.dismiss();
			}
			finish();
		}
	};
	/**
	 * 当popupWindow消失时恢复样式
	 */
	PopupWindow.OnDismissListener   onDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			// Makes the dividers, background and arrow look as they did before onclick opened the
			// unit popup.
			view_line1.setVisibility(View.INVISIBLE);
			view_line2.setVisibility(View.INVISIBLE);
			view_line3.setVisibility(View.INVISIBLE);
			line_selectdanwei.setBackgroundResource(R.color.text_color_white);
			img_downarrow.setImageResource(R.drawable.down_arrow_normal);
		}
	};

	/**
	 * Positions 0, 1 and 2 set the three unit labels; any other position leaves the current unit
	 * as it is.
	 */
	DanweiPopup.onPopupItemClickListener onDanweiPopupClickListener = new DanweiPopup.onPopupItemClickListener() {
		@Override
		public void onpopulisten(int posi) {
			if (posi== 0) {
				text_showdanwei.setText(R.string.mi);
				//米
			} else if (posi == 1) {
				text_showdanwei.setText(R.string.qianke);
				//千克
			}else if (posi==2){
				text_showdanwei.setText(R.string.ma);
				//码
			}
		}
	};
	/**
	 * Handed to the grid adapter, which calls it to hide the grid and show the placeholder text
	 * again.
	 */
	Baselensten baselensten = new Baselensten() {
		@Override
		public void changgebackground() {
			gridview_find.setVisibility(View.GONE);
			text_ningxiangzhao.setVisibility(View.VISIBLE);
		}
	};
	PicLibraryPopup.onPopupItemClickListener onPopupItemClickListener = new PicLibraryPopup.onPopupItemClickListener() {
		/**
		 * 选择拍照被点击
		 */
		@Override
		public void onTakePhotoClick() {
			// camearFile is created before the camera starts, so onActivityResult can read it, or
			// delete it on cancel, even after the activity is recreated.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camearFile = FileUtils.getImageFile();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camearFile));
			startActivityForResult(intent, CAMERA_REQUEST);
		}
		/**
		 * 选择从图库拿被点击
		 */
		@Override
		public void onSelectClick() {
			// The selection limit is the space left out of three: with one file listed, up to two
			// more can be picked.
			GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, new FunctionConfig.Builder()
							.setMutiSelectMaxSize(3 - files.size())
							.build(),
					mOnHanlderResultCallback);
		}
	};
			/**
			 * Each selected path runs through pressImageAndSave one after another, so pictures are
			 * added in the order the gallery returned them.
			 */
			private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {      @Override
			public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
				if(resultList != null && resultList != null && resultList.size() >0 ){
					for (int i = 0; i < resultList.size(); i++) {
						Log.i("--","--resultList "+resultList.get(i).getPhotoPath());
						pressImageAndSave(new  File(resultList.get(i).getPhotoPath()));
					}

				}
			}
		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			Toast.makeText(ModifyRepublicActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Copies the loaded posting into the form, then makes sure each server image is on disk before
	 * adding them all through setFile. Because setText fires the text watcher, checkBtn runs again
	 * as each field is filled.
	 */
	public void changeView(ModifyRepublicbean modifyRepublicbean) {
		fb_sn= modifyRepublicbean.getFb_sn();
		edit_descripte.setText(modifyRepublicbean.getDescription());
		edit_caigoushuliang.setText(modifyRepublicbean.getGoods_number());
		edit_lianxiren.setText(modifyRepublicbean.getConsignee());
		editext_phone_numeber.setText(modifyRepublicbean.getMobile());
		text_showdanwei.setText(modifyRepublicbean.getDanwei());
		// Each requestFocus moves focus on to the next view, so after this chain text_guige ends
		// up focused.
		edit_descripte.setFocusable(true);
		edit_descripte.setFocusableInTouchMode(true);
		edit_descripte.requestFocus();
		edit_caigoushuliang.setFocusable(true);
		edit_caigoushuliang.setFocusableInTouchMode(true);
		edit_caigoushuliang.requestFocus();
		edit_lianxiren.setFocusable(true);
		edit_lianxiren.setFocusableInTouchMode(true);
		edit_lianxiren.requestFocus();
		editext_phone_numeber.setFocusable(true);
		editext_phone_numeber.setFocusableInTouchMode(true);
		editext_phone_numeber.requestFocus();
		text_guige.setFocusable(true);
		text_guige.setFocusableInTouchMode(true);
		text_guige.requestFocus();
		// Images are added only after every one is on disk, so they keep the server's order no
		// matter which download finishes first.
		if (modifyRepublicbean.getImages2() != null && modifyRepublicbean.getImages2().size() > 0) {
			imgNumber = modifyRepublicbean.getImages2().size();
			for (int index = 0; index < modifyRepublicbean.getImages2().size(); index++) {
				String imgPath = modifyRepublicbean.getImages2().get(index);
				// The cache name is the part of the path from the last slash on: "upload/a/b.jpg"
				// becomes the cache directory followed by "/b.jpg".
				File  file = new File(getExternalCacheDir().getAbsolutePath().toString()+imgPath.substring(imgPath.lastIndexOf("/")));
				if (!file.exists()){
					RequestParams entity2 = new RequestParams(Contact.url + "/" + imgPath);
					entity2.addHeader("User-Agent", "zhinengji");
					entity2.setSaveFilePath(getExternalCacheDir().getAbsolutePath().toString()+imgPath.substring(imgPath.lastIndexOf("/")));
					x.http().get(entity2, new Callback.ProgressCallback<File>() {
						@Override
						public void onWaiting() {

						}
						@Override
						public void onSuccess(File filex) {
							imgSuccessNumber ++;
							// Example with three images, two already cached: the counter reaches 2
							// during the loop, and the download's success makes it 3, which adds
							// all three in list order.
							if (imgNumber == imgSuccessNumber) {
								for (int index = 0; index < ModifyRepublicActivity.this.modifyRepublicbean.getImages2().size(); index++) {
									String imgPath = ModifyRepublicActivity.this.modifyRepublicbean.getImages2().get(index);
									setFile(new File(getExternalCacheDir().getAbsolutePath().toString()+imgPath.substring(imgPath.lastIndexOf("/"))));
								}
							}
						}
						@Override
						public void onStarted() {

						}
						@Override
						public void onLoading(long total, long current, boolean isDownloading) {

						}
						@Override
						public void onError(Throwable ex, boolean isOnCallback) {

						}
						@Override
						public void onCancelled(Callback.CancelledException cex) {

						}
						@Override
						public void onFinished() {


						}
					});
				}else {
					// An image already in the cache counts at once; if every image is cached, the
					// last pass through the loop adds them all.
					imgSuccessNumber ++;
					if (imgNumber == imgSuccessNumber) {
						for (int index2 = 0; index2 < this.modifyRepublicbean.getImages2().size(); index2++) {
							String imgPath2 = this.modifyRepublicbean.getImages2().get(index2);
							setFile(new File(getExternalCacheDir().getAbsolutePath().toString()+imgPath2.substring(imgPath2.lastIndexOf("/"))));
						}
					}
				}
			}
		}
	}
	private Baselensten changebackground;
	public void setChangebackground(Baselensten changebackground) {
		this.changebackground = changebackground;
	}
	/**
	 * Closes the permission dialog if it exists, so it is not left attached to a window that is
	 * being destroyed.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		if (dialogDownload != null) {
			dialogDownload.dismiss();
		}
	}

}
