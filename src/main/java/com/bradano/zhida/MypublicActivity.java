/*
 * Shows the signed-in user's own posts in a paged, pull-to-refresh list fetched from
 * Contact.Fabu_url, with a drop-down popup that filters the list by status. loadData builds its
 * request from the shared fields currentPage, status and isPullRefresh, posts it through
 * MD5HttpUtil, and in the reply parses data.list and data.pager, replacing the rows on page 1 and
 * appending them on later pages. Almost every other path ends by setting currentPage and calling
 * loadData: the header and footer pulls, a filter pick, the cancel and delete replies, a result
 * from the detail screen, a new intent and the two broadcasts. The broadcast receiver is
 * registered in init and unregistered in onDestroy.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bradano.adapter.MyPubliclistviewAdapter;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.Mypublicbean;
import com.bradano.bean.Orderbean;
import com.bradano.bean.Sort_list_item;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.PullToRefreshView;
import com.bradano.utils.ShareUtil;
import com.bradano.widget.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//我的发布
public class MypublicActivity extends BaseActivity {
    /**
     * Passed as the tag argument to every MD5HttpUtil.RequestPost call in this class.
     */
    String TAG = "MypublicActivity";
    @ViewInject(id = R.id.view_line)
    private View view_line;
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    @ViewInject(id = R.id.pull_to_refresh_view)
    PullToRefreshView pull_to_refresh_view;
    @ViewInject(id = R.id.listview_mypublic)
    ListView listview_mypublic;
    @ViewInject(id = R.id.line_fabu)
    LinearLayout line_fabu;
    @ViewInject(click = "onclick",id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(click = "onclick",id = R.id.text_woyaofabu)
    private TextView text_woyaofabu;
    @ViewInject(id = R.id.view_norefresh)
    View view_norefresh;
    @ViewInject(click = "onclick",id = R.id.line_down_btn)
    LinearLayout line_down_btn;

    View view;
    BaseApplication application;
    List<Mypublicbean> mypublicbeans;
    MyPubliclistviewAdapter myPubliclistviewAdapter;
    PopupWindow popupWindow;
    Orderbean.PagerBean pagerBean;
    /**
     * The value "not" means no filter, and loadData then leaves out the status parameter. The
     * filter popup sets it to "0" or "1".
     */
    String status="not";
    /**
     * This is a 1-based page number. Every reload path resets it to 1, and only the footer
     * listener advances it.
     */
    int currentPage = 1;
    /**
     * Index of the chosen filter (0 all, 1 for status "0", 2 for status "1"). It is used to tint
     * that row when the popup is opened again.
     */
    int clickItem =0;
    /**
     * The pull listeners set this so that the next loadData skips the blocking dialog. loadData
     * clears it at once, so later calls show the dialog again.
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
        title_head_text.setText(R.string.quanbufabu);
        application = (BaseApplication) getApplication();
        mypublicbeans = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Sort_list_item bean = new Sort_list_item();
        }
        // The adapter is built on the same list instance that loadData clears and fills, so
        // calling notifyDataSetChanged is enough to redraw it.
        myPubliclistviewAdapter = new MyPubliclistviewAdapter(mypublicbeans,this,R.layout.adpter_mypublic_item);

        // Each row's cancel and delete buttons call back with the row position into the onclick
        // field, which posts that action to the server.
        myPubliclistviewAdapter.SetpublicClick(onclick);
        listview_mypublic.setAdapter(myPubliclistviewAdapter);
        listview_mypublic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MypublicActivity.this, NeedsDetailActivity.class);
                intent.putExtra("from","MypublicActivity");
                // The position indexes mypublicbeans directly, which holds because the adapter is
                // backed by that same list.
                intent.putExtra("state",mypublicbeans.get(position).getStatus());
                intent.putExtra("fbid",mypublicbeans.get(position).getFb_id());
                // Request code 21 is sent here. onActivityResult, however, compares the result
                // code against 21, not the request code.
                startActivityForResult(intent,21);
            }
        });
        // initrefresh attaches the pull listeners and also triggers the first page-1 load.
        initrefresh();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshMypublicActivity");//发布或追加刷新
        intentFilter.addAction("from_back_torefresh");//返回刷新
        // Both actions reload page 1.
        registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    public void loadData() {
        // A TreeMap hands the parameters to MD5HttpUtil in sorted key order.
        Map<String, String> params = new TreeMap<>();
        params.put("api_key", Contact.Api_key_Value);
        params.put("act", "list");
        params.put("page", String.valueOf(currentPage));
        if (!status.equals("not")){
            params.put("status", status);
        }
        // If no user id or token is stored, empty strings are sent.
        params.put(Contact.User_id,ShareUtil.getString(this,Contact.User_id,""));
        params.put(Contact.Token,ShareUtil.getString(this,Contact.Token,""));
        // The dialog is shown only for loads that do not come from a pull, because a pull already
        // shows its own header or footer indicator.
        if (!isPullRefresh){
            //判断是否为下拉刷新
            onDialogStart();
        }else {
            isPullRefresh = false;
        }

        MD5HttpUtil.RequestPost(Contact.Fabu_url, params, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                // The dialog and both pull indicators are ended on every reply, including a null
                // result.
                onDialogEnd();
                onPullRefreshEnd();
                if (result != null) {
                    try {
                        LogUtils.logstring(result, 1000);
                        //先解析data  再解析pager和list
                        JsonObject dataObject = new JsonParser().parse(result).getAsJsonObject();
                        // The expected reply is {data:{list:[...],pager:{...}}}. The data part is
                        // serialised again and parsed twice, once for each child.
                        String json_data = dataObject.get("data").toString();
                        String json_listbean = new JsonParser().parse(json_data).getAsJsonObject().get("list").toString();
                        String json_pagerbean = new JsonParser().parse(json_data).getAsJsonObject().get("pager").toString();
                        List<Mypublicbean> list=GsonUtil.getInstance().createGsonList(json_listbean,new TypeToken<List<Mypublicbean>>(){});
                        // pagerBean is kept so the footer listener can compare its page_count with
                        // currentPage.
                        pagerBean= GsonUtil.getInstance().createGson(json_pagerbean,Orderbean.PagerBean.class);
                        // Only a page-1 reply replaces the rows and decides whether the line_fabu
                        // "go post" panel is shown; later pages append. For example, with
                        // page_count 3, two footer pulls leave all three pages in the list.
                        if (currentPage == 1) {
                            //每次刷新判断啥的  隐藏前往发布   第一页才刷新   判断指的是网络返回的list
                            if (list != null && list.size() == 0) {
                                line_fabu.setVisibility(View.VISIBLE);
                            } else if (list != null && list.size() != 0) {
                                line_fabu.setVisibility(View.GONE);
                            }
                            mypublicbeans.clear();
                        }
                        // A null list, a missing field or malformed JSON ends in the empty catch
                        // below, so the adapter is not notified.
                        mypublicbeans.addAll(list);
                        myPubliclistviewAdapter.notifyDataSetChanged();
                    } catch (JsonSyntaxException | IllegalStateException | NullPointerException e) {
                    }
                }
            }
        });
    }

    public void initrefresh() {
        pull_to_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                //下拉刷新
                isPullRefresh = true;
                // view_norefresh stays visible during a pull load and is hidden 500 ms after the
                // reply, in onPullRefreshEnd.
                view_norefresh.setVisibility(View.VISIBLE);
                currentPage = 1;
                loadData();
            }
        });
        pull_to_refresh_view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                //上拉加载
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
        // The overlay is hidden 500 ms after the indicators close, not immediately.
        pull_to_refresh_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_norefresh.setVisibility(View.GONE);
            }
        }, 500);
    }


    public void onclick(View view){
        switch (view.getId()){
            case R.id.text_woyaofabu://我要发布
                Log.i("--","--text_woyaofabu");
                Intent intent = new Intent(this,FindActivity.class);
                intent.putExtra("result","find");
                startActivity(intent);
                break;
            case R.id.line_title_back:
                finish();
                break;
            case R.id.line_down_btn:
                Log.i("--","--line_down_btn");
                // The popup is inflated again on every tap, so its listeners and its highlighted
                // row are set fresh each time.
                this.view = View.inflate(this, R.layout.popwindow_mypublic, null);
                this.view.findViewById(R.id.line_quanbu).setOnClickListener(onClickListener);
                this.view.findViewById(R.id.line_xuanzhaozhong).setOnClickListener(onClickListener);
                this.view.findViewById(R.id.line_yifankui).setOnClickListener(onClickListener);
                //创建popupWindow，可以通过view和宽高构建实例
                /**
                 * view:用于填充PopUpWindow，使得view作为PopUpWindow的总体展示效果
                 * width:pop的宽度
                 * height:pop的高度
                 * focusable：是否获取焦点
                 */
                popupWindow = new PopupWindow(this.view, line_down_btn.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);

                popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
                popupWindow.showAsDropDown(line_down_btn);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                // This walks the popup layout through first children down to the row container.
                // Rows sit at even child indices, so clickItem 2 picks child 4, and that child's
                // first TextView is tinted blue.
                LinearLayout linearLayout = (LinearLayout) ((LinearLayout) this.view).getChildAt(0);
                LinearLayout rel1 = (LinearLayout) linearLayout.getChildAt(0);
                LinearLayout rel2 = (LinearLayout) rel1.getChildAt(0);
                LinearLayout textview = (LinearLayout) rel2.getChildAt(clickItem*2);
                ((TextView) textview.getChildAt(0)).setTextColor(ContextCompat.getColor(MypublicActivity.this,R.color.text_color_blue));
                Log.i("--","--line_down_btn");
                break;
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are handled only once a popup exists. The popup is dismissed before any reload
            // starts.
            if (popupWindow!=null){
                popupWindow.dismiss();
                switch (view.getId()){
                    // Each filter choice resets the page to 1, so the reply replaces the list
                    // instead of appending to it.
                    case  R.id.line_quanbu:
                        status = "not";
                        title_head_text.setText(R.string.quanbufabu);
                        currentPage = 1;
                        clickItem = 0;
                        loadData();
                        break;
                    case  R.id.line_xuanzhaozhong:
                        status = "0";
                        title_head_text.setText(R.string.xuanzhaozhong);
                        currentPage = 1;
                        clickItem = 1;
                        loadData();
                        break;
                    case  R.id.line_yifankui:
                        status = "1";
                        title_head_text.setText(R.string.yifankui);
                        currentPage = 1;
                        clickItem = 2;
                        loadData();
                        break;
                }
            }
        }
    };

    MyPubliclistviewAdapter.Onclick onclick = new MyPubliclistviewAdapter.Onclick() {
        @Override
        public void cancel(int position) {
            Log.i("--","--cancel " + position);
            postCancel(position);
        }

        @Override
        public void delete(int position) {
            Log.i("--","--delete " + position);
            postDelete(position);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        Log.i("--","--onActivityResult");
        // The list reloads only when the detail screen finishes with result code 21.
        if (resultCode == 21){
            currentPage = 1;
            loadData();
        }
    }

    //在activity已经存在时再发送
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the running activity receives a new intent, page 1 is reloaded.
        currentPage = 1;
        loadData();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions have the same effect; they differ only in the log line.
            if (intent.getAction().equals("refreshMypublicActivity")){
                Log.i("--","--onReceive refreshMypublicActivity");
                currentPage = 1;
                loadData();
            }else if (intent.getAction().equals("from_back_torefresh")){
                Log.i("--","--onReceive from_back_torefresh");
                currentPage = 1;
                loadData();
            }
        }
    };
    //发布取消
    public void postCancel(int position){
        Map<String, String> params = new TreeMap<>();
        params.put("api_key", Contact.Api_key_Value);
        params.put("act", "cancel");
        params.put(Contact.Token,ShareUtil.getString(this,Contact.Token,""));
        // The fbid is read from the row at tap time, so it matches the list as it is currently
        // shown.
        params.put("fbid",mypublicbeans.get(position).getFb_id());
        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.Fabu_url, params, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                onDialogEnd();
                // Any non-null reply reloads page 1, and the reply's content is not checked.
                if (result != null) {
                    LogUtils.logstring(result, 1000);
                    currentPage = 1;
                    loadData();
                }
            }
        });
    }
    //发布删除
    public void postDelete(int position){
        Map<String, String> params = new TreeMap<>();
        params.put("api_key", Contact.Api_key_Value);
        params.put("act", "delete");
        params.put(Contact.Token,ShareUtil.getString(this,Contact.Token,""));
        params.put("fbid",mypublicbeans.get(position).getFb_id());
        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.Fabu_url, params, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                onDialogEnd();
                // As with cancel, a deleted row disappears only when the reloaded server list no
                // longer contains it.
                if (result != null) {
                    LogUtils.logstring(result, 1000);
                    currentPage = 1;
                    loadData();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registerReceiver call in init.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
