/*
 * Shows one published need, fetched by its id and rendered with buttons that depend on the need's
 * status, and lets the user cancel, delete, modify, order, request a sample or check progress on
 * it. init reads the id from the launching intent, then loadData posts a request; a status-200
 * reply is parsed into needsDetailbean and drawn by changeview. The bean and the fields fbid,
 * goodsId, strings and urls are shared state that the click listeners read later, so those
 * listeners only act once a load has succeeded. A reload happens on a new intent or on a
 * "from_back_torefresh" broadcast, and GetKuCun runs a separate stock query with an 8-second
 * timeout.
 */
package com.bradano.zhida;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.adapter.ColorgridviewAdapter2;
import com.bradano.adapter.PublicimggridviewAdapter;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.NeedsDetailbean;
import com.bradano.utils.DateUtil;
import com.bradano.utils.Dialog_takesample_placeorder;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.NetstateUtil;
import com.bradano.utils.PublicPopupWindow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ShowSuccessDialog;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.UtilsTool;
import com.bradano.widget.GsonUtil;
import com.bradano.widget.MyGridview;
import com.bradano.widget.PhotoviewDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 需求详细界面
 */

public class NeedsDetailActivity extends BaseActivity {
    /**
     * Used as the request tag for MD5HttpUtil, so GetKuCun's timeout can cancel this screen's
     * pending requests by this tag.
     */
    String TAG = "NeedsDetailActivity";


    /**
     * Views annotated with click = "onclick" send their taps to onclick below, which switches on
     * the view id.
     */
    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;

    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;

    @ViewInject(id = R.id.scroll_view)
    ScrollView scroll_view;

    @ViewInject(id = R.id.line_topview)
    LinearLayout line_topview;

    @ViewInject(id = R.id.line_fankuishuoming)
    LinearLayout line_fankuishuoming;

    @ViewInject(id = R.id.line_chulixinxi)
    LinearLayout line_chulixinxi;

    @ViewInject(id = R.id.text_fankuishow)
    TextView text_fankuishow;

    @ViewInject(id = R.id.text_caigounumber)
    TextView text_caigounumber;

    @ViewInject(id = R.id.text_danwei)
    TextView text_danwei;

    @ViewInject(id = R.id.text_kucun)
    TextView text_kucun;

    @ViewInject(id = R.id.text_kucundanwei)
    TextView text_kucundanwei;

    @ViewInject(click = "onclick", id = R.id.text_chakankucun)
    TextView text_chakankucun;

    @ViewInject(id = R.id.text_xuqiuhao)
    TextView text_xuqiuhao;

    @ViewInject(id = R.id.text_name)
    TextView text_name;

    @ViewInject(id = R.id.text_publictime)
    TextView text_publictime;

    @ViewInject(id = R.id.text_moble)
    TextView text_moble;

    @ViewInject(id = R.id.text_fangshi)
    TextView text_fangshi;

    @ViewInject(id = R.id.text_btn1)
    TextView text_btn1;

    @ViewInject(id = R.id.text_btn2)
    TextView text_btn2;

    @ViewInject(id = R.id.text_btn3)
    TextView text_btn3;

    @ViewInject(id = R.id.text_btn4)
    TextView text_btn4;


    @ViewInject(id = R.id.tv_price)
    TextView tvPrice;

    @ViewInject(id=R.id.tv_unit)
    TextView tvUnit;

    @ViewInject(click = "onclick", id = R.id.tv_vip)
    TextView tvVip;

    @ViewInject(id = R.id.iv_vip)
    ImageView imageVIP;

    @ViewInject(id = R.id.line_yongtu)
    LinearLayout line_yongtu;

    @ViewInject(id = R.id.text_descripte)
    TextView text_descripte;

    @ViewInject(id = R.id.text_mengfu)
    TextView text_mengfu;

    @ViewInject(id = R.id.text_kezhong)
    TextView text_kezhong;

    @ViewInject(id = R.id.text_huaxin)
    TextView text_huaxin;

    @ViewInject(id = R.id.text_guige)
    TextView text_guige;

    @ViewInject(id = R.id.text_caizhi)
    TextView text_caizhi;

    @ViewInject(id = R.id.text_show_huaju)
    TextView text_show_huaju;

