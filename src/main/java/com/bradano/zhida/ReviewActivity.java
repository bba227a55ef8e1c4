/*
 * Shows the series of a fixed brand in a list, with pull-to-refresh and push-to-load handled by a
 * SuperSwipeRefreshLayout whose header and footer views are built here. loadData posts to
 * BRAND_LIST. On status 200 it replaces the title with the brand name and refills the shared list
 * in place. Every response, success or error, then goes through onRefreshEnd, which resets the
 * header and footer and hides the overlay after 500 ms. Tapping a row opens
 * BrandSeriesDetailActivity for that series when the network is up.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.adapter.ReviewAdapter;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.Brand;
import com.bradano.utils.NetstateUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 *	系列展示
 *
 */
public class ReviewActivity extends BaseActivity {

	private BaseApplication application;
	
	@ViewInject(id = R.id.line_title_back, click = "onclick")
	LinearLayout line_title_back;
	
	@ViewInject(id = R.id.title_head_text)
	TextView title_head_text;
	
	@ViewInject(id = R.id.swipe_refresh)
	SuperSwipeRefreshLayout swipeRefreshLayout;
	
	@ViewInject(id = R.id.listview_review)
	ListView listview_review;
	
	@ViewInject(id = R.id.relative_message, click = "onclick")
	RelativeLayout relative_message;
	
	ReviewAdapter reviewAdapter;
	/**
	 * This is the same list object the adapter was built with, so it is updated in place with
	 * clear and addAll rather than reassigned; otherwise notifyDataSetChanged would not show the
	 * new rows.
	 */
	List<Brand.DataBean.XilieListBean> reviewbeens;
	
	int currentPage = 1;
	
	String[] tags = new String[] {"全部","红色", "黄色","橙色","粉红","玫红","咖啡色","绿色","蓝色"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review);
		
