/*
 * Binds each shopping-cart goods row (name, goods_sn, price, quantity, thumbnail, check mark) and
 * keeps a comma-separated string of selected rec_id values in step with the row check marks. At
 * bind time the row's mark and the selection follow the isAllSelect mode. Taps on the mark, the
 * plus and minus buttons and typed quantities update that string, the counters and the group icon
 * ivHua, then post messages to the owner's Handler. Quantity changes go to the server as
 * update_group_cart, and total refreshes go as get_total; both return the amount as message 1. The
 * static recIdList and ShoppingCartFormalAdapter.selectCount are shared with every other instance
 * and class that reads them.
 */
package com.bradano.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.ChangeQuantity;
import com.bradano.bean.ShoppingCart;
import com.bradano.bean.TotalPrice;
import com.bradano.fragment.ShoppingCartFormalFragment;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.utils.UtilsTool;
import com.bradano.zhida.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VariousListAdapter extends CommonAdapter<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> {

    /**
     * The list passed to the constructor; convert copies it on every bind, so the row listeners
     * read a snapshot, not this reference.
     */
    private final List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list;
    private Context context;
    /**
     * check is incremented and decremented by the mark toggle; when it equals the row count the
     * group icon becomes selected. settlementCount grows only when updatePrice adds a new rec_id
     * and is sent as arg1 in the select-all summary.
     */
    private int check = 0, settlementCount = 0;//settlementCount去结算的数量，check已经选择正式仓的数量
    /**
     * Static, so every adapter instance reads and writes the same selection; format is ids joined
     * by commas with no spaces, e.g. "12" then "12,15", and "" means nothing selected.
     */
    public static String recIdList = "";
    /**
     * Set while a plus or minus handler writes the EditText, so the TextWatcher does not schedule
     * a second request for the same change.
     */
    private boolean isClick = false;
    private DialogShow dialogShow;
    private Handler handler;
    private ImageView ivHua;
    private Runnable runnable;
    private Handler runnableHandler;
    /**
     * True only while convert fills the views, so the quantity setText done during binding is
     * ignored by the TextWatcher.
     */
    private boolean isNotifyDataSetChanged = false;
    private String isAllSelect;//选择状态

    public VariousListAdapter(Context context, List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list, int layoutId, Handler handler, String isAllSelect, ImageView ivHua) {
        super(context, goods_list, layoutId, handler, isAllSelect, ivHua);
        this.goods_list = goods_list;
        this.context = context;
        dialogShow = new DialogShow(context);
        this.handler = handler;
        this.ivHua = ivHua;
        // The no-argument Handler binds to the constructing thread's Looper, so the adapter must
        // be built on a thread that has one; the debounced quantity requests run there.
        runnableHandler = new Handler();
        this.isAllSelect = isAllSelect;
    }

    @Override
    public void convert(final BaseViewHolder holder, final ShoppingCart.DataBean.AllGoodsBean.GoodsListBean goods_listBean, final int position) {
        isNotifyDataSetChanged = true;
        // Shallow copy taken per bind; holder.getPosition() indexes this copy inside the
        // listeners.
        final List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list = new ArrayList<>();
        goods_list.addAll(VariousListAdapter.this.goods_list);

        //各种列表(商品名称)
        holder.setText(R.id.tv_commodity_name, goods_listBean.getGoods_name());
        //各种列表(商品number)
        holder.setText(R.id.tv_commodity_number, goods_listBean.getGoods_sn());
        //各种列表(商品price)
        holder.setText(R.id.text_price, goods_listBean.getShop_price());


        final EditText etNumber = holder.getView(R.id.et_number);//商品购买数量
        final Button btnMinus = holder.getView(R.id.btn_minus);//减
        final Button btnPlus = holder.getView(R.id.btn_plus);//加
        final ImageView ivCommodity = holder.getView(R.id.iv_commodity);//商品图片
        final RelativeLayout relativeGou = holder.getView(R.id.relative_gou);//单选
        final ImageView ivGou = holder.getView(R.id.iv_gou);


        // String switch throws NullPointerException on a null mode; any value other than "1" to
        // "5" leaves the mark and its tag as they were.
        switch (isAllSelect) {
            case "1"://按商品自身的选中状态显示
                if (goods_listBean.getIs_checked().equals("1")) {
                    ivGou.setImageResource(R.mipmap.selected);
                    ivGou.setTag(R.mipmap.selected);
                    // check is counted only the first time this rec_id is seen, since updatePrice
                    // below then adds it; a later rebind of the same row finds it in recIdList and
                    // skips the increment.
                    if (!UtilsTool.containsId(recIdList, goods_listBean.getRec_id())) {
                        check++;
                    }
                    updatePrice(goods_listBean.getRec_id());
                } else {
                    ivGou.setImageResource(R.mipmap.select);
                    ivGou.setTag(R.mipmap.select);
                }
                break;
            // Every row is marked and added to recIdList. The summary runs once, on the bind whose
            // position is the last index: with 3 rows that is position 2. It sends 2 when every
            // group counts as selected, else 4.
            case "2"://只点击全选
                ivGou.setImageResource(R.mipmap.selected);
                ivGou.setTag(R.mipmap.selected);
                updatePrice(goods_listBean.getRec_id());
                if (goods_list.size() == position + 1) {
                    loadTotalPrice();
                    if (ShoppingCartFormalAdapter.selectCount == ShoppingCartFormalFragment.allGoodsSize) {
                        Message message = Message.obtain();
                        message.what = 2;
                        message.arg1 = settlementCount;
                        handler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 4;
                        message.arg1 = settlementCount;
                        handler.sendMessage(message);
                    }
                }
                break;
            // Each bound row's rec_id is removed; on the last position the total is refreshed and
            // message 3 carries the row count.
            case "3"://只点击全取消
                ivGou.setImageResource(R.mipmap.select);
                ivGou.setTag(R.mipmap.select);
                updatePrice2(goods_listBean.getRec_id());
                if (goods_list.size() == position + 1) {
                    loadTotalPrice();
                    Message message = Message.obtain();
                    message.what = 3;
                    message.arg1 = goods_list.size();
                    handler.sendMessage(message);
                }
                break;
            // Modes "4" and "5" change only the icon and tag; recIdList, counters and totals are
            // left alone.
            case "4":
                ivGou.setImageResource(R.mipmap.selected);
                ivGou.setTag(R.mipmap.selected);
                break;
            case "5":
                ivGou.setImageResource(R.mipmap.select);
                ivGou.setTag(R.mipmap.select);
                break;
        }


        String goodsNumber = goods_listBean.getGoods_number();
        //去掉小数部分（.00替换为空）
        if (goodsNumber.indexOf(".00") != -1) {
            goodsNumber = goodsNumber.replace(".00", "");
        }
        etNumber.setText(goodsNumber);//商品购买数量

        // Thumbnail URL is the base Contact.url plus "/" plus the stored relative path.
        ImageUtil.loadNetWorkImages(Contact.url + "/" + goods_listBean.getGoods_thumb(), ivCommodity, context);//商品图片

        isNotifyDataSetChanged = false;

        //点击各种列表对对号
        relativeGou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag set in the switch, not the drawable, is the state being read; the cast
                // unboxes it to int.
                if ((int) ivGou.getTag() == R.mipmap.selected) {
                    ivGou.setImageResource(R.mipmap.select);
                    ivGou.setTag(R.mipmap.select);
                    check--;
                    //取消单个商品时，若全选按钮为选中状态，取消掉全选按钮
                    if ((int) ivHua.getTag() == R.mipmap.selected) {
                        ShoppingCartFormalAdapter.selectCount--;
                        ivHua.setImageResource(R.mipmap.select);
                        ivHua.setTag(R.mipmap.select);
                        updatePrice2(goods_list.get(holder.getPosition()).getRec_id());
                        Message message = Message.obtain();
                        message.what = 3;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    } else {
                        updatePrice2(goods_list.get(holder.getPosition()).getRec_id());
                        Message message = Message.obtain();
                        message.what = 5;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                } else {
                    ivGou.setImageResource(R.mipmap.selected);
                    ivGou.setTag(R.mipmap.selected);

                    check++;
                    // Example: with 3 rows, the third mark brings check to 3, so the group icon is
                    // set and selectCount rises by one before the comparison below chooses message
                    // 2 or 4.
                    if (check == goods_list.size()) {
                        ShoppingCartFormalAdapter.selectCount++;
                        ivHua.setImageResource(R.mipmap.selected);
                        ivHua.setTag(R.mipmap.selected);
                    }
                    if (ShoppingCartFormalAdapter.selectCount == ShoppingCartFormalFragment.allGoodsSize) {
                        updatePrice(goods_list.get(holder.getPosition()).getRec_id());
                        Message message = Message.obtain();
                        message.what = 2;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    } else {
                        updatePrice(goods_list.get(holder.getPosition()).getRec_id());
                        Message message = Message.obtain();
                        message.what = 4;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                }
                // Runs after both branches so the total is recomputed from the recIdList just
                // changed.
                loadTotalPrice();//查询计算总价
            }
        });

        /**
         * 点击减
         */
        //点击减，减少购买商品的数量
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClick = true;
                String etNumberText = etNumber.getText() + "";
                ShoppingCart.DataBean.AllGoodsBean.GoodsListBean bean = goods_list.get(holder.getPosition());
                String id = bean.getGoods_id();
                // An empty or "." field is reset to "1" with no server request; the watcher skips
                // it because isClick is set.
                if (etNumberText.equals("") || etNumberText.equals(".")) {
                    etNumber.setText("1");
                } else {
                    //判断购买数量是否是小数
                    if (etNumberText.indexOf(".") != -1) {
                        double doubleTime = Double.parseDouble(etNumberText);
                        if (doubleTime >= 1.1) {
                            doubleTime -= 1;
                        }
                        //设置小数位数控制
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        String doubleString = decimalFormat.format(doubleTime);
                        etNumber.setText(doubleString);
                        loadCountPrice(bean.getRec_id(), id, doubleTime + "", recIdList);
                    } else {
                        // Whole quantities floor at 1: "1" stays 1 but the update request is still
                        // sent.
                        int time = Integer.parseInt(etNumberText);
                        if (time > 1) {
                            time -= 1;
                        }
                        etNumber.setText(time + "");
                        loadCountPrice(bean.getRec_id(), id, time + "", recIdList);
                    }
                }
                //设置edittext的光标位置
                etNumber.setSelection(etNumber.getText().length());
                isClick = false;
            }
        });

        //点击加，增加购买商品的数量
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClick = true;
                ShoppingCart.DataBean.AllGoodsBean.GoodsListBean bean = goods_list.get(holder.getPosition());
                String id = bean.getGoods_id();//商品id
                String etNumberText = etNumber.getText() + "";//购买数量
                // The dot index is taken before the empty check. For "." the index is 0, the text
                // becomes "0" and 0.0 + 1 shows "1.00". For "" the index is -1, so the integer
                // path gives 1.
                int i = etNumberText.indexOf(".");
                if (etNumberText.equals("") || etNumberText.equals(".")) {
                    etNumberText = "0";
                }
                if (i != -1) {
                    double doubleTime = Double.parseDouble(etNumberText);
                    doubleTime += 1;
                    //设置小数位数控制
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    String doubleString = decimalFormat.format(doubleTime);
                    etNumber.setText(doubleString);
                    // The field shows two decimals, but the request sends Double.toString, e.g.
                    // "3.5" for 3.50.
                    loadCountPrice(bean.getRec_id(), id, doubleTime + "", recIdList);
                } else {
                    int time = Integer.parseInt(etNumberText);
                    time += 1;
                    etNumber.setText(time + "");
                    loadCountPrice(bean.getRec_id(), id, time + "", recIdList);
                }
                //设置edittext的光标位置
                etNumber.setSelection(etNumber.getText().length());
                isClick = false;
            }
        });

        //避免直接输入接口的调用，因此加延时，避免点击过快很多接口调用
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Passes only edits that neither a button handler nor binding made.
                if (!isClick && !isNotifyDataSetChanged) {
                    // The row's bean is read now, so the delayed task uses the ids current at the
                    // time of the edit.
                    final ShoppingCart.DataBean.AllGoodsBean.GoodsListBean bean = goods_list.get(holder.getPosition());
                    //如果edittext输入过快，此时判断runnable是否为空，如果不为空，那么执行任务清空
                    if (runnable != null) {
                        //如果发现输入事件，说明要重新计时0.8秒后执行业务代码，需要清空之前的任务runnable
                        runnableHandler.removeCallbacks(runnable);
                    }
                    //得到内容
                    final String number = editable.toString();
                    //0.8秒后再执行，此时判断是否被清空，如果否，则执行下列代码
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            loadCountPrice(bean.getRec_id(), bean.getGoods_id(), number + "", recIdList);
                        }
                    };
                    //发送一条延时的消息，要执行的业务代码要放在run()方法中
                    runnableHandler.postDelayed(runnable, 800);//延时0.8秒
                }
            }
        });
    }

    /**
     * 统计价格
     */

    public void loadTotalPrice() {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "get_total");
        String id = ShareUtil.getString(BaseApplication.getInstance(), Contact.User_id, "");
        params.addBody(Contact.User_id, id);
        params.addBody("rec_id", recIdList);
        HttpUtil.getInstance().post(BaseApplication.getInstance(), params.addApiSign(), new XCallBack<TotalPrice>(TotalPrice.class) {
            @Override
            public void success(String json, TotalPrice bean) {
                dialogShow.EndDialog();
                super.success(json, bean);
                if (bean.getStatus() == 200) {
                    String goods_amount = bean.getData().getTotal().getGoods_amount();
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = Float.parseFloat(goods_amount);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void error(Throwable error, boolean isOnCallback) {
                super.error(error, isOnCallback);
                dialogShow.EndDialog();
                error.printStackTrace();
            }
        });
    }

    /**
     * 统计购买单个数量，以此为依据查出价格
     */
    public void loadCountPrice(String rec_id, String goods_id, String number, String sel_goods) {
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "update_group_cart");
        params.addBody("rec_id", rec_id);
        params.addBody("goods_id", goods_id);
        params.addBody("number", number);
        params.addBody("sel_goods", sel_goods);
        String id = ShareUtil.getString(BaseApplication.getInstance(), Contact.User_id, "");
        params.addBody(Contact.User_id, id);
        HttpUtil.getInstance().post(BaseApplication.getInstance(), params.addApiSign(), new XCallBack<ChangeQuantity>(ChangeQuantity.class) {
            @Override
            public void success(String json, ChangeQuantity bean) {
                super.success(json, bean);
                dialogShow.EndDialog();
                if (bean.getStatus() == 200) {
                    String goods_amount = bean.getData().getTotal().getGoods_amount();
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = Float.parseFloat(goods_amount);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void error(Throwable error, boolean isOnCallback) {
                super.error(error, isOnCallback);
                dialogShow.EndDialog();
                error.printStackTrace();
            }
        });
    }

    /**
     * Removal only; check, settlementCount and selectCount are adjusted by callers or not at all.
     */
    private void updatePrice2(String rec_id) {//从recIdList中移除rec_id
        recIdList = UtilsTool.removeId(recIdList, rec_id);
    }

    /**
     * Adds rec_id and counts it only if absent: "" plus "12" gives "12", then "15" gives "12,15";
     * adding "12" again changes neither the string nor settlementCount.
     */
    private void updatePrice(String rec_id) {//保证价格统计不会重复
        if (!UtilsTool.containsId(recIdList, rec_id)) {
            settlementCount++;
            if (recIdList.equals("")) {
                recIdList = rec_id;
            } else {
                recIdList += "," + rec_id;
            }
        }
    }

}
