/*
 * Shows a list of goods whose ids come from static fields of FaceliftActivity, loaded by one
 * signed POST with act "list" and shown in a vertical RecyclerView. init builds the id string and
 * a title with the count, and loadData requests only when that string is non-empty. The title
 * count is updated again from the returned list. The message entry opens the customer list for a
 * logged-in user and the login screen otherwise.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.NewListAdapter;
import com.bradano.base.Contact;
import com.bradano.bean.Commodity;
import com.bradano.interutil.IDialogShow;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

public class ListActivity extends Activity implements View.OnClickListener {

    private RecyclerView rv_list;
    private NewListAdapter listAdapter;
    private IDialogShow iDialogShow;
    private ImageView back;
    /**
     * Comma-separated goods ids sent to the server; an empty string means no request is made.
     */
    private String goods_ids = "";
    private TextView title_head_text;
    private RelativeLayout relative_message;// 消息入口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        init();
        loadData();
    }

    private void init() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        UtilsTool.setNavigationBarColor(this,R.color.background_color_light_white);
        iDialogShow = new DialogShow(this);
        back = (ImageView) findViewById(R.id.img_back);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        title_head_text = (TextView) findViewById(R.id.title_head_text);
        relative_message = (RelativeLayout) findViewById(R.id.relative_message);
        back.setOnClickListener(this);
        relative_message.setOnClickListener(this);

        // Joins each id with a trailing comma, e.g. ids 3 and 7 give "3,7," and the title "(2)";
        // an empty list gives "(0)".
        if (FaceliftActivity.GlobGID != null) {
            if (FaceliftActivity.GlobGID.size() > 0) {
                for (int i = 0; i < FaceliftActivity.GlobGID.size(); i++) {
                    goods_ids += FaceliftActivity.GlobGID.get(i) + ",";
                }
                try {
                    title_head_text.setText(ListActivity.this
                            .getString(R.string.list)
                            + "("
                            + FaceliftActivity.GlobGID.size() + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                title_head_text.setText(ListActivity.this
                        .getString(R.string.list) + "(0)");
            }
        }

        try {
            // Replaces the string joined above, so the ids sent by loadData are whatever Good_Id
            // holds.
            goods_ids = FaceliftActivity.Good_Id;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadData() {
        // With no ids, no dialog is shown and the list stays empty.
        if (!"".equals(goods_ids)) {
            iDialogShow.showDialog();
            final String user_id = ShareUtil.getString(ListActivity.this,
                    Contact.User_id, "");
            final String token = ShareUtil.getString(ListActivity.this,
                    Contact.Token, "");

            MyRequestParams requestParams = new MyRequestParams(
                    Contact.huanzhuang_url);
            requestParams.addBody(Contact.Api_key, Contact.Api_key_Value);
            requestParams.addBody("act", "list");
            // trim removes surrounding whitespace only; a trailing comma is sent as is.
            requestParams.addBody("goods_ids", goods_ids.trim());
            requestParams.addBody("user_id", user_id.trim());
            requestParams.addBody("token", token.trim());

            HttpUtil.getInstance().post(ListActivity.this,
                    requestParams.addApiSign(), new XCallBack<Commodity>(Commodity.class) {
                        @Override
                        public void success(String response, Commodity commodity) {
                            super.success(response,commodity);
                            // The dialog closes only in success; the callback defines no other
                            // outcome.
                            iDialogShow.EndDialog();
                            LinearLayoutManager layoutManager = new LinearLayoutManager(ListActivity.this);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            listAdapter = new NewListAdapter(commodity.getData().getGoods_list(), ListActivity.this);

                            // A non-empty list sets the count; an empty but non-null list keeps
                            // the title set in init, and a null list shows "(0)".
                            if (commodity.getData().getGoods_list() != null) {
                                if (commodity.getData().getGoods_list().size() > 0) {
                                    title_head_text
                                            .setText(ListActivity.this
                                                    .getString(R.string.list)
                                                    + "("
                                                    + commodity.getData().getGoods_list().size() + ")");
                                }
                            } else {
                                title_head_text.setText(ListActivity.this
                                        .getString(R.string.list) + "(0)");
                            }
                            rv_list.setLayoutManager(layoutManager);
                            rv_list.setAdapter(listAdapter);
                        }

                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.relative_message:
                // A stored login state equal to Contact.True counts as logged in; otherwise a
                // toast is shown and the login screen opens.
                if (ShareUtil.getString(ListActivity.this,
                        Contact.Login_State, "").equals(Contact.True)
                        || v.getId() == R.id.img_back
                        || v.getId() == R.id.img_goodsdetail_share) {
                    startActivity(new Intent(this, CustomerListActivity.class));
                } else {
                    ToastUtil.showToastShort("请先登录！");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

}
