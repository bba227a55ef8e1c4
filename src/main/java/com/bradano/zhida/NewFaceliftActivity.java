/*
 * Runs the online dress-up screen: a model image, a horizontal list of the model's parts and a
 * list of fabrics on the model. Two ShareUtil keys form shared state: GID holds the model id, and
 * COMID holds the selected part, set to the first part by loadParts and changed by a part click. A
 * fabric click sends "fabcom_"+COMID with the fabric gid to netWork, which requests a rendered
 * image and loads it into iv_model. onCreate starts the parts, fabrics and render requests without
 * waiting on one another. A "select_del" bus event, posted by NewRecommendActivity after the user
 * confirms, reloads the fabric list.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.NewFaceliftHuanZhuangImgAdapter;
import com.bradano.adapter.NewFaceliftHuanZhuangTextAdapter;
import com.bradano.base.ActivityManager;
import com.bradano.base.Contact;
import com.bradano.bean.ZhuModule;
import com.bradano.bean.getAsynColthBean;
import com.bradano.bean.getModelIndexBean;
import com.bradano.utils.DialogShow;
import com.bradano.utils.EventBusUtil;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.MessageEvent;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线换装：模特（SharedPreferences 的 GID）、部位、模特身上的面料。点面料换到当前部位上，
 * “添加面料”进 NewRecommendActivity。extras：GID（面料的 gid）、GLOBGID（面料商品 id，先穿上）、Index、XiLie
 */
