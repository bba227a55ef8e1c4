/*
 * A screen that lists the user's entries from the server, filtered by a status value, with
 * pull-to-refresh, load-more paging, a drop-down to switch status, and cancel and delete actions
 * on each row. Every fetch goes through loadData, which reads the shared fields status and
 * currentPage and writes pagerBean and the list that backs the adapter. The header pull, the
 * footer pull, the drop-down entries, the row actions, a return from the detail screen and two
 * broadcast actions all first set those fields and then call loadData. init must run before
 * anything else, because it builds the list and adapter, calls initrefresh for the first fetch,
 * and registers the receiver that onDestroy unregisters.
 */
package com.bradano.zhida;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bradano.adapter.MySamplelistviewAdapter;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.MySamplebean;
import com.bradano.bean.Orderbean;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.PullToRefreshView;
import com.bradano.utils.ShareUtil;
import com.bradano.widget.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MySampleActivity extends BaseActivity {

	BaseApplication application;
	@ViewInject(id = R.id.title_head_text)
	TextView title_head_text;

	@ViewInject(id = R.id.view_norefresh)
	View view_norefresh;

	@ViewInject(click = "onclick", id = R.id.line_title_back)
	LinearLayout line_title_back;

	@ViewInject(click = "onclick", id = R.id.line_down_btn)
	LinearLayout line_down_btn;

	@ViewInject(id = R.id.view_line)
	private View view_line;

	@ViewInject(id = R.id.pull_to_refresh_view)
	PullToRefreshView pull_to_refresh_view;

	@ViewInject(id = R.id.listview_mypublic)
	ListView listview_mypublic;

	@ViewInject(id = R.id.line_yangping)
	LinearLayout line_yangping;

	/**
	 * The adapter holds this same list object, so loadData changes it in place and then notifies
	 * the adapter; assigning a new list here would leave the adapter showing the old one.
	 */
	List<MySamplebean> mySamplebeans;

	MySamplelistviewAdapter mySamplelistviewAdapter;

	String TAG = "MySampleActivity";

	/**
	 * Sent as the "status" request parameter; the four drop-down entries set it to "0" through
	 * "3".
	 */
	String status = "0";
	/**
	 * Pages start at 1, and any reload that should replace the list resets this to 1 first.
	 */
	int currentPage = 1;

	/**
	 * Index of the drop-down entry chosen last, used only to colour that entry when the popup is
	 * rebuilt.
	 */
	int clickItem = 0;

	PopupWindow popupWindow;
	/**
	 * Paging data from the last parsed response; it stays null until one parses, and until then
	 * the footer pull only closes its indicator.
	 */
	Orderbean.PagerBean pagerBean;

	/**
	 * Set by the pull listeners so that loadData skips the blocking dialog; loadData clears it
	 * straight away, so the next call that is not a pull shows the dialog again.
	 */
	public boolean isPullRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypublic);
		init();
	}

	@Override
	public void init() {
		application = (BaseApplication) getApplication();

		title_head_text.setText(R.string.quanbuyangpin);
		mySamplebeans = new ArrayList<>();
		mySamplelistviewAdapter = new MySamplelistviewAdapter(mySamplebeans,
				this, R.layout.adpter_mysample_item);

		 // Routes each row's cancel and delete buttons to postCancel and postDelete.
		 mySamplelistviewAdapter.SetsampleClick(onclick);
		listview_mypublic.setAdapter(mySamplelistviewAdapter);

		listview_mypublic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MySampleActivity.this, SampleDetailActivity.class);
				intent.putExtra("nyid",mySamplebeans.get(position).getOrder_id());
				// The result code is not checked, because onActivityResult reloads page 1 for any
				// return.
				startActivityForResult(intent,21);
			}
		});

		// initrefresh ends by calling loadData, so the first fetch starts here, before the
		// receiver is registered.
		initrefresh();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("from_back_torefresh");
		intentFilter.addAction("refreshMySampleActivity");
		registerReceiver(broadcastReceiver, intentFilter);

	}

	@Override
	public void loadData() {
		Log.i("--", "--mysample loadData");
		// The TreeMap keeps the request parameters ordered by key.
		Map<String, String> map = new TreeMap<>();
		map.put("api_key", Contact.Api_key_Value);

		map.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
		map.put("page", String.valueOf(currentPage));
		map.put("act","list");
		map.put("status",status);
		if (!isPullRefresh) {
			onDialogStart();
		}else {
			isPullRefresh = false;
		}
		MD5HttpUtil.RequestGet(Contact.Nayang_url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
			@Override
			public void Result(String result) {
				// Both the dialog and the pull indicators are closed even when the result is null.
				onDialogEnd();
				onPullRefreshEnd();

				if (result != null) {
					try {

						LogUtils.logstring(result, 1000);

						// The response must be an object whose "data" holds "list" and "pager". A
						// missing key makes toString throw NullPointerException, and the catch
						// below then leaves the list as it was.
						String mJsonStr = new JsonParser().parse(result).getAsJsonObject().get("data").toString();
						String listJson = new JsonParser().parse(mJsonStr).getAsJsonObject().get("list").toString();
						String mPageJson = new JsonParser().parse(mJsonStr).getAsJsonObject().get("pager").toString();

						List<MySamplebean> newMoodBeanList = GsonUtil.getInstance().createGsonList(listJson, new TypeToken<List<MySamplebean>>() {
						});

						pagerBean = GsonUtil.getInstance().createGson(mPageJson, Orderbean.PagerBean.class);

						// Page 1 replaces the list and later pages append to it. For example, 10
						// rows shown plus 10 from page 2 give 20 rows.
						if (currentPage == 1) {

							// The empty-state layout is shown only when page 1 returns zero items;
							// a null list changes nothing here.
							if (newMoodBeanList != null && newMoodBeanList.size() == 0) {
								line_yangping.setVisibility(View.VISIBLE);
							}else if (newMoodBeanList != null && newMoodBeanList.size() != 0){
								line_yangping.setVisibility(View.GONE);
							}

							mySamplebeans.clear();
						}

						// If createGsonList returned null, addAll throws NullPointerException,
						// which the catch absorbs.
						mySamplebeans.addAll(newMoodBeanList);

						mySamplelistviewAdapter.notifyDataSetChanged();

					} catch (JsonSyntaxException | NullPointerException | IllegalStateException e) {
					}
				}
			}
		});
	}

	public void initrefresh() {

		pull_to_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {

				isPullRefresh = true;
				view_norefresh.setVisibility(View.VISIBLE);
				currentPage = 1;
				loadData();
			}
		});

		pull_to_refresh_view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {

				// For example, with page_count 3 and currentPage 3 no request is made, so the else
				// branch must close the footer itself, since onPullRefreshEnd will not run.
				if (pagerBean != null && pagerBean.getPage_count() > currentPage) {
					currentPage++;
					isPullRefresh = true;
					view_norefresh.setVisibility(View.VISIBLE);
					loadData();
				} else {
					pull_to_refresh_view.onFooterRefreshComplete();
				}
			}
		});

		loadData();
	}

	public void onPullRefreshEnd() {
		pull_to_refresh_view.onHeaderRefreshComplete();
		pull_to_refresh_view.onFooterRefreshComplete();
		// The overlay shown during a pull is hidden 500 ms after the indicators close.
		pull_to_refresh_view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view_norefresh.setVisibility(View.GONE);
			}
		}, 500);
	}

	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.line_down_btn:

			Log.i("--", "--line_down_btn");
			View view1 = View.inflate(this, R.layout.popwindow_mysample, null);
			view1.findViewById(R.id.line_quanbu).setOnClickListener( onClickListener);
			view1.findViewById(R.id.line_yijiyang).setOnClickListener( onClickListener);
			view1.findViewById(R.id.line_yizhuandindan).setOnClickListener( onClickListener);
			view1.findViewById(R.id.line_yiquxiao).setOnClickListener( onClickListener);
			// The popup is as wide as the drop-down button, and it is rebuilt and given fresh
			// listeners on every click.
			popupWindow = new PopupWindow(view1, line_down_btn.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT ,true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
			popupWindow.showAsDropDown(line_down_btn);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {

				}
			});

			// Walks a fixed popup layout down to the chosen entry: root, first child, first child,
			// then the entry at index clickItem*2, so clickItem 2 reads child 4. Any change to
			// that layout can break these casts.
			LinearLayout parent_ll = (LinearLayout) view1;

			LinearLayout linearLayout1 = (LinearLayout) parent_ll.getChildAt(0);

			LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(0);

			LinearLayout linearLayout3 = (LinearLayout) linearLayout2
					.getChildAt(clickItem * 2);

			TextView textView = (TextView) linearLayout3.getChildAt(0);

			textView.setTextColor(ContextCompat.getColor(this, R.color.text_color_blue));

			Log.i("--", "--line_down_btn");
			break;

		case R.id.line_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each case dismisses the popup, stores the new status, title and highlight index, and
			// reloads from page 1 so that the old status's rows are replaced.
			if (popupWindow != null) {
				popupWindow.dismiss();
				switch (view.getId()){
					case R.id.line_quanbu:
						//标记当前请求的具体分类
						status = "0";
						//中部标题显示的内容

						title_head_text.setText(R.string.quanbuyangpin);
						currentPage = 1;

						//标记点击的是第几个分类

						clickItem = 0;

						//加载数据
						loadData();
						break;

					case R.id.line_yijiyang:
						//标记当前请求的具体分类
						status = "1";
						//中部标题显示的内容

						title_head_text.setText(R.string.yijiyang);
						currentPage = 1;
						//标记点击的是第几个分类

						clickItem = 1;

						//加载数据
						loadData();
						break;

					case R.id.line_yizhuandindan:
						//标记当前请求的具体分类
						status = "2";
						//中部标题显示的内容

						title_head_text.setText(R.string.yizhuandindan);
						currentPage = 1;

						//标记点击的是第几个分类

						clickItem = 2;

						//加载数据
						loadData();
						break;

					case R.id.line_yiquxiao:
						//标记当前请求的具体分类
						status = "3";
						//中部标题显示的内容

						title_head_text.setText(R.string.yiquxiao);
						currentPage = 1;

						//标记点击的是第几个分类

						clickItem = 3;

						//加载数据
						loadData();
						break;
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("--", "--mysample onActivityResult ");
		// Any return from the detail screen, whatever its request or result code, reloads the
		// first page.
		currentPage = 1;
		loadData();
	}

	MySamplelistviewAdapter.Onclick onclick = new MySamplelistviewAdapter.Onclick() {
		@Override
		public void cancel(int position) {
			Log.i("--", "--cancel "+position);
			postCancel(position);
		}

		@Override
		public void delete(int position) {
			Log.i("--", "--delete "+position);
			postDelete(position);
		}
	};

	/**
	 * The position indexes mySamplebeans directly, so it must match the adapter's row order. Any
	 * non-null reply, whatever its content, triggers a reload of page 1.
	 */
	public void postCancel(int position) {
		Map<String, String> map = new TreeMap<>();
		map.put("api_key", Contact.Api_key_Value);

		map.put("act", "cancel");
		map.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
		map.put("nyid", mySamplebeans.get(position).getOrder_id());

		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.Nayang_url, map, application, TAG,
				new MD5HttpUtil.GetResultListner() {
					@Override
					public void Result(String result) {
						onDialogEnd();
						if (result != null) {
							LogUtils.logstring(result, 1000);
							currentPage = 1;
							loadData();
						}
					}
				});
	}

	/**
	 * Same flow as postCancel but with the "delete" action.
	 */
	public void postDelete(int position) {
		Map<String, String> map = new TreeMap<>();
		map.put("api_key", Contact.Api_key_Value);

		map.put("act", "delete");
		map.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
		map.put("nyid", mySamplebeans.get(position).getOrder_id());

		onDialogStart();
		MD5HttpUtil.RequestPost(Contact.Nayang_url, map, application, TAG,
				new MD5HttpUtil.GetResultListner() {
					@Override
					public void Result(String result) {
						onDialogEnd();
						if (result != null) {
							LogUtils.logstring(result, 1000);
							currentPage = 1;
							loadData();
						}
					}
				});
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Only these two actions are in the filter, and both reload page 1.
			if (intent.getAction().equals("from_back_torefresh") || intent.getAction().equals("refreshMySampleActivity")) {
				Log.i("--", "--onReceive from_back_torefresh");
				currentPage = 1;
				loadData();
			}
		}
	};


	@Override
	protected void onDestroy() {
		// Pairs with the registration in init; without it the receiver would stay registered after
		// the activity is destroyed.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
