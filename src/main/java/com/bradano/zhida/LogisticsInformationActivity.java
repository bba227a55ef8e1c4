/*
 * Lists the shipping-info entries passed in the Shipping_Info extra in a vertical RecyclerView,
 * under a header titled 物流信息 with the message area hidden. The title back area finishes the
 * screen.
 */
package com.bradano.zhida;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.LogisticsInformationAdapter;
import com.bradano.base.BaseActivity;
import com.bradano.bean.ShoppingCartDetails;

import java.util.List;

public class LogisticsInformationActivity extends BaseActivity {
    protected LinearLayout lineTitleBack;
    protected TextView titleHeadText;
    protected RelativeLayout relativeMessage;
    protected RecyclerView rvLogistics;
    private LogisticsInformationAdapter logisticsInformationAdapter;
    private List<ShoppingCartDetails.DataBean.OrderBean.ShippingInfoBean> shipping_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_logistics_information);
        // initView must run first: init uses relativeMessage, titleHeadText and rvLogistics, which
        // stay null until findViewById assigns them.
        initView();
        init();
    }

    @Override
    public void init() {
        relativeMessage.setVisibility(View.GONE);
        titleHeadText.setText("物流信息");
        // Read with getParcelableArrayListExtra, so the entries arrive as Parcelables; the list is
        // handed straight to the adapter.
        shipping_info = getIntent().getParcelableArrayListExtra("Shipping_Info");
        logisticsInformationAdapter = new LogisticsInformationAdapter(shipping_info);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLogistics.setLayoutManager(linearLayoutManager);
        rvLogistics.setAdapter(logisticsInformationAdapter);
    }

    private void initView() {
        lineTitleBack = (LinearLayout) findViewById(R.id.line_title_back);
        lineTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleHeadText = (TextView) findViewById(R.id.title_head_text);
        relativeMessage = (RelativeLayout) findViewById(R.id.relative_message);
        rvLogistics = (RecyclerView) findViewById(R.id.rv_logistics);
    }

    @Override
    public void loadData() {

    }
}
