/*
 * Shows the names passed in the CHILD_NAME string-list extra in a three-column grid, under a
 * header whose pay text is fixed and whose finish area is hidden; the back area closes the screen.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.LogisticsAdapter;

import java.util.ArrayList;

public class LogisticsActivity extends Activity implements View.OnClickListener {
    protected LinearLayout linearBack;
    protected TextView tvPay;
    protected LinearLayout linearFinish;
    protected RecyclerView rvLogistics;
    private LogisticsAdapter logisticsAdapter;
    private ArrayList<String> child_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_logistics);
        // Read before initView, because the adapter is built from this list.
        child_name = getIntent().getStringArrayListExtra("CHILD_NAME");
        initView();
    }

    private void initView() {
        logisticsAdapter = new LogisticsAdapter(child_name);
        linearBack = (LinearLayout) findViewById(R.id.linear_back);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        linearFinish = (LinearLayout) findViewById(R.id.linear_finish);
        rvLogistics = (RecyclerView) findViewById(R.id.rv_logistics);
        tvPay.setText("运费到付公司");
        linearBack.setOnClickListener(this);
        linearFinish.setVisibility(View.GONE);
        // Three columns per row, so seven names fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvLogistics.setLayoutManager(gridLayoutManager);
        rvLogistics.setAdapter(logisticsAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
        }
    }
}
