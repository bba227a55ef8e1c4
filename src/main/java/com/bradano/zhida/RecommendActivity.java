/*
 * Lets the user pick recommended goods across three tabs (all, collected and search), each a
 * fragment stacked in ll_fragment with only one shown at a time. The goods lists arrive as
 * Serializable extras and go to the first two fragments. Selections live in the static
 * RecommendGoodsFragment.selectZixuanList, and changes are reported through changSubmit, which
 * keeps count and the confirm label current. Confirm posts add_goods with the selected ids, or
 * del_all when count is zero; on success it opens FaceliftActivity and closes this screen. The
 * login state read in init decides whether confirm starts disabled.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bradano.base.ActivityManager;
import com.bradano.base.Contact;
import com.bradano.bean.GoodsRecommend;
import com.bradano.fragment.recommend.CollectionFragment;
import com.bradano.fragment.recommend.RecommendFragment;
import com.bradano.fragment.recommend.RecommendGoodsFragment;
import com.bradano.fragment.recommend.SearchFragment;
import com.bradano.interutil.IChangSubmit;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐商品界面
 */
public class RecommendActivity extends FragmentActivity implements View.OnClickListener,IChangSubmit{
    protected ImageView imgBack;

    protected LinearLayout llFragment;

    protected RelativeLayout rlChooseOne;

    protected RelativeLayout rlChooseTwo;

    protected RelativeLayout rlChooseThree;

    protected TextView tvRecommend;

    protected ImageView underLine1;

    protected TextView tvCollection;

    protected ImageView underLine2;

    protected TextView tvIsLogin;

    protected TextView tvSure;

    protected TextView tvReset;

    /**
     * Progress dialog shown for both network requests and ended on both success and error.
     */
    private DialogShow dialogShow;

    private RecommendFragment recommendFragment;
    private CollectionFragment collectionFragment;
    private SearchFragment searchFragment;   //第三个搜索商品的
    /**
     * Replaced by a new transaction on every switch, because a committed transaction cannot be
     * reused.
     */
    private FragmentTransaction transaction;
    /**
     * The fragment currently shown; switchContent compares against it and hides it.
     */
    private Fragment fragment;

    private TextView tvSearch;
    private ImageView underLine3;


    /**
     * Product id passed on to FaceliftActivity as GLOBGID after a successful submit.
     */
    private String good_id;  //GLOBGID
    private List<GoodsRecommend> zixuanList,finishZixuanList;
    private List<Fragment> listFragment;

