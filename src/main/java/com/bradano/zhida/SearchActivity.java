/*
 * Drives a search screen with two search modes. It fetches hot keywords from the server and lays
 * them out as wrapping rows of tags, and it keeps a local search history. The history is a JSON
 * list stored through ShareUtil under the key "searchhistory", newest first, and every search
 * rereads and rewrites it so the shown list and the stored copy match. The field type ("0", or
 * otherwise "1") controls the tab highlight, the hint text, whether hot tags show and which result
 * screen opens. Each search path records the term, opens GoodsListActivity or BlendentListActivity
 * and finishes this screen; the camera icon leads to SearchByImageActivity after a permission
 * check.
 */
package com.bradano.zhida;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.bradano.adapter.SearchHistoryAdapter;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.base.MobOnEvent;
import com.bradano.bean.SeachHistorybean;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.PermissionUtils;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SoftKeyBoardListener;
import com.bradano.utils.ToastUtil;
import com.bradano.widget.MyRihtRelativeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.freeman.zxing.view.DialogDownload;

public class SearchActivity extends BaseActivity {
	BaseApplication application;
	@ViewInject(id = R.id.container)
	private LinearLayout container;
	/**
	 * Views annotated with click = "onclick" are routed to onclick(View), which switches on the
	 * view id.
	 */
	@ViewInject(click = "onclick", id = R.id.iv_camera_recognition)
	private ImageView iv_camera_recognition;
	@ViewInject(click = "onclick", id = R.id.tv_right_text)
	private TextView tv_right_text;
	@ViewInject(click = "onclick", id = R.id.line_title_righttext)
	private LinearLayout line_title_righttext;
	@ViewInject(click = "onclick", id = R.id.line_title_back)
	private LinearLayout line_title_back;
	@ViewInject(click = "onclick", id = R.id.editext_searchtext)
	private EditText editext_searchtext;
	@ViewInject(click = "onclick", id = R.id.iv_stock_clear)
	private ImageView iv_stock_clear;
	Activity context;
	SearchHistoryAdapter searchHistoryAdapter;
	@ViewInject(id = R.id.line_historyview)
	private LinearLayout line_historyview;
	@ViewInject(click = "onclick", id = R.id.line_see_stock)
	private LinearLayout line_see_stock;
	@ViewInject(id = R.id.listviw_search)
	private ListView listviw_search;
	@ViewInject(id = R.id.relative_message)
	private RelativeLayout relative_message;

	ShareUtil shareUtil;
	/**
	 * Raw JSON of the search history as last read from ShareUtil; null or empty means there is no
	 * history.
	 */
	String stringhistory = "";
	/**
	 * In-memory history backing searchHistoryAdapter, with index 0 the most recent term; the
	 * list's footer sits at position equal to its size.
	 */
	List<SeachHistorybean> seachlist;
	@ViewInject(id = R.id.text_reimengsousuo)
	private TextView text_reimengsousuo;
	String TAG = "SearchActivity";
	Dialog dialog;
	@ViewInject(click = "onclick", id = R.id.rl_lining)
	private RelativeLayout rl_lining;
	@ViewInject(id = R.id.view_lining)
	private View viewLining;
	@ViewInject(id = R.id.tv_lining)
	private TextView tvLining;
	@ViewInject(click = "onclick", id = R.id.rl_blendent)
	private RelativeLayout rl_blendent;
	@ViewInject(id = R.id.view_blendent)
	private View viewBlendent;
	@ViewInject(id = R.id.tv_blendent)
	private TextView tvBlendent;

	/**
	 * Search mode: "0" searches goods and shows hot tags, while "1" searches blendent results and
	 * hides them. init() replaces the default with the intent's type extra.
	 */
	private String type = "0";
	private String keywords = "";
	/**
	 * Horizontal gap after each hot tag and vertical gap between tag rows, in pixels; init() fills
	 * them from 8 dp and 12 dp.
	 */
	int itemMargins = 0;
	int lineMargins = 0;
	@ViewInject(click = "onclick", id = R.id.view_1)
	private View view_1;

