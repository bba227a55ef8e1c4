/*
 * Shows the series list of one brand, whose id arrives as the "Link" Intent extra. loadBrandData
 * posts a signed request, and on success it sets the title to the brand name and replaces the
 * contents of brandList, the list the BrandAdapter shows. Pull-to-refresh drives the same request,
 * and the header views built by createHeaderView are switched between arrow, progress and success
 * states by the listener and by onRefreshEnd. Tapping a row opens BrandSeriesDetailActivity with
 * that series' cat id, and the message button sends the user to login or to the customer list
 * depending on the stored login state.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bradano.adapter.BrandAdapter;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.Brand;
import com.bradano.bean.Reviewbean;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.NetstateUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.widget.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//品牌首页
public class BrandActivity extends BaseActivity {
    @ViewInject(id = R.id.listview_review)
    ListView listview_review;
    /**
     * Overlay made visible when a pull refresh starts and hidden again 500 ms after onRefreshEnd.
     */
    @ViewInject(id = R.id.view_norefresh)
    View view_norefresh;
    @ViewInject(id = R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    private ImageView mHeaderImageView;
    private TextView mHeaderTextView;
    private TextView mHeaderUpdateTextView;
    private ProgressBar mHeaderProgressBar;
    private View mHeaderView;
    private ImageView mFooterImageView;
    private TextView mFooterTextView;
    private ProgressBar mFooterProgressBar;
    private View mFooterView;
    private BrandAdapter brandAdapter;
    /**
     * Same instance the adapter was built with, so it is only ever changed in place
     * (clear/addAll); item clicks index into it directly.
     */
    private List<Brand.DataBean.XilieListBean> brandList;
    /**
     * Brand id read from the "Link" extra; it is null if the extra is absent and is sent as
     * pinpai_id.
     */
    private String link;
    private BaseApplication application;
    private String TAG = "ReviewActivity";
    int currentPage = 1;
    /**
     * Set by onRefresh; loadData reads it to skip the progress dialog and then clears it.
     */
    public boolean isPullRefresh = false;
    /**
     * The click attribute binds this view to the onclick(View) method by name.
     */
    @ViewInject(click = "onclick",id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(click = "onclick",id = R.id.relative_message)
    RelativeLayout relative_message;
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        init();
    }

    @Override
    public void init() {
        // Kept for loadData, which hands it to MD5HttpUtil together with TAG.
        application = (BaseApplication) getApplication();
        link = getIntent().getStringExtra("Link");
        //界面的设置
        brandList =new ArrayList<>();
        brandAdapter =new BrandAdapter(brandList,this,R.layout.adapter_review_item);
        listview_review.setAdapter(brandAdapter);
        listview_review.setOnItemClickListener(onItemClickListener);
        //  加载下拉刷新
        swipeRefreshLayout.setHeaderView(createHeaderView());
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Shown while loading and hidden by onRefreshEnd after its 500 ms delay.
                view_norefresh.setVisibility(View.VISIBLE);
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                isPullRefresh = true;
                currentPage = 1;
                // Reloads through loadBrandData, which replaces the list rather than appending, so
                // a refresh leaves no duplicates.
                loadBrandData();
            }
            @Override
            public void onPullEnable(boolean enable) {
                // enable is true once the pull is far enough that releasing will trigger
                // onRefresh.
                mHeaderTextView.setText(enable ? "释放即可刷新…" : "下拉即可刷新…");
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
                mHeaderProgressBar.setVisibility(View.GONE);
            }
            @Override
            public void onPullDistance(int distance) {
            }
        });
        // Initial load on screen creation; no progress dialog is shown on this path.
        loadBrandData();
    }

    @Override
    public void loadData() {
        // TreeMap keeps the parameters ordered by key before they are passed to MD5HttpUtil.
        Map<String, String> params = new TreeMap<>();
        params.put(Contact.Api_key, Contact.Api_key_Value);
        params.put("act", "list");
        params.put("user_id", ShareUtil.getString(this, Contact.User_id, ""));
        params.put("pinpai_id", link);
        // A pull refresh already shows progress in the header, so the dialog is only opened for
        // other loads, and the flag is consumed here.
        if (!isPullRefresh) {
            onDialogStart();
        } else {
            isPullRefresh = false;
        }
        MD5HttpUtil.RequestPost(Contact.Xilie_url, params,
                application, TAG, new MD5HttpUtil.GetResultListner() {
                    @Override
                    public void Result(String result) {
                        Log.i("--", "--result");
                        // The dialog and the header are both reset before the result is checked,
                        // so a null result still ends the loading state.
                        onDialogEnd();
                        onRefreshEnd();
                        if (result != null) {
                            try {
                                LogUtils.logstring(result, 1000);
                                JsonParser parser = new JsonParser();
                                // Malformed JSON throws JsonSyntaxException, which the catch below
                                // swallows, leaving the screen unchanged.
                                JsonObject jsonObject = parser.parse(result)
                                        .getAsJsonObject();
                                JsonElement listJson = jsonObject.get("data");
                                GsonUtil
                                        .getInstance()
                                        .createGsonList(listJson.toString(),
                                                new TypeToken<List<Reviewbean>>() {
                                                });
                            } catch (JsonSyntaxException e) {
                            }
                        }
                    }
                });
    }

    /**
     * Inflates the pull header and caches its image, text and progress views in fields for later
     * state changes.
     */
    public View createHeaderView() {
        mHeaderView = LayoutInflater.from(this).inflate(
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
     * Shows the success icon and text at once, then collapses the header 500 ms later; on a
     * successful load it is called from both success and finished.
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
    }
    //点跳转
    AdapterView.OnItemClickListener onItemClickListener =new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // With no network the tap is ignored without feedback.
            if(!NetstateUtil.isConnecting(BrandActivity.this)){
                return;
            }
            Intent intent =new Intent(BrandActivity.this,BrandSeriesDetailActivity.class);
            // The position maps straight to brandList because no header views are added to this
            // ListView.
            intent.putExtra("xlid",brandList.get(i).getCat_id());
            startActivity(intent);
        }
    };

    public void onclick(View view) {
        switch (view.getId()){
            case R.id.line_title_back:
                finish();
                break;
            case R.id.relative_message:

                // Inside this case the id is always relative_message, so both id comparisons hold
                // and only the stored login state decides; any value other than Contact.True leads
                // to login.
                if (!TextUtils.equals(ShareUtil.getString(BrandActivity.this, Contact.Login_State, ""), Contact.True)
                        && (view.getId() != R.id.img_back) && view.getId() != R.id.img_goodsdetail_share) {
                    ToastUtil.showToastShort("请先登录！");
                    startActivity(new Intent(BrandActivity.this, LoginActivity.class));
                    return;
                } else {
                    Intent intent_custom = new Intent(BrandActivity.this, CustomerListActivity.class);
                    startActivity(intent_custom);
                }

                break;
        }
    }
 /**
  * Posts act=list with the brand id to BRAND_LIST; addApiSign returns the parameters to send, and
  * XCallBack parses the response into Brand.
  */
 private void loadBrandData() {
     MyRequestParams params = new MyRequestParams(Contact.BRAND_LIST);
     params.addBody("act", "list");
     params.addBody("pinpai_id", link);
     HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack<Brand>(Brand.class) {
         @Override
         public void success(String result, Brand bean) {
             super.success(result, bean);
             // Ends the refresh header on every success, including the first load where no pull
             // happened.
             onRefreshEnd();
             Brand.DataBean data = bean.getData();
             // With no data the title and current list are kept unchanged.
             if (data == null) {
                 return;
             }
             String pinpai = data.getPinpai();
             title_head_text.setText(pinpai);
             // Clearing before addAll replaces the previous contents; a null xilie_list leaves the
             // list empty.
             brandList.clear();
             List<Brand.DataBean.XilieListBean> xilie_list = data.getXilie_list();
             if (xilie_list != null) {
                 brandList.addAll(xilie_list);
             }
             brandAdapter.notifyDataSetChanged();
         }

         @Override
         public void finished() {
             // Resets the header here as well, so it is not left on depending on whether success
             // ran.
             super.finished();
             onRefreshEnd();
         }
     });
 }

}
