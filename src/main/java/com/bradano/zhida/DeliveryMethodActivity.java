/*
 * Lets the user pick one of three delivery modes and hands the choice back to the caller. The
 * intent supplies logistics company names, a serializable list of pickup points and the current
 * mode as its display text. The pickup point chosen last time, kept in ShareUtil under "selected",
 * is preselected. Tapping a mode row finishes with result code 1, a numeric MANNER code and, for
 * pickup, the point's CHILD_ID.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.bean.Settlement;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.UtilsTool;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

/**
 * 配送方式：1 运费到付，2 门店自提，3 送货上门
 * 返回 MANNER，门店自提时还有 CHILD_ID（自提点）
 */
public class DeliveryMethodActivity extends Activity implements View.OnClickListener {
    protected LinearLayout linearBack;
    protected TextView tvPay;
    protected LinearLayout linearFinish;
    private AutoRelativeLayout relativeFreight, relativeSince, relativeDelivery;
    private ImageView ivFreight, ivSince, ivDelivery;
    private TextView tvFreightCompany, tvSinceName;
    private ArrayList<Settlement.DataBean.ShippingListBean.ShippingChildBean> child_name2;
    /**
     * Id of the preselected pickup point; it stays null when the intent carries no points.
     */
    private String child_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_method);
        Intent intent = getIntent();
        // Null when the extra is absent, which the check below handles. initView must run next,
        // before any of the views are filled.
        child_name2 = (ArrayList<Settlement.DataBean.ShippingListBean.ShippingChildBean>) intent.getSerializableExtra("CHILD_NAME2");
        initView();
        ArrayList<String> child_name = intent.getStringArrayListExtra("CHILD_NAME");
        if (child_name != null && child_name.size() > 0) {
            // Names are joined with the enumeration comma; for example, two names A and B give
            // "可选物流：A、B".
            tvFreightCompany.setText("可选物流：" + TextUtils.join("、", child_name));
        }
        // 自提点：上次选过的，没有时为第一个
        if (child_name2 != null && child_name2.size() > 0) {
            // The default is an empty string, which matches no point, so the first point stays
            // selected.
            String selected = ShareUtil.getString(this, "selected", "");
            Settlement.DataBean.ShippingListBean.ShippingChildBean since = child_name2.get(0);
            // The loop does not stop at a match, so if two points share the id, the later one
            // wins.
            for (int i = 0; i < child_name2.size(); i++) {
                if (child_name2.get(i).getChild_id().equals(selected)) {
                    since = child_name2.get(i);
                }
            }
            child_id = since.getChild_id();
            tvSinceName.setText(since.getChild_name());
        } else {
            // Without pickup points the row is hidden, so its click, and the null child_id it
            // would send, cannot happen.
            relativeSince.setVisibility(View.GONE);
        }
        String manner = intent.getStringExtra("MANNER");
        // The incoming MANNER is compared with the display labels, not with the numeric codes that
        // back returns. A null or unknown value shows no check mark, and INVISIBLE keeps each
        // row's layout space.
        ivFreight.setVisibility("运费到付".equals(manner) ? View.VISIBLE : View.INVISIBLE);
        ivSince.setVisibility("门店自提".equals(manner) ? View.VISIBLE : View.INVISIBLE);
        ivDelivery.setVisibility("送货上门".equals(manner) ? View.VISIBLE : View.INVISIBLE);
    }

    private void initView() {
        linearBack = (LinearLayout) findViewById(R.id.linear_back);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        linearFinish = (LinearLayout) findViewById(R.id.linear_finish);
        relativeFreight = (AutoRelativeLayout) findViewById(R.id.relative_freight);
        relativeSince = (AutoRelativeLayout) findViewById(R.id.relative_since);
        relativeDelivery = (AutoRelativeLayout) findViewById(R.id.relative_delivery);
        ivFreight = (ImageView) findViewById(R.id.iv_freight);
        ivSince = (ImageView) findViewById(R.id.iv_since);
        ivDelivery = (ImageView) findViewById(R.id.iv_delivery);
        tvFreightCompany = (TextView) findViewById(R.id.tv_freight_company);
        tvSinceName = (TextView) findViewById(R.id.tv_since_name);

        tvPay.setText("配送方式");
        linearFinish.setVisibility(View.GONE);
        linearBack.setOnClickListener(this);
        relativeFreight.setOnClickListener(this);
        relativeSince.setOnClickListener(this);
        relativeDelivery.setOnClickListener(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        UtilsTool.setNavigationBarColor(this, R.color.background_color_light_white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.relative_freight:
                back("1", null);
                break;
            case R.id.relative_since:
                // Stores the point so the next visit preselects it.
                ShareUtil.setString(this, "selected", child_id);
                back("2", child_id);
                break;
            case R.id.relative_delivery:
                back("3", null);
                break;
        }
    }

    private void back(String manner, String childId) {
        Intent intent = new Intent();
        intent.putExtra("MANNER", manner);
        intent.putExtra("CHILD_ID", childId);
        // Callers must test for result code 1. Leaving through linear_back sets no result, so they
        // get RESULT_CANCELED.
        setResult(1, intent);
        finish();
    }
}
