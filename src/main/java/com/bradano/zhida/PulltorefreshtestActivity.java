/*
 * Sets up a pull-to-refresh frame with a WindmillHeader and starts a refresh automatically shortly
 * after init. onRefreshBegin schedules only an empty task, so the frame stays refreshing until
 * img_btn1 calls refreshComplete; the back row finishes the screen.
 */
package com.bradano.zhida;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.widget.WindmillHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class PulltorefreshtestActivity extends BaseActivity {

    @ViewInject(click="onclick",id=R.id.line_title_back)
    LinearLayout line_title_back;

    @ViewInject(id=R.id.ptr_main)
    PtrFrameLayout ptr;

    @ViewInject(id=R.id.title_head_text)
    TextView title_head_text;

    @ViewInject(click="onclick",id=R.id.img_btn1)
    ImageView img_btn1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulltorefresh);
        init();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void init() {
        title_head_text.setText(R.string.set);
        // The header serves as both the header view and a UI handler, so it receives the frame's
        // pull and refresh state callbacks.
        final WindmillHeader header = new WindmillHeader(this);
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);
        ptr.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Posts an empty task after 100 ms; no data is loaded here and the refresh is not
                // ended.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
            }
        });
        // Delayed 100 ms on the frame's queue, so the refresh starts only after onCreate has
        // returned.
        ptr.postDelayed(new Runnable() {

            @Override
            public void run() {
                ptr.autoRefresh(false);
            }
        }, 100);
    }

    public void onclick(View v){
        switch (v.getId()){
            case R.id.img_btn1:
                // The only place that ends the refresh started in init.
                ptr.refreshComplete();
                break;
            case R.id.line_title_back:
                finish();
                break;
            default:break;
        }
    }
}
