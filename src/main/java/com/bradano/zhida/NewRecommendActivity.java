/*
 * Lets the user choose fabrics for the dress-up model from two fragment tabs, recommended and
 * collected, and keeps the current choice in selectList. When logged in, getModelGoods seeds
 * selectList with the fabrics already on the model. "selectData_add" and "selectData_del" bus
 * events carrying GoodsRecommend JSON then update it, keyed by goods_id. changSubmit shows the
 * count on the confirm button. Confirming sends add_goods with the ids, or del_all when nothing is
 * selected, and on success backToFacelift posts "select_del" and closes the screen. When logged
 * out, the confirm button is disabled and a login prompt is shown.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bradano.base.ActivityManager;
import com.bradano.base.Contact;
import com.bradano.bean.DressUp;
import com.bradano.bean.GoodsRecommend;
import com.bradano.fragment.recommend.NewCollectionFragment;
import com.bradano.fragment.recommend.NewRecommendFragment;
import com.bradano.interutil.IChangSubmit;
import com.bradano.utils.DialogShow;
import com.bradano.utils.EventBusUtil;
import com.bradano.utils.MessageEvent;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线换装选面料：面料推荐（按材质分页）和我的收藏，选好后加到模特身上
 */
public class NewRecommendActivity extends FragmentActivity implements View.OnClickListener, IChangSubmit {
    /**
     * Static, so other classes can read the login state without a reference to this activity; it
     * holds the value set by the last init() that ran.
     */
    public static boolean IS_LOGIN_ON;

    protected ImageView imgBack;
    protected RelativeLayout rlChooseOne, rlChooseTwo;
    protected TextView tvRecommend, tvCollection, tvIsLogin, tvSure, tvReset;
    protected ImageView underLine1, underLine2;

