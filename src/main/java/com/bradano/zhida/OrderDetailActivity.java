/*
 * Loads one order's details from the server by the "order_id" extra and shows them, with actions
 * that depend on the order's status. init stores the application and order id, starts loadData and
 * registers a receiver for "from_back_torefresh" that reruns loadData. loadData posts an
 * order_detail request, maps its data into orderdetailbean, copies the bean's status into status
 * and hands the bean to changeView. changeView picks the title, the visible sections and which
 * action buttons get which listener. Each confirm-style listener opens a dialog and, on choice 1,
 * calls a post method that sends the matching request, shows a success dialog, sets result 21,
 * broadcasts "refreshMypublicActivity" and finishes.
 */
package com.bradano.zhida;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.Orderdetailbean;
import com.bradano.utils.DateUtil;
import com.bradano.utils.Dialog_takesample_placeorder;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ShowSuccessDialog;
import com.bradano.widget.GsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Set in init before loadData runs, and passed to every MD5HttpUtil request in this class.
     */
    BaseApplication application;
    /**
     * Taken from the launching intent's "order_id" extra, and null if that extra is absent. It is
     * sent in every request and forwarded to the reorder screen.
     */
    String order_id;
    /**
     * Used as the log tag and also passed to every MD5HttpUtil request.
     */
    String TAG = "OrderDetailActivity";
    /**
     * Stays null until a detail response has been mapped. onclick checks it before reading fbid or
     * goods_id from it.
     */
    Orderdetailbean orderdetailbean;

    /**
     * Copied from the bean in loadData before changeView runs. changeView branches on this field
     * rather than on its argument. A value outside "0" to "7" matches no branch and leaves the
     * layout's own visibility and texts.
     */
    String status;

    @ViewInject(id = R.id.text_order_sn)
    TextView text_order_sn;
    @ViewInject(id = R.id.text_order_time)
    TextView text_order_time;

    @ViewInject(id = R.id.text_username)
    TextView text_username;
   @ViewInject(id = R.id.text_phone)
    TextView text_phone;
   @ViewInject(id = R.id.text_adrress)
    TextView text_adrress;
   @ViewInject(id = R.id.text_danhao)
    TextView text_danhao;
    @ViewInject(id = R.id.text_chengyunkuaidi)
    TextView text_chengyunkuaidi;

    @ViewInject(id = R.id.img_goods)
    ImageView img_goods;
    @ViewInject(id = R.id.text_goodsname)
    TextView text_goodsname;
    @ViewInject(id = R.id.text_caigounumber)
    TextView text_caigounumber;
    @ViewInject(id = R.id.text_danwei)
    TextView text_danwei;
    @ViewInject(id = R.id.text_market_price)
    TextView text_market_price;
    @ViewInject(id = R.id.text_caigou_danwei)
    TextView text_caigou_danwei;

    @ViewInject(id = R.id.text_price)
    TextView text_price;
    @ViewInject(id = R.id.text_dawei2)
    TextView text_dawei2;

    @ViewInject(id = R.id.text_feeback)
    TextView text_feeback;
    @ViewInject(id = R.id.text_wuliubeizhu)
    TextView text_wuliubeizhu;
    @ViewInject(id = R.id.text_guanlianxuqiu)
    TextView text_guanlianxuqiu;

    @ViewInject(id = R.id.text_totalprice)
    TextView text_totalprice;

    /**
     * changeView only ever makes these three buttons visible and gives them a text and a listener.
     * It never hides them, so their starting state comes from the layout.
     */
    @ViewInject(id = R.id.text_btn1)
    TextView text_btn1;
    @ViewInject(id = R.id.text_btn2)
    TextView text_btn2;
    @ViewInject(id = R.id.text_btn3)
    TextView text_btn3;

    /**
     * The click attribute names the onclick method below, which switches on this id and on the
     * other two ids declared with a click attribute.
     */
    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    @ViewInject(id = R.id.line_feedback)
    LinearLayout line_feedback;
    @ViewInject(id = R.id.line_wuliubeizhu)
    LinearLayout line_wuliubeizhu;
    @ViewInject(id = R.id.line_kuaidi)
    LinearLayout line_kuaidi;
    /**
     * Hidden by changeView for statuses 2 to 6, and for any status when the order has no
     * related-needs id.
     */
    @ViewInject(click = "onclick", id = R.id.line_guanlianxuqiu)
    LinearLayout line_guanlianxuqiu;
    /**
     * Hidden only for statuses "0" and "7".
     */
    @ViewInject(id = R.id.line_totalprice)
    LinearLayout line_totalprice;

    @ViewInject(click = "onclick", id = R.id.relative_goods)
    RelativeLayout relative_goods;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init, so the views exist by the time changeView fills them from
        // the response.
        setContentView(R.layout.activity_orderdetail);
        init();
    }

    @Override
    public void init() {
        // application and order_id must be assigned before loadData, because the request reads
        // both.
        application = (BaseApplication) getApplication();
        order_id = getIntent().getStringExtra("order_id");
        loadData();
        // The receiver registered here is unregistered in onDestroy, so each activity instance
        // holds exactly one registration.
        registerReceiver(broadcastReceiver,  new IntentFilter("from_back_torefresh"));
    }

    @Override
    public void loadData() {
        // TreeMap keeps the parameters sorted by key name. Every request method here builds its
        // map the same way.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("api_key", Contact.Api_key_Value);
        params.put("act", "order_detail");
        params.put("order_id",order_id);
        // The token comes from shared preferences and falls back to an empty string when none is
        // stored.
        params.put(Contact.Token, ShareUtil.getString(OrderDetailActivity.this, Contact.Token, ""));
        onDialogStart();
        MD5HttpUtil.RequestPostNoCheck(Contact.User_url, params,
               application, TAG, new MD5HttpUtil.GetResultListner() {
                    @Override
                    public void Result(String results) {
                        OrderDetailActivity.onDialogEnd();
                        // On a null result only the progress dialog is closed, and the views keep
                        // whatever they showed before.
                        if (results != null) {
                            LogUtils.logstring(results, 1000);
                            JsonObject object = new JsonParser().parse(results)
                                    .getAsJsonObject();
                            // The response must carry an integer "status" member. Only 200 counts
                            // as success.
                            int code = object.get("status").getAsInt();
                            if (code != 200) {
                                // The response is parsed a second time to read its "message" text
                                // for the toast.
                                showCustomToast(OrderDetailActivity.this, new JsonParser().parse(results)
                                        .getAsJsonObject().get("message").getAsString());
                                // The screen closes itself 2000 ms after the error toast. The
                                // delay is posted on a view of this activity.
                                line_title_back.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The isFinishing check skips finish when the user has
                                        // already left during the delay.
                                        if (OrderDetailActivity.this == null || OrderDetailActivity.this.isFinishing())
                                            return;
                                        finish();
                                    }
                                },2000);
                                return;
                            }
                            String data;
                            try {
                                // The "data" member is turned back into JSON text so GsonUtil can
                                // map it into Orderdetailbean.
                                data = new JsonParser().parse(results)
                                        .getAsJsonObject().get("data").toString();

                                orderdetailbean = GsonUtil.getInstance().createGson(data,
                                        Orderdetailbean.class);
                                // status and the views change only when mapping produced a bean. A
                                // JsonSyntaxException from mapping is swallowed, leaving the
                                // earlier state in place.
                                if (orderdetailbean!=null){
                                    status = orderdetailbean.getStatus();
                                    changeView(orderdetailbean);
                                }
                            } catch (JsonSyntaxException e) {
                            }


                        }
                    }
                });
    }

    /**
     * Back closes the screen. The other two rows open a detail screen with an id from the loaded
     * bean, and they ignore taps until that bean exists.
     */
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.line_title_back:
                finish();
                break;
            case R.id.line_guanlianxuqiu:
                if (orderdetailbean == null)
                    break;
                Intent needsintent = new Intent(this,
                        NeedsDetailActivity.class);
                // The fbid value is the same one changeView uses to decide whether this row is
                // shown at all.
                needsintent.putExtra("fbid", orderdetailbean.getFbid());
                startActivity(needsintent);
                break;

            case R.id.relative_goods:
                if (orderdetailbean == null)
                    break;
                Intent goodsintent = new Intent(this, GoodsDetailActivity.class);
                goodsintent.putExtra("goods_id", orderdetailbean.getGoods_id());
                startActivity(goodsintent);
                break;
            default:
                break;
        }
    }

    /**
     * Each status branch hides or shows only the views it names, and nothing here restores
     * visibility. After a reload through the receiver with a different status, views hidden for
     * the earlier status stay hidden, and listeners set earlier stay attached unless overwritten.
     */
    public void changeView(Orderdetailbean bean) {
        // Statuses "0" and "7" share one layout. The express and total rows are hidden, the sale
        // price and its unit are made INVISIBLE so they keep their space, the market price is
        // tinted with globalColor6, and button 2 cancels.
        if ("0".equals(status)||"7".equals(status)) {
            title_head_text.setText(R.string.daibaojia);
            line_kuaidi.setVisibility(View.GONE);
            line_totalprice.setVisibility(View.GONE);
            text_btn2.setVisibility(View.VISIBLE);
            text_market_price.setTextColor(ContextCompat.getColor(this, R.color.globalColor6));
            text_danwei.setTextColor(ContextCompat.getColor(this, R.color.globalColor6));
            text_price.setVisibility(View.INVISIBLE);
            text_dawei2.setVisibility(View.INVISIBLE);
            text_btn2.setText(R.string.quxiaoxiadan);
            text_btn2.setOnClickListener(cancelOrderclick);
        } else if ("1".equals(status)) {
            title_head_text.setText(R.string.daiqueren);
            line_kuaidi.setVisibility(View.GONE);
            text_btn1.setVisibility(View.VISIBLE);
            text_btn3.setVisibility(View.VISIBLE);
            text_btn1.setText(R.string.querenxiadan);
            text_btn3.setText(R.string.quxiaoxiadan);
            // setFlags replaces every paint flag with just strikethrough and anti-alias; it does
            // not add to the existing flags.
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            text_danwei.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            text_market_price.setTextColor(ContextCompat.getColor(this, R.color.globalColor5));
            text_danwei.setTextColor(ContextCompat.getColor(this, R.color.globalColor5));
            text_btn1.setOnClickListener(confirmOrderclick);
            text_btn3.setOnClickListener(cancelOrderclick);
        } else if ("2".equals(status)) {
            title_head_text.setText(R.string.daifahuo);
            line_kuaidi.setVisibility(View.GONE);
            line_guanlianxuqiu.setVisibility(View.GONE);
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            text_danwei.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            text_market_price.setTextColor(ContextCompat.getColor(this, R.color.globalColor5));
            text_danwei.setTextColor(ContextCompat.getColor(this, R.color.globalColor5));
        } else if ("3".equals(status)) {
            title_head_text.setText(R.string.daishouhuo);
            line_guanlianxuqiu.setVisibility(View.GONE);
            text_btn1.setVisibility(View.VISIBLE);
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            text_danwei.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            text_market_price.setTextColor(ContextCompat.getColor(this, R.color.globalColor5));
            text_danwei.setTextColor(ContextCompat.getColor(this, R.color.globalColor5));
            text_btn1.setText(R.string.querenshouhuo);
            text_btn1.setOnClickListener(confirmreceiveclick);
        } else if ("4".equals(status)) {
            title_head_text.setText(R.string.daijiesuan);
            line_guanlianxuqiu.setVisibility(View.GONE);
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            text_danwei.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            text_market_price.setTextColor(ContextCompat.getColor(this, R.color.globalColor5));
            text_danwei.setTextColor(ContextCompat.getColor(this, R.color.globalColor5));
        } else if ("5".equals(status)) {
            title_head_text.setText(R.string.jiaoyichenggong);
            line_guanlianxuqiu.setVisibility(View.GONE);
            text_btn2.setVisibility(View.VISIBLE);
            text_btn3.setVisibility(View.VISIBLE);
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            text_danwei.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            text_market_price.setTextColor(ContextCompat.getColor(this, R.color.globalColor5));
            text_danwei.setTextColor(ContextCompat.getColor(this, R.color.globalColor5));
            text_btn2.setText(R.string.zaicixiadan);
            text_btn3.setText(R.string.shanchudindan);
            text_btn2.setOnClickListener(orderAgainclick);
            text_btn3.setOnClickListener(deleteOrderclick);
        } else if ("6".equals(status)) {
            title_head_text.setText(R.string.jiaoyiquxiao);
            line_kuaidi.setVisibility(View.GONE);
            line_guanlianxuqiu.setVisibility(View.GONE);
            text_btn2.setVisibility(View.VISIBLE);
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            text_danwei.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            text_market_price.setTextColor(ContextCompat.getColor(this, R.color.globalColor5));
            text_danwei.setTextColor(ContextCompat.getColor(this, R.color.globalColor5));
            text_btn2.setText(R.string.shanchudindan);
            text_btn2.setOnClickListener(deleteOrderclick);
        }
        // A null, empty or "0" fbid hides the related-needs row whatever the status, so for
        // statuses "0", "7" and "1" the row shows only when a real id is present.
        if (bean.getFbid()==null||bean.getFbid().length()<1||"0".equals(bean.getFbid())){
            line_guanlianxuqiu.setVisibility(View.GONE);
        }
        //整体数据展现

            text_username.setText(bean.getConsignee());
            text_phone.setText(bean.getMobile());
            text_adrress.setText(bean.getAddress2());
            text_danhao.setText(bean.getDanhao());
            text_chengyunkuaidi.setText(bean.getChengyun());
            text_totalprice.setText(bean.getOrder_amount());

            // The image address is Contact.url, a slash, then the thumb path. A thumb of
            // "images/1.jpg" gives Contact.url + "/images/1.jpg". It is loaded with the shared
            // option1 display options.
            ImageLoader.getInstance().displayImage(
                    Contact.url + "/" + bean.getGoods_thumb(),
                    img_goods, BaseApplication.option1);
            text_goodsname.setText(bean.getGoods_name());
            text_caigounumber.setText(bean.getGoods_number());
            text_caigou_danwei.setText(bean.getDanwei());
            text_market_price.setText(bean.getShop_price());
            //报价部分数据
        if (TextUtils.isEmpty(bean.getXiaoshoujia())) {
            text_dawei2.setVisibility(View.INVISIBLE);
        } else {
            text_price.setText(bean.getXiaoshoujia());
        }
        // An empty quote remark hides its whole row rather than showing a blank value.
        if (TextUtils.isEmpty(bean.getBaojiabeizhu())) {
            line_feedback.setVisibility(View.GONE);
       } else {
                text_feeback.setText(bean.getBaojiabeizhu());
        }
        // The logistics remark row follows the same rule: it is hidden when the text is empty and
        // filled otherwise.
        if (TextUtils.isEmpty(bean.getWuliubeizhu())) {
            line_wuliubeizhu.setVisibility(View.GONE);
        } else {
            text_wuliubeizhu.setText(bean.getWuliubeizhu());
        }
            text_order_sn.setText(bean.getOrder_sn());
           // add_time is converted to display text by DateUtil.timestampToDate2 before being
           // shown.
           text_order_time.setText(DateUtil.timestampToDate2(bean.getAdd_time()));
            text_guanlianxuqiu.setText(bean.getFb_sn());

    }

    /**
     * Shown for statuses "0", "7" and "1". The dialog gets a one-item list holding the
     * confirmation question, and a null last argument.
     */
    View.OnClickListener cancelOrderclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> types = new ArrayList<>();
            types.add(getString(R.string.shifouquerenquxiao));
            new Dialog_takesample_placeorder(
                    OrderDetailActivity.this,new Dialog_takesample_placeorder.DialogClicklisten(){

                @Override
                public void click(int position) {
                    // Only choice 1 sends the cancel request. Any other choice just closes the
                    // dialog without a request.
                    if (position==1){
                        postCancelOrder();
                    }
                }
            },types,null).show();
        }
    };
    /**
     * Attached to button 1 for status "1". Choice 1 sends the do_order request.
     */
    View.OnClickListener confirmOrderclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> types = new ArrayList<>();
            types.add(getString(R.string.shifouquerenxiadan));
            new Dialog_takesample_placeorder(
                    OrderDetailActivity.this,new Dialog_takesample_placeorder.DialogClicklisten(){

                @Override
                public void click(int position) {
                    if (position==1){
                        postConfirmOrder();
                    }
                }
            },types,null).show();
        }
    };
    /**
     * Attached to button 1 for status "3". Choice 1 sends the cfm_order request.
     */
    View.OnClickListener confirmreceiveclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> types = new ArrayList<>();
            types.add(getString(R.string.shifouquerenshouhuo));
            new Dialog_takesample_placeorder(
                    OrderDetailActivity.this,new Dialog_takesample_placeorder.DialogClicklisten(){

                @Override
                public void click(int position) {
                    if (position==1){
                        postConfirmReceive();
                    }
                }
            },types,null).show();
        }
    };

    /**
     * Reorder skips the confirmation dialog. It passes this order's id plus a "from" marker naming
     * this screen, and leaves this screen open.
     */
    View.OnClickListener orderAgainclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OrderDetailActivity.this,IwantOderActivity2.class);
            intent.putExtra("order_id",order_id);
            intent.putExtra("from","OrderDetailActivity");
            startActivity(intent);
        }
    };

    /**
     * Used for statuses "5" and "6". Choice 1 sends the delete request.
     */
    View.OnClickListener deleteOrderclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> types = new ArrayList<>();
            types.add(getString(R.string.shifouquerenshanchu));
            new Dialog_takesample_placeorder(
                    OrderDetailActivity.this,new Dialog_takesample_placeorder.DialogClicklisten(){

                @Override
                public void click(int position) {
                    if (position==1){
                        postDelete();
                    }
                }
            },types,null).show();
        }
    };

    /**
     * Sends act "cancel_order" for order_id. Unlike loadData, the response's status member is not
     * read here. Any non-null response that parses and has a "data" member leads to the success
     * dialog.
     */
    public void postCancelOrder() {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("api_key", Contact.Api_key_Value);
        params.put("act", "cancel_order");
        params.put("order_id",order_id);
        params.put(Contact.Token, ShareUtil.getString(OrderDetailActivity.this, Contact.Token, ""));
        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.User_url, params,
                 application, TAG, new MD5HttpUtil.GetResultListner() {
                    @Override
                    public void Result(String result) {
                        OrderDetailActivity.onDialogEnd();
                        if (result != null) {
                            try {
                                LogUtils.logstring(result, 1000);
                                JsonObject object = new JsonParser().parse(result)
                                        .getAsJsonObject();
                                String data = "";
                                data = object.get("data").toString();
                                // The dialog gets 1*1000, that is 1000, plus a callback. The
                                // callback sets result code 21 for the caller, broadcasts
                                // "refreshMypublicActivity" and then closes this screen.
                                new ShowSuccessDialog(
                                        OrderDetailActivity.this, getString(R.string.quxiaochenggong), 1*1000,
                                        new ShowSuccessDialog.Runnabldo() {

                                            @Override
                                            public void wantodo() {
                                                setResult(21);
                                                sendBroadcast(new Intent("refreshMypublicActivity"));
                                                finish();
                                            }
                                        });
                            } catch (JsonSyntaxException e) {
                            }

                        }
                    }
                });
    }

    /**
     * Same flow as postCancelOrder, with act "do_order" and the querenchenggong success text.
     */
    public void postConfirmOrder() {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("api_key", Contact.Api_key_Value);
        params.put("act", "do_order");
        params.put("order_id",order_id);
        params.put(Contact.Token, ShareUtil.getString(OrderDetailActivity.this, Contact.Token, ""));
        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.User_url, params,
                 application, TAG, new MD5HttpUtil.GetResultListner() {
                    @Override
                    public void Result(String result) {
                        OrderDetailActivity.onDialogEnd();
                        if (result != null) {
                            try {
                                LogUtils.logstring(result, 1000);
                                JsonObject object = new JsonParser().parse(result)
                                        .getAsJsonObject();
                                String data = "";
                                data = object.get("data").toString();
                                new ShowSuccessDialog(
                                        OrderDetailActivity.this, getString(R.string.querenchenggong), 1*1000,
                                        new ShowSuccessDialog.Runnabldo() {

                                            @Override
                                            public void wantodo() {
                                                setResult(21);
                                                sendBroadcast(new Intent("refreshMypublicActivity"));
                                                finish();
                                            }
                                        });
                            } catch (JsonSyntaxException e) {
                            }

                        }
                    }
                });
    }
    /**
     * Same flow again, with act "cfm_order". It shares the querenchenggong success text with
     * postConfirmOrder.
     */
    public void postConfirmReceive() {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("api_key", Contact.Api_key_Value);
        params.put("act", "cfm_order");
        params.put("order_id",order_id);
        params.put(Contact.Token, ShareUtil.getString(OrderDetailActivity.this, Contact.Token, ""));
        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.User_url, params,
                 application, TAG, new MD5HttpUtil.GetResultListner() {
                    @Override
                    public void Result(String result) {
                        OrderDetailActivity.onDialogEnd();
                        if (result != null) {
                            try {
                                LogUtils.logstring(result, 1000);
                                JsonObject object = new JsonParser().parse(result)
                                        .getAsJsonObject();
                                String data = "";
                                data = object.get("data").toString();
                                new ShowSuccessDialog(
                                        OrderDetailActivity.this, getString(R.string.querenchenggong), 1*1000,
                                        new ShowSuccessDialog.Runnabldo() {

                                            @Override
                                            public void wantodo() {
                                                setResult(21);
                                                sendBroadcast(new Intent("refreshMypublicActivity"));
                                                finish();
                                            }
                                        });
                            } catch (JsonSyntaxException e) {
                            }

                        }
                    }
                });
    }
    /**
     * Same flow, with act "delete". The order id goes under the key "orderid" here, while the
     * other requests use "order_id".
     */
    public void postDelete() {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("api_key", Contact.Api_key_Value);
        params.put("act", "delete");
        params.put("orderid",order_id);
        params.put(Contact.Token, ShareUtil.getString(OrderDetailActivity.this, Contact.Token, ""));
        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.User_url, params,
                 application, TAG, new MD5HttpUtil.GetResultListner() {
                    @Override
                    public void Result(String result) {
                        OrderDetailActivity.onDialogEnd();
                        if (result != null) {
                            try {
                                LogUtils.logstring(result, 1000);
                                JsonObject object = new JsonParser().parse(result)
                                        .getAsJsonObject();
                                String data = "";
                                data = object.get("data").toString();
                                new ShowSuccessDialog(
                                        OrderDetailActivity.this, getString(R.string.shanchuchenggong), 1*1000,
                                        new ShowSuccessDialog.Runnabldo() {

                                            @Override
                                            public void wantodo() {
                                                setResult(21);
                                                sendBroadcast(new Intent("refreshMypublicActivity"));
                                                finish();
                                            }
                                        });
                            } catch (JsonSyntaxException e) {
                            }

                        }
                    }
                });
    }

    /**
     * Reruns loadData while this screen is alive, so the views are refilled through changeView
     * from a fresh response.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in init admits only this action, so deliveries through that
            // registration pass this check.
            if (intent.getAction().equals("from_back_torefresh")) {
                Log.i("--", "--onReceive from_back_torefresh");
                loadData();
            }

        }
    };

    @Override
    protected void onDestroy() {
        // This pairs with the registerReceiver call in init. Both run once per instance, so
        // unregistering here matches that single registration.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
