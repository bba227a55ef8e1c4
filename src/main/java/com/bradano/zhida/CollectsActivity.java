/*
 * Shows a two-page collections screen: the first page is a Collects_Goodsfragment and the second
 * an AffatusCollectFragment, with two title tabs and underlines that follow the current page.
 * onCreate sets the layout, fills the @ViewInject fields through FinalActivity.initInjectedView
 * and records the screen size before init builds the pager. Tab text and colors are kept in step
 * from three sources: the goods fragment's count callback, the page change listener and taps on
 * the tabs. The activity adds itself to ActivityManager in init and removes itself in onDestroy.
 */
package com.bradano.zhida;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bradano.adapter.ViewPagerAdapter;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.ActivityManager;
import com.bradano.base.BaseFragment;
import com.bradano.fragment.AffatusCollectFragment;
import com.bradano.fragment.Afflatusfragment_collect;
import com.bradano.fragment.Collects_Goodsfragment;
import com.bradano.utils.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CollectsActivity extends FragmentActivity {
    @ViewInject(id = R.id.viewpager_collects)
    private ViewPager viewpager_collects;
    @ViewInject(id = R.id.under_line1)
    private ImageView under_line1;
    @ViewInject(id = R.id.under_line2)
    private ImageView under_line2;
    /**
     * The click attribute names onclick as this view's tap handler, so that method's name and View
     * parameter have to stay as they are.
     */
    @ViewInject(click = "onclick", id = R.id.text_jinxian)
    private TextView text_jinxian;
    @ViewInject(click = "onclick", id = R.id.renqi)
    private TextView renqi;
    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    //消息
    @ViewInject(id = R.id.relative_message)
    RelativeLayout relative_message;
    private ArrayList<BaseFragment> newsFragments;
    private ViewPagerAdapter viewPagerAdapter;
    public int screenWidth;
    public int screenHeight;

    /**
     * Only what 1 is handled; obj must be an Integer, because the cast to int unboxes it, and its
     * value becomes the count in the second tab's text.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int asInt = (int) msg.obj;
                renqi.setText("灵感(" + asInt + ")");

            }
        }
    };

    /**
     * Given to the goods fragment in init; each count it reports replaces the first tab text,
     * built from two string resources around the number.
     */
    Collects_Goodsfragment.Numberchang numberchang = new Collects_Goodsfragment.Numberchang() {
        @Override
        public void changge(int number) {
            text_jinxian.setText(getString(R.string.shangping_) + number + getString(R.string.youkuohao));
        }
    };
    Afflatusfragment_collect.Numberchang webnumberchang = new Afflatusfragment_collect.Numberchang() {
        @Override
        public void changge(int number) {
            renqi.setText(getString(R.string.linggan_) + number + getString(R.string.youkuohao));
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so each visible period of the activity is
        // reported.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collects);
        // Comes after setContentView, so the injected views can be found in the inflated layout.
        FinalActivity.initInjectedView(this);
        DisplayMetrics metric = new DisplayMetrics();
        metric = this.getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        init();
    }

    public void init() {
        ActivityManager.getInstance().addActivity(this);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // The translucent status bar and the tint are applied only on API 19 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
        }
        line_title_back.setVisibility(View.VISIBLE);
        relative_message.setVisibility(View.VISIBLE);
        // Both tabs show fixed zero-count strings until a count is reported.
        text_jinxian.setText(R.string.shangpin0);
        renqi.setText(R.string.linggan0);
        newsFragments = new ArrayList<BaseFragment>();
        Collects_Goodsfragment goodsfragment = new Collects_Goodsfragment();
        AffatusCollectFragment fragment = new AffatusCollectFragment();
        goodsfragment.setDatachang(numberchang);
        newsFragments.add(goodsfragment);
        newsFragments.add(fragment);
        // Fragment order fixes page positions: 0 is the goods page and 1 the
        // AffatusCollectFragment page, which the page listener and onclick rely on.
        viewPagerAdapter = new ViewPagerAdapter(newsFragments, getSupportFragmentManager());
        viewpager_collects.setAdapter(viewPagerAdapter);
        viewpager_collects.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights the first tab and shows under_line1; any other position
                // highlights the second tab and shows under_line2.
                if (position == 0) {
                    text_jinxian.setTextColor(ContextCompat.getColor(CollectsActivity.this, R.color.text_color_blue));
                    renqi.setTextColor(ContextCompat.getColor(CollectsActivity.this, R.color.globalColor6));
                    under_line1.setVisibility(View.VISIBLE);
                    under_line2.setVisibility(View.INVISIBLE);
                } else {
                    text_jinxian.setTextColor(ContextCompat.getColor(CollectsActivity.this, R.color.globalColor6));
                    renqi.setTextColor(ContextCompat.getColor(CollectsActivity.this, R.color.text_color_blue));
                    under_line1.setVisibility(View.INVISIBLE);
                    under_line2.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.line_title_back:
                CollectsActivity.this.finish();
                break;
            case R.id.text_jinxian:
                // setCurrentItem fires onPageSelected when the page actually changes, which also
                // switches the underlines; setting the colors here as well covers a tap on the tab
                // that is already shown.
                viewpager_collects.setCurrentItem(0);
                text_jinxian.setTextColor(ContextCompat.getColor(CollectsActivity.this, R.color.text_color_blue));
                renqi.setTextColor(ContextCompat.getColor(this, R.color.globalColor6));

                break;

            case R.id.renqi:
                viewpager_collects.setCurrentItem(1);
                text_jinxian.setTextColor(ContextCompat.getColor(CollectsActivity.this, R.color.globalColor6));
                renqi.setTextColor(ContextCompat.getColor(this, R.color.text_color_blue));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().RemoveActivity(this);
    }

    public void loadData() {
    }

}
