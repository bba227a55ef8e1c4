/*
 * RecyclerView adapter that shows shopping cart goods as rows with a thumbnail, name, goods
 * number, price and an editable quantity. Users can tick rows and change quantities with
 * plus/minus buttons or by typing. Ticked rows' rec_ids are kept in a position-keyed map shared
 * with the host. haspMapNext joins those rec_ids into a comma list that goes to the cart service
 * in get_total and update_group_cart posts. Results reach the host through handler2: what=1
 * carries a goods amount string in obj, and what=2 carries a running selection count in arg1.
 * Typed quantities are debounced for 800 ms, and the isClick flag keeps button edits from also
 * going through that typed path.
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

import androidx.annotation.NonNull;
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

/**
 * 购物车适配器
 */
public class HuaShoppingCartAdapter2 extends RecyclerView.Adapter<HuaShoppingCartAdapter2.ShoppingCartViewHolder> {
    /**
     * Backing rows; each adapter position indexes straight into this list, so it must not change
     * size without notifying the adapter.
     */
    private List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list;
    private Context context;
    /**
     * Progress dialog shown around button-driven quantity updates and total-price requests, and
     * closed in their finished callbacks.
     */
    private DialogShow dialogShow;
    /**
     * Host handler that receives every result: what=1 with a goods amount string in obj, and
     * what=2 with a count in arg1 (plus the id list in obj when a row is ticked).
     */
    private Handler handler2;
    /**
     * hashMap holds the selection, keyed by adapter position as a string with the row's rec_id as
     * value; it is passed in, so the host sees the same entries.
     */
    private HashMap<String, String> hashMap, hashMap2;
    /**
     * Number of rows this adapter considers ticked; it starts at the full list size when the
     * activity's all-check flag is set, otherwise at 0.
     */
    private int checkCount;
    /**
     * cb_bucang is ticked once checkCount reaches the list size and unticked on any row untick.
     */
    private CheckBox cb_total, cb_bucang;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the adapter; used only to debounce typed quantities.
     */
    private Handler handler = new Handler();
    /**
     * The pending debounced request; each keystroke replaces it.
     */
    private Runnable runnable;
    /**
     * True from a plus/minus click until that update request finishes, so the setText done by
     * onClick does not also schedule a typed-quantity request.
     */
    private boolean isClick = false;

    public HuaShoppingCartAdapter2(List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list, Context context,
                                   Handler handler, CheckBox cb_bucang, CheckBox cb_total,
                                   HashMap<String, String> hashMap,
                                   HashMap<String, String> hashMap2) {
        this.goods_list = goods_list;
        this.context = context;
        dialogShow = new DialogShow(context);

        this.hashMap = hashMap;
        this.hashMap2 = hashMap2;

        this.handler2 = handler;
        this.cb_bucang = cb_bucang;
        this.cb_total = cb_total;

        // Seeds checkCount from the static all-check flag so later increments can detect when
        // every row is ticked.
        if (!ShoppingCartActivity.isAllCheck) {
            checkCount = 0;
        } else {
            checkCount = goods_list.size();
        }
    }

