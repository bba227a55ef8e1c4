/*
 * Lists the pickup points passed in the serializable "CHILD_NAME2" extra, which the confirmation
 * screen sends when its address block is tapped in store mode. onCreate reads the list before
 * initView, because initView needs it to build the SinceMentioningAdapter. The view hides the
 * finish area, sets the title and handles only the back button. The caller starts this screen for
 * a result and reads a "CHILD_ID_ADAPTER" extra from it.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.SinceMentioningAdapter;
import com.bradano.bean.Settlement;
import com.bradano.utils.UtilsTool;

import java.util.ArrayList;

public class SinceMentioningActivity extends Activity implements View.OnClickListener {
    protected LinearLayout linearBack;
    protected TextView tvPay;
    protected LinearLayout linearFinish;
    protected RecyclerView rvSince;
    private SinceMentioningAdapter sinceMentioningAdapter;
    /**
     * Holds null if the extra is missing; it is passed as is to the adapter.
     */
    private ArrayList<Settlement.DataBean.ShippingListBean.ShippingChildBean> child_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_since_mentioning);
        Intent intent = getIntent();
        child_name = (ArrayList<Settlement.DataBean.ShippingListBean.ShippingChildBean>) intent.getSerializableExtra("CHILD_NAME2");
        initView();
    }
    private void initView() {
        linearBack = (LinearLayout) findViewById(R.id.linear_back);
        linearBack.setOnClickListener(this);

        tvPay = (TextView) findViewById(R.id.tv_pay);

        linearFinish = (LinearLayout) findViewById(R.id.linear_finish);

        rvSince = (RecyclerView) findViewById(R.id.rv_since);

        linearFinish.setVisibility(View.GONE);
        tvPay.setText("选择自提点");

        sinceMentioningAdapter = new SinceMentioningAdapter(this, child_name);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSince.setAdapter(sinceMentioningAdapter);
        rvSince.setLayoutManager(linearLayoutManager);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        UtilsTool.setNavigationBarColor(this,R.color.background_color_light_white);
    }

    @Override
    public void onClick(View v) {
        // Only the back row registers this listener, so finishing is the only action here.
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
        }
    }
}