		init();
	}
	
	@Override
	public void init() {
		application = (BaseApplication) getApplication();
		
		title_head_text.setText(R.string.series);
		

		reviewbeens = new ArrayList<Brand.DataBean.XilieListBean>();
		
		reviewAdapter = new ReviewAdapter(reviewbeens, ReviewActivity.this, R.layout.adapter_review_item);
		listview_review.setAdapter(reviewAdapter);
		listview_review.setOnItemClickListener(onItemClickListener);
		
		// These two calls assign the mHeader and mFooter fields, so they must come before the
		// lines below that use them, or those lines hit null references.
		swipeRefreshLayout.setHeaderView(createHeaderView());
		swipeRefreshLayout.setFooterView(createFooterView());

		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
		mHeaderProgressBar.setVisibility(View.GONE);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setImageResource(R.drawable.down_arrow_refresh);
		mFooterProgressBar.setVisibility(View.GONE);
		
		swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
			
			@Override
			public void onRefresh() {
				
				// The overlay stays visible while loading and is hidden by the delayed runnables
				// in onRefreshEnd.
				view_norefresh.setVisibility(View.VISIBLE);
				
				mHeaderTextView.setText("正在加载…");
				mHeaderImageView.setVisibility(View.GONE);
				mHeaderProgressBar.setVisibility(View.VISIBLE);
				
				isPullRefresh = true;
				
				currentPage = 1;
				
				currentPage = 1;
				
				loadData();
			}
			
			@Override
			public void onPullEnable(boolean enable) {
				// enable is true once the pull is far enough to trigger a refresh, and the text
				// switches between "release" and "pull down" accordingly.
				mHeaderTextView.setText(enable?"释放即可刷新…":"下拉即可刷新…");
				mHeaderImageView.setVisibility(View.VISIBLE);
				mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
				mHeaderProgressBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onPullDistance(int distance) {
			}
		});
		
		swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				
				// No request is made for load more. The footer flashes its loading state and is
				// immediately reset, with setLoadMore(false) ending the gesture.
				view_norefresh.setVisibility(View.VISIBLE);
				
				mFooterTextView.setText("正在加载…");
				mFooterImageView.setVisibility(View.GONE);
				mFooterProgressBar.setVisibility(View.VISIBLE);
				
				view_norefresh.setVisibility(View.GONE);
				
				mFooterProgressBar.setVisibility(View.GONE);
				
				swipeRefreshLayout.setLoadMore(false);
				
			}
			
			@Override
			public void onPushEnable(boolean enable) {

				mFooterTextView.setText(enable?"释放即可刷新…":"上拉即可刷新…");
				mFooterImageView.setVisibility(View.VISIBLE);
				mFooterImageView.setImageResource(R.drawable.up_arrow_refresh);
				mFooterProgressBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onPushDistance(int distance) {
				
			}
		});
		
		loadData();
		
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// While offline, taps are ignored with no message.
			if (!NetstateUtil.isConnecting(ReviewActivity.this)) {
				return;
			}
			
			Intent intent = new Intent(ReviewActivity.this, BrandSeriesDetailActivity.class);
			// position indexes reviewbeens directly because the ListView itself has no header
			// views; the refresh header belongs to the swipe layout.
			intent.putExtra("xlid", reviewbeens.get(position).getCat_id());
			
			startActivity(intent);
		}
	};
	
	@Override
	public void loadData() {
		
		onDialogStart();
		
		MyRequestParams params = new MyRequestParams(Contact.BRAND_LIST);
		params.addBody("act", "list");
		// The brand id is fixed at "1", so this screen always lists that one brand's series.
		params.addBody("pinpai_id", "1");
		HttpUtil.getInstance().post(ReviewActivity.this, params.addApiSign(), new XCallBack<Brand>(Brand.class) {
			
			@Override
			public void success(String result, Brand t) {
				super.success(result, t);
				
				// This runs for every successful response, including the first load from init that
				// no pull started.
				ReviewActivity.this.onRefreshEnd();
				BaseActivity.onDialogEnd();
				
				// Any status other than 200 leaves the current title and list unchanged.
				if (t.getStatus() == 200) {
					Brand.DataBean dataBean = t.getData();
					
					String brandString = dataBean.getPinpai();
					// Overrides the R.string.series title set in init with the brand name from the
					// server.
					title_head_text.setText(brandString);
					
					List<Brand.DataBean.XilieListBean> xilieBeanList = dataBean.getXilie_list();
					
					reviewbeens.clear();
					reviewbeens.addAll(xilieBeanList);
					
					reviewAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void error(Throwable e, boolean flag) {
				super.error(e, flag);
				
				e.printStackTrace();
				
				ReviewActivity.this.onRefreshEnd();
				BaseActivity.onDialogEnd();
			}
		});
	}
	
	public void onclick(View view) {
		
		switch (view.getId()) {
		case R.id.line_title_back:
			
			finish();
			
			break;
		case R.id.relative_message:
			
			// A user counts as logged in only when the stored Login_State equals Contact.True.
			// Everyone else gets a toast and is sent to LoginActivity instead of the customer
			// list.
			if (!ShareUtil.getString(ReviewActivity.this, Contact.Login_State, "").equals(Contact.True) && view.getId() != R.id.img_back && view.getId() != R.id.img_goodsdetail_share) {
				ToastUtil.showToastShort("请先登录！");
				startActivity(new Intent(ReviewActivity.this, LoginActivity.class));
			}else {
				startActivity(new Intent(ReviewActivity.this, CustomerListActivity.class));
			}
			
			break;
		default:
			break;
		}
	}

	private String TAG = "ReviewActivity";
	
	
	/**
	 * 下拉刷新
	 */
	
	@ViewInject(id = R.id.view_norefresh)
	View view_norefresh;
	
	private View mHeaderView;
	private ImageView mHeaderImageView;
	private TextView mHeaderTextView;
	private TextView mHeaderUpdateTextView;
	private ProgressBar mHeaderProgressBar;
	
	private View mFooterView;
	private ImageView mFooterImageView;
	private TextView mFooterTextView;
	private ProgressBar mFooterProgressBar;
	
	public boolean isPullRefresh = false;
	
	/**
	 * Inflates with no parent and keeps the child views in fields so the refresh listeners and
	 * onRefreshEnd can update them later.
	 */
	public View createHeaderView() {
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.refresh_header, null);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		return mHeaderView;
	}

	public View createFooterView() {
		mFooterView = LayoutInflater.from(this).inflate(R.layout.refresh_footer, null);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		return mFooterView;
	}
	
	/**
	 * Resets the header and the footer together whichever gesture started the load. After 500 ms,
	 * one runnable stops refreshing and the other stops load more, and both hide the overlay.
	 */
	public void onRefreshEnd() {
		
		mHeaderTextView.setText("刷新成功…");
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.setImageResource(R.drawable.success_refresh);
		mHeaderProgressBar.setVisibility(View.GONE);
		
		swipeRefreshLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				view_norefresh.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
			}
		}, 500);
		
		mFooterTextView.setText("刷新成功…");
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setImageResource(R.drawable.success_refresh);
		mFooterProgressBar.setVisibility(View.GONE);
		
		swipeRefreshLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				view_norefresh.setVisibility(View.GONE);
				swipeRefreshLayout.setLoadMore(false);
				
			}
		}, 500);
	}
}