public class NewFaceliftActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView iv_facelift_back, iv_model;
    private LinearLayout linear_add_fabric, linear_list;
    private RecyclerView rv_parts, rv_fabrics;
    private NewFaceliftHuanZhuangTextAdapter textAdapter;
    private NewFaceliftHuanZhuangImgAdapter imgAdapter;
    /**
     * The same instance passed to the adapter is cleared and refilled in place by loadParts.
     */
    private List<getModelIndexBean.DataBean> parts = new ArrayList<>();
    /**
     * Cleared and refilled in place by loadFabrics; the "list" button also reads it to build its
     * goods ids.
     */
    private List<getAsynColthBean.DataBean> fabrics = new ArrayList<>();
    private ShareUtil shareUtil;
    private DialogShow dialogShow;
    /**
     * Taken from the GLOBGID extra and may be null; it is forwarded as goods_id to the fabric
     * request and to NewRecommendActivity.
     */
    private String globGid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_facelift);
        ActivityManager.getInstance().addActivity(this);
        EventBusUtil.register(this);
        shareUtil = new ShareUtil(this);
        dialogShow = new DialogShow(this);
        // When no model id is stored yet, a fixed default is written, so loadParts and netWork
        // always send a model id.
        if (TextUtils.isEmpty(shareUtil.GetContent("GID"))) {
            shareUtil.SetContent("GID", "1176");
        }
        iv_facelift_back = (ImageView) findViewById(R.id.iv_facelift_back);
        iv_model = (ImageView) findViewById(R.id.iv_model);
        linear_add_fabric = (LinearLayout) findViewById(R.id.linear_add_fabric);
        linear_list = (LinearLayout) findViewById(R.id.linear_list);
        rv_parts = (RecyclerView) findViewById(R.id.rv_parts);
        rv_fabrics = (RecyclerView) findViewById(R.id.rv_fabrics);
        iv_facelift_back.setOnClickListener(this);
        linear_add_fabric.setOnClickListener(this);
        linear_list.setOnClickListener(this);

        textAdapter = new NewFaceliftHuanZhuangTextAdapter(this, parts);
        rv_parts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_parts.setAdapter(textAdapter);
        textAdapter.setOnItemClickListener(new NewFaceliftHuanZhuangTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id, int adapterPosition, View itemView) {
                // Stores the tapped part's id so that the next fabric tap applies the fabric to
                // that part.
                shareUtil.SetContent("COMID", id);
            }
        });
        imgAdapter = new NewFaceliftHuanZhuangImgAdapter(this, fabrics, 0);
        rv_fabrics.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_fabrics.setAdapter(imgAdapter);
        imgAdapter.setOnItemClickListener(new NewFaceliftHuanZhuangImgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String gid, int adapterPosition) {
                // For example, COMID "5" and fabric gid "88" give the parameter fabcom_5=88,1.
                // COMID is read at tap time, so before loadParts answers it holds whatever value
                // was stored earlier.
                netWork("fabcom_" + shareUtil.GetContent("COMID"), gid + ",1");
            }
        });

        Intent intent = getIntent();
        globGid = intent.getStringExtra("GLOBGID");
        String gid = intent.getStringExtra("GID");
        // Both list requests are fired here and can finish in any order relative to the render
        // below.
        loadParts();
        loadFabrics();
        // Only when both extras are present is fabric gid sent under the key fabcom_1; otherwise
        // the model is rendered with no fabric parameter.
        if (globGid != null && gid != null) {
            netWork("fabcom_1", gid + ",1");
        } else {
            netWork(null, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_facelift_back:
                finish();
                break;
            case R.id.linear_add_fabric:
                Intent intent = new Intent(this, NewRecommendActivity.class);
                intent.putExtra("goods_id", globGid);
                startActivity(intent);
                break;
            case R.id.linear_list:
                // Builds a comma-terminated list of goods ids, e.g. ids 3 and 7 give "3,7,"; an
                // empty fabric list gives "".
                String ids = "";
                for (int i = 0; i < fabrics.size(); i++) {
                    ids += fabrics.get(i).getGoodsId() + ",";
                }
                Intent intent2 = new Intent(this, NewListActivity.class);
                intent2.putExtra("goods_ids", ids);
                startActivity(intent2);
                break;
        }
    }

    /** 模特的部位 */
    private void loadParts() {
        MyRequestParams params = new MyRequestParams(Contact.Model_url);
        params.addBody("Url", "getModelIndex");
        params.addBody("ModelGid", shareUtil.GetContent("GID"));
        HttpUtil.getInstance().get(this, params, new XCallBack(null) {
            @Override
            public void success(String result, Object o) {
                super.success(result, o);
                try {
                    // Only the "data" array is parsed. Any parse or JSON exception is printed and
                    // leaves the previous parts in place.
                    String data = new JSONObject(result).getJSONArray("data").toString();
                    List<getModelIndexBean.DataBean> list = new Gson().fromJson(data, new TypeToken<List<getModelIndexBean.DataBean>>() {
                    }.getType());
                    parts.clear();
                    parts.addAll(list);
                    textAdapter.notifyDataSetChanged();
                    // Defaults the selected part to the first entry; an empty result leaves any
                    // earlier COMID unchanged.
                    if (parts.size() > 0) {
                        shareUtil.SetContent("COMID", parts.get(0).getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 模特身上的面料（自己加的和推荐的） */
    private void loadFabrics() {
        MyRequestParams params = new MyRequestParams(Contact.Model_url);
        params.addBody("Url", "getAsynColth");
        // Falls back to user id "0" when none is stored.
        params.addBody(Contact.User_id, ShareUtil.getString(this, Contact.User_id, "0"));
        // goods_id is sent only when globGid is non-empty.
        if (!TextUtils.isEmpty(globGid)) {
            params.addBody("goods_id", globGid);
        }
        HttpUtil.getInstance().get(this, params, new XCallBack(null) {
            @Override
            public void success(String result, Object o) {
                super.success(result, o);
                try {
                    // Same parsing as loadParts; a failure keeps the old fabric list and adapter
                    // contents.
                    String data = new JSONObject(result).getJSONArray("data").toString();
                    List<getAsynColthBean.DataBean> list = new Gson().fromJson(data, new TypeToken<List<getAsynColthBean.DataBean>>() {
                    }.getType());
                    fabrics.clear();
                    fabrics.addAll(list);
                    imgAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 渲染模特 */
    private void netWork(String type, String value) {
        // The loading dialog shown here is closed in finished(), not in success().
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.Model2_url);
        params.addBody("mote", shareUtil.GetContent("GID"));
        params.addBody("UsrGid", "2514");
        // With netWork(null, null) the request carries only the fixed rendering parameters.
        if (type != null) {
            params.addBody(type, value);
        }
        params.addBody("IsResponeFilePath", "1");
        params.addBody("Scaling", "80");
        params.addBody("MainScaling", "2");
        params.addBody("fabcomSize", "7");
        HttpUtil.getInstance().get(this, params, new XCallBack<ZhuModule>(ZhuModule.class) {
            @Override
            public void success(String str, ZhuModule bean) {
                super.success(str, bean);
                // The response's image field is loaded into the model view.
                ImageUtil.loadNetWorkImages(bean.getImgBm(), iv_model, NewFaceliftActivity.this);
            }

            @Override
            public void finished() {
                super.finished();
                dialogShow.EndDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // 删除或添加了面料
        if (event.getMessage().equals("select_del")) {
            loadFabrics();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs each resume with the pause below for the analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus registered in onCreate, so events are no longer delivered to a
        // destroyed activity, and leaves the ActivityManager list.
        EventBusUtil.unregister(this);
        ActivityManager.getInstance().RemoveActivity(this);
    }
}