    /**
     * Points at this activity; it is set in init before the first changSubmit call.
     */
    private IChangSubmit changSubmit;
    /**
     * Static, so the login state set in init stays visible to other classes until the next init
     * overwrites it.
     */
    public static boolean IS_LOGIN_ON;

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking; onResume and onPause must be called in pairs for page time to
        // count.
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
        super.setContentView(R.layout.activity_recommend);
        // initView must run first, because init reads and changes the views it looks up.
        initView();
        init();
    }

    private void init() {

        // Registered so ActivityManager can find and close it by name.
        ActivityManager.getInstance().addActivity(this);
        listFragment = new ArrayList<Fragment>();
        dialogShow = new DialogShow(this);

        changSubmit = this;

        Intent intent = getIntent() ;

        //传过来的所有商品、自选商品、推荐商品
        final Serializable serializableExtra = intent.getSerializableExtra("GoodsList");
        final Serializable  serializableExtra2 = intent.getSerializableExtra("ZixuanList");
        final Serializable  serializableExtra3 = intent.getSerializableExtra("TuijianList");
        good_id = intent.getStringExtra("GoodId");

        // Unchecked cast; a missing ZixuanList extra leaves zixuanList null, and changSubmit
        // ignores null.
        zixuanList = (List<GoodsRecommend>) serializableExtra2;
        finishZixuanList = zixuanList;

        underLine1.setTag(R.color.globalZhidablue);
        underLine2.setTag(1);

        Serializable listGoods,listTuijian,listColletion;
        // Missing extras become empty lists, so the fragments always receive non-null data.
        listGoods = serializableExtra == null ? new ArrayList<GoodsRecommend>() : serializableExtra ;
        listColletion = serializableExtra2 == null ? new ArrayList<GoodsRecommend>() : serializableExtra2 ;
        listTuijian = serializableExtra3 == null ? new ArrayList<GoodsRecommend>() : serializableExtra3 ;


        // getInstance is called on a fresh instance, and the fragment it returns is the one that
        // is used.
        recommendFragment = new RecommendFragment().getInstance(listGoods, listColletion, listTuijian);   //平铺的所有的商品
        collectionFragment = new CollectionFragment().getInstance(listGoods, listColletion, listTuijian);  //设置收藏的
        searchFragment = new SearchFragment() ;//搜索的界面  就啥都不需要传递了

        fragment = recommendFragment;

        transaction = getSupportFragmentManager().beginTransaction();
        //界面重建时去掉恢复出来的旧页面
        for (String tag : new String[]{"recommend", "collection", "search"}) {
            // After recreation the fragment manager restores fragments under these tags. Removing
            // them in the same transaction as the new adds keeps a single copy of each tab in the
            // container.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
            if (restored != null) {
                transaction.remove(restored);
            }
        }
        // All three fragments are added up front with the first one shown, so switchContent
        // normally only hides and shows.
        transaction.add(R.id.ll_fragment, recommendFragment, "recommend")
                .add(R.id.ll_fragment, collectionFragment, "collection")
                .add(R.id.ll_fragment, searchFragment, "search")
                .hide(collectionFragment)
                .hide(searchFragment)
                .commit() ;

        listFragment.add(recommendFragment) ;
        listFragment.add(collectionFragment);
        listFragment.add(searchFragment);


        //未登录时禁用确定按钮
        if (ShareUtil.getString(this , Contact.Login_State , Contact.False).equals(Contact.False)){
            // Login_State defaults to Contact.False when unset, so a fresh install counts as
            // logged out: the login prompt shows and confirm is grayed and disabled.
            tvIsLogin.setVisibility(View.VISIBLE);
            tvSure.setBackgroundColor(ContextCompat.getColor(this , R.color.text_color_gray1));
            tvSure.setEnabled(false) ;
            IS_LOGIN_ON = false;
        }else {
            IS_LOGIN_ON = true;
        }

        //更新选择商品个数
        changSubmit.changSubmit(zixuanList);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back://返回按钮
                finish();
                break;
            case R.id.rl_choose_one://所有列表的界面
                selector(tvRecommend,underLine1);
                switchContent(recommendFragment) ;
                break ;
            case R.id.rl_choose_two://收藏列表的界面
                selector(tvCollection, underLine2);
                switchContent(collectionFragment) ;
                break ;
            case R.id.tv_sure:
                // count is the size of the last list passed to changSubmit; zero means the user
                // cleared everything, so the server copy is deleted instead of replaced.
                if(count == 0){  //没有选择商品，就是数据全清除
                    deleteAllGoods();//清除数据
                }else{
                    submitGoods();
                }
                break;
            case R.id.tv_reset://清空按钮
                // Clears the static selection shared with the fragments, then passes the empty
                // list so count becomes 0 and the label resets; the unChecked calls then clear the
                // check marks in both list tabs.
                RecommendGoodsFragment.selectZixuanList.clear();

                //更新确定按钮
                changSubmit.changSubmit(RecommendGoodsFragment.selectZixuanList);

                //更新selectList的选择的
                recommendFragment.unChecked();
                collectionFragment.unChecked();

                break;
            case R.id.tv_is_login:
                // Tells LoginActivity where it was opened from.
                Intent intent = new Intent(this , LoginActivity.class);
                intent.putExtra("from","RecommendActivity");
                startActivity(intent);
                break;
            case R.id.rl_choose_threee://搜索界面
                selector(tvSearch,underLine3);
                switchContent(searchFragment) ;
                break;
            default:
                break;
        }
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);  //返回
        imgBack.setOnClickListener(this);

        llFragment = (LinearLayout) findViewById(R.id.ll_fragment);

        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);

        tvRecommend = (TextView) findViewById(R.id.tv_recommend);
        underLine1 = (ImageView) findViewById(R.id.under_line1);

        rlChooseOne = (RelativeLayout) findViewById(R.id.rl_choose_one);
        rlChooseOne.setOnClickListener(this);

        tvCollection = (TextView) findViewById(R.id.tv_collection);
        underLine2 = (ImageView) findViewById(R.id.under_line2);

        rlChooseTwo = (RelativeLayout) findViewById(R.id.rl_choose_two);
        rlChooseTwo.setOnClickListener(this);

        //搜索的界面
        rlChooseThree = (RelativeLayout) findViewById(R.id.rl_choose_threee);
        rlChooseThree.setOnClickListener(this);

        tvIsLogin = (TextView) findViewById(R.id.tv_is_login);
        tvReset = (TextView) findViewById(R.id.tv_reset);
        tvIsLogin.setOnClickListener(this);
        tvReset.setOnClickListener(this);

        tvSearch = (TextView) findViewById(R.id.tv_search);
        underLine3 = (ImageView) findViewById(R.id.under_line3);
    }


    /**
     * Resets all three tab labels to black and hides every underline, then highlights only the
     * chosen label and line, so exactly one tab looks selected.
     */
    private void selector(TextView baseTextView, ImageView baseLine) {
        tvRecommend.setTextColor(ContextCompat.getColor(this, R.color.text_color_black));
        tvCollection.setTextColor(ContextCompat.getColor(this, R.color.text_color_black));
        tvSearch.setTextColor(ContextCompat.getColor(this, R.color.text_color_black));

        underLine1.setVisibility(View.INVISIBLE);
        underLine2.setVisibility(View.INVISIBLE);
        underLine3.setVisibility(View.INVISIBLE);

        baseTextView.setTextColor(ContextCompat.getColor(this, R.color.globalZhidablue));
        baseLine.setVisibility(View.VISIBLE);
    }



    /**
     * Does nothing when to is already shown. A fragment not yet added is added without a tag; one
     * already added is shown again, so its state is kept. fragment is updated only after the
     * commit is queued.
     */
    public void switchContent(Fragment to) {
        if (fragment != null && fragment != to) {
            transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {

                transaction.hide(fragment).add(R.id.ll_fragment, to).commit(); // 隐藏当前的fragment，add下一个到Activity中

                // 如果已经被add则隐藏当前的fragment,显示下一个fragment
            } else {
                transaction.hide(fragment).show(to).commit();
            }
            fragment = to;
        }
    }




    /**
     * Number of selected goods; it is set only by changSubmit and starts at 0.
     */
    private int count ;

    //更新选择商品个数
    @Override
    public void changSubmit(List<GoodsRecommend> list) {
        // A null list is ignored, leaving count and the label unchanged.
        if (list != null){
            zixuanList = list ;
            count = list.size() ;

            // Zero only resets the label; it neither disables the button nor restores the gray
            // color. A non-empty list enables the button and colors it blue even when init
            // disabled it for logged-out users; for example, 3 items gives "确定(3)".
            if(count == 0){//没有选择
                tvSure.setText("确定") ;
            }else{
                tvSure.setEnabled(true);
                tvSure.setBackgroundColor(ContextCompat.getColor(this , R.color.globalZhidablue));
                tvSure.setText("确定(" + count + ")") ;
            }

        }
    }


    private void submitGoods() {
        dialogShow.showDialog();

        // user_id falls back to "0" when none is stored.
        MyRequestParams params = new MyRequestParams(Contact.DEFAULT_RECOMMENDATION);
        params.addBody("act" , "add_goods") ;
        params.addBody("user_id" , ShareUtil.getString(this, Contact.User_id, "0"));

        String ids = "";

        //拼接选择的商品的id
        for(int i=0; i < RecommendGoodsFragment.selectZixuanList.size();i++){

            // Reads the static selection, not zixuanList, and appends a comma after each id.
            ids += RecommendGoodsFragment.selectZixuanList.get(i).getGoods_id() + ",";
        }
        // Drops the trailing comma, so "12,34," becomes "12,34". This needs at least one selected
        // item, because on an empty string substring(0, -1) throws.
        params.addBody("goods_id" , ids.substring(0 , ids.length() - 1)) ;//去除最后一个逗号

        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String str, Object tag) {
                super.success(str, tag);
                dialogShow.EndDialog();

                // 跳转FaceliftActivity并关闭当前界面
                Intent intent = new Intent(RecommendActivity.this, FaceliftActivity.class);

                // Added only when a GoodId extra was passed in.
                if(good_id != null){//传递GLOBGID
                    intent.putExtra("GLOBGID" , good_id) ;
                }

                startActivity(intent);
                // Starts the new FaceliftActivity, asks ActivityManager to finish one by that
                // name, then closes this screen.
                ActivityManager.getInstance().finishActivity("FaceliftActivity") ;
                finish();

            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);

                // On failure the dialog closes and the user stays on this screen and can tap
                // confirm again.
                ex.printStackTrace();
                dialogShow.EndDialog();
            }
        });

    }



    private void deleteAllGoods() {
        dialogShow.showDialog();

        MyRequestParams params = new MyRequestParams(Contact.DEFAULT_RECOMMENDATION);
        // del_all sends only the user id; no goods list is included.
        params.addBody("act" , "del_all") ;
        params.addBody("user_id" , ShareUtil.getString(this,Contact.User_id , "0")) ;

        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String str, Object tag) {
                super.success(str, tag);
                dialogShow.EndDialog();

                // 跳转FaceliftActivity并关闭当前界面
                Intent intent = new Intent(RecommendActivity.this, FaceliftActivity.class);

                // Same exit as submitGoods, but without GLOBGID.
                startActivity(intent);
                ActivityManager.getInstance().finishActivity("FaceliftActivity") ;
                finish();

            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);

                ex.printStackTrace();
                // Failure only prints the trace and closes the dialog.
                dialogShow.EndDialog();
            }
        });


    }

}
