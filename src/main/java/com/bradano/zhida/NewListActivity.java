/*
 * Shows a vertical list of goods, fetched once at creation for the "goods_ids" intent extra, with
 * the item count in the title. init reads the extra, binds the views and sets the title to "(0)".
 * loadData then posts a signed request through HttpUtil and fills the RecyclerView in the success
 * callback. No request is sent when the extra is missing or empty, so the list stays blank and the
 * title stays at "(0)".
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.NewListAdapter;
import com.bradano.base.Contact;
import com.bradano.bean.Commodity;
import com.bradano.interutil.IDialogShow;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 换装的list页
 */
public class NewListActivity extends Activity implements View.OnClickListener {

    private Intent intent;
    private RelativeLayout relative_message;
    private ImageView back;
    private TextView title_head_text;
    private NewListAdapter listAdapter;
    private RecyclerView rv_list;
    /**
     * This is empty by default. loadData sends a request only when it holds text.
     */
    private String goods_ids="";
    /**
     * Holds the goods from the latest reply. It is cleared and refilled on every success.
     */
    private List<Commodity.DataBean.GoodsListBean> goodsListBeanList;
    //加载层
    private IDialogShow iDialogShow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_new);
        goodsListBeanList=new ArrayList<>();
        init();
        loadData();
    }

    private void init() {
        // A missing extra keeps goods_ids as an empty string. Any exception while reading the
        // intent is swallowed.
        try {
            intent=getIntent();
            if (intent.getStringExtra("goods_ids")!=null){
                goods_ids=intent.getStringExtra("goods_ids");
            }
        }catch (Exception e){
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        UtilsTool.setNavigationBarColor(this, R.color.background_color_light_white);
        iDialogShow = new DialogShow(this);
        back = (ImageView) findViewById(R.id.img_back);
        rv_list= (RecyclerView) findViewById(R.id.rv_list);
        title_head_text=(TextView) findViewById(R.id.title_head_text);
        relative_message= (RelativeLayout) findViewById(R.id.relative_message);
        back.setOnClickListener(this);
        relative_message.setOnClickListener(this);
        // The title starts at "(0)" so it shows a count even if no request is ever sent.
        title_head_text.setText(getString(R.string.list)+"(0)");

    }

    //替换商品
    private void loadData() {
        //ids存在的话，网络获取产品列表
        if(!TextUtils.isEmpty(goods_ids)){
            // The dialog is hidden either by the success callback or by the 6-second timer,
            // whichever comes first. A request that never succeeds relies on the timer alone.
            iDialogShow.showDialog();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //6秒后无论请求是否完成都隐藏加载框
                    if (iDialogShow != null) {
                        iDialogShow.EndDialog();
                    }
                }
            }, 6 * 1000);
            String userId = ShareUtil.getString(NewListActivity.this, Contact.User_id, "");
            String token = ShareUtil.getString(NewListActivity.this, Contact.Token, "");

            MyRequestParams params=new MyRequestParams(Contact.huanzhuang_url);
            params.addBody(Contact.Api_key,Contact.Api_key_Value);
            params.addBody("act","list");
            // Every value is trimmed, and addApiSign then produces the parameters that are
            // actually posted.
            params.addBody("goods_ids",goods_ids.trim());
            params.addBody("user_id",userId.trim());
            params.addBody("token",token.trim());
            HttpUtil.getInstance().post(NewListActivity.this, params.addApiSign(), new XCallBack<Commodity>(Commodity.class) {
                @Override
                public void success(String json, Commodity data) {
                    super.success(json, data);
                    //暂时没用到分页
                    if (iDialogShow != null) {
                        iDialogShow.EndDialog();
                    }
                    //处理data中的数据
                    if(goodsListBeanList!=null){
                        goodsListBeanList.clear();
                    }
                    if(data.getData().getGoods_list()!=null){
                        goodsListBeanList.addAll(data.getData().getGoods_list());
                    }
                    // The first reply creates the layout manager and adapter. Later replies go to
                    // the else branch.
                    if(listAdapter==null){
                        LinearLayoutManager manager=new LinearLayoutManager(NewListActivity.this);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        listAdapter = new NewListAdapter(data.getData().getGoods_list(),NewListActivity.this);
                        if(data.getData().getGoods_list()!=null){
                            // The count is written only for a non-empty list, and a null list sets
                            // "(0)". An empty but non-null list leaves the title unchanged. For
                            // example, three goods give the list label followed by "(3)".
                            if(data.getData().getGoods_list().size()>0){
                                title_head_text.setText(getString(R.string.list)+"("+data.getData().getGoods_list().size()+")");
                            }
                        }else{
                            title_head_text.setText(getString(R.string.list)+"(0)");
                        }
                        rv_list.setLayoutManager(manager);
                        rv_list.setAdapter(listAdapter);
                    }else{
                        if(data.getData().getGoods_list()!=null){
                            if(data.getData().getGoods_list().size()>0){
                                title_head_text.setText(getString(R.string.list)+"("+data.getData().getGoods_list().size()+")");
                            }
                        }else{
                            title_head_text.setText(getString(R.string.list)+"(0)");
                        }
                        listAdapter = new NewListAdapter(goodsListBeanList,NewListActivity.this);
                        listAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.relative_message:  //消息页
                // The messages screen opens only when the stored login state equals Contact.True.
                // Otherwise a toast appears and the login screen opens.
                if (ShareUtil.getString(this, Contact.Login_State, "").equals(Contact.True)
                        ||v.getId()==R.id.img_back
                        ||v.getId()==R.id.img_goodsdetail_share) {
                    startActivity(new Intent(this, CustomerListActivity.class));
                } else {
                    ToastUtil.showToastShort("请先登录！");
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }
}
