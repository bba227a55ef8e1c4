/*
 * Lets the user pick a color-scheme category in two panes and returns its cat_id to the caller
 * with RESULT_OK. initList builds both RecyclerView adapters over lists that are later filled in
 * place, then loadData posts a signed category request. The response fills the left pane, selects
 * its first entry and shows that entry's children on the right. Tapping a left entry swaps the
 * right pane's contents, and tapping a right entry finishes with the chosen id.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.FliterBlendentAdapter;
import com.bradano.adapter.FliterBlendentItemAdapter;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.Contact;
import com.bradano.bean.Catalogbean;
import com.bradano.bean.FliterBlendentBean;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

import java.util.ArrayList;
import java.util.List;

public class FliterBlendentActivity extends BaseActivity {

    public static final int CAT_ID_REQUEST_CODE = 100;
    @ViewInject(click = "OnClick", id = R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(id = R.id.listview_sort)
    private RecyclerView listviewSort;
    //过滤配色商品的左侧列表
    private List<FliterBlendentBean.DataBean.PeiseCatListBean> fliterBlendents;
    private FliterBlendentAdapter fliterBlendentAdapter;
    //配色商品右侧列表
    private List<Catalogbean.ChildsBean> BlendentItems;
    private FliterBlendentItemAdapter blendentItemAdapter;
    @ViewInject(id = R.id.rvSortBlendent)
    private RecyclerView rvSortBlendent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fliter_blendent);
        // Binds the @ViewInject fields before init, which uses the injected RecyclerViews.
        FinalActivity.initInjectedView(this);
        init();
    }

    @Override
    public void init() {
        initList();
        loadData();

    }

    /**
     * Must run before loadData, since the response callback fills these lists and notifies these
     * adapters.
     */
    private void initList() {
        //过滤的左侧列表
        fliterBlendents = new ArrayList<>();
        fliterBlendentAdapter = new FliterBlendentAdapter(this, fliterBlendents);
        fliterBlendentAdapter.setOnFliterBlendentListener(new FliterBlendentAdapter.OnFliterBlendentListener() {
            @Override
            public void onFliterBlendent(int position) {
                // Replaces the right pane with the tapped category's children; the same list
                // object is reused and only its contents change.
                BlendentItems.clear();
                BlendentItems.addAll(fliterBlendents.get(position).getChild());
                blendentItemAdapter.notifyDataSetChanged();
            }
        });
        listviewSort.setAdapter(fliterBlendentAdapter);
        //过滤的右侧列表
        BlendentItems = new ArrayList<>();
        blendentItemAdapter = new FliterBlendentItemAdapter(this, BlendentItems);
        blendentItemAdapter.setOnItemClickListener(new FliterBlendentItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String catId, int position) {
                // The chosen id is returned under "cat_id"; no other extras are set.
                Intent intent = new Intent();
                intent.putExtra("cat_id", catId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rvSortBlendent.setAdapter(blendentItemAdapter);
    }

    @Override
    public void loadData() {
        getFliterList();
    }

    private void getFliterList() {
        MyRequestParams params = new MyRequestParams(Contact.BLENDENT);
        params.addBody(Contact.Api_key, Contact.Api_key_Value);
        // Requests the category action with show_all set to 1; addApiSign is called after every
        // body field has been added.
        params.addBody("act", "category");
        params.addBody("show_all", "1");
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack<FliterBlendentBean>(FliterBlendentBean.class) {
            @Override
            public void success(String result, FliterBlendentBean t) {
                super.success(result, t);
                // Categories are appended, so an empty peise_cat_list leaves both panes empty and
                // nothing selected.
                fliterBlendents.addAll(t.getData().getPeise_cat_list());
                for (int j = 0; j < fliterBlendents.size(); j++) {
                    // Only index 0 is marked selected, and its children seed the right pane; three
                    // categories, for example, get the flags true, false, false.
                    if (j == 0) {
                        fliterBlendents.get(j).setSelect(true);
                        BlendentItems.addAll(fliterBlendents.get(0).getChild());
                    } else {
                        fliterBlendents.get(j).setSelect(false);
                    }
                }
                fliterBlendentAdapter.notifyDataSetChanged();
                blendentItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void finished() {
                super.finished();
            }
        });

    }

    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
