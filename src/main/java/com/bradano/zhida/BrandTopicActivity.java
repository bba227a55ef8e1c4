/*
 * Brand topic screen that inflates activity_brand and looks up its title bar, list and refresh
 * views; nothing is loaded or bound to them yet.
 */
package com.bradano.zhida;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.BaseActivity;
import com.bradano.utils.SuperSwipeRefreshLayout;

/**
 * 品牌专题 页面
 */
public class BrandTopicActivity extends BaseActivity {

    protected ImageView imgBack;
    protected TextView textTitleText;
    protected RelativeLayout relativeMessage;
    protected RecyclerView rcBrand;
    protected SuperSwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called through super, so any override of setContentView in this class's hierarchy below
        // BaseActivity is bypassed.
        super.setContentView(R.layout.activity_brand);
        initView();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // The generic findViewById infers each view type from the field, so no casts are needed.
        imgBack =  findViewById(R.id.img_back);
        textTitleText =  findViewById(R.id.text_title_text);
        relativeMessage =  findViewById(R.id.relative_message);
        rcBrand =  findViewById(R.id.rc_brand);
        swipeRefresh =  findViewById(R.id.swipe_refresh);
    }

    /**
     * Required by BaseActivity; both init and loadData are left empty here.
     */
    @Override
    public void init() {

    }

    @Override
    public void loadData() {

    }
}
