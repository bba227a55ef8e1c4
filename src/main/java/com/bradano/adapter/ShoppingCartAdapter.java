/*
 * Binds a list of cart goods to rows that each show an image, name, serial, price and an editable
 * quantity with minus and plus buttons, plus a selection checkbox. Checking or unchecking a row
 * updates a caller-supplied map from row position to rec_id, joins its values into a comma list,
 * and either asks the server for the selected total or reports zero. Results reach the caller's
 * handler2 as what 1 (an amount in obj) or what 2 (a count in arg1). The static
 * ShoppingCartActivity.isAllCheck seeds each row's checkbox on bind and the starting checkCount,
 * while isBinding keeps that programmatic check from counting as a tap. The minus and plus buttons
 * rewrite the quantity under isClick, so only typing arms the text watcher's 800 ms delay.
 */
package com.bradano.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.ChangeQuantity;
import com.bradano.bean.ShoppingCart;
import com.bradano.bean.TotalPrice;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.R;
import com.bradano.zhida.ShoppingCartActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.ShoppingCartViewHolder> {

    private Context context;
    private List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list;

    /**
     * cb_bucang is checked when the selected count reaches the list size and unchecked whenever
     * any row is unchecked.
     */
    private CheckBox cb_bucang, cb_total;
    /**
     * Receives what 1 with a total amount in obj and what 2 with the selection count in arg1.
     */
    private Handler handler2;
    /**
     * The count reported to handler2 as arg1; the uncheck path only subtracts when it is nonzero,
     * so it does not go below zero.
     */
    private int count = 0;

    /**
     * Created during construction, so it posts to the constructing thread's looper; only the
     * quantity text watcher uses it.
     */
    private Handler handler = new Handler();
    /**
     * One field shared by every row, so an edit in any row cancels the callback still pending from
     * another row.
     */
    private Runnable runnable;

    /**
     * True while a button click rewrites et_number, so afterTextChanged ignores that change.
     */
    private boolean isClick = false;

    //绑定数据时为true
    private boolean isBinding = false;

    /**
     * Position (as a string) to rec_id for each selected row; it is the caller's map, so the
     * caller sees every put and remove.
     */
    private HashMap<String, String> hashMap;
    private HashMap<String, String> hashMap2;

    //选中商品的数量
    private int checkCount;

    /**
     * Shown while total-price and quantity requests run and closed when they finish.
     */
    private DialogShow dialogShow;

    public ShoppingCartAdapter(List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list,
                               Context context, Handler handler2, CheckBox cb_bucang, CheckBox cb_total,
                               HashMap<String, String> hashMap, HashMap<String, String> hashMap2) {
        this.goods_list = goods_list;
        this.context = context;
        this.dialogShow = new DialogShow(context);
        this.hashMap = hashMap;
        this.hashMap2 = hashMap2;
        this.handler2 = handler2;
        this.cb_bucang = cb_bucang;
        this.cb_total = cb_total;
        // Starting at the list size under all-check means the first uncheck brings checkCount to
        // size minus one.
        if (ShoppingCartActivity.isAllCheck == false) {
            checkCount = 0;
        } else {
            checkCount = goods_list.size();
        }
    }

    @Override
    public ShoppingCartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_supplying, parent, false);
        return new ShoppingCartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShoppingCartViewHolder holder, int position) {
        // The listener's all-check branch runs before its isBinding test, so with isAllCheck true
        // every bind refills hashMap with all rec_ids and sets count and checkCount to the list
        // size.
        isBinding = true;
        holder.cb_gou.setChecked(ShoppingCartActivity.isAllCheck);
        isBinding = false;
        ShoppingCart.DataBean.AllGoodsBean.GoodsListBean bean = goods_list.get(position);
        // The image URL is Contact.url, a slash, then the goods_thumb path.
        ImageUtil.loadNetWorkImages(Contact.url + "/" + bean.getGoods_thumb(), holder.iv_commodity, context);
        // Appending "" turns each value into text; a null object shows as "null" instead of
        // throwing.
        holder.tv_commodity_name.setText(bean.getGoods_name() + "");
        holder.tv_commodity_number.setText(bean.getGoods_sn() + "");
        holder.text_price.setText(bean.getShop_price() + "");
        holder.et_number.setText(bean.getGoods_number() + "");
    }

    @Override
    public int getItemCount() {
        return goods_list.size();
    }

    /**
     * Listeners are wired once per holder and read the row through getAdapterPosition when an
     * event fires, so a recycled holder acts on whichever row it currently shows.
     */
    class ShoppingCartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CheckBox cb_gou;
        public ImageView iv_commodity;
        public TextView tv_commodity_name;
        public TextView tv_commodity_number;
        public TextView text_price;
        public Button btn_minus;
        public EditText et_number;
        public Button btn_plus;

        public ShoppingCartViewHolder(View view) {
            super(view);
            cb_gou = view.findViewById(R.id.cb_gou);
            iv_commodity = view.findViewById(R.id.iv_commodity);
            tv_commodity_name = view.findViewById(R.id.tv_commodity_name);
            tv_commodity_number = view.findViewById(R.id.tv_commodity_number);
            text_price = view.findViewById(R.id.text_price);
            et_number = view.findViewById(R.id.et_number);
            btn_minus = view.findViewById(R.id.btn_minus);
            btn_plus = view.findViewById(R.id.btn_plus);
            btn_minus.setOnClickListener(this);
            btn_plus.setOnClickListener(this);

            // Fires for user taps and for setChecked calls alike, keeping hashMap, checkCount and
            // count in step with the box.
            cb_gou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //获取点击checkbox的position
                    int adapterPosition = getAdapterPosition();
                    //根据位置,获取该商品的bean类
                    ShoppingCart.DataBean.AllGoodsBean.GoodsListBean goodsListBean = goods_list.get(adapterPosition);
                    // With all-check on and the box checked, every row's rec_id is stored under
                    // its position and both counters jump to the list size, with no message or
                    // request; three rows give keys "0", "1" and "2".
                    if (ShoppingCartActivity.isAllCheck == true && isChecked == true) {//全选
                        for (int i = 0; i < goods_list.size(); i++) {
                            hashMap.put("" + i, goods_list.get(i).getRec_id());
                        }
                        count = goods_list.size();
                        checkCount = count;
                        return;
                    }
                    // Any other change made inside onBindViewHolder stops here, so rebinding
                    // leaves counters and the map alone.
                    if (isBinding) {
                        return;
                    }
                    // Example with three rows and none selected: checking row 1 makes checkCount
                    // 1, stores "1" mapped to its rec_id, requests the total for that one id, sets
                    // count to 1 and sends what 2 with arg1 1.
                    if (isChecked == true) {
                        //选中的数量
                        checkCount = checkCount + 1;
                        //全选是true状态
                        ShoppingCartActivity.isIsAllCheck = true;
                        //判断是否是全选
                        if (checkCount == goods_list.size()) {
                            // Reaching the list size only checks cb_bucang; this branch neither
                            // stores the rec_id nor requests a total.
                            cb_bucang.setChecked(true);
                        } else {
                            // Keying by position means a later uncheck of the same row removes
                            // exactly this entry, and checking it again overwrites rather than
                            // adds a second one.
                            hashMap.put("" + adapterPosition, goodsListBean.getRec_id());
                            String s = haspMapNext(hashMap);
                            //把rec_id传给TotalPrice
                            loadTotalPrice(s);

                            // The what 2 message carries the joined rec_ids in obj and the new
                            // count in arg1.
                            count = count + 1;
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = s;
                            message.arg1 = count;
                            handler2.sendMessage(message);
                        }
                    } else {//取消选中状态
                        //选中的数量
                        checkCount = checkCount - 1;
                        //全选是false状态
                        ShoppingCartActivity.isIsAllCheck = false;
                        //bucang未选中状态
                        cb_bucang.setChecked(false);
                        // After removal the remaining rec_ids are joined; with none left the
                        // result is the empty string.
                        hashMap.remove("" + adapterPosition);
                        String s = haspMapNext(hashMap);
                        // An empty selection skips the server and reports a total of "0" directly
                        // as what 1.
                        if (s.equals("")) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = "0";
                            handler2.sendMessage(message);
                        } else {
                            //把rec_id传给TotalPrice
                            loadTotalPrice(s);
                        }
                        // The what 2 sent here carries only arg1, with no obj.
                        if (count != 0) {
                            count = count - 1;
                            Message message = Message.obtain();
                            message.what = 2;
                            message.arg1 = count;
                            handler2.sendMessage(message);

                        }
                    }
                }
            });
            et_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // Only typed input gets here; setText calls made by the buttons pass through
                    // while isClick is true.
                    if (isClick == false) {
                        ShoppingCart.DataBean.AllGoodsBean.GoodsListBean goodsListBean =
                                goods_list.get(getAdapterPosition());
                        // Cancelling the pending runnable before posting a new one leaves a single
                        // callback, run 800 ms after the last edit.
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                        }
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                            }
                        };
                        handler.postDelayed(runnable, 800);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Set before any setText so the watcher skips the change, and cleared at the end of
            // each branch.
            isClick = true;
            ShoppingCart.DataBean.AllGoodsBean.GoodsListBean goodsListBean =
                    goods_list.get(getAdapterPosition());
            switch (v.getId()) {
                case R.id.btn_minus:
                    String s = et_number.getText() + "";
                    // An empty field or a lone dot is replaced by 1 without decrementing.
                    if (s.equals("") || s.equals(".")) {
                        et_number.setText("1");
                        break;
                    }
                    // A dot selects the decimal path: "2.50" becomes 1.50, shown as "1.50";
                    // anything below 1.1, such as "1.05", keeps its value and is only reformatted
                    // to two places.
                    if (s.indexOf(".") != -1) {
                        double dou = Double.parseDouble(s);
                        if (dou >= 1.1d) {
                            dou = dou - 1d;
                        }
                        DecimalFormat df = new DecimalFormat("0.00");
                        String format = df.format(dou);
                        et_number.setText(format);
                    } else {
                        // Whole numbers stop at 1: "3" becomes "2", while "1" stays "1".
                        int inte = Integer.parseInt(s);
                        if (inte > 1) {
                            inte = inte - 1;
                        }
                        et_number.setText(inte + "");
                    }
                    isClick = false;
                    break;
                case R.id.btn_plus:
                    String s2 = et_number.getText() + "";
                    // The dot index is taken before the empty-or-dot replacement, so "." still
                    // takes the decimal path: "0" is parsed, 1 is added and "1.00" is shown, while
                    // "" gives "1".
                    int index = s2.indexOf(".");
                    if (s2.equals("") || s2.equals(".")) {
                        s2 = "0";
                    }
                    if (index != -1) {
                        double dou2 = Double.parseDouble(s2);
                        dou2 = dou2 + 1d;
                        DecimalFormat df2 = new DecimalFormat("0.00");
                        String format2 = df2.format(dou2);
                        et_number.setText(format2);
                    } else {
                        // No upper bound is applied: "4" becomes "5".
                        int inte2 = Integer.parseInt(s2);
                        inte2 = inte2 + 1;
                        et_number.setText(inte2 + "");
                    }
                    isClick = false;
                    break;
            }
        }
    }

    /**
     * Static, so every piece of state arrives as a parameter; it posts update_group_cart with the
     * changed row's rec_id, goods id and number plus the combined selection, and on success
     * forwards goods_amount as what 1 only while cb_gou is checked.
     */
    public static void loadChangeQuantity(String rec_id, String id, String num, CheckBox cb_gou,
                                          final Handler handler2, final DialogShow dialogShow, Context context,
                                          HashMap<String, String> hsap, HashMap<String, String> hasp2) {
        String s1 = haspMapNext(hsap);
        String s2 = haspMapNext(hasp2);
        String s3;
        // With the first map empty only the second map's list is sent; otherwise the two are
        // comma-joined, so "7,9" and "12" give "7,9,12".
        if (s1.equals("")) {
            s3 = s1 + s2;
        } else {
            s3 = s1 + "," + s2;
        }
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "update_group_cart");
        String user_id = ShareUtil.getString(context, Contact.User_id, "");
        params.addBody(Contact.User_id, user_id);
        params.addBody("rec_id", rec_id);
        params.addBody("goods_id", id);
        params.addBody("number", num);
        String finalS = s3;
        params.addBody("sel_goods", finalS);
        HttpUtil.getInstance().post(context, params.addApiSign(),
                new XCallBack<ChangeQuantity>(ChangeQuantity.class) {
                    @Override
                    public void success(String result, ChangeQuantity data) {
                        super.success(result, data);
                        String goods_amount = data.getData().getTotal().getGoods_amount();
                        if (cb_gou.isChecked() == true) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = goods_amount;
                            handler2.sendMessage(message);
                        }
                    }

                    @Override
                    public void error(Throwable e, boolean isOnCallback) {
                        super.error(e, isOnCallback);
                    }

                    @Override
                    public void finished() {
                        super.finished();
                        // Closes the dialog opened just before the request was posted.
                        dialogShow.EndDialog();
                    }
                });
    }

    /**
     * Same update_group_cart request without the progress dialog; it takes the selection already
     * joined as s and reports the amount only when s is non-empty and cb_gou is checked.
     */
    private void loadChangeQuantityNoDialog(String rec_id, String id, String num, final String s, final CheckBox cb_gou) {
        MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "update_group_cart");
        String user_id = ShareUtil.getString(context, Contact.User_id, "");
        params.addBody(Contact.User_id, user_id);
        params.addBody("rec_id", rec_id);
        params.addBody("goods_id", id);
        params.addBody("number", num);
        params.addBody("sel_goods", s);
        HttpUtil.getInstance().post(context, params.addApiSign(),
                new XCallBack<ChangeQuantity>(ChangeQuantity.class) {
                    @Override
                    public void success(String result, ChangeQuantity data) {
                        super.success(result, data);
                        String goods_amount = data.getData().getTotal().getGoods_amount();
                        if (!s.equals("") && cb_gou.isChecked() == true) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = goods_amount;
                            handler2.sendMessage(message);
                        }
                    }

                    @Override
                    public void error(Throwable e, boolean isOnCallback) {
                        super.error(e, isOnCallback);
                    }

                    @Override
                    public void finished() {
                        super.finished();
                    }
                });
    }

    /**
     * Posts get_total with a comma list of rec_ids and forwards the returned goods_amount to
     * handler2 as what 1; the dialog shown first is closed in finished.
     */
    private void loadTotalPrice(String s) {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "get_total");
        String userId = ShareUtil.getString(context, Contact.User_id, "");
        params.addBody(Contact.User_id, userId);
        params.addBody("rec_id", s);
        HttpUtil.getInstance().post(context, params.addApiSign(),
                new XCallBack<TotalPrice>(TotalPrice.class) {
                    @Override
                    public void success(String result, TotalPrice data) {
                        super.success(result, data);
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = data.getData().getTotal().getGoods_amount();
                        handler2.sendMessage(message);
                    }

                    @Override
                    public void error(Throwable e, boolean isOnCallback) {
                        super.error(e, isOnCallback);
                    }

                    @Override
                    public void finished() {
                        super.finished();
                        dialogShow.EndDialog();
                    }
                });
    }

    /**
     * Joins every value with commas and trims the last one; a null or empty map gives "". Order
     * follows HashMap iteration, not row position, so {"0":"5","2":"8"} may give "5,8" or "8,5".
     */
    private static String haspMapNext(HashMap hashMap) {
        String value = "";
        if (hashMap != null) {
            Iterator iter = hashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                value = value + entry.getValue() + ",";
            }
            // Without this check, substring on "" would get an end index of -1 and throw.
            if (!value.equals("")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }
}
