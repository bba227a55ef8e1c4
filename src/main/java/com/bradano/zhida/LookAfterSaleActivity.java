/*
 * Shows one after-sale request for the current user. onCreate inflates the layout. initView then
 * binds the views, hides the finished panel and passes the back_id extra from the launching Intent
 * to loadData. loadData shows a loading dialog and posts a signed request with back_id and the
 * stored user ID. Its success callback fills in the amount, reason, type label, feedback text and
 * a horizontal photo strip, and its finished callback closes the dialog.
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

import com.bradano.adapter.LookAfterSalePhotoAdapter;
import com.bradano.base.Contact;
import com.bradano.bean.LookAfterSale;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

import java.util.List;

/**
 * 售后中心售后查看页面
 */
public class LookAfterSaleActivity extends Activity {

    protected LinearLayout linearBack;
    protected LinearLayout linearFinish;
    protected TextView tvType;
    protected TextView tvMoney;
    protected TextView tvReason;
    protected RecyclerView rvImage;
    private DialogShow dialogShow;
    private LookAfterSalePhotoAdapter lookAfterSalePhotoAdapter;
    protected LinearLayout llCustomerService;
    protected TextView tvPay;
    protected TextView tvAccepted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because findViewById only finds views in
        // the inflated content.
        super.setContentView(R.layout.activity_return2);
        initView();
    }

    /**
     * 初始化View相关信息
     */
    private void initView() {
        setUpWindowStatusBarColor();//顶部沉浸式
        dialogShow = new DialogShow(this);//初始化加载弹框
        Intent intent = getIntent();
        // back_id is null when the launcher did not put this extra, and it is passed on to
        // loadData unchanged.
        String back_id = intent.getStringExtra("back_id");//获取传递过来的参数

        linearBack = findViewById(R.id.linear_back);//返回
        llCustomerService = findViewById(R.id.ll_customer_service);//客服
        tvPay = findViewById(R.id.tv_pay);//售后，问题反馈
        linearFinish = findViewById(R.id.linear_finish);//已完结，这里用不到隐藏

        tvType = findViewById(R.id.tv_type);//类型
        tvMoney = findViewById(R.id.tv_money);//退款金额
        tvReason = findViewById(R.id.tv_reason);//退换货原因

        rvImage = findViewById(R.id.rv_image);//照片
        tvAccepted = findViewById(R.id.tv_accepted);//处理进度

        // The finished panel is hidden because this page only views a request.
        linearFinish.setVisibility(View.GONE);
        linearBack.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request is started last, so every view field is already assigned before the callback
        // writes to it.
        loadData(back_id);

    }

    /**
     * 网络请求数据
     */
    private void loadData(String back_id) {
        dialogShow.showDialog();//加载dialog调用
        //请求头相关
        MyRequestParams myRequestParams = new MyRequestParams(Contact.USER_INFORMATION);
        myRequestParams.addBody("act", "back_after");//标记
        myRequestParams.addBody("back_id", back_id);//标记
        // The user ID comes from shared preferences, and is an empty string when none is stored.
        myRequestParams.addBody("user_id", ShareUtil.getString(this, Contact.User_id, ""));//用户ID
        // The typed callback receives the response already parsed as a LookAfterSale.
        HttpUtil.getInstance().post(this, myRequestParams.addApiSign(), new XCallBack<LookAfterSale>(LookAfterSale.class) {
            @Override
            public void success(String url, LookAfterSale lookAfterSale) {
                super.success(url, lookAfterSale);
                // Only a status of 200 fills the page. Any other status leaves the layout's
                // default texts and sets no image adapter.
                if (lookAfterSale.getStatus() == 200) {
                    LookAfterSale.DataBean data = lookAfterSale.getData();
                    tvMoney.setText(data.getAmount());//退款金额
                    tvReason.setText(data.getPostscript());//退货原因
                    // A back_type of "0" shows the refund label and "1" shows the return label.
                    // Any other value matches no case, so tvType keeps its layout text.
                    switch (data.getBack_type()) {//类型
                        case "0"://退款
                            tvType.setText(getString(R.string.request_a_refund));
                            break;
                        case "1"://退货
                            tvType.setText(getString(R.string.application_for_return));
                            break;
                    }
                    String reply_content = data.getReply_content();//反馈内容
                    // With an empty reply the label stays plain "售后申请" and the customer service
                    // panel is hidden. With a non-empty reply the label gains "(已反馈)", tvAccepted
                    // shows the reply and the panel stays visible.
                    if (reply_content.equals("")) {
                        tvPay.setText("售后申请");//售后，判断显示
                        tvAccepted.setText(reply_content);//反馈内容
                        if (reply_content.equals("")) {//处理进度
                            llCustomerService.setVisibility(View.GONE);//反馈留言，无反馈也就隐藏
                        }
                    } else {
                        tvPay.setText("售后申请(已反馈)");//售后，判断显示
                        tvAccepted.setText(reply_content);//反馈内容
                        if (reply_content.equals("")) {//处理进度
                            llCustomerService.setVisibility(View.GONE);//反馈留言，无反馈也就隐藏
                        }
                    }


                    //照片
                    List<String> images = data.getImages();
                    // Each successful response builds a new adapter and layout manager over the
                    // returned image list.
                    lookAfterSalePhotoAdapter = new LookAfterSalePhotoAdapter(LookAfterSaleActivity.this, images);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LookAfterSaleActivity.this);
                    // Horizontal orientation makes the photos scroll side by side instead of
                    // stacking.
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向布局
                    rvImage.setAdapter(lookAfterSalePhotoAdapter);
                    rvImage.setLayoutManager(linearLayoutManager);

                }


            }

            @Override
            public void finished() {
                // The dialog is closed here rather than inside the status-200 branch, so a
                // response with another status still dismisses it.
                dialogShow.EndDialog();//加载结束，隐藏dialog
                super.finished();
            }
        });

    }

    /**
     * 透明化沉浸式
     */
    private void setUpWindowStatusBarColor() {
        // A translucent status bar lets the content draw underneath it, and the navigation bar is
        // tinted separately.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明背景
        UtilsTool.setNavigationBarColor(this, R.color.background_color_light_white);
    }
}