    @Override
    public ShoppingCartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supplying, parent, false);
        //实例化对象
        ShoppingCartViewHolder holder = new ShoppingCartViewHolder(view);
        return holder;
    }

    /**
     * Separate running count sent to the host in what=2 messages; unlike checkCount it is never
     * decremented below zero.
     */
    private int count = 0;
    /**
     * Set while binding so the checkbox listener can tell programmatic setChecked calls from user
     * taps.
     */
    private boolean isBinding = false;

    @Override
    public void onBindViewHolder(@NonNull ShoppingCartViewHolder holder, int position) {
        // setChecked fires the change listener, so the flag must wrap this call or rebinding a row
        // would alter the selection map and counts.
        isBinding = true;
        holder.cb_gou.setChecked(ShoppingCartActivity.isAllCheck);
        isBinding = false;
        ShoppingCart.DataBean.AllGoodsBean.GoodsListBean bean = goods_list.get(position);
        // The thumbnail URL is the base URL and the goods thumb path joined with "/".
        ImageUtil.loadNetWorkImages(Contact.url + "/" + bean.getGoods_thumb(), holder.iv_commodity, context);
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
     * Row holder that wires the checkbox, quantity field and plus/minus buttons once per created
     * view, and reads the current adapter position at event time.
     */
    class ShoppingCartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_commodity_name, tv_commodity_number, text_price;
        public ImageView iv_commodity;
        public Button btn_minus, btn_plus;
        public EditText et_number;
        public CheckBox cb_gou;

        public ShoppingCartViewHolder(View itemView) {
            super(itemView);
            iv_commodity = itemView.findViewById(R.id.iv_commodity);
            tv_commodity_name = itemView.findViewById(R.id.tv_commodity_name);
            tv_commodity_number = itemView.findViewById(R.id.tv_commodity_number);
            text_price = itemView.findViewById(R.id.text_price);

            et_number = itemView.findViewById(R.id.et_number);
            btn_minus = itemView.findViewById(R.id.btn_minus);
            btn_plus = itemView.findViewById(R.id.btn_plus);
            cb_gou = itemView.findViewById(R.id.cb_gou);

            btn_minus.setOnClickListener(this);
            btn_plus.setOnClickListener(this);

            cb_gou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isBinding) {
                        return;
                    }
                    // Position is read when the event fires, because the holder may be rebound to
                    // a different row after it was created.
                    int adapterPosition = getAdapterPosition();
                    ShoppingCart.DataBean.AllGoodsBean.GoodsListBean bean = goods_list.get(adapterPosition);


                    // When the activity is in all-check mode, ticking fills the map with every
                    // row's rec_id under keys "0" to "n-1" and sets both counters to the list
                    // size, but sends no message.
                    if (ShoppingCartActivity.isAllCheck && isChecked) {
                        for (int i = 0; i < goods_list.size(); i++) {
                            hashMap.put(i + "", goods_list.get(i).getRec_id());
                        }
                        count = goods_list.size();
                        checkCount = count;
                    } else {
                        // On a tick, checkCount rises first; if it now equals the list size, only
                        // cb_bucang is ticked and the row's rec_id is not added here. With 3 rows
                        // and none ticked, ticking row 0 gives checkCount 1, maps "0" to its
                        // rec_id, requests the total and sends what=2 with count 1.
                        if (isChecked) {
                            checkCount++;
                            ShoppingCartActivity.isIsAllCheck = true;
                            if (checkCount == goods_list.size()) {
                                cb_bucang.setChecked(true);
                            } else {
                                hashMap.put(adapterPosition + "", bean.getRec_id());
                                String ids = haspMapNext();

                                loadTotalPrice(ids);

                                count += 1;
                                Message message = Message.obtain();
                                message.what = 2;
                                message.obj = ids;
                                message.arg1 = count;
                                handler2.sendMessage(message);
                            }
                        } else {
                            // On an untick, the row leaves the map; if no ids remain the host gets
                            // an amount of "0" directly, otherwise the total is re-requested for
                            // the rows still selected.
                            checkCount--;
                            ShoppingCartActivity.isIsAllCheck = false;
                            cb_bucang.setChecked(false);

                            hashMap.remove(adapterPosition + "");
                            String ids = haspMapNext();

                            if (ids.equals("")) {
                                Message message = Message.obtain();
                                message.what = 1;
                                message.obj = "0";
                                handler2.sendMessage(message);
                            } else {
                                loadTotalPrice(ids);
                            }

                            // Guard keeps the reported count from going negative, for example
                            // after unticking in all-check mode where count may still be 0.
                            if (count != 0) {
                                count -= 1;
                                Message message = Message.obtain();
                                message.what = 2;
                                message.arg1 = count;
                                handler2.sendMessage(message);
                            }

                        }
                    }


                }
            });

            //二次input框数量
            et_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Only afterTextChanged acts; the other two callbacks are empty.
                @Override
                public void afterTextChanged(Editable s) {
                    if (!isClick) {
                        int adapterPosition = getAdapterPosition();
                        ShoppingCart.DataBean.AllGoodsBean.GoodsListBean goodsListBean = goods_list.get(adapterPosition);

                        // Debounce: the previous pending request is cancelled, so typing "1" then
                        // "12" within 800 ms sends only "12".
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                        }
                        //获取数量
                        String number = s.toString();

                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // The id list is built when the runnable runs, so selection
                                // changes made during the delay are included.
                                String ids = haspMapNext();
                                loadChangeQuantityNoDialog(goodsListBean.getRec_id(), goodsListBean.getGoods_id(), number, ids, cb_gou);
                            }
                        };
                        handler.postDelayed(runnable, 800);
                    }

                }
            });

        }

        @Override
        public void onClick(View v) {
            isClick = true;
            int position = getAdapterPosition();
            ShoppingCart.DataBean.AllGoodsBean.GoodsListBean bean = goods_list.get(position);

            // Both buttons set the field text before posting, while isClick is already true, so
            // the TextWatcher skips that change.
            switch (v.getId()) {
                case R.id.btn_plus:
                    String number = "" + et_number.getText();
                    // A dot in the text selects the decimal path; otherwise the text is parsed as
                    // an int.
                    int i = number.indexOf(".");
                    // Empty text or a lone "." counts as zero. For "." the dot index was already
                    // found, so it takes the decimal path: 0 + 1 shows "1.00" and sends "1.0".
                    if (number.equals("") || number.equals(".")) {
                        number = "0";
                    }
                    if (i != -1) {
                        // Example: "2.5" becomes 3.5, shown as "3.50" but sent as "3.5", because
                        // the request uses the raw double, not the formatted text.
                        double v1 = Double.parseDouble(number) + 1;
                        String str = new DecimalFormat("0.00").format(v1);
                        et_number.setText(str);
                        String ids = haspMapNext();
                        loadChangeQuantity(bean.getRec_id(), bean.getGoods_id(), v1 + "", ids, cb_gou);
                    } else {
                        // Example: "3" becomes 4, shown and sent as "4".
                        int i1 = Integer.parseInt(number) + 1;
                        et_number.setText(i1 + "");
                        String ids = haspMapNext();
                        loadChangeQuantity(bean.getRec_id(), bean.getGoods_id(), i1 + "", ids, cb_gou);
                    }
                    break;
                case R.id.btn_minus:
                    String number2 = "" + et_number.getText();
                    // Minus on empty or "." only resets the field to "1" and returns before any
                    // request.
                    if (number2.equals("") || number2.equals(".")) {
                        et_number.setText("1");
                        return;
                    }
                    int i2 = number2.indexOf(".");
                    if (i2 != -1) {
                        double d = Double.parseDouble(number2);
                        // A decimal quantity drops by 1 only when it is at least 1.1, so 2.5
                        // becomes 1.5 while 1.05 is kept and sent again unchanged.
                        if (d >= 1.1) {
                            d -= 1;
                        }
                        //缩减数量
                        String str = new DecimalFormat("0.00").format(d);
                        et_number.setText(str);
                        String ids = haspMapNext();
                        loadChangeQuantity(bean.getRec_id(), bean.getGoods_id(), d + "", ids, cb_gou);
                    } else {
                        int i1 = Integer.parseInt(number2);
                        // An integer quantity never drops below 1; at 1 the same value is sent
                        // again.
                        if (i1 > 1) {
                            i1 -= 1;
                        }
                        //缩减数量
                        et_number.setText(i1 + "");
                        String ids = haspMapNext();
                        loadChangeQuantity(bean.getRec_id(), bean.getGoods_id(), i1 + "", ids, cb_gou);
                    }
                    break;
            }

        }
    }


    /**
     * 改变数量
     */
    private void loadChangeQuantity(String rec_id, String goods_id, final String number, final String sel_goods, final CheckBox checkBox) {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "update_group_cart");
        String user_id = ShareUtil.getString(context, Contact.User_id, "");
        params.addBody(Contact.User_id, user_id);
        params.addBody("rec_id", rec_id);
        params.addBody("goods_id", goods_id);
        params.addBody("number", number);
        params.addBody("sel_goods", sel_goods);
        HttpUtil.getInstance().post(context, params.addApiSign(), new XCallBack<ChangeQuantity>(ChangeQuantity.class) {
            @Override
            public void success(String msg, ChangeQuantity data) {
                super.success(msg, data);

                String goods_amount = data.getData().getTotal().getGoods_amount();

                if (!sel_goods.equals("")) {
                    if (checkBox.isChecked()) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = goods_amount;
                        handler2.sendMessage(message);
                    }
                }


            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);
            }

            @Override
            public void finished() {
                super.finished();
                dialogShow.EndDialog();
                isClick = false;
            }
        });
    }

    /**
     * 改变数量 没 dialog
     */
    private void loadChangeQuantityNoDialog(String rec_id, String goods_id, final String number, final String sel_goods, final CheckBox checkBox) {
        MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "update_group_cart");
        String user_id = ShareUtil.getString(context, Contact.User_id, "");
        params.addBody(Contact.User_id, user_id);
        params.addBody("rec_id", rec_id);
        params.addBody("goods_id", goods_id);
        params.addBody("number", number);
        params.addBody("sel_goods", sel_goods);

        HttpUtil.getInstance().post(context, params.addApiSign(), new XCallBack<ChangeQuantity>(ChangeQuantity.class) {
            @Override
            public void success(String msg, ChangeQuantity data) {
                super.success(msg, data);
                String goods_amount = data.getData().getTotal().getGoods_amount();

                if (!sel_goods.equals("")) {
                    if (checkBox.isChecked()) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = goods_amount;
                        handler2.sendMessage(message);
                    }
                }

            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);
            }

            @Override
            public void finished() {
                super.finished();
            }
        });
    }

    /**
     * 请求总价格
     */
    private void loadTotalPrice(String ids) {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "get_total");
        String user_id = ShareUtil.getString(context, Contact.User_id, "");
        params.addBody(Contact.User_id, user_id);
        params.addBody("rec_id", ids);

        HttpUtil.getInstance().post(context, params.addApiSign(), new XCallBack<TotalPrice>(TotalPrice.class) {
            @Override
            public void success(String msg, TotalPrice data) {
                super.success(msg, data);

                Message message = Message.obtain();
                message.what = 1;
                message.obj = data.getData().getTotal().getGoods_amount();
                handler2.sendMessage(message);
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);
            }

            @Override
            public void finished() {
                super.finished();
                dialogShow.EndDialog();
            }
        });
    }

    /**
     * Joins the map's values with commas and strips the trailing comma; an empty map gives "",
     * which callers test to detect no selection. With "0"→"11" and "2"→"15" the result is "11,15",
     * though HashMap iteration order decides the order.
     */
    private String haspMapNext() {
        Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
        String ids = "";
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            ids += next.getValue() + ",";
        }
        ids = ids.equals("") ? ids : ids.substring(0, ids.length() - 1);
        return ids;
    }
}
