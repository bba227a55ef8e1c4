/*
 * Binds shopping-cart goods rows in a RecyclerView, each with a thumbnail, name, serial number,
 * price, a quantity field with minus and plus buttons, and a check mark. Quantity and check
 * changes do not modify goods_list. They are reported as Messages to the Handler passed in: what 7
 * carries a Bundle with the quantity, and what 1, 5 or 2 carry the rec id when a check mark is set
 * or cleared. Typed quantities are debounced through a second Handler, while button presses cancel
 * any pending send and report at once. The flags isClick and isNotifyDataSetChanged stop
 * code-driven setText calls from being treated as typing, and gouCount is a tally of checked rows
 * shared by every row.
 */
package com.bradano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.ShoppingCart;
import com.bradano.fragment.ShoppingCartFragment;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.SoftKeyBoardListener;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;

import java.text.DecimalFormat;
import java.util.List;

public class ShoppingCartAdapter2 extends RecyclerView.Adapter<ShoppingCartAdapter2.ShoppingCartViewHolder> {

    /**
     * The caller's list is stored as is, and rows are looked up in it by adapter position.
     */
    private List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list;

    /**
     * Receives every message this adapter sends: what 1, 2 and 5 for check marks and what 7 for
     * quantities.
     */
    private Handler handler;

    private Context context;

    /**
     * Created in the constructor, so it posts to the Looper of the thread that built the adapter;
     * it is used only to delay typed-quantity sends.
     */
    private Handler handler2;

    /**
     * The single pending debounced send, shared by all rows, so an edit in any row cancels the
     * send still pending for another row.
     */
    private Runnable runnable;

    /**
     * True while a minus or plus click rewrites et_number, so afterTextChanged does not queue a
     * send; the click sends directly instead.
     */
    private boolean isClick = false;

    // True while rows are being bound, so text changes from binding are not sent
    private boolean isNotifyDataSetChanged = false;

    /**
     * Holds the number of checked rows plus one. With 3 rows and 2 checked it is 3, and checking
     * the third row finds size 3 equal to 3 and sends what 1.
     */
    private int gouCount = 1;

    public ShoppingCartAdapter2(Context context, List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list, Handler handler) {
        this.goods_list = goods_list;
        this.handler = handler;
        this.context = context;
        handler2 = new Handler();
        gouCount = 1;
    }

