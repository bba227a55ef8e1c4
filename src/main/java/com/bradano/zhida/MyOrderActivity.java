/*
 * Hosts the order list as swipeable pages, each a Myorderfragment set to one order state, under a
 * synced horizontal title strip. init registers the activity with EventBus and a broadcast
 * receiver, and onDestroy unregisters both. theposition is updated on each page change and tells
 * the receiver which page to refresh. A "deleteItem" event removes an item from the page whose
 * index the event carries. The message entry opens the customer list for logged-in users and the
 * login screen otherwise.
 */
package com.bradano.zhida;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bradano.adapter.ViewPagerAdapter;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.ActivityManager;
import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.fragment.Myorderfragment;
import com.bradano.utils.MessageEvent;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SystemBarTintManager;
import com.bradano.utils.ToastUtil;
import com.bradano.widget.SyncHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单页面
 * 
 * 初始一个状态，在这个fragment里面分状态显示不同的数据
 *
 */
public class MyOrderActivity extends FragmentActivity{
	/**
	 * The six labels match the six pages added in init, in the same order. Index 0, "全部", shows
	 * state "all"; index 1 shows state "0", and so on.
	 */
	String[] title = {"全部","待付款","待发货","待收货","交易成功","交易取消"};
	private List<TextView> textViews;
	@ViewInject(id=R.id.integralcenter_viewpager)
	private ViewPager newsViewPager;
	private ArrayList<BaseFragment> newsFragments;
	private ViewPagerAdapter viewPagerAdapter;
	/**
	 * Only the fragments added to newsFragments in init become pages.
	 */
	private Myorderfragment fragment0,fragment1,fragment2,fragment3,fragment4,fragment5,fragment6,fragment_all;
	@ViewInject(id=R.id.home_list_hscrollview)
	SyncHorizontalScrollView home_list_hscrollview;

	@ViewInject(click = "onclick", id = R.id.line_title_back)
	LinearLayout line_title_back;

	@ViewInject(id=R.id.title_head_text)
	TextView title_head_text;

	@ViewInject(click = "onclick", id = R.id.relative_message)RelativeLayout relative_message;

	
	private View view;
	
	/**
	 * Index of the selected page. It starts at 0, which is the first page, before any change is
	 * seen.
	 */
	int theposition;


	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume and pause calls are paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		FinalActivity.initInjectedView(this);
		ActivityManager.getInstance().addActivity(this);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// From KitKat on, the status bar is made translucent and both bars get tinting.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
		}
		init();
	}
	
	public void init(){
		// The registration here is paired with unregister in onDestroy, so the event bus drops
		// this activity when it is destroyed.
		EventBus.getDefault().register(this);
		title_head_text.setText(R.string.wodedindan);
		newsFragments = new ArrayList<BaseFragment>();
		fragment_all = new Myorderfragment();
		fragment0 = new Myorderfragment();
		fragment1 = new Myorderfragment();
		fragment2 = new Myorderfragment();
		fragment3 = new Myorderfragment();
		fragment4 = new Myorderfragment();
		fragment5 = new Myorderfragment();
		fragment6 = new Myorderfragment();
		// Each page's fragment gets its state string before it is handed to the adapter.
		fragment_all.setState("all");
		fragment0.setState("0");
		fragment1.setState("1");
		fragment2.setState("2");
		fragment3.setState("3");
		fragment4.setState("4");
		newsFragments.add(fragment_all);
		newsFragments.add(fragment0);
		newsFragments.add(fragment1);
		newsFragments.add(fragment2);
		newsFragments.add(fragment3);
		newsFragments.add(fragment4);
		viewPagerAdapter = new ViewPagerAdapter(newsFragments, getSupportFragmentManager());
		// ViewPager raises any limit below 1 to 1, so the neighbouring pages are still kept alive.
		newsViewPager.setOffscreenPageLimit(0);
		newsViewPager.setAdapter(viewPagerAdapter);


		// Links the title strip to the pager and its titles, so tapping a title and swiping stay
		// in step.
		home_list_hscrollview.setSomeParam(newsViewPager, null, null, title, 5, this);
		
		
		//监听跟着标题红线的移动而移动
		newsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// The position is stored first, so a later refresh broadcast targets this page,
				// and then the strip marker moves to match.
				theposition = arg0;
				home_list_hscrollview.performLabelClick(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		
		// The receiver is registered for this single action and unregistered in onDestroy.
		registerReceiver(broadcastReceiver, new IntentFilter("from_back_torefresh"));

	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)  
    public void onEvent(MessageEvent messageEvent){
		// arg0 is the page index into newsFragments and arg1 is the item position within that
		// page. For example, arg0 2 and arg1 3 removes the fourth item from the state "1" page.
		if("deleteItem".equals(messageEvent.getMessage())){
			int deletenum = messageEvent.getArg0();
			int interpositon = messageEvent.getArg1();
			Myorderfragment myOrderFragment = (Myorderfragment) newsFragments.get(deletenum);
			myOrderFragment.removeItem(interpositon);
		}
	}
	
	public void onclick(View view){
		switch (view.getId()) {
		case R.id.line_title_back:
			finish();
			break;

			case R.id.relative_message:
				// Anyone whose stored Login_State is not Contact.True gets a toast and is sent to
				// login; everyone else opens the customer list.
				if(!ShareUtil.getString(MyOrderActivity.this, Contact.Login_State,"").equals(Contact.True)
						&& view.getId() != R.id.img_back
						&& view.getId() != R.id.img_goodsdetail_share)
				{
					ToastUtil.showToastShort("请先登录！");
					startActivity(new Intent(MyOrderActivity.this, LoginActivity.class));
				}
				else
				{
					startActivity(new Intent(MyOrderActivity.this, CustomerListActivity.class));
				}
				break;


			default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the EventBus and receiver registrations from init and removes the activity from
		// ActivityManager's list.
		EventBus.getDefault().unregister(this); 
		unregisterReceiver(broadcastReceiver);
		ActivityManager.getInstance().RemoveActivity(this);
	}

	public void loadData() {
	}
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again, even though the filter only admits this action.
			if (intent.getAction().equals("from_back_torefresh")) {
				Log.i("--", "--onReceive from_back_torefresh");
				// Only the currently selected page reloads its data; the other pages are left as
				// they are.
				Myorderfragment myOrderFragment = (Myorderfragment) newsFragments.get(theposition);
				myOrderFragment.refreshData();
			}
		}
	};


}
