/*
 * Binds cart goods rows and reports each user change to the owner's handler as a Message: 3 or 6
 * when a row is ticked, 4 when it is unticked, and 7 with a Bundle when a quantity changes.
 * Bind-time state comes from the static flags ShoppingCartFragment.huaAllSelect and
 * isGetShoppingCart. gouCount tracks one more than the number of ticked rows. isClick and
 * isNotifyDataSetChanged keep the text watcher from reacting to text the code writes itself. Typed
 * quantities are debounced for 800 ms on handler2. Button and keyboard corrections either send at
 * once or pass through the watcher.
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

/**
 * 购物车 花无缺 适配器（消息 3 全选、6 选中、4 取消、7 改数量）
 */
public class HuaShoppingCartAdapter extends RecyclerView.Adapter<HuaShoppingCartAdapter.ShoppingCartViewHolder> {

    /**
     * Shared with the caller and indexed directly by adapter position, so any change to it must be
     * followed by a notify call.
     */
    private List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list;
    /**
     * Owner's handler; every report is sent here with Message.what set to 3, 4, 6 or 7.
     */
    private Handler handler;
    private Context context;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the adapter must be
     * built on a thread that has one, normally the main thread.
     */
    private Handler handler2;
    /**
     * The one pending debounced quantity send; it is replaced each time the quantity text changes.
     */
    private Runnable runnable;
    /**
     * True while onClick rewrites et_number, so the watcher does not schedule a second send for a
     * change that onClick reports directly.
     */
    private boolean isClick = false;
    /**
     * True only during onBindViewHolder, because setText fires afterTextChanged synchronously and
     * a bind must not be reported as a user edit.
     */
    private boolean isNotifyDataSetChanged = false;
    /**
     * One more than the ticked count. For example, with 3 goods of which 2 are ticked, gouCount is
     * 3. Ticking the last one finds size == gouCount and sends 3 instead of 6.
     */
    private int gouCount = 1;

    public HuaShoppingCartAdapter(Context context, List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list, Handler handler) {
        this.goods_list = goods_list;
        this.handler = handler;
        this.context = context;
        handler2 = new Handler();
    }