    @ViewInject(id = R.id.text_yongtu)
    TextView text_yongtu;

    @ViewInject(id = R.id.text_chengfen)
    TextView text_chengfen;

    @ViewInject(id = R.id.text_huaju)
    TextView text_huaju;

    @ViewInject(id = R.id.grid_view)
    MyGridview grid_view;

    @ViewInject(id = R.id.goods_number)
    TextView goods_number;
    @ViewInject(id = R.id.text_goodsname)
    TextView text_goodsname;
    @ViewInject(id = R.id.text_price)
    TextView text_price;

    /**
     * Rebuilt on every changeview call from the strings list of absolute image URLs.
     */
    PublicimggridviewAdapter publicimggridviewAdapter;


    /**
     * Tapping an image opens a viewer through the listener set in SamplePagerAdapter; onclick has
     * no case for this id.
     */
    @ViewInject(click = "onclick", id = R.id.goodsdetail_viewpager)
    ViewPager goodsdetail_viewpager;

    @ViewInject(click = "onclick", id = R.id.relative_message)
    RelativeLayout relative_message;

    @ViewInject(id = R.id.line_bottom_show)
    LinearLayout line_bottom_show;

    @ViewInject(id = R.id.text_bottom_show)
    TextView text_bottom_show;


    //产品的颜色
    @ViewInject(id = R.id.gridview_yanse)
    MyGridview gridview_yanse;

    /**
     * Product image URLs for the pager. changeview clears and refills this list, and
     * SamplePagerAdapter reads it for its count, its images and its viewer.
     */
    List<String> urls = new ArrayList<>();//图片集合
    @ViewInject(id = R.id.line_bottom)
    LinearLayout line_bottom;

    //颜色的适配器
    ColorgridviewAdapter2 colorgridviewAdapter2;

