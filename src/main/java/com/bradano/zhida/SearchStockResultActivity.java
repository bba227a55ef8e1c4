/*
 * Looks up one stock item by the ERP code passed in the "Erp_sn" extra and shows the server's
 * reply: quantity, unit, status, name, salesperson contact and a per-warehouse list. init reads
 * the stored user rank, sets which sections show, and then calls loadData if an ERP code was
 * given. The loadData callback fills the views and builds a StockAdapter for rv_stock. That
 * callback reads the rank held in str again to decide how many warehouses are listed. It also
 * saves the salesperson name and phone, which the contact dialog in onclick later shows and dials.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.StockAdapter;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.Inventory;
import com.bradano.bean.Reuse;
import com.bradano.bean.SearchStockResultbean;
import com.bradano.interutil.IDialogShow;
import com.bradano.utils.DialogShow;
import com.bradano.utils.Dialog_takesample_placeorder;
import com.bradano.utils.MyLinearLayoutManage;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

import java.util.ArrayList;
import java.util.List;

public class SearchStockResultActivity extends BaseActivity {
    String TAG="SearchStockActivity";
    String from = "";
    @ViewInject(id = R.id.text_goods_number)
    TextView text_goods_number;
    @ViewInject(id = R.id.text_danwei)
    TextView text_danwei;
    @ViewInject(id = R.id.text_erp_sn)
    TextView text_erp_sn;
    @ViewInject(id = R.id.text_zhuangtai)
    TextView text_zhuangtai;
    @ViewInject(id = R.id.text_goods_name)
    TextView text_goods_name;
    @ViewInject(id = R.id.line_goods_name)
    LinearLayout line_goods_name;
    @ViewInject(id = R.id.rv_stock)
    RecyclerView rv_stock;
    @ViewInject(id = R.id.linear_kucun)
    LinearLayout linear_kucun;
    @ViewInject(id = R.id.linear_stock)
    LinearLayout linear_stock;
    @ViewInject(id = R.id.linear_stock_information)
    LinearLayout linear_stock_information;
    @ViewInject(id = R.id.line_shoucang)
    LinearLayout line_shoucang;
    @ViewInject(id = R.id.iv_arrow)
    ImageView iv_arrow;
    @ViewInject(click = "onclick", id = R.id.img_back)
    ImageView img_back;
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    @ViewInject(id = R.id.linear_one)
    LinearLayout linear_one;
    @ViewInject(id = R.id.linear_two)
    LinearLayout linear_two;
    @ViewInject(click = "onclick", id = R.id.relative_productDetails)
    RelativeLayout relative_productDetails;
    @ViewInject(click = "onclick", id = R.id.text_login)
    TextView text_login;
    /**
     * ERP code from the launching intent. It stays null when the extra is absent, and then no
     * request is sent.
     */
    String result="";
    /**
     * User rank read in init. The values "3" and "4" select the two layouts, and the load callback
     * compares it with "3" again to limit the warehouse list.
     */
    private String str;
    /**
     * Per-warehouse row state handed to StockAdapter. It is cleared at the start of every
     * successful response, so a repeated load does not append to the old rows.
     */
    private List<Reuse> isReuse;
    /**
     * Goods id from the latest response. An id from an earlier load is kept when a response
     * carries none.
     */
    String goods_id = "";
    private IDialogShow iDialogShow;
    BaseApplication application;

    @Override
    public void init() {
        iDialogShow = new DialogShow(this);
        isReuse = new ArrayList<>();
        // When no rank is stored the value is an empty string, which matches neither branch below
        // and leaves the layout's own visibility in place.
        str = ShareUtil.getString(this, Contact.User_Rank, "");//当前登录用户的等级
        if (str != null){
            // Rank 3 sees the stock section and the contact button, with the linear_kucun block
            // hidden. Rank 4 sees the stock section without the contact button.
            if (str.equals("3")){//普通用户
                linear_stock.setVisibility(View.VISIBLE);
                text_login.setVisibility(View.VISIBLE);
                linear_kucun.setVisibility(View.GONE);
            }
            else if (str.equals("4")){//会员
                linear_stock.setVisibility(View.VISIBLE);
                text_login.setVisibility(View.GONE);
            }
        }
        application= (BaseApplication) getApplication();
        result=getIntent().getStringExtra("Erp_sn");
        // Without the extra, the screen keeps only the title and the rank-based visibility.
        if(result!=null){
            loadData(result);
        }
        title_head_text.setText("查询结果");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_stock_result);
        UtilsTool.setNavigationBarColor(this, R.color.globalZhidablue);
        // init runs after setContentView because it sets visibility and text on the layout's
        // views.
        init();
    }

    /**
     * Fills the summary views from a SearchStockResultbean, then overrides empty fields: a blank
     * quantity shows "0", a blank name hides the name row, and a blank goods id hides the contact
     * button. The name line shows the goods name followed directly by the ERP code, so name "Bolt"
     * and code "A1" give "BoltA1".
     */
    public void changeView(SearchStockResultbean SearchStockResultbean){
        text_goods_number.setText(SearchStockResultbean.getData().getGoods_number());//库存量
        text_danwei.setText(SearchStockResultbean.getData().getDanwei());//单位
        text_erp_sn.setText(SearchStockResultbean.getData().getErp_sn());//ERP代号
        text_zhuangtai.setText(SearchStockResultbean.getData().getZhuangtai());//状态
        text_goods_name.setText(SearchStockResultbean.getData().getGoods_name() + SearchStockResultbean.getData().getErp_sn());
        goods_id = SearchStockResultbean.getData().getGoods_id();
        if(TextUtils.isEmpty(SearchStockResultbean.getData().getGoods_number())){
            text_goods_number.setText("0");
        }
        if(TextUtils.isEmpty(SearchStockResultbean.getData().getGoods_name())){
            line_goods_name.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(SearchStockResultbean.getData().getGoods_id())){
            text_login.setVisibility(View.GONE);
        }
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                SearchStockResultActivity.this.finish();
                break;
            case R.id.text_login:
                List<String> titles = new ArrayList<>();
                Dialog_takesample_placeorder dialog_takesample_placeorder;
                // With no salesperson name stored, the dialog shows only the noNumber string and
                // its click does nothing. name stays null until a response supplies one.
                if (TextUtils.isEmpty(name)) {
                    titles.add(getString(R.string.noNumber));
                    dialog_takesample_placeorder = new Dialog_takesample_placeorder(SearchStockResultActivity.this, new Dialog_takesample_placeorder.DialogClicklisten() {
                        @Override
                        public void click(int positon) {
                        }

                    }, titles, null);
                } else {
                    // The title puts the name and phone on two lines. Only this branch passes a
                    // call label as the last argument; the other branch passes null.
                    titles.add(name + "\n" + photoNumber);
                    dialog_takesample_placeorder = new Dialog_takesample_placeorder(SearchStockResultActivity.this, new Dialog_takesample_placeorder.DialogClicklisten() {
                        @Override
                        public void click(int positon) {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call itself.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + photoNumber));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }, titles, "拨打电话");
                }
                dialog_takesample_placeorder.show();
                break;
        }

    }

    /**
     * Salesperson phone and name are set only from non-empty response fields, so a later response
     * without them keeps the earlier values.
     */
    private String photoNumber, name;//业务员电话 姓名


    /**
     * Posts the ERP code to the inventory search endpoint and fills the screen from the Inventory
     * reply. The code is upper-cased before sending, so "ab12" is sent as "AB12", while
     * StockAdapter still receives the spelling as passed in. A loading dialog starts here and is
     * ended by success, error and finished.
     */
    public void loadData(final String reuslt){
        onDialogStart();
        MyRequestParams params = new MyRequestParams(Contact.INVENTORY_SEARCH);
        params.addBody("act", "get_erp_number");
        params.addBody("user_id", ShareUtil.getString(this, Contact.User_id, ""));
        String reuslt_up=reuslt.toUpperCase();
        params.addBody("erp_sn", reuslt_up);//ERP代号
        params.addBody(Contact.Api_key, Contact.Api_key_Value);
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack<Inventory>(Inventory.class) {
            @Override
            public void success(String msg, Inventory response) {
                super.success(msg, response);
                onDialogEnd();
                if (isReuse != null){
                    isReuse.clear();
                }
                if (response != null){
                    // A reply whose message says the product code does not exist hides the stock
                    // details and shows line_shoucang instead. Any other message is treated as a
                    // found item.
                    if(response.getMessage().equals("产品编码不存在")) {
                        linear_stock_information.setVisibility(View.GONE);
                        line_shoucang.setVisibility(View.VISIBLE);
                    }else {
                        linear_stock_information.setVisibility(View.VISIBLE);
                        line_shoucang.setVisibility(View.GONE);
                        Inventory.DataBean data = response.getData();
                        // A missing ERP code hides the whole first row rather than leaving a blank
                        // value.
                        if(TextUtils.isEmpty(data.getErp_sn())) {
                            linear_one.setVisibility(View.GONE);
                        } else {
                            if (TextUtils.equals("" ,data.getErp_sn())) {
                                linear_one.setVisibility(View.GONE);
                            }else {
                                text_erp_sn.setText("" + data.getErp_sn());
                            }
                        }
                        // Each field overwrites its view only when non-empty, so blank fields keep
                        // the text already shown.
                        if(!TextUtils.isEmpty(data.getGoods_number())){
                            text_goods_number.setText("" + data.getGoods_number());

                        }
                        if(!TextUtils.isEmpty(data.getZhuangtai())){
                            text_zhuangtai.setText("" + data.getZhuangtai());
                        }
                        if (!TextUtils.isEmpty(data.getGoods_name())){
                            text_goods_name.setText(""+data.getGoods_name());
                        } else {
                            line_goods_name.setVisibility(View.GONE);
                        }
                        // A response without a goods id keeps goods_id from before. The detail
                        // arrow is hidden and its row disabled only when goods_id is null.
                        if (!TextUtils.isEmpty(data.getGoods_id())){
                            goods_id=data.getGoods_id();
                        } else if (goods_id == null){
                            iv_arrow.setVisibility(View.GONE);
                            relative_productDetails.setEnabled(false);
                        }
                        if(!TextUtils.isEmpty(data.getYewuyuan_phone())){
                            photoNumber = data.getYewuyuan_phone();
                        }
                        if(!TextUtils.isEmpty(data.getYewuyuan_name())){
                            name = data.getYewuyuan_name();
                        }


                        // The warehouse list is rebuilt only when the reply has at least one
                        // depository entry. Otherwise rv_stock keeps whatever adapter it already
                        // had.
                        if (data.getDepository() != null && data.getDepository().size() > 0){
                            List<String> isReuseList;
                            // Rank 3 gets only the first warehouse, and other ranks get all of
                            // them. With three depositories, rank 3 shows one row and rank 4 shows
                            // three. Each row starts with count "0", reuse false and no again
                            // value.
                            if (str.equals("3")){//判断用户等级 3为普通用户，4为会员
                                isReuseList = new ArrayList<>();
                                isReuseList.add(data.getDepository().get(0));
                                for (int i=0;i<isReuseList.size();i++){
                                        Reuse reuse = new Reuse();
                                        reuse.setWarehouse(isReuseList.get(i));
                                        reuse.setCount("0");
                                        reuse.setReuse(false);
                                        reuse.setAgain(null);
                                        isReuse.add(reuse);
                                    }
                            } else {
                                isReuseList = data.getDepository();
                                if(isReuseList!= null) {
                                    for (int i = 0; i<isReuseList.size();i++){
                                        Reuse reuse=new Reuse();
                                        reuse.setWarehouse(isReuseList.get(i));
                                        reuse.setCount("0");
                                        reuse.setReuse(false);
                                        reuse.setAgain(null);
                                        isReuse.add(reuse);
                                    }
                                }
                            }
                            // The adapter receives the warehouse names and the Reuse rows as
                            // parallel lists of equal length, plus the ERP code as passed in.
                            stockAdapter = new StockAdapter(isReuseList,SearchStockResultActivity.this,reuslt,isReuse);
                            MyLinearLayoutManage layoutManage = new MyLinearLayoutManage(SearchStockResultActivity.this);
                            layoutManage.setOrientation(MyLinearLayoutManage.VERTICAL);
                            rv_stock.setLayoutManager(layoutManage);
                            rv_stock.setAdapter(stockAdapter);
                        }
                    }
                }
            }

            // The error path and the finished callback each end the dialog, so it closes on
            // failure whichever callback arrives.
            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);
                onDialogEnd();
            }

            @Override
            public void finished() {
                super.finished();
                onDialogEnd();
            }
        }.setNoToast());
    }

    /**
     * Overrides BaseActivity's no-argument loadData with an empty body; loading goes through
     * loadData(String) instead.
     */
    @Override
    public void loadData() {

    }

    /**
     * Replaced with a new adapter on each response that has depositories.
     */
    private StockAdapter stockAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the loading dialog so one left open by a pending request does not outlive the
        // activity.
        onDialogEnd();
    }
}