    @Override
    public ShoppingCartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supplying, parent, false);
        return new ShoppingCartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShoppingCartViewHolder holder, int position) {
        // Raised before any setText in this method and lowered at its end, so the watcher ignores
        // everything the bind writes.
        isNotifyDataSetChanged = true;
        // Under select-all every row shows the ticked image and gouCount becomes size + 1, meaning
        // all rows are ticked. Both branches recompute gouCount from the whole list on every bind.
        if (ShoppingCartFragment.huaAllSelect) {
            holder.iv_gou.setImageResource(R.mipmap.selected);
            holder.iv_gou.setTag(R.mipmap.selected);
            gouCount = goods_list.size() + 1;
        } else {
            holder.iv_gou.setImageResource(R.mipmap.select);
            holder.iv_gou.setTag(R.mipmap.select);
            // With server cart data loaded, the count is the rows whose is_checked is "1", plus
            // one. Otherwise it falls back to 1, meaning nothing is ticked.
            gouCount = ShoppingCartFragment.isGetShoppingCart ? 1 + countChecked() : 1;
        }
        ShoppingCart.DataBean.AllGoodsBean.GoodsListBean goodsListBean = goods_list.get(position);
        ImageUtil.loadNetWorkImages(Contact.url + "/" + goodsListBean.getGoods_thumb(), holder.iv_commodity, context);
        holder.tv_commodity_name.setText("" + goodsListBean.getGoods_name());
        holder.tv_commodity_number.setText("" + goodsListBean.getGoods_sn());
        holder.text_price.setText("" + goodsListBean.getShop_price());
        // Once server data is loaded, each row's own is_checked flag decides the image and
        // overrides the select-all image set above. The tag mirrors the image because onClick
        // reads the tag to decide toggling.
        if (ShoppingCartFragment.isGetShoppingCart) {
            if (goodsListBean.getIs_checked().equals("1")) {
                holder.iv_gou.setImageResource(R.mipmap.selected);
                holder.iv_gou.setTag(R.mipmap.selected);
            } else {
                holder.iv_gou.setImageResource(R.mipmap.select);
                holder.iv_gou.setTag(R.mipmap.select);
            }
        }
        // Drops a ".00" suffix so "2.00" shows as "2", which sends the integer path of the plus
        // and minus buttons. A value like "2.50" keeps its decimals.
        holder.et_number.setText(goodsListBean.getGoods_number().replace(".00", ""));
        isNotifyDataSetChanged = false;
    }

    @Override
    public int getItemCount() {
        return goods_list.size();
    }

    /**
     * Counts rows whose is_checked equals "1". The constant-first equals makes a null flag count
     * as unchecked.
     */
    private int countChecked() {
        int count = 0;
        for (ShoppingCart.DataBean.AllGoodsBean.GoodsListBean bean : goods_list) {
            if ("1".equals(bean.getIs_checked())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Listeners are wired once per holder. Every handler looks up its row through
     * getAdapterPosition at event time, so a recycled holder always acts on the row it currently
     * shows.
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
                    // Reacts only to user typing. Text set by a button click or by a bind is
                    // skipped.
                    if (!isClick && !isNotifyDataSetChanged) {
                        // The bean is captured now, so the delayed send carries this row's rec_id
                        // and goods_id.
                        final ShoppingCart.DataBean.AllGoodsBean.GoodsListBean goodsListBean = goods_list.get(getAdapterPosition());
                        // Cancelling the pending send means rapid typing produces one message, 800
                        // ms after the last keystroke.
                        if (runnable != null) {
                            handler2.removeCallbacks(runnable);
                        }
                        // The raw text is captured as typed, so it can be empty or non-numeric.
                        // The only correction is in keyBoardHide.
                        final String number = s.toString();
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                sendMsg(goodsListBean.getRec_id(), goodsListBean.getGoods_id(), number);
                            }
                        };
                        handler2.postDelayed(runnable, 800);
                    }
                }
            });
            // The cast requires the adapter's context to be an Activity. Each new holder registers
            // its own keyboard listener.
            SoftKeyBoardListener.setListener((Activity) context, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                }

                @Override
                public void keyBoardHide(int height) {
                    String s = et_number.getText().toString();
                    boolean invalid;
                    try {
                        // Blank, zero, negative and unparsable quantities are all invalid. For
                        // example, "0" and "abc" both become "1".
                        invalid = s.equals("") || Float.parseFloat(s) <= 0;
                    } catch (NumberFormatException e) {
                        invalid = true;
                    }
                    if (invalid) {
                        // This setText is not guarded by isClick, so the watcher schedules a
                        // debounced send of "1".
                        et_number.setText("1");
                        et_number.setSelection(et_number.getText().length());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            ShoppingCart.DataBean.AllGoodsBean.GoodsListBean goodsListBean = goods_list.get(getAdapterPosition());
            String rec_id = goodsListBean.getRec_id();
            switch (v.getId()) {
                case R.id.btn_minus:
                case R.id.btn_plus:
                    // Guards the watcher during the setText calls below. sendMsg is called
                    // directly instead, so button changes are reported without the 800 ms delay.
                    isClick = true;
                    String s = "" + et_number.getText();
                    int step = v.getId() == R.id.btn_minus ? -1 : 1;
                    // With an empty or "." field, minus restores "1" and sends nothing, because
                    // the watcher is still guarded. Plus treats the field as 0 and ends at 1.
                    if (s.equals("") || s.equals(".")) {
                        if (step < 0) {
                            et_number.setText("1");
                            isClick = false;
                            return;
                        }
                        s = "0";
                    }
                    // A quantity containing "." stays decimal. "2.5" plus shows "3.50" and sends
                    // "3.5". Minus only subtracts when the value is above 1, so "1.5" becomes 0.5
                    // but "0.8" stays 0.8.
                    if (s.indexOf(".") != -1) {
                        double number = Double.parseDouble(s);
                        if (step > 0 || number > 1) {
                            number += step;
                        }
                        et_number.setText(new DecimalFormat("0.00").format(number));
                        sendMsg(rec_id, goodsListBean.getGoods_id(), "" + number);
                    } else {
                        // Whole-number path. "5" plus gives 6. Minus stops at 1 when starting from
                        // 1 or below, so "1" minus stays "1" but is still sent.
                        int number = Integer.parseInt(s);
                        if (step > 0 || number > 1) {
                            number += step;
                        }
                        et_number.setText("" + number);
                        sendMsg(rec_id, goodsListBean.getGoods_id(), "" + number);
                    }
                    // Moves the cursor to the end after the rewrite so further typing appends.
                    et_number.setSelection(et_number.getText().length());
                    isClick = false;
                    break;
                case R.id.relative_gou:
                    Message message = Message.obtain();
                    message.obj = rec_id;
                    // The tag set at bind time or by the previous tap holds the mipmap id, which
                    // is how the current tick state is read without a separate field.
                    if ((int) iv_gou.getTag() == R.mipmap.select) {
                        iv_gou.setImageResource(R.mipmap.selected);
                        iv_gou.setTag(R.mipmap.selected);
                        // The decision is made before gouCount++. When gouCount already equals the
                        // list size, this tick completes the list and sends 3; otherwise it sends
                        // 6.
                        message.what = goods_list.size() == gouCount ? 3 : 6;
                        gouCount++;
                    } else {
                        iv_gou.setImageResource(R.mipmap.select);
                        iv_gou.setTag(R.mipmap.select);
                        // Unticking always sends 4 with the rec_id and lowers gouCount by one.
                        message.what = 4;
                        gouCount--;
                    }
                    handler.sendMessage(message);
                    break;
                case R.id.relative_shopping_cart:
                    // Tapping the row body opens the goods detail for this row's goods_id.
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", goodsListBean.getGoods_id());
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Sends code 7 at once on the owner's handler, with the row ids and the quantity text under
     * the keys recId, goodId and commodityCount.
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
