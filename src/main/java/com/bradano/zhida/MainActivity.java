/*
 * Hosts the app's bottom tab bar and shows one fragment per tab in a shared container. Every tab
 * change goes through rg_main.check, then onCheckedChanged, then showFragment, which maps the
 * checked id to an index in tabIds. Fragments are created lazily the first time their tab is
 * shown, kept in an array and toggled by hide/show instead of being replaced. The "result" extra
 * of the starting or a new intent, and calls from other screens to changeLingGan or changeBottom,
 * can select a tab. The activity registers itself with ActivityManager as the main activity on
 * create and unregisters on destroy.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.ActivityManager;
import com.bradano.base.BaseActivity;
import com.bradano.fragment.BlendentFragment;
import com.bradano.fragment.Findfragment;
import com.bradano.fragment.Indexfragment;
import com.bradano.fragment.Myfragment;
import com.bradano.fragment.NewAffatusFragment;
import com.bradano.fragment.ShoppingCartFormalFragment;
import com.bradano.fragment.Sortfragment;

/**
 * 主页：底部栏切换首页、分类、配色、灵感、找布、购物车、我的
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Bound through the ViewInject annotation rather than findViewById here; init() uses it right
     * away, so the binding must already be in place by then.
     */
    @ViewInject(id = R.id.rg_main)
    RadioGroup rg_main;

    /**
     * The position of each id here is the index shared with fragments[], the "tab"+i tags and the
     * cases in createFragment, so reordering one means reordering all of them.
     */
    private final int[] tabIds = {R.id.rb_index, R.id.rb_sort, R.id.rb_blendent, R.id.rb_afflatus,
            R.id.rb_find, R.id.rb_shoppingcart, R.id.rb_my};
    /**
     * An entry is null until its fragment is created or recovered from the fragment manager by its
     * tag.
     */
    private final Fragment[] fragments = new Fragment[tabIds.length];
    /**
     * A value of -1 means no tab has been shown yet; init() reads it to decide whether to fall
     * back to the home tab.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityManager.getInstance().setMainActivity(this);
        init();
        // user_firstX is a Boolean, so it is checked against null before being unboxed.
        if (user_firstX != null && user_firstX) {
            ShouciToastViewX("");
        }
    }

    @Override
    public void init() {
        rg_main.setOnCheckedChangeListener(this);
        // handleIntent may check a tab, which fires onCheckedChanged at once and sets current. For
        // example, "find" leads to showFragment(4), so the home default below is skipped.
        handleIntent(getIntent());
        if (current < 0) {
            rg_main.check(R.id.rb_index);
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls see the newest one.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * If the extra is missing, getStringExtra returns null, neither equals() matches, and the
     * current tab stays.
     */
    private void handleIntent(Intent intent) {
        String result = intent.getStringExtra("result");
        if ("showindex".equals(result)) {
            rg_main.check(R.id.rb_index);
        } else if ("find".equals(result)) {
            rg_main.check(R.id.rb_find);
        }
    }

    /**
     * 首页"查看更多"：3 灵感，2 配色
     */
    public void changeLingGan(int type) {
        // Only 2 selects the colour-matching tab; 3 or any other value selects the inspiration
        // tab.
        rg_main.check(type == 2 ? R.id.rb_blendent : R.id.rb_afflatus);
    }

    /**
     * 首页广告位类型 2：找布
     */
    public void changeBottom(int type) {
        // The type argument is ignored, and the find tab is selected whatever its value.
        rg_main.check(R.id.rb_find);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == checkedId) {
                showFragment(i);
            }
        }
    }

    private void showFragment(int index) {
        // Re-selecting the tab that is already shown does nothing, so no empty transaction is
        // committed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                // After recreation, the fragment manager may already hold fragments under these
                // tags, and looking them up keeps them from being added a second time.
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.main_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // commitAllowingStateLoss lets a tab switch go through even after the state has been
        // saved, for example when an intent arrives late.
        transaction.commitAllowingStateLoss();
        current = index;
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new Indexfragment();
            case 1:
                return new Sortfragment();
            case 2:
                return new BlendentFragment();
            case 3:
                return new NewAffatusFragment();
            case 4:
                return new Findfragment();
            case 5:
                // The cart fragment is the only one created with arguments, a boolean "MAIN" set
                // to true.
                ShoppingCartFormalFragment cart = new ShoppingCartFormalFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("MAIN", true);
                cart.setArguments(bundle);
                return cart;
            // Index 6 (rb_my) lands here.
            default:
                return new Myfragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The registration is cleared only if it still points at this instance, so a newer
        // MainActivity that registered itself is not unset when an older one is destroyed.
        if (ActivityManager.getInstance().getMainActivity() == this) {
            ActivityManager.getInstance().setMainActivity(null);
        }
    }
}