    BaseApplication application;
    List<String> strings;
    /**
     * Null until the first successful load; most click handlers dereference it, so they must only
     * be reachable after changeview has run.
     */
    NeedsDetailbean needsDetailbean;
    /**
     * Set from the loaded bean and sent by the sample request and the stock query.
     */
    String goodsId = "";
    /**
     * Id of the need being shown. It comes from the "fbid" extra in init and is replaced in
     * onNewIntent.
     */
    String fbid;
    /**
     * Only the status "4" branch sets this, to "publicnew"; modifyClick forwards it as an extra.
     */
    String method;
    String state;
    /**
     * Which screen opened this one. When it equals "MypublicActivity", back, cancel and delete
     * open MypublicActivity instead of calling finish. onNewIntent does not update it.
     */
    String from;
    /**
     * Read once in init; image taps in the need's gallery allow saving only when it is "3" or "4".
     */
    private String user_rank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needsdetail);
        init();
    }

    @Override
    public void init() {
       // Cached here for the gallery click listener; the VIP block in changeview reads the rank
       // again through ShareUtil.getString instead.
       user_rank = new ShareUtil(this).GetContent(Contact.User_Rank);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        UtilsTool.setNavigationBarColor(this, R.color.background_color_light_white);
        application = (BaseApplication) getApplication();
        fbid = getIntent().getStringExtra("fbid");
        from = getIntent().getStringExtra("from");
        // The receiver is registered after the first load starts and stays registered until
        // onDestroy, so every matching broadcast reloads the page.
        loadData();

        //注册广播
        registerReceiver(broadcastReceiver, new IntentFilter("from_back_torefresh"));
    }

    @Override
    public void loadData() {

        // A TreeMap iterates its keys in sorted order, so the parameters always reach MD5HttpUtil
        // in a fixed order by key name.
        Map<String, String> map =new TreeMap<>();
        map.put("act", "detal");
        map.put("api_key", Contact.Api_key_Value);
        map.put("fbid", fbid);
        map.put(Contact.User_id, ShareUtil.getString(this, Contact.User_id, ""));
        map.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
        // The progress dialog is dismissed first thing in the callback, before any null or parse
        // check.
        onDialogStart();
        MD5HttpUtil.RequestPostNoCheck(Contact.Fabu_url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String s) {
                onDialogEnd();
                // A null reply is ignored, leaving the views unchanged.
                if (s != null) {
                    try {
                        LogUtils.logstring(s, 1000);
                        final JsonObject joo = new JsonParser().parse(s)
                                .getAsJsonObject();
                        // Only status 200 renders the page. Any other status shows the server's
                        // "message" and closes the screen after 2000 ms.
                        if (joo.get("status").getAsInt() == 200) {
                            String Data = new JsonParser().parse(s).getAsJsonObject()
                                    .get("data").toString();
                            needsDetailbean = GsonUtil.getInstance().createGson(Data, NeedsDetailbean.class);

                            changeview(needsDetailbean);
                        } else {
                            showCustomToast(NeedsDetailActivity.this, new JsonParser().parse(s)
                                    .getAsJsonObject().get("message").getAsString());
                            // The delay lets the toast be read. isFinishing guards against a
                            // second finish if the user has already left.
                            line_title_back.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        finish();
                                    }
                                }
                            }, 2000);
                        }
                    } catch (JsonSyntaxException ex) {

                    }

                }

            }
        });
    }


    /**
     * Sets each button's visibility, text and listener from the status string, then fills the text
     * fields, the image grid, the product block and the price views. It is called after every
     * successful load, so each status branch sets all four bottom buttons to a known visibility.
     */
    public void changeview(NeedsDetailbean needsDetailbean) {
        // Both the top and bottom padding are set to text_show_huaju's current Y offset, in
        // pixels.
        line_yongtu.setPadding(0, (int) text_show_huaju.getY(), 0, (int) text_show_huaju.getY());// in pixels
        state = needsDetailbean.getStatus();
        // Status "0" shows a single button, wired to cancelClick.
        if (state.equals("0")) {
            title_head_text.setText(R.string.xunzhaozhong);
            line_topview.setVisibility(View.GONE);
            text_btn1.setVisibility(View.GONE);
            text_btn2.setVisibility(View.GONE);
            text_btn3.setVisibility(View.VISIBLE);
            text_btn4.setVisibility(View.GONE);

            text_btn3.setText(R.string.cancel);
            text_btn3.setOnClickListener(cancelClick);
        } else if (state.equals("1")) {
            title_head_text.setText(R.string.yifankui);
            text_btn1.setVisibility(View.VISIBLE);
            text_btn2.setVisibility(View.GONE);
            text_btn3.setVisibility(View.GONE);
            text_btn4.setVisibility(View.GONE);

            text_btn1.setText(R.string.woyaoxiadan);
            text_btn2.setText(R.string.shenqingnayang);

            text_btn1.setOnClickListener(applyOderClick);
            text_btn2.setOnClickListener(applyTakeSampleClick);
            if ("来样定制".equals(needsDetailbean.getChuli()) || "外购".equals(needsDetailbean.getChuli())) {
                line_bottom.setVisibility(View.GONE);
                line_bottom_show.setVisibility(View.VISIBLE);
                text_bottom_show.setText("此需求反馈为定制产品，如需下单请联系客服！");

            }


        } else if (state.equals("2")) {//已申请

            if (needsDetailbean.getIs_del().equals("0")) {
                title_head_text.setText(R.string.yishenqing);
                text_btn1.setVisibility(View.GONE);
                text_btn2.setVisibility(View.GONE);
                text_btn3.setVisibility(View.VISIBLE);
                text_btn4.setVisibility(View.VISIBLE);

                text_btn3.setText(R.string.chakanjindu);
                text_btn4.setText(R.string.delete);

                // Status "2" opens the sample progress screen, while status "3" below opens the
                // order detail screen.
                text_btn3.setOnClickListener(seeJindu_samleClick);
                text_btn4.setOnClickListener(deleteClick);
            } else {
                title_head_text.setText(R.string.yishenqing);
                text_btn1.setVisibility(View.GONE);
                text_btn2.setVisibility(View.GONE);
                text_btn3.setVisibility(View.VISIBLE);
                text_btn4.setVisibility(View.GONE);

                text_btn3.setText(R.string.delete);
                text_btn3.setOnClickListener(deleteClick);
            }

        } else if (state.equals("3")) {
            if (needsDetailbean.getIs_del().equals("0")) {
                title_head_text.setText(R.string.yixiadan);
                text_btn1.setVisibility(View.GONE);
                text_btn2.setVisibility(View.GONE);
                text_btn3.setVisibility(View.VISIBLE);
                text_btn4.setVisibility(View.VISIBLE);

                text_btn3.setText(R.string.chakanjindu);
                text_btn4.setText(R.string.delete);

                text_btn3.setOnClickListener(seeJindu_orderClick);
                text_btn4.setOnClickListener(deleteClick);
            } else {
                title_head_text.setText(R.string.yixiadan);
                text_btn1.setVisibility(View.GONE);
                text_btn2.setVisibility(View.GONE);
                text_btn3.setVisibility(View.VISIBLE);
                text_btn4.setVisibility(View.GONE);

                text_btn3.setText(R.string.delete);
                text_btn3.setOnClickListener(deleteClick);
            }

        } else if (state.equals("4")) {
            title_head_text.setText(R.string.yiquxiao);
            line_topview.setVisibility(View.GONE);
            text_btn1.setVisibility(View.GONE);
            text_btn2.setVisibility(View.GONE);
            text_btn3.setVisibility(View.VISIBLE);
            text_btn4.setVisibility(View.VISIBLE);

            text_btn3.setText(R.string.xiugaichongfa);
            text_btn4.setText(R.string.delete);
            method = "publicnew";
            text_btn3.setOnClickListener(modifyClick);
            text_btn4.setOnClickListener(deleteClick);
        }


        // For these two handling types the stock button is hidden and goods_number shows the
        // requested quantity instead of a stock figure.
        if (needsDetailbean.getChuli() != null) {
            //来樣定制和外購处理，需要隐藏显示产品数量
            switch (needsDetailbean.getChuli()) {
                case "外购":
                case "来样定制":
                    text_chakankucun.setVisibility(View.GONE);
                    goods_number.setText(needsDetailbean.getGoods_number());
                    break;
            }
        }

        text_fankuishow.setText(needsDetailbean.getFankui());
        text_descripte.setText(needsDetailbean.getDescription());
        text_caigounumber.setText(needsDetailbean.getGoods_number());
        text_danwei.setText(needsDetailbean.getDanwei());
        text_xuqiuhao.setText(needsDetailbean.getFb_sn());
        text_name.setText(needsDetailbean.getConsignee());
        text_publictime.setText(DateUtil.timestampToDate2(needsDetailbean.getAdd_time()));
        text_moble.setText(needsDetailbean.getMobile());
        text_fangshi.setText(needsDetailbean.getChuli());
        //---商品详情
        //成份
        if (TextUtils.isEmpty(needsDetailbean.getChengfen())) {
            text_chengfen.setText(R.string.zanwu);
        } else {
            text_chengfen.setText(needsDetailbean.getChengfen());
        }

        // A null shuxing object leaves all three attributes it supplies showing the zanwu
        // placeholder.
        if ((needsDetailbean.getShuxing() != null)) {
            if (TextUtils.isEmpty(needsDetailbean.getShuxing().get花型())) {
                text_huaxin.setText(R.string.zanwu);
            } else {
                text_huaxin.setText(needsDetailbean.getShuxing().get花型());
            }
            if (TextUtils.isEmpty(needsDetailbean.getShuxing().get材质())) {
                text_caizhi.setText(R.string.zanwu);
            } else {
                text_caizhi.setText(needsDetailbean.getShuxing().get材质());
            }
            if (TextUtils.isEmpty(needsDetailbean.getShuxing().get适用范围())) {
                text_yongtu.setText(R.string.zanwu);
            } else {
                text_yongtu.setText(needsDetailbean.getShuxing().get适用范围());
            }
        } else {
            text_huaxin.setText(R.string.zanwu);
            text_caizhi.setText(R.string.zanwu);
            text_yongtu.setText(R.string.zanwu);
        }


        //门幅
        if (TextUtils.isEmpty(needsDetailbean.getMenfu())) {
            text_mengfu.setText(R.string.zanwu);
        } else {
            text_mengfu.setText(needsDetailbean.getMenfu());
        }
        //克重
        if (TextUtils.isEmpty(needsDetailbean.getKezhong())) {
            text_kezhong.setText(R.string.zanwu);
        } else {
            text_kezhong.setText(needsDetailbean.getKezhong());
        }
        //规格
        if (TextUtils.isEmpty(needsDetailbean.getGuige())) {
            text_guige.setText(R.string.zanwu);
        } else {
            text_guige.setText(needsDetailbean.getGuige());
        }
        if (TextUtils.isEmpty(needsDetailbean.getHuaju())) {
            text_huaju.setText(R.string.zanwu);
        } else {
            text_huaju.setText(needsDetailbean.getHuaju());
        }

        goodsId = needsDetailbean.getGoods_id();

        //-图片信息
        List<String> imageUrls = needsDetailbean.getImages2();


        // Relative image paths become absolute by prefixing Contact.url and a slash, so "a/b.jpg"
        // becomes Contact.url + "/a/b.jpg". A null or empty list gives an empty grid.
        strings = new ArrayList<>();
        if (((needsDetailbean.getImages2() != null)) && (needsDetailbean.getImages2().size() > 0)) {
            for (int i = 0; i < needsDetailbean.getImages2().size(); i++) {
                strings.add(Contact.url + "/" + needsDetailbean.getImages2().get(i));
            }
        }
        publicimggridviewAdapter = new PublicimggridviewAdapter(strings, NeedsDetailActivity.this, R.layout.adapter_publicimg_gridview);
        // Keeping the grid unfocusable stops it from taking focus inside the ScrollView.
        grid_view.setFocusable(false);
        grid_view.setAdapter(publicimggridviewAdapter);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer opens at the tapped position over the whole strings list, so the user
                // can swipe to the other images.
                PhotoviewDialog photoviewDialog = new PhotoviewDialog(NeedsDetailActivity.this, position, strings);
                if (TextUtils.equals("3", user_rank)||TextUtils.equals("4", user_rank)) {
                    photoviewDialog.setShowSaveImageButton(true);
                }
                photoviewDialog.show();



            }
        });


        // The linked product block (price, name, images) is filled only for statuses "1", "2" and
        // "3".
        if(state.equals("1")||state.equals("2")||state.equals("3")){
            text_price.setText(needsDetailbean.getShop_price());
            text_goodsname.setText(needsDetailbean.getGoods_name());

            //限量   停产处理
            if("2".equals(needsDetailbean.getZhuangtai())){
                String alllimit="[限量]"+needsDetailbean.getGoods_name().trim()+needsDetailbean.getGoods_sn().trim();
                SpannableStringBuilder style=new SpannableStringBuilder(alllimit);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#fa7250")),0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                text_goodsname.setText(style);
            }else if("3".equals(needsDetailbean.getZhuangtai())){
                String alllimit="[停产]"+needsDetailbean.getGoods_name().trim()+needsDetailbean.getGoods_sn().trim();
                SpannableStringBuilder style=new SpannableStringBuilder(alllimit);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#a7a7a7")),0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                text_goodsname.setText(style);
            }else{
                // Name and sn are each trimmed and then joined with no separator.
                String alllimit=needsDetailbean.getGoods_name().trim()+needsDetailbean.getGoods_sn().trim();
                text_goodsname.setText(alllimit);
            }




            List<NeedsDetailbean.GoodsImg2Bean> img2List = needsDetailbean.getGoods_img2();
            // Clearing first stops a reload from appending duplicate URLs. A fresh adapter is then
            // set so the pager picks up the new count.
            urls.clear();
            if ((img2List != null) && (img2List.size() > 0)) {
                for (int i = 0; i < needsDetailbean.getGoods_img2().size(); i++) {
                    urls.add(Contact.url + "/" + needsDetailbean.getGoods_img2().get(i).getImg_url());
                }
            }
            goodsdetail_viewpager.setAdapter(new SamplePagerAdapter());
            //设置颜色的显示
            List<NeedsDetailbean.YanseBean> yanseList = needsDetailbean.getYanse();
            if (yanseList != null && yanseList.size() > 0) {
                // When the product has colors, the first one is marked selected as the default.
                yanseList.get(0).setClick(true);
            }
        }


        tvPrice.setText(needsDetailbean.getMarket_price());
        //市场价加删除线
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


        // Price and VIP views change only for a logged-in user whose rank is "3" or "4"; for
        // anyone else they keep their layout defaults.
        if (ShareUtil.getString(this, Contact.Login_State, "").equals(Contact.True)) {// 已登录
            if (ShareUtil.getString(this, Contact.User_Rank, "").equals("3") || ShareUtil.getString(this, Contact.User_Rank, "").equals("4")) {
                // With a null cat_type, only the struck-through price is shown. Cat_type "1" adds
                // the VIP badge and unit, and any other value hides the price and shows only
                // tvVip, which links to the VIP share page.
                if (needsDetailbean.getCat_type() == null) {
                    imageVIP.setVisibility(View.GONE);
                    tvVip.setVisibility(View.GONE);
                    tvPrice.setVisibility(View.VISIBLE);
                    tvUnit.setVisibility(View.GONE);
                } else {
                    if (needsDetailbean.getCat_type().equals("1")) {// vip
                        imageVIP.setVisibility(View.VISIBLE);
                        tvVip.setVisibility(View.GONE);
                        tvPrice.setVisibility(View.VISIBLE);
                        tvUnit.setVisibility(View.VISIBLE);
                    } else {// 暂无
                        imageVIP.setVisibility(View.GONE);
                        tvVip.setVisibility(View.VISIBLE);
                        tvPrice.setVisibility(View.GONE);
                        tvUnit.setVisibility(View.GONE);
                    }

                }
            }

        }

    }

    /**
     * Asks for confirmation with a single message; only position 1 from the dialog calls
     * postCancel, and any other position does nothing.
     */
    View.OnClickListener cancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> str=new ArrayList<>();
            str.add(getString(R.string.shifouquerenquxiao));
            new Dialog_takesample_placeorder(NeedsDetailActivity.this, new Dialog_takesample_placeorder.DialogClicklisten() {
                @Override
                public void click(int position) {
                    if(position==1){
                        postCancel();
                    }
                }
            }, str, null).show();
        }
    };

    /**
     * 取消求购信息
     */
    public void postCancel() {
        // Sends act=cancel for the current fbid.
        Map<String, String> map=new TreeMap<>();
        map.put("api_key", Contact.Api_key_Value);
        map.put("act", "cancel");
        map.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
        map.put("fbid", fbid);
        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.Fabu_url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String s) {
                onDialogEnd();
                // The response body is only logged. Any non-null reply shows the success dialog
                // for 1000 ms, then either opens MypublicActivity or finishes, depending on from.
                if (s != null) {
                    LogUtils.logstring(s, 1000);
                    new ShowSuccessDialog(NeedsDetailActivity.this, getString(R.string.quxiaochenggong), 1000, new ShowSuccessDialog.Runnabldo() {
                        @Override
                        public void wantodo() {
                            if ("MypublicActivity".equals(from)) {
                                Intent intent = new Intent(NeedsDetailActivity.this, MypublicActivity.class);
                                startActivity(intent);
                            } else {
                                finish();
                            }
                        }
                    });
                }

            }
        });
    }


    //删除按钮
    View.OnClickListener deleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //弹窗
            List<String> str = new ArrayList<>();
            str.add(getString(R.string.shifouquerenshanchu));
            new Dialog_takesample_placeorder(NeedsDetailActivity.this, new Dialog_takesample_placeorder.DialogClicklisten() {
                @Override
                public void click(int position) {
                    if(position==1){
                        postDelete();
                    }
                }
            }, str, null).show();

        }
    };

    /**
     * 删除需求信息
     */

    public void postDelete() {
        // Unlike postCancel, this takes the need id from the loaded bean's fb_id rather than from
        // the fbid field.
        Map<String, String> map=new TreeMap<>();
        map.put("api_key", Contact.Api_key_Value);
        map.put("act", "delete");
        map.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
        map.put("fbid", needsDetailbean.getFb_id());
        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.Fabu_url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String s) {
                onDialogEnd();
                // As in postCancel, a non-null reply is taken as success and leads to the same
                // navigation choice.
                if (s != null) {
                    LogUtils.logstring(s, 1000);
                    new ShowSuccessDialog(NeedsDetailActivity.this, getString(R.string.shanchuchenggong), 1000, new ShowSuccessDialog.Runnabldo() {
                        @Override
                        public void wantodo() {
                            if ("MypublicActivity".equals(from)) {
                                Intent intent = new Intent(NeedsDetailActivity.this, MypublicActivity.class);
                                startActivity(intent);
                            } else {
                                finish();
                            }
                        }
                    });


                }

            }
        });

    }

    /**
     * 修改重发
     */
    View.OnClickListener modifyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NeedsDetailActivity.this, ModifyRepublicActivity.class);
            intent.putExtra("fbid", fbid);   //fbid
            intent.putExtra("method", method);

            startActivityForResult(intent, 21);
        }
    };

    //申请纳样
    View.OnClickListener applyTakeSampleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NeedsDetailActivity.this, TakeSampleorPlaceOrderActivity.class);
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("fb_id", fbid);
            intent.putExtra("lianxiren", needsDetailbean.getConsignee()); //联系人
            intent.putExtra("lianxihaoma", needsDetailbean.getMobile());
            intent.putExtra("from", "发布");
            intent.putExtra("method", "takesample");
            startActivity(intent);

        }
    };


    //申请下单
    View.OnClickListener applyOderClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("暂无价格".equals(needsDetailbean.getShop_price())) {
                ToastUtil.showToastShort("暂无价格，不能下单");
                return;
            }

            PublicPopupWindow changeImagePopup = new PublicPopupWindow(NeedsDetailActivity.this,
                    R.layout.popwindow_layout_shopping_cart, needsDetailbean.getGoods_id(), 1);
            changeImagePopup.setAnimationStyle(R.style.AnimationChooseImage);
            changeImagePopup.showAtLocation(line_bottom, Gravity.BOTTOM, 0, 0);
        }
    };


    //进度，查看纳样
    View.OnClickListener seeJindu_samleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NeedsDetailActivity.this, SampleDetailActivity.class);
            intent.putExtra("nyid", needsDetailbean.getNy_id());
            startActivityForResult(intent, 21);
        }
    };


    /**
     * The order id must be a decimal integer string; any other value makes Integer.parseInt throw
     * NumberFormatException before the screen opens.
     */
    View.OnClickListener seeJindu_orderClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            Intent intent = new Intent(NeedsDetailActivity.this,
                    ShoppingCartDetailsActivity.class);
            intent.putExtra("Order_id", Integer.parseInt(needsDetailbean.getOrder_id()));
            startActivityForResult(intent, 21);


        }
    };


    //颜色的点击事件
    AdapterView.OnItemClickListener coloronItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (int i = 0; i < needsDetailbean.getYanse().size(); i++) {
                if (i == position) {

                    needsDetailbean.getYanse().get(i).setClick(true);
                } else {
                    needsDetailbean.getYanse().get(i).setClick(false);

                }
            }
            colorgridviewAdapter2.notifyDataSetChanged();

        }
    };

    //商品图片的适配器
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The viewer opens at the pager's current page, which is the page that was
                    // tapped.
                    if (urls.size() > 0) {

                        //弹出图片查看器
                        PhotoviewDialog photoviewDialog = new PhotoviewDialog(NeedsDetailActivity.this, goodsdetail_viewpager.getCurrentItem(), urls);

                        photoviewDialog.show();
                    }

                }
            });


            // The image is loaded asynchronously with the application's shared option2 display
            // settings.
            ImageLoader.getInstance().displayImage(urls.get(position), imageView, BaseApplication.option2);

            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view mirrors the addView in instantiateItem, so the pager holds only
            // the pages it keeps alive.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        Log.i("--", "-- needdetaill onActivityResult");
        // Only the result code is checked, not the request code, so any child screen that returns
        // 21 closes this screen too.
        if (resultCode == 21) {
            finish();

        }


    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("--", "--onNewIntent onActivityResult");
        // Reuses this instance for a new need id and reloads. from keeps its earlier value.
        fbid = intent.getStringExtra("fbid");
        loadData();
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.line_title_back:
                if ("MypublicActivity".equals(from)) {
                    Intent intent = new Intent(this, MypublicActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            case R.id.tv_vip:
                // Needs both a loaded bean and a vip_share object; otherwise the tap does nothing.
                if (needsDetailbean != null && needsDetailbean.getVip_share() != null) {
                    Intent intent = new Intent(NeedsDetailActivity.this, WebActivity.class);
                    intent.putExtra("Url", needsDetailbean.getVip_share().getUrl());
                    intent.putExtra("Title", needsDetailbean.getVip_share().getTitle());
                    intent.putExtra("Desc", needsDetailbean.getVip_share().getDesc());
                    intent.putExtra("Logo", needsDetailbean.getVip_share().getLogo());
                    intent.putExtra("Tel", needsDetailbean.getVip_share().getTel());
                    startActivity(intent);
                }

                break;
            case R.id.relative_message:
                Intent intent = new Intent(this, CustomerListActivity.class);
                startActivity(intent);
                break;

            case R.id.text_chakankucun:
                GetKuCun();
                break;

        }
    }

    /**
     * Reloads the need whenever the "from_back_torefresh" action arrives. The action check matches
     * the filter it was registered with in init.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("from_back_torefresh")) {  //从后台返回
                Log.i("--", "--onReceive from_back_torefresh");
                loadData();
            }
        }
    };
    //库存请求是否仍在等待，8秒后仍为true则视为超时
    boolean timeout8s = true;

    /**
     * Queries stock for goodsId and shows the quantity and unit, disabling the stock button while
     * it waits. If no reply arrives within 8 seconds, pending requests tagged TAG are cancelled, a
     * timeout text appears, and after 2 more seconds the button is re-enabled with a retry label.
     */
    public void GetKuCun() {
        // Without a connection, a toast is shown and no request is sent, so the button stays as it
        // was.
        if (!NetstateUtil.isConnecting(application)) {
            showCustomToast(application, getString(R.string.wangluoqingqiushibai));
            return;
        }
        Map<String, String> map = new TreeMap<>();
        map.put("api_key", Contact.Api_key_Value);
        map.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));
        map.put("act", "getnumber");
        map.put("goods_id", goodsId);
        // The handling type is sent only for the two custom handling types; other needs are
        // queried by goods_id alone.
        if ("来样定制".equals(needsDetailbean.getChuli()) || "外购".equals(needsDetailbean.getChuli())) {
            map.put("chuli", needsDetailbean.getChuli());
        }

        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.GoodsDetail_url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String s) {
                onDialogEnd();
                timeout8s = false;
                try {
                    // A reply is read as data.nStockQty and data.sUnitName. A null reply hides the
                    // stock views and shows the no-stock text in the unit field instead.
                    if (s != null) {

                        LogUtils.logstring(s, 1000);
                        String Data = new JsonParser().parse(s).getAsJsonObject().get("data").toString();
                        String nStockQty = new JsonParser().parse(Data).getAsJsonObject().get("nStockQty").getAsString();
                        String sUnitName = new JsonParser().parse(Data).getAsJsonObject().get("sUnitName").getAsString();

                        goods_number.setText(nStockQty);
                        text_kucundanwei.setText(sUnitName);
                        text_chakankucun.setVisibility(View.GONE);
                    } else {
                        showCustomToast(NeedsDetailActivity.this, getString(R.string.zanwukucun));
                        text_chakankucun.setVisibility(View.GONE);
                        text_kucun.setVisibility(View.GONE);
                        text_kucundanwei.setText(getString(R.string.zanwukucun));
                    }
                } catch (JsonSyntaxException ex) {

                }
            }
        });

        // The button is disabled and relabelled right after the request is issued, and the flag is
        // set to true for the timeout check below.
        text_chakankucun.setEnabled(false);
        text_chakankucun.setText(R.string.huoquzhong);
        timeout8s = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timeout8s) {
                    // Cancelling by TAG stops every pending request this screen tagged, not just
                    // the stock query.
                    application.cancelPendingRequests(TAG);
                    //获取超时
                    text_chakankucun.setText(R.string.huoquchaoshi);
                    // The timeout label stays for 2000 ms before the button is re-enabled with the
                    // retry label.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            text_chakankucun.setEnabled(true);
                            text_chakankucun.setText(R.string.chongxinhuoqu);
                        }
                    }, 2000);
                }
            }
        }, 8000);

    }


    @Override
    protected void onDestroy() {
        //解绑注册
        unregisterReceiver(broadcastReceiver);
        // Unregistering here pairs with the registration in init, so the receiver never outlives
        // the activity.
        super.onDestroy();
    }
}
