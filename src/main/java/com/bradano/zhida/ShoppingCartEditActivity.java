/*
 * Hosts the shopping cart fragment on a screen of its own. The fragment receives MAIN=false in its
 * arguments. The activity registers with ActivityManager on create, removes itself on destroy, and
 * reports resume and pause to the analytics agent.
 */
package com.bradano.zhida;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bradano.base.ActivityManager;
import com.bradano.fragment.ShoppingCartFormalFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的购物车（首页购物车图标进入）：ShoppingCartFormalFragment，MAIN=false 时带返回键
 */
public class ShoppingCartEditActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_edit);
        ActivityManager.getInstance().addActivity(this);
        // On recreation the fragment manager restores the existing fragment, so adding one here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            ShoppingCartFormalFragment fragment = new ShoppingCartFormalFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("MAIN", false);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_shopping_cart, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().RemoveActivity(this);
    }
}