    @Override
    public ShoppingCartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supplying, parent, false);
        return new ShoppingCartViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ShoppingCartViewHolder holder, int position) {
        isNotifyDataSetChanged = true;
        if (ShoppingCartFragment.allSelect) {
            holder.iv_gou.setImageResource(R.mipmap.selected);
            // The tag holds the drawable id, because onClick reads it back to tell whether the row
            // is currently checked.
            holder.iv_gou.setTag(R.mipmap.selected);
            // With all rows selected the tally is set to size + 1, for example 4 for 3 rows, so
            // every row counts as checked.
            gouCount = goods_list.size() + 1;
        } else {
            holder.iv_gou.setImageResource(R.mipmap.select);
            holder.iv_gou.setTag(R.mipmap.select);
            if (position == 0) {
                // Binding row 0 restarts the tally, and checked rows bound afterwards increment it
                // again.
                gouCount = 1;
            }
        }
        final ShoppingCart.DataBean.AllGoodsBean.GoodsListBean goodsListBean = goods_list.get(position);
        ImageUtil.loadNetWorkImages(Contact.url + "/" + goodsListBean.getGoods_thumb(), holder.iv_commodity, context);
        holder.tv_commodity_name.setText("" + goodsListBean.getGoods_name());
        holder.tv_commodity_number.setText("" + goodsListBean.getGoods_sn());
        holder.text_price.setText("" + goodsListBean.getShop_price());
        if (ShoppingCartFragment.isGetShoppingCart) {
            // is_checked must be non-null here; only the value "1" counts as checked.
            if (goodsListBean.getIs_checked().equals("1")) {
                holder.iv_gou.setImageResource(R.mipmap.selected);
                holder.iv_gou.setTag(R.mipmap.selected);
                gouCount++;
            } else {
                holder.iv_gou.setImageResource(R.mipmap.select);
                holder.iv_gou.setTag(R.mipmap.select);
            }
        }
        String goods_number = goodsListBean.getGoods_number();
        // Drops ".00" so whole quantities show without decimals: "3.00" becomes "3", while "2.50"
        // is left unchanged.
        if (goods_number.indexOf(".00") != -1) {
            goods_number = goods_number.replace(".00", "");
        }

        // This setText fires afterTextChanged, which ignores it because isNotifyDataSetChanged is
        // still true.
        holder.et_number.setText(goods_number);
        isNotifyDataSetChanged = false;
    }

    @Override
    public int getItemCount() {
        return goods_list.size();
    }

    /**
     * Handles clicks on the minus and plus buttons, on the check area and on the row body, and
     * watches the quantity field for typed edits.
     */
    class ShoppingCartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iv_commodity, iv_gou;

        public TextView tv_commodity_name, tv_commodity_number, text_price;

        public EditText et_number;

        public Button btn_minus, btn_plus;

        public RelativeLayout relative_shopping_cart, relative_gou;

        public ShoppingCartViewHolder(View itemView) {
            super(itemView);
            iv_commodity = (ImageView) itemView.findViewById(R.id.iv_commodity);
            tv_commodity_name = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tv_commodity_number = (TextView) itemView.findViewById(R.id.tv_commodity_number);
            text_price = (TextView) itemView.findViewById(R.id.text_price);
            et_number = (EditText) itemView.findViewById(R.id.et_number);
            btn_minus = (Button) itemView.findViewById(R.id.btn_minus);
            btn_plus = (Button) itemView.findViewById(R.id.btn_plus);
            iv_gou = (ImageView) itemView.findViewById(R.id.iv_gou);
            relative_gou = (RelativeLayout) itemView.findViewById(R.id.relative_gou);
            relative_shopping_cart = (RelativeLayout) itemView.findViewById(R.id.relative_shopping_cart);
            btn_minus.setOnClickListener(this);
            btn_plus.setOnClickListener(this);
            relative_gou.setOnClickListener(this);
            relative_shopping_cart.setOnClickListener(this);
            et_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isClick && !isNotifyDataSetChanged) {
                        // The position is read when the edit happens, so the bean matches the row
                        // as it currently stands.
                        int adapterPosition = getAdapterPosition();
                        final ShoppingCart.DataBean.AllGoodsBean.GoodsListBean goodsListBean = goods_list.get(adapterPosition);
                        // Debounce typed quantities: only the last edit within 800 ms is sent
                        if (runnable != null) {
                            handler2.removeCallbacks(runnable);
                        }
                        // The text is captured now, so the delayed send reports the value of this
                        // particular edit.
                        final String number = s.toString();
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                sendMsg(goodsListBean.getRec_id(), goodsListBean.getGoods_id(), number);
                            }
                        };
                        // Each new keystroke within 800 ms removes the previous runnable first, so
                        // only the last value is reported.
                        handler2.postDelayed(runnable, 800);
                    }
                }
            });
            // Each holder registers its own keyboard listener on the hosting screen, so context
            // must be an Activity or this cast fails.
            SoftKeyBoardListener.setListener((Activity) context, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {

                }

                @Override
                public void keyBoardHide(int height) {
                    String s = et_number.getText().toString();
                    // When the keyboard hides, empty text, "." or a value of zero or less is
                    // replaced by "1". Both flags are false at that moment, so the replacement is
                    // reported through the 800 ms debounce.
                    if (!s.equals("") && !s.equals(".")) {
                        float v = Float.parseFloat(s);
                        if (v <= 0) {
                            et_number.setText("1");
                            et_number.setSelection(et_number.getText().length());
                        }
                    } else {
                        et_number.setText("1");
                        et_number.setSelection(et_number.getText().length());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            ShoppingCart.DataBean.AllGoodsBean.GoodsListBean goodsListBean = goods_list.get(adapterPosition);
            String rec_id = goodsListBean.getRec_id();
            switch (v.getId()) {
                case R.id.btn_minus:
                    // Set before any setText below, so the watcher stays silent while the button's
                    // own result is sent.
                    isClick = true;
                    // Cancels any pending typed send so it cannot arrive after the button's value
                    // and overwrite it.
                    if (runnable != null) {
                        handler2.removeCallbacks(runnable);
                    }
                    String s = "" + et_number.getText();
                    // Empty text or "." resets the field to 1 and returns without reporting
                    // anything.
                    if (s.equals("") || s.equals(".")) {
                        et_number.setText("1");
                        isClick = false;
                        return;
                    }
                    int i = s.indexOf(".");
                    // Decimal path with a floor of 1: "2.50" is shown as "1.50" but sent as "1.5",
                    // because the sent string comes from Double's toString rather than from the
                    // formatter.
                    if (i != -1) {
                        double number = Double.parseDouble(s);
                        if (number > 1) {
                            number--;
                        }
                        DecimalFormat df = new DecimalFormat("0.00");
                        String data = df.format(number);
                        et_number.setText(data);
                        sendMsg(rec_id, goodsListBean.getGoods_id(), "" + number);
                    } else {
                        // Integer path: "1" stays 1 and is still sent again.
                        int number = Integer.parseInt(s);
                        if (number > 1) {
                            number--;
                        }
                        et_number.setText("" + number);
                        sendMsg(rec_id, goodsListBean.getGoods_id(), "" + number);
                    }
                    // Moves the cursor to the end of the rewritten text.
                    et_number.setSelection(et_number.getText().length());
                    isClick = false;
                    break;
                case R.id.btn_plus:
                    isClick = true;
                    if (runnable != null) {
                        handler2.removeCallbacks(runnable);
                    }
                    String s2 = "" + et_number.getText();
                    int i2 = s2.indexOf(".");
                    // Empty text or "." counts as 0, but i2 was taken before this change. So "."
                    // goes down the decimal path, showing "1.00" and sending "1.0", while "" goes
                    // down the integer path and sends "1".
                    if (s2.equals("") || s2.equals(".")) {
                        s2 = "0";
                    }
                    if (i2 != -1) {
                        double number = Double.parseDouble(s2);
                        number++;
                        DecimalFormat df = new DecimalFormat("0.00");
                        String data = df.format(number);
                        et_number.setText(data);
                        sendMsg(rec_id, goodsListBean.getGoods_id(), "" + number);
                    } else {
                        int number = Integer.parseInt(s2);
                        number++;
                        et_number.setText("" + number);
                        sendMsg(rec_id, goodsListBean.getGoods_id(), "" + number);
                    }
                    et_number.setSelection(et_number.getText().length());
                    isClick = false;
                    break;
                case R.id.relative_gou:
                    // The tag is always set during binding, so it is either select or selected.
                    int resourceId = (int) iv_gou.getTag();
                    if (resourceId == R.mipmap.select) {
                        iv_gou.setImageResource(R.mipmap.selected);
                        iv_gou.setTag(R.mipmap.selected);
                        // The comparison runs before the increment, so what 1 means this check
                        // completes the set and what 5 means rows remain unchecked.
                        if (goods_list.size() == gouCount) {
                            Message message2 = Message.obtain();
                            message2.what = 1;
                            message2.obj = rec_id;
                            handler.sendMessage(message2);
                        } else {
                            Message message2 = Message.obtain();
                            message2.what = 5;
                            message2.obj = rec_id;
                            handler.sendMessage(message2);
                        }
                        gouCount++;
                    } else {
                        iv_gou.setImageResource(R.mipmap.select);
                        iv_gou.setTag(R.mipmap.select);
                        // Unchecking always sends what 2 and lowers the tally.
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = rec_id;
                        handler.sendMessage(message);
                        gouCount--;
                    }
                    break;
                case R.id.relative_shopping_cart:
                    // Tapping the row body opens the goods detail screen for this goods_id.
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", goodsListBean.getGoods_id());
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Packs a quantity update as a what 7 Message whose Bundle uses the keys recId, goodId and
     * commodityCount. It is called directly by the buttons and, after the delay, by the debounced
     * runnable.
     */
    public void sendMsg(String rec_id, String goods_id, String number) {
        Message message = Message.obtain();
        message.what = 7;
        Bundle bundle = new Bundle();
        bundle.putString("recId", rec_id);
        bundle.putString("goodId", goods_id);
        bundle.putString("commodityCount", number);
        message.obj = bundle;
        handler.sendMessage(message);
    }
}
