/*
 * Screen that loads a list of model items over HTTP and shows them in a vertical RecyclerView.
 * onCreate binds the annotated views, builds the adapters over lists the activity owns, opens a
 * loading dialog and starts the request. The success callback adds the response items to
 * motelLists, drops entries with an empty Gid, and passes the rest through ISetRecyclerView (this
 * activity) into imageLists, which backs ModelListAdapter. Two tab headers switch highlight color
 * and indicator visibility on tap.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.ModelListAdapter;
import com.bradano.adapter.ModelTextAdapter;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.ActivityManager;
import com.bradano.base.Contact;
import com.bradano.bean.MotelList;
import com.bradano.interutil.IDialogShow;
import com.bradano.interutil.ISetRecyclerView;
import com.bradano.utils.DialogShow;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 看了又看
 */
public class ModelActivity extends Activity implements ISetRecyclerView {


    /**
     * The click attribute sends taps on these three views to onClick by name once
     * FinalActivity.initInjectedView has bound the fields.
     */
    @ViewInject(click = "onClick",id = R.id.iv_model_back) private ImageView back;
    @ViewInject(click = "onClick",id = R.id.linear_mine) private LinearLayout linear_mine;
    @ViewInject(click = "onClick",id = R.id.linear_recommend) private LinearLayout linear_recommend;
    @ViewInject(id = R.id.tv_mine) private TextView tv_mine;
    @ViewInject(id = R.id.tv_recommend) private TextView tv_recommend;
    @ViewInject(id = R.id.view_mine) private View view_mine;
    @ViewInject(id = R.id.view_recommend) private View view_recommend;


    private RecyclerView image_model;
    private ModelListAdapter modelListAdapter;
    private ModelTextAdapter modelTextAdapter;
    private List<String>data;
    /**
     * imageLists backs the visible list and is replaced on each setRecyclerView call; motelLists
     * collects every item returned and is also given to ModelTextAdapter.
     */
    private List<MotelList.DataBean> imageLists,motelLists;
    private LinearLayoutManager textManager;
    private IDialogShow iDialogShow;
    private ISetRecyclerView iSetRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model);
        // Must follow setContentView, because the annotated ids are looked up in the inflated
        // layout; before this call the injected fields are null.
        FinalActivity.initInjectedView(this);
        ActivityManager.getInstance().addActivity(this);
        image_model = (RecyclerView) findViewById(R.id.rv_model_image);

        // The dialog is opened just before the request and closed in both the success and the
        // error callback.
        iDialogShow = new DialogShow(this);
        // getStringExtra yields null when an extra is absent, and these values go to
        // ModelListAdapter unchanged.
        String GoodId = getIntent().getStringExtra("GoodId");
        String Gid = getIntent().getStringExtra("GID");

        data = new ArrayList<>();
        data.add("沙发");
        data.add("窗帘");

        imageLists = new ArrayList<>();
        motelLists = new ArrayList<>();

        textManager = new LinearLayoutManager(this);
        textManager.setOrientation(LinearLayoutManager.VERTICAL);
        image_model.setLayoutManager(textManager);

        // imageLists is still empty here, so no rows show until the request succeeds.
        modelListAdapter = new ModelListAdapter(imageLists, this,GoodId,Gid);
        image_model.setAdapter(modelListAdapter);
        modelTextAdapter = new ModelTextAdapter(data,motelLists, this);
        LinearLayoutManager textManager = new LinearLayoutManager(this);
        textManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Must be assigned before requestData, since the success callback dereferences this field.
        iSetRecyclerView = this;
        iDialogShow.showDialog();
        requestData();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明背景
        UtilsTool.setNavigationBarColor(this, R.color.background_color_light_white);
    }

    private void requestData() {
        //请求头相关
        MyRequestParams myRequestParams = new MyRequestParams(Contact.Model_url);
        myRequestParams.addBody("Url", "getmodel");
        myRequestParams.addBody("UsrGid", "2514");
        HttpUtil.getInstance().get(this, myRequestParams, new XCallBack<MotelList>(MotelList.class) {
            @Override
            public void success(String url, MotelList motelList) {
                super.success(url, motelList);
                iDialogShow.EndDialog();
                // motelLists is not cleared here, so the filtered list below is built from
                // everything added to it so far.
                motelLists.addAll(motelList.getData());
                List<MotelList.DataBean> _motelList = new ArrayList<>();
                for (int i = 0; i < motelLists.size(); i++) {
                    // Entries whose Gid is the empty string are skipped; for example, items with
                    // Gids "12", "" and "7" give a list of two. A null Gid would throw here.
                    if (!motelLists.get(i).getGid().equals("")){
                        _motelList.add(motelLists.get(i));
                    }
                }

                iSetRecyclerView.setRecyclerView(_motelList);
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);
                // On failure only the dialog is closed, so the list stays as it was, empty after a
                // first failed load.
                iDialogShow.EndDialog();
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_model_back://返回
                finish();
                break;
            case R.id.linear_mine://动态
                selectTab(tv_mine,view_mine);
                break;
            case R.id.linear_recommend://推荐
                selectTab(tv_recommend,view_recommend);
                break;
        }
    }

    /**
     * Resets both tabs to black text with hidden indicators, then colors the chosen label blue and
     * shows its indicator, so exactly one tab looks selected.
     */
    private void selectTab(TextView textView,View view){
        view_mine.setVisibility(View.INVISIBLE);
        view_recommend.setVisibility(View.INVISIBLE);
        tv_mine.setTextColor(ContextCompat.getColor(this,R.color.black));
        tv_recommend.setTextColor(ContextCompat.getColor(this,R.color.black));
        textView.setTextColor(ContextCompat.getColor(this,R.color.globalZhidablue));
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRecyclerView(List<MotelList.DataBean> motelLists) {
        // Clearing first makes each call replace the rows instead of appending; an empty argument
        // leaves the list empty, and the adapter is still notified so old rows disappear.
        this.imageLists.clear();

        if (motelLists.size() != 0) { this.imageLists.addAll(motelLists); }
        modelListAdapter.notifyDataSetChanged();
    }
}
