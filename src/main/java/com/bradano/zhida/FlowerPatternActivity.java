/*
 * Shows flower-pattern goods from the server as a two-column staggered grid, fetched one page at a
 * time, with a hot/new tab pair that picks the sort sent as `type` ("0" or "1"). loadFlowerData
 * posts the current type and page number `count`. On success it appends the returned goods to
 * flowerList, notifies the adapter built on that list, and advances count so the next call asks
 * for the following page. Pull-down refresh and either tab reset count to 1 and clear the list
 * before loading, while pull-up load-more just requests the next page. isOnRefresh is raised by
 * both pull gestures, swallows list touches while set, and is lowered when the response callbacks
 * run onRefreshEnd.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bradano.adapter.FlowerSeriesDetailAdapter;
import com.bradano.base.Contact;
import com.bradano.bean.Flower;
import com.bradano.utils.DialogShow;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.GridItemDecoration;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

import java.util.ArrayList;
import java.util.List;

public class FlowerPatternActivity extends Activity implements View.OnClickListener {
    private RecyclerView recycler_flower;
    private TextView title_head_text;
    private FlowerSeriesDetailAdapter flowerSeriesDetailAdapter;
    private List<Flower.DataBean.GoodsListBean> flowerList;
    private LinearLayout linear_hot;
    private LinearLayout linear_new;
    private LinearLayout line_title_back;
    private TextView tv_hot;
    private TextView tv_new;
    /**
     * Sort selector sent as the "type" body field: "0" for the hot tab, "1" for the new tab.
     */
    private String type = "0";
    private RelativeLayout relative_back;
    private RelativeLayout relative_message;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private View mHeaderView;
    private View mFooterView;
    private TextView mHeaderTextView;
    private TextView mHeaderUpdateTextView;
    private ImageView mHeaderImageView;
    private ProgressBar mHeaderProgressBar;
    private TextView mFooterTextView;
    private ImageView mFooterImageView;
    private ProgressBar mFooterProgressBar;
    /**
     * Next page number to request; starts at 1 and grows only after a non-empty page arrives.
     */
    private int count=1;
    private DialogShow dialogShow;
    /**
     * True while a pull-down refresh or pull-up load-more request is pending; the list's touch
     * listener consumes every touch while it is set.
     */
    private boolean isOnRefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flower_pattern);
        init();
        // The first load asks for the hot list, which matches tv_hot being coloured as selected in
        // init.
        type="0";
        loadFlowerData();

    }

    private void init() {
        // The list is only cleared and appended after this, never reassigned, and each change is
        // followed by an adapter notify call, so the adapter created below keeps seeing the
        // current data.
        flowerList=new ArrayList<Flower.DataBean.GoodsListBean>();
        dialogShow=new DialogShow(this);
        linear_hot=findViewById(R.id.linear_hot);
        linear_new=findViewById(R.id.linear_new);
        line_title_back=findViewById(R.id.line_title_back);

        tv_hot=findViewById(R.id.tv_hot);
        tv_new=findViewById(R.id.tv_new);
        title_head_text=findViewById(R.id.title_head_text);
        recycler_flower=findViewById(R.id.recycler_flower);
        relative_back=findViewById(R.id.relative_back);
        relative_message=findViewById(R.id.relative_message);
        swipeRefreshLayout=findViewById(R.id.swipe_refresh);
        relative_back.setBackgroundColor(getResources().getColor(R.color.white));
        tv_hot.setTextColor(getResources().getColor(R.color.globalZhidablue));
        title_head_text.setText(getIntent().getStringExtra("Title"));
        // Two columns laid out vertically; the scroll listener below relies on this span count.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycler_flower.setLayoutManager(staggeredGridLayoutManager);
        recycler_flower.setHasFixedSize(true);
        recycler_flower.setItemAnimator(null);//移除item动画
        recycler_flower.addItemDecoration(new GridItemDecoration(this, Dp2px2spUtils.dip2px(this,10), Color.parseColor("#EEEEEE")));// 间隔、分割线颜色
        // Turns off the manager's gap re-layout, so items stay in their columns when scrolling
        // back; the listener below redraws the decorations instead.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler_flower.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Sized 2 because the manager fills one first-completely-visible position per
                // span; for example {0, 1} near the top of the list satisfies the check below.
                int last[] = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(last);
                // newState 0 is the idle scroll state, so the redraw happens only once scrolling
                // has stopped.
                if (newState == 0 && (last[0] == 1 || last[1] == 1)) {
                    /** 滑动停止且回到顶部时，重新绘制瀑布流的分割线*/
                    recyclerView.invalidateItemDecorations();
                }
            }
        });
        recycler_flower.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isOnRefresh){
                    return true;//刷新中屏蔽列表触摸
                }else {
                    return false;
                }

            }
        });

        flowerSeriesDetailAdapter=new FlowerSeriesDetailAdapter(this,flowerList);
        recycler_flower.setLayoutManager(staggeredGridLayoutManager);
        recycler_flower.setAdapter(flowerSeriesDetailAdapter);

        linear_hot.setOnClickListener(this);
        linear_new.setOnClickListener(this);
        line_title_back.setOnClickListener(this);
        relative_message.setOnClickListener(this);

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
                // Page is reset and the list cleared before loading, so the reload starts from
                // page 1 and success takes the full notifyDataSetChanged path because the start
                // position is 0.
                dialogShow.showDialog();
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                isOnRefresh=true;
                count=1;
                flowerList.clear();
                flowerSeriesDetailAdapter.notifyDataSetChanged();
                loadFlowerData();
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                // The flag chooses between the release prompt and the pull prompt in the header
                // text.
                mHeaderTextView.setText(enable ? "释放即可刷新…" : "下拉即可刷新…");
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
                mHeaderProgressBar.setVisibility(View.GONE);
            }
        });
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mFooterTextView.setText("正在加载…");
                mFooterImageView.setVisibility(View.GONE);
                mFooterProgressBar.setVisibility(View.VISIBLE);

                mFooterProgressBar.setVisibility(View.GONE);

                swipeRefreshLayout.setLoadMore(false);
                // Raised for load-more as well, so list touches are blocked until the next page
                // arrives and success then runs onRefreshEnd.
                isOnRefresh=true;
                loadFlowerData();
            }

            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
                mFooterTextView.setText(enable ? "释放即可刷新…" : "上拉即可刷新…");
                mFooterImageView.setVisibility(View.VISIBLE);
                // The footer uses the up arrow while pushing, unlike the down arrow set for it in
                // init.
                mFooterImageView.setImageResource(R.drawable.up_arrow_refresh);
                mFooterProgressBar.setVisibility(View.GONE);
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//Android 4.4及以上有效，状态栏半透明
        UtilsTool.setNavigationBarColor(this,R.color.background_color_light_white);
    }

    @Override
    public void onClick(View v) {
        // The back bar closes the screen, the two tabs switch sort and reload, and the message
        // area opens either login or the customer list.
        switch (v.getId()){
            case R.id.line_title_back:
                finish();
                break;

            case R.id.linear_hot:
                tv_hot.setTextColor(getResources().getColor(R.color.globalZhidablue));
                tv_new.setTextColor(getResources().getColor(R.color.globalColor6));
                // A tab click reloads from page 1 even when that tab is already selected.
                if (!type.equals("0")){
                    type="0";
                }
                count = 1;
                flowerList.clear();
                flowerSeriesDetailAdapter.notifyDataSetChanged();
                loadFlowerData();
                break;

                case R.id.linear_new:
                tv_new.setTextColor(getResources().getColor(R.color.globalZhidablue));
                tv_hot.setTextColor(getResources().getColor(R.color.globalColor6));
                if (!type.equals("1")){
                    type="1";
                }
                    flowerList.clear();
                    flowerSeriesDetailAdapter.notifyDataSetChanged();
                    count=1;
                    loadFlowerData();
                break;

                case R.id.relative_message:
                // The stored login flag is read as a string and compared with Contact.True; a
                // missing value reads as "", which counts as logged out and opens LoginActivity.
                if (!ShareUtil.getString(FlowerPatternActivity.this, Contact.Login_State, "").equals(Contact.True)
                        && v.getId() != R.id.img_back && v.getId() != R.id.img_goodsdetail_share) {
                    ToastUtil.showToastShort("请先登录！");
                    startActivity(new Intent(FlowerPatternActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(FlowerPatternActivity.this, CustomerListActivity.class));
                }
                break;
        }
    }

    //获取花型中心的数据--分类
    private void loadFlowerData() {
        // The body carries act=list, the sort type and the page as a string (count 3 becomes "3"),
        // and the params are signed before posting.
        MyRequestParams paramsFlower = new MyRequestParams(Contact.FLOWER_LIST);
        paramsFlower.addBody("act", "list");
        paramsFlower.addBody("type", type);
        paramsFlower.addBody("page",count+"");
        HttpUtil.getInstance().post(this, paramsFlower.addApiSign(), new XCallBack<Flower>(Flower.class) {
            @Override
            public void success(final String json, final Flower bean) {
                // Lowering the flag here means the check in finished skips a second onRefreshEnd
                // for the same request.
                if (isOnRefresh){
                    onRefreshEnd();//在这里调用了success方法，isOnRefresh走stop
                    isOnRefresh=false;
                }
                dialogShow.EndDialog();
                super.success(json, bean);
               // Only status 200 is handled; any other status shows nothing to the user.
               if (bean.getStatus()==200){
                   if (bean.getData()!=null&&bean.getData().getGoods_list().size()!=0){

                       // The old size is where new items begin: with 20 items held and 20
                       // arriving, this notifies an insert of 20 items at 20, while a start of 0
                       // means the list was cleared and needs a full notify.
                       int position=flowerList.size();//新数据的起始位置
                       List<Flower.DataBean.GoodsListBean> list1=bean.getData().getGoods_list();
                       flowerList.addAll(list1);
                       if (position==0){                            //列表重新加载
                           flowerSeriesDetailAdapter.notifyDataSetChanged();
                       }else {
                           flowerSeriesDetailAdapter.notifyItemRangeInserted(position,list1.size());//返回改变范围
                       }
                       // An empty page skips this, so a later load-more asks for the same page
                       // number again.
                       count++;
                   }else if (bean.getData()!=null&&bean.getData().getGoods_list().size()==0){
                       Toast.makeText(FlowerPatternActivity.this,"没有更多的数据了！！",Toast.LENGTH_SHORT).show();
                   }else {

                       if (!TextUtils.isEmpty(bean.getMessage())) {
                           Toast.makeText(FlowerPatternActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                       }
                   }
               }
            }

            @Override
            public void error(final Throwable ex, final boolean isOnCallback) {
                dialogShow.EndDialog();
                super.error(ex, isOnCallback);
                ex.printStackTrace();
                // onRefreshEnd runs unconditionally here, even when no pull was in progress, and
                // the flag is left for finished to clear.
                onRefreshEnd();//在这里调用了error方法，isOnRefresh走stop
            }

            @Override
            public void finished() {
                // Resets the header and the flag only if success has not already done so.
                if (isOnRefresh){
                    onRefreshEnd();//在这里调用了finished方法，isOnRefresh走stop
                    isOnRefresh=false;
                }
            }
        });
    }
    /**
     * Inflated without a parent; the child views are cached in fields that the pull listeners and
     * onRefreshEnd update.
     */
    public View createHeaderView() {
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.refresh_header, null);
        mHeaderImageView = mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgressBar = mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }


    public View createFooterView() {
        mFooterView = LayoutInflater.from(this).inflate(R.layout.refresh_footer, null);
        mFooterImageView = mFooterView.findViewById(R.id.pull_to_load_image);
        // The footer arrow is fixed at 20dp square by changing the layout params it got from the
        // layout file.
        ViewGroup.LayoutParams lp = mFooterImageView.getLayoutParams();
        lp.height = Dp2px2spUtils.dip2px(this,20);
        lp.width = Dp2px2spUtils.dip2px(this,20);
        mFooterTextView = mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = mFooterView.findViewById(R.id.pull_to_load_progress);
        return mFooterView;
    }


    /**
     * Shows the success header first, then stops the refreshing state after 500 ms so the message
     * stays visible briefly.
     */
    public void onRefreshEnd() {
        mHeaderTextView.setText("刷新成功…");
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.success_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

}