    private DialogShow dialogShow;
    private NewRecommendFragment recommendFragment;
    private NewCollectionFragment collectionFragment;
    /**
     * The fragment currently visible; switchContent hides it before showing the next one.
     */
    private Fragment fragment;
    /** 模特身上的和选中的面料 */
    private List<GoodsRecommend> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recommend);
        ActivityManager.getInstance().addActivity(this);
        EventBusUtil.register(this);
        initView();
        init();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        rlChooseOne = (RelativeLayout) findViewById(R.id.rl_choose_one);
        rlChooseTwo = (RelativeLayout) findViewById(R.id.rl_choose_two);
        tvRecommend = (TextView) findViewById(R.id.tv_recommend);
        tvCollection = (TextView) findViewById(R.id.tv_collection);
        underLine1 = (ImageView) findViewById(R.id.under_line1);
        underLine2 = (ImageView) findViewById(R.id.under_line2);
        tvIsLogin = (TextView) findViewById(R.id.tv_is_login);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvReset = (TextView) findViewById(R.id.tv_reset);
        imgBack.setOnClickListener(this);
        rlChooseOne.setOnClickListener(this);
        rlChooseTwo.setOnClickListener(this);
        tvIsLogin.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvReset.setOnClickListener(this);
    }

    private void init() {
        dialogShow = new DialogShow(this);
        String goods_id = getIntent().getStringExtra("goods_id");
        // After recreation, the fragment manager restores tagged fragments. Reusing them avoids
        // adding a second pair to the container. Both must be found with the right types;
        // otherwise a fresh pair is created.
        Fragment restoredRecommend = getSupportFragmentManager().findFragmentByTag("recommend");
        Fragment restoredCollection = getSupportFragmentManager().findFragmentByTag("collection");
        if (restoredRecommend instanceof NewRecommendFragment && restoredCollection instanceof NewCollectionFragment) {
            recommendFragment = (NewRecommendFragment) restoredRecommend;
            collectionFragment = (NewCollectionFragment) restoredCollection;
            fragment = recommendFragment;
            // On restore, the recommend tab is shown and the collection tab is hidden.
            getSupportFragmentManager().beginTransaction()
                    .show(recommendFragment)
                    .hide(collectionFragment)
                    .commit();
        } else {
            // Both fragments share the container and receive the goods_id extra, which may be
            // null. The collection one starts hidden, so recommend is visible first.
            recommendFragment = new NewRecommendFragment().getInstance(goods_id);
            collectionFragment = new NewCollectionFragment().getInstance(goods_id);
            fragment = recommendFragment;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ll_fragment, recommendFragment, "recommend")
                    .add(R.id.ll_fragment, collectionFragment, "collection")
                    .hide(collectionFragment)
                    .commit();
        }

        //未登录时禁用确定按钮
        if (ShareUtil.getString(this, Contact.Login_State, Contact.False).equals(Contact.False)) {
            tvIsLogin.setVisibility(View.VISIBLE);
            tvSure.setBackgroundColor(ContextCompat.getColor(this, R.color.text_color_gray1));
            tvSure.setEnabled(false);
            IS_LOGIN_ON = false;
        } else {
            IS_LOGIN_ON = true;
            // Only logged-in users fetch the fabrics already on the model; otherwise selectList
            // starts empty.
            getModelGoods();
        }
    }

    /** 模特身上已有的面料 */
    private void getModelGoods() {
        MyRequestParams params = new MyRequestParams(Contact.DEFAULT_RECOMMENDATION);
        params.addBody("act", "goods_list");
        params.addBody(Contact.Api_key, Contact.Api_key_Value);
        params.addBody(Contact.User_id, ShareUtil.getString(this, Contact.User_id, "0"));
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack<DressUp>(DressUp.class) {
            @Override
            public void success(String result, DressUp dressUp) {
                super.success(result, dressUp);
                selectList.clear();
                // A null goods list leaves selectList empty and the button showing no count.
                if (dressUp.getData().getGoods_list() != null) {
                    selectList.addAll(dressUp.getData().getGoods_list());
                }
                changSubmit(selectList);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_choose_one:
                selector(tvRecommend, underLine1);
                switchContent(recommendFragment);
                break;
            case R.id.rl_choose_two:
                selector(tvCollection, underLine2);
                switchContent(collectionFragment);
                break;
            case R.id.tv_sure:
                // An empty selection sends del_all, so confirming with nothing chosen clears the
                // model's fabrics, while a non-empty one sends add_goods.
                if (selectList.size() == 0) {
                    deleteAllGoods();
                } else {
                    submitGoods();
                }
                break;
            case R.id.tv_reset:
                // Reset only changes local state: the list and count are cleared and the recommend
                // fragment unchecks its items, and nothing reaches the server until confirm.
                selectList.clear();
                changSubmit(selectList);
                recommendFragment.unChecked();
                break;
            case R.id.tv_is_login:
                Intent intent = new Intent(this, LoginActivity.class);
                // The "from" extra tells the login screen which screen opened it.
                intent.putExtra("from", "RecommendActivity2");
                startActivity(intent);
                break;
        }
    }

    /**
     * Resets both tab labels and underlines, then highlights the pair that was passed in.
     */
    private void selector(TextView baseTextView, ImageView baseLine) {
        tvRecommend.setTextColor(ContextCompat.getColor(this, R.color.text_color_black));
        tvCollection.setTextColor(ContextCompat.getColor(this, R.color.text_color_black));
        underLine1.setVisibility(View.INVISIBLE);
        underLine2.setVisibility(View.INVISIBLE);
        baseTextView.setTextColor(ContextCompat.getColor(this, R.color.globalZhidablue));
        baseLine.setVisibility(View.VISIBLE);
    }

    public void switchContent(Fragment to) {
        // Switching to the fragment already shown does nothing.
        if (fragment != to) {
            getSupportFragmentManager().beginTransaction().hide(fragment).show(to).commit();
            fragment = to;
        }
    }

    //更新选择商品个数
    @Override
    public void changSubmit(List<GoodsRecommend> list) {
        // For example, 3 selected items make the button read "确定(3)".
        int count = list.size();
        if (count == 0) {
            tvSure.setText("确定");
        } else {
            tvSure.setText("确定(" + count + ")");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getMessage().equals("selectData_add") || event.getMessage().equals("selectData_del")) {
            // The event object is expected to be the item's JSON string; null or empty objects are
            // ignored.
            String str = (String) event.getObj();
            if (TextUtils.isEmpty(str)) {
                return;
            }
            GoodsRecommend goodsRecommend = new Gson().fromJson(str, GoodsRecommend.class);
            // The loop walks backwards so that removing an entry does not skip the next one, and
            // it removes every entry with the same goods_id. Then "add" appends the new copy, so
            // adding B to [A, B] gives [A, B'], while "del" only removes.
            for (int i = selectList.size() - 1; i > -1; i--) {
                if (selectList.get(i).getGoods_id().equals(goodsRecommend.getGoods_id())) {
                    selectList.remove(i);
                }
            }
            if (event.getMessage().equals("selectData_add")) {
                selectList.add(goodsRecommend);
            }
            changSubmit(selectList);
        }
    }

    private void submitGoods() {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.DEFAULT_RECOMMENDATION);
        params.addBody("act", "add_goods");
        params.addBody("user_id", ShareUtil.getString(this, Contact.User_id, "0"));
        String ids = "";
        for (int i = 0; i < selectList.size(); i++) {
            ids += selectList.get(i).getGoods_id() + ",";
        }
        // submitGoods is only called with a non-empty list, so ids ends in a comma that can be
        // cut, e.g. "12,30," becomes "12,30".
        params.addBody("goods_id", ids.substring(0, ids.length() - 1));//去除最后一个逗号
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String str, Object tag) {
                super.success(str, tag);
                // Only success returns to the dress-up screen; on failure the screen stays open
                // and finished() still closes the dialog.
                backToFacelift();
            }

            @Override
            public void finished() {
                super.finished();
                dialogShow.EndDialog();
            }
        });
    }

    private void deleteAllGoods() {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.DEFAULT_RECOMMENDATION);
        // del_all carries no goods ids; the user id alone identifies what to clear.
        params.addBody("act", "del_all");
        params.addBody("user_id", ShareUtil.getString(this, Contact.User_id, "0"));
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String str, Object tag) {
                super.success(str, tag);
                backToFacelift();
            }

            @Override
            public void finished() {
                super.finished();
                dialogShow.EndDialog();
            }
        });
    }

    /** 通知换装页重新取面料，回到换装页 */
    private void backToFacelift() {
        // NewFaceliftActivity checks only the message text, so the empty object is not read there.
        MessageEvent messageEvent = new MessageEvent("select_del");
        messageEvent.setObj("");
        EventBus.getDefault().post(messageEvent);
        finish();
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
        // Balances the bus registration and the ActivityManager entry made in onCreate.
        EventBusUtil.unregister(this);
        ActivityManager.getInstance().RemoveActivity(this);
    }
}