	/**
	 * Hot keywords from the last successful hotsearch response; while null, showHotSearchLayout
	 * keeps the hot block hidden.
	 */
	private String[] hotSearchDatas;

	/**
	 * Built on the first camera tap without permissions and reused afterwards, so its click
	 * listeners are attached only once.
	 */
	private DialogDownload dialogDownload;
	private String PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// init() works on the layout's views, so it must follow setContentView.
		init();
		iv_camera_recognition.setVisibility(View.VISIBLE);
	}

	@Override
	public void init() {
		context = this;
		application = (BaseApplication) getApplication();
		// Starts the hot keyword request; its result builds the tag rows through
		// init_hot_search_layout.
		loadData();
		itemMargins = Dp2px2spUtils.dip2px(this, 8);
		lineMargins = Dp2px2spUtils.dip2px(this, 12);
		shareUtil = new ShareUtil(this);
		type = getIntent().getStringExtra("type");
		// An incoming keywords extra prefills the box and puts the cursor at its end.
		if (getIntent().getStringExtra("keywords") != null) {
			keywords = getIntent().getStringExtra("keywords");
			editext_searchtext.setText(keywords);
			editext_searchtext.setSelection(keywords.length());
		}
		// "0" highlights the lining tab; any other value highlights the blendent tab.
		if (type.equals("0")) {
			selectTab(tvLining, viewLining);
		} else {
			selectTab(tvBlendent, viewBlendent);
		}
		stringhistory = shareUtil.GetContent("searchhistory");
		seachlist = new ArrayList<>();
		// A stored history is parsed back into the list; with none, the history block is hidden
		// but keeps its space (INVISIBLE rather than GONE).
		if (stringhistory != null && stringhistory.length() > 0) {
			Gson gson = new Gson();
			seachlist = gson.fromJson(stringhistory, new TypeToken<List<SeachHistorybean>>() {
			}.getType());
		} else {
			line_historyview.setVisibility(View.INVISIBLE);
		}
		((MyRihtRelativeView) relative_message.getParent()).setVisibility(View.GONE);
		line_title_righttext.setVisibility(View.VISIBLE);
		line_title_back.setVisibility(View.GONE);
		tv_right_text.setText("取消");
		// The footer is added before setAdapter; a click on it arrives at position
		// seachlist.size(), which onItemClickListener treats as "clear history".
		View footview = LayoutInflater.from(this).inflate(R.layout.footview_searchhistory, null);
		listviw_search.addFooterView(footview);
		searchHistoryAdapter = new SearchHistoryAdapter(seachlist, this, R.layout.adapter_searchhistory_item);
		listviw_search.setAdapter(searchHistoryAdapter);
		editext_searchtext.setOnEditorActionListener(onEditorActionListener);
		listviw_search.setOnItemClickListener(onItemClickListener);
		// old_search_string is applied after keywords, so when both are present its text wins.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("old_search_string"))) {
			editext_searchtext.setText(getIntent().getStringExtra("old_search_string"));
			editext_searchtext.setSelection(getIntent().getStringExtra("old_search_string").length());
		}
		Log.i("--", "--" + new Gson().toJson(seachlist));
		// When the keyboard opens, the clear button shows only if there is text. When it closes,
		// the button hides and focus moves to the hidden back button, taking focus away from the
		// edit box.
		SoftKeyBoardListener.setListener(SearchActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
				if (editext_searchtext.getText().toString().length() > 0) {
					iv_stock_clear.setVisibility(View.VISIBLE);
				} else {
					iv_stock_clear.setVisibility(View.GONE);
				}
			}

			@Override
			public void keyBoardHide(int height) {
				iv_stock_clear.setVisibility(View.GONE);
				line_title_back.setFocusable(true);
				line_title_back.setFocusableInTouchMode(true);
				line_title_back.requestFocus();
			}
		});
		// Keeps the clear button in step with typing: visible for non-empty text, gone when empty.
		editext_searchtext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (arg0.length() > 0) {
					iv_stock_clear.setVisibility(View.VISIBLE);
				} else {
					iv_stock_clear.setVisibility(View.GONE);
				}
			}

		});
		// Sets the mode "1" hint; mode "0" keeps the hint from the layout.
		if (type.equals("1")) {
			editext_searchtext.setHint("搜索风格或颜色/面料型号");
		}
	}

	@Override
	public void loadData() {
		//热门搜索关键词
		Map<String, String> params = new TreeMap<String, String>();
		params.put("api_key", Contact.Api_key_Value);
		params.put("act", "hotsearch");
		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.Index_url, params, application, TAG, new MD5HttpUtil.GetResultListner() {
			@Override
			public void Result(String result) {
				// The loading dialog closes before parsing, so it is dismissed whatever the
				// response holds.
				onDialogEnd();
				try {
					if (result != null) {
						LogUtils.logstring(result, 1000);
						JsonObject job = new JsonParser().parse(result).getAsJsonObject();
						// A response without status ends quietly and leaves the hot block as it
						// was.
						if (job.get("status") == null) {
							return;
						}
						// toString of the JSON number 200 gives "200", while a quoted "200" would
						// give "\"200\"", so only a numeric status matches.
						String status = job.get("status").toString();
						if (status.equals("200")) {
							JsonElement jsonElement = new JsonParser().parse(result).getAsJsonObject().get("data");
							String dataString = jsonElement.toString();
							if (!TextUtils.isEmpty(dataString)) {
								// data is turned back into text, parsed as an array and read
								// element by element with getAsString; for example ["a","b"]
								// becomes {"a","b"}.
								JsonArray jsonArray = new JsonParser().parse(dataString).getAsJsonArray();
								if (jsonArray != null && jsonArray.size() > 0) {
									hotSearchDatas = new String[jsonArray.size()];
									for (int i = 0; i < jsonArray.size(); i++) {
										hotSearchDatas[i] = jsonArray.get(i).getAsString();
									}
									init_hot_search_layout(hotSearchDatas);
								}
							}
						}
					}
				} catch (JsonSyntaxException e) {
				}
			}
		});
	}

	/***
	 * 读取权限
	 */
	static final String[] PERMISSIONS = new String[]{
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	/**
	 * Click handler for every view injected with click = "onclick"; ids not listed fall through
	 * with no effect.
	 */
	public void onclick(View view) {
		switch (view.getId()) {
			// A tap on this divider is consumed with no action.
			case R.id.view_1:
				break;
			// Blendent mode sets type before the hint check, so the check below takes the "1"
			// branch; hot tags are hidden.
			case R.id.rl_blendent:
				MobOnEvent.getInstance(SearchActivity.this).SetOnEvent("搜索", "配色", "");
				type = "1";
				selectTab(tvBlendent, viewBlendent);
				showHotSearchLayout(false);
				if (type.equals("1")) {
					editext_searchtext.setHint("搜索风格或颜色/面料型号");
				} else if (type.equals("0")) {
					editext_searchtext.setHint("搜索关键字或型号");
				}
				break;
			// Lining mode brings hot tags back, but only if some were loaded.
			case R.id.rl_lining:
				MobOnEvent.getInstance(SearchActivity.this).SetOnEvent("搜索", "面料", "");
				type = "0";
				selectTab(tvLining, viewLining);
				showHotSearchLayout(true);
				if (type.equals("1")) {
					editext_searchtext.setHint("搜索风格或颜色/面料型号");
				} else if (type.equals("0")) {
					editext_searchtext.setHint("搜索关键字或型号");
				}
				break;
			case R.id.iv_camera_recognition:
				// 读取权限
				Boolean flag = true;
				// Checks each entry of PERMISSIONS and stops at the first one that is missing.
				for (int i = 0; i < PERMISSIONS.length; i++) {
					if (!PermissionUtils.hasPermission(this, PERMISSIONS[i])) {
						flag = false;
						break;
					}
				}
				// If any permission is missing, an explanation dialog is shown. Its confirm button
				// requests all three permissions and opens image search only when all is true.
				if (!flag) {
					if(dialogDownload == null){
						dialogDownload = new DialogDownload(this, "未获得授权使用摄像头以及读取存储文件权限", "请在“设置>隐私>相机“开启一下吧\n功能说明:用于拍摄获取以及临时保存对应产品材质图片，识别图片展示对应产品");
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
								XXPermissions.with(SearchActivity.this)
										.permission(PERMISSIONS)
										.request(new OnPermissionCallback() {
											@Override
											public void onGranted(List<String> permissions, boolean all) {
												if (dialogDownload != null) {
													dialogDownload.dismiss();
												}
												if (all) {
													MobOnEvent.getInstance(SearchActivity.this).SetOnEvent("搜索_以图搜布", "", "");
													Intent intent = new Intent(SearchActivity.this, SearchByImageActivity.class);
													startActivity(intent);
												} else {
													ToastUtil.showToastShort("获取部分权限成功，但部分权限未正常授予");
												}
											}

											@Override
											public void onDenied(List<String> permissions, boolean never) {
												if (dialogDownload != null) {
													dialogDownload.dismiss();
												}
												if (never) {
													ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);
													// 如果是被永久拒绝就跳转到应用权限系统设置页面
													XXPermissions.startPermissionActivity(SearchActivity.this, permissions);
												} else {
													ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);
												}
											}
										});
							}
						});
					}
					// The dialog is shown on every tap while permissions are missing, whether it
					// was just built or reused.
					if(dialogDownload != null){
						dialogDownload.show();
					}
				} else {
					// When every permission is already held, the request is still issued, and
					// image search opens right away without waiting for the callback.
					XXPermissions.with(this)
							.permission(PERMISSIONS)
							.request(new OnPermissionCallback() {
								@Override
								public void onGranted(List<String> permissions, boolean all) {
									if (all) {
									} else {
										ToastUtil.showToastShort("获取部分权限成功，但部分权限未正常授予");
									}
								}

								@Override
								public void onDenied(List<String> permissions, boolean never) {
									if (never) {
										ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);
										// 如果是被永久拒绝就跳转到应用权限系统设置页面
										XXPermissions.startPermissionActivity(SearchActivity.this, permissions);
									} else {
										ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);
									}
								}
							});
					MobOnEvent.getInstance(SearchActivity.this).SetOnEvent("搜索_以图搜布", "", "");
					Intent intent = new Intent(SearchActivity.this, SearchByImageActivity.class);
					startActivity(intent);
				}
				break;
			// Emptying the text triggers the TextWatcher, which hides this button.
			case R.id.iv_stock_clear:
				editext_searchtext.setText("");
				break;
			case R.id.line_title_back:
				this.finish();
				break;
			case R.id.line_title_righttext://右边文字返回
				this.finish();
				break;
			// The cancel text, its container and the back button each close the screen.
			case R.id.tv_right_text:
				this.finish();
				break;
			case R.id.line_see_stock://库存查看
				// A user who is not logged in goes to login. A logged-in user with User_Rank "3"
				// or "4" opens stock search and this screen closes; any other rank gets a notice
				// dialog.
				if (ShareUtil.getString(this, Contact.Login_State, Contact.False).equals(Contact.False)) {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else {
					//vip 或者员工
					if ("3".equals(ShareUtil.getString(this, Contact.User_Rank, "")) || "4".equals(ShareUtil.getString(this, Contact.User_Rank, ""))) {
						startActivity(new Intent(this, SearchStockActivity.class));
						finish();
					} else {
						// The notice dialog is built once and reused; back cancels it, but a tap
						// outside does not.
						if (dialog == null) {
							dialog = new Dialog(this, R.style.loginOutDialog);
							dialog.setContentView(R.layout.dialog_not_open_to_genera_user);
							dialog.setCancelable(true);
							dialog.setCanceledOnTouchOutside(false);
							dialog.findViewById(R.id.line_confrim).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialog.dismiss();
								}
							});
						}
						dialog.show();
					}
				}
				break;
		}
	}

	/**
	 * show=true displays the hot block only when hotSearchDatas has entries. show=false, or no
	 * data, hides the block, its title and the divider together.
	 */
	private void showHotSearchLayout(boolean show) {
		if (show) {
			if (hotSearchDatas != null && hotSearchDatas.length > 0) {
				container.setVisibility(View.VISIBLE);
				text_reimengsousuo.setVisibility(View.VISIBLE);
				view_1.setVisibility(View.VISIBLE);
			} else {
				container.setVisibility(View.GONE);
				text_reimengsousuo.setVisibility(View.GONE);
				view_1.setVisibility(View.GONE);
			}
		} else {
			container.setVisibility(View.GONE);
			text_reimengsousuo.setVisibility(View.GONE);
			view_1.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets both tabs to the neutral colour with hidden underlines, then colours the chosen tab
	 * blue and shows its underline, so exactly one tab looks selected.
	 */
	private void selectTab(TextView tvSelect, View viewSelect) {
		tvBlendent.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
		tvLining.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
		viewBlendent.setVisibility(View.INVISIBLE);
		viewLining.setVisibility(View.INVISIBLE);
		viewSelect.setVisibility(View.VISIBLE);
		tvSelect.setTextColor(ContextCompat.getColor(this, R.color.text_color_blue));
	}

	/**
	 * Packs hot keywords into horizontal rows inside container and starts a new row when the next
	 * tag would not fit. Each tag's width is estimated from its measured text at the tag layout's
	 * text size plus its compound padding.
	 */
	private void init_hot_search_layout(String[] stringlist) {
		// The title is shown first; showHotSearchLayout then sets its final visibility for the
		// current type.
		text_reimengsousuo.setVisibility(View.VISIBLE);
		if (type.equals("0")) {
			showHotSearchLayout(true);
		} else {
			showHotSearchLayout(false);
		}

		// Usable row width is the screen width minus container's left and right padding.
		int containerWidth = application.getScreenWidth() - container.getPaddingRight() - container.getPaddingLeft();
		int remainWidth = containerWidth;
		LayoutInflater inflater = context.getLayoutInflater();
		Paint txtPaint = new Paint();
		// This tag view is inflated only to read its padding and text size; it is never added.
		TextView itemView = (TextView) inflater.inflate(R.layout.view_textview_tag_hx, null);
		int paddingWidth = itemView.getCompoundPaddingLeft() + itemView.getCompoundPaddingRight();
		LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		itemParams.setMargins(0, 0, itemMargins, 0);
		float itemWidth = 0;
		txtPaint.setTextSize(itemView.getTextSize());
		// The first row has no top margin. lineParams is then rebuilt with lineMargins, so each
		// later row sits below the one before it with a gap.
		LinearLayout layout = new LinearLayout(context);
		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lineParams.setMargins(0, 0, 0, 0);
		layout.setLayoutParams(lineParams);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		container.addView(layout);
		lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lineParams.setMargins(0, lineMargins, 0, 0);

		for (int i = 0, length = stringlist.length; i < length; i++) {
			String item = stringlist[i];
			itemWidth = txtPaint.measureText(item) + paddingWidth;
			Log.i("--", "--i:" + i + " containerWidth:" + containerWidth + "  remainWidth:" + remainWidth + "  itemWidth:" + itemWidth + " itemMargins:" + itemMargins);
			Log.i("--", "remainWidth" + remainWidth + " itemWidth-itemMargins:" + (itemWidth - itemMargins));
			// judge remainWidth > itemWidth + itemMargins ?
			if (remainWidth > (itemWidth + itemMargins)) {
				Log.i("--", "-----remainWidth > itemWidth");
				// The extra 1.1 leaves slack for the float measurement, and the int cast truncates
				// toward zero.
				remainWidth = (int) (remainWidth - itemWidth - 1.1f) - itemMargins;
				addItemView(inflater, layout, itemParams, item);
			} else {
				// When the row is full, its last tag loses its right margin and a new row with a
				// top margin starts with this tag. The remaining width is then charged again from
				// a full row.
				Log.i("--", "-----else");
				remainWidth = containerWidth;
				resetTextViewMarginsRight2(layout);
				layout = new LinearLayout(context);
				layout.setLayoutParams(lineParams);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				addItemView(inflater, layout, itemParams, item);
				container.addView(layout);

				remainWidth = (int) (remainWidth - itemWidth - 1.1f) - itemMargins;
			}

		}
		// The final row's last tag also loses its right margin.
		resetTextViewMarginsRight2(layout);
		Log.i("json", "container:" + container.getChildCount());
		Log.i("json", "layout: " + ((LinearLayout) container.getChildAt(0)).getChildCount());
	}

	/**
	 * Replaces the last child's params with zero margins; an empty row returns early because
	 * getChildAt(-1) yields null.
	 */
	private void resetTextViewMarginsRight2(LinearLayout layout) {
		View view = layout.getChildAt(layout.getChildCount() - 1);
		if (view == null) {
			return;
		}
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		view.setLayoutParams(params);
	}

	/**
	 * Each tag, when tapped, puts its text in the box and runs dosearch2, which records the term
	 * and opens goods results.
	 */
	private void addItemView(LayoutInflater inflater, LinearLayout parent, ViewGroup.LayoutParams params, final String text) {
		TextView itemView = (TextView) inflater.inflate(R.layout.view_textview_tag_hx, null);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Appends the tag to slist, joins all tapped tags with commas and then deletes the
				// trailing comma.
				slist.add(text);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < slist.size(); i++) {
					sb.append(slist.get(i) + ",");
				}
				sb.delete(sb.length() - 1, sb.length());

				editext_searchtext.setText(text);
				Log.i("--", "--settext");
				dosearch2(text);
			}
		});
		itemView.setText(text);
		parent.addView(itemView, params);
	}

	/**
	 * Only the IME search action triggers a search; it is reported as handled only when dosearch
	 * found text.
	 */
	TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				return dosearch();
			}
			return false;
		}
	};

	/**
	 * Returns false and does nothing for blank or whitespace-only text. Otherwise it records the
	 * trimmed term, opens the results screen for the current type, finishes and returns true.
	 */
	public boolean dosearch() {
		String key = editext_searchtext.getText().toString().trim();
		if (key.length() > 0) {
			Log.i("--", "--length()>0");
			// The history is reread from storage rather than taken from memory, so the stored copy
			// stays the source of truth.
			stringhistory = shareUtil.GetContent("searchhistory");
			Log.i("--", "--stringhistory" + stringhistory);
			seachlist = new ArrayList<>();
			if (stringhistory != null && stringhistory.length() > 0) {
				Gson gson = new Gson();
				seachlist = gson.fromJson(stringhistory, new TypeToken<List<SeachHistorybean>>() {
				}.getType());
			}
			if (seachlist != null && seachlist.size() > 0) {
				Log.i("--", "--seachlist.size()>0 seze：" + seachlist.size());
				// An entry equal to key is removed, and the bound shrinks so the index stays
				// inside the shorter list.
				for (int i = 0, size = seachlist.size(); i < size; i++) {
					if (seachlist.get(i).getHistorytext().equals(key)) {
						seachlist.remove(i);
						size--;
					}
				}
			}
			SeachHistorybean cnwaicat = new SeachHistorybean();
			cnwaicat.setHistorytext(key);
			// Inserting at 0 keeps the newest term first; for example, history [b, a] with key a
			// becomes [a, b].
			seachlist.add(0, cnwaicat);
			// Storage is rewritten before the adapter is refreshed, so the two hold the same list.
			shareUtil.SetContent("searchhistory", new Gson().toJson(seachlist));
			searchHistoryAdapter.setNewList(seachlist);
			searchHistoryAdapter.notifyDataSetChanged();
			line_historyview.setVisibility(View.VISIBLE);
			if (type.equals("0")) {
				Intent intent = new Intent(this, GoodsListActivity.class);
				intent.putExtra("searchstring", key);
				intent.putExtra("from", "SearchActivity");
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, BlendentListActivity.class);
				intent.putExtra("keywords", key);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return false;

	}

	/**
	 * Works like dosearch but takes the key directly, does not trim it, and opens
	 * GoodsListActivity whatever the type is.
	 */
	public void dosearch2(String key) {
		if (key.length() > 0) {
			Log.i("--", "--length()>0");
			stringhistory = shareUtil.GetContent("searchhistory");
			Log.i("--", "--stringhistory" + stringhistory);
			seachlist = new ArrayList<>();
			if (stringhistory != null && stringhistory.length() > 0) {
				Gson gson = new Gson();
				seachlist = gson.fromJson(stringhistory, new TypeToken<List<SeachHistorybean>>() {
				}.getType());
			}
			if (seachlist != null && seachlist.size() > 0) {
				Log.i("--", "--seachlist.size()>0 seze：" + seachlist.size());
				for (int i = 0, size = seachlist.size(); i < size; i++) {
					if (seachlist.get(i).getHistorytext().equals(key)) {
						seachlist.remove(i);
						size--;
					}
				}
			}
			SeachHistorybean cnwaicat = new SeachHistorybean();
			cnwaicat.setHistorytext(key);
			seachlist.add(0, cnwaicat);
			shareUtil.SetContent("searchhistory", new Gson().toJson(seachlist));
			searchHistoryAdapter.setNewList(seachlist);
			searchHistoryAdapter.notifyDataSetChanged();
			line_historyview.setVisibility(View.VISIBLE);
			Intent intent = new Intent(this, GoodsListActivity.class);
			intent.putExtra("searchstring", key);
			intent.putExtra("from", "SearchActivity");
			startActivity(intent);
			finish();
		}
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.i("--", "--position " + position);
			Log.i("--", "--list.size() " + seachlist.size());
			// Positions below seachlist.size() are history rows. The footer, at position size,
			// clears the stored history, empties the list and hides the block.
			if (position >= seachlist.size()) {
				shareUtil.SetContent("searchhistory", "");
				seachlist = new ArrayList<>();
				searchHistoryAdapter.setNewList(seachlist);
				searchHistoryAdapter.notifyDataSetChanged();
				line_historyview.setVisibility(View.INVISIBLE);
			} else {
				Intent intent;
				// The chosen term goes under "searchstring" for goods or "keywords" for blendent,
				// the same extras that dosearch uses.
				if (type.equals("0")) {
					intent = new Intent(SearchActivity.this, GoodsListActivity.class);
					intent.putExtra("searchstring", seachlist.get(position).getHistorytext());
					intent.putExtra("from", "SearchActivity");
				} else {
					intent = new Intent(SearchActivity.this, BlendentListActivity.class);
					intent.putExtra("keywords", seachlist.get(position).getHistorytext());
				}
				startActivity(intent);
				finish();
			}
		}
	};
	/**
	 * Hot tags tapped while this screen lives, in tap order.
	 */
	List<String> slist = new ArrayList<String>();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the permission dialog, if one was built, as the activity is destroyed.
		if (dialogDownload != null) {
			dialogDownload.dismiss();
		}
	}
}
