/*
 * Binds the goods rows of one cart group into a RecyclerView: name, number, price, image, quantity
 * editor, a selection tick and a swipe-out delete menu. Selected rows are kept as the
 * comma-separated rec_id string in the static recIdList, which all instances share. updatePrice
 * adds an id and updatePrice2 removes one. loadTotalPrice sends that string to the server for a
 * total, and loadCountPrice sends quantity changes made with the minus and plus buttons or typed
 * before the keyboard hides. Totals, selection changes and delete requests go to the host through
 * the Handler as what codes 1 to 6, and mMenu tracks the single open swipe menu.
 */
package com.bradano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.ChangeQuantity;
import com.bradano.bean.ShoppingCart;
import com.bradano.bean.TotalPrice;
import com.bradano.fragment.ShoppingCartFormalFragment;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SlidingButtonView;
import com.bradano.utils.SoftKeyBoardListener;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartVariousAdapter extends BaseRecyclerAdapter2<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> implements SlidingButtonView.IonSlidingButtonListener {
    /**
     * Shown before each server request and ended in both the error and success callbacks.
     */
    private DialogShow dialogShow;
    /**
     * The same list is also handed to the base adapter through setmDatas, so positions here match
     * adapter positions.
     */
    private List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list;
    /**
     * Receives what 1 (total price string), 2, 3, 4, 5 (selection changes with counts in arg1) and
     * 6 (delete, rec_id in obj).
     */
    private Handler handler;
    /**
     * Bind mode: "1" to "5" map to flag 0 to 4 in convert; any other value leaves flag at -1, and
     * then no tick image or tag is set.
     */
    private String isAllSelect;
    private SlidingButtonView mMenu ; // 记录左滑打开的条目
    private Context context;
    /**
     * Number of ticked rows in this group; when it reaches goods_list.size() the group tick ivHua
     * is turned on.
     */
    private int check = 0;
    public static String recIdList = "";//选中的条目ID
    /**
     * Grows only when updatePrice adds an id that was not already present, and is sent as arg1
     * once the last row binds in mode "2".
     */
    private int settlementCount = 0;//结算总件数
    private SoftKeyBoardListener softKeyBoardListener;//键盘显示隐藏监听
    /**
     * Gets every bound quantity box on each bind, so keyBoardHide can find the one last touched by
     * its position tag.
     */
    private List<EditText> editTexts;
    /**
     * Holds the position of the last quantity box that got ACTION_DOWN, and is used as the index
     * into goods_list on keyboard hide.
     */
    private int etNumberIndex = 0;//编辑框下标
    /**
     * Set while a button writes the quantity, so that programmatic setText does not count as
     * typing.
     */
    private boolean isClick = false;//是否点击加减号，是则为true
    /**
     * Set only by typed edits, consumed and reset in keyBoardHide so that each edit sends at most
     * one request.
     */
    private boolean isAfterTextChanged = false;//编辑框文字是否改变
    /**
     * Group-level tick; like ivGou, its tag holds the drawable id it shows, which selection logic
     * compares against R.mipmap.selected.
     */
    private ImageView ivHua;

    /**
     * The context must be an Activity, because it is cast here for SoftKeyBoardListener and again
     * in convert for the sliding view.
     */
    public ShoppingCartVariousAdapter(Context context, List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list, Handler handler, String isAllSelect,ImageView ivHua) {
        this.goods_list = goods_list;
        setmDatas(goods_list);
        setLayout(R.layout.item_supplying);
        this.handler = handler;
        dialogShow = new DialogShow(context);
        this.isAllSelect = isAllSelect;
        this.ivHua = ivHua;
        this.context = context;
        editTexts = new ArrayList<>();
        softKeyBoardListener = new SoftKeyBoardListener((Activity) context);
    }

    /**
     * Binds one row and wires its listeners; the selection branch chosen by isAllSelect may also
     * change recIdList, check and the totals sent to the host.
     */
    @Override
    public void convert(final BaseRecyclerHolder holder, final int position) {
        // Per-bind copy of the list; the listeners below capture this copy and index it by
        // holder.getAdapterPosition() at click time.
        List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list = new ArrayList<>();
        goods_list.addAll(this.goods_list);
        final ShoppingCart.DataBean.AllGoodsBean.GoodsListBean goodsListBean = goods_list.get(position);//获取购物车列表数据对象
        //基本设置
        holder.setText(R.id.tv_commodity_name, goodsListBean.getGoods_name());
        holder.setText(R.id.tv_commodity_number, goodsListBean.getGoods_sn());
        holder.setText(R.id.text_price, goodsListBean.getShop_price());
        View viewSplit = holder.getView(R.id.view_split);
        final EditText etNumber = holder.getView(R.id.et_number);
        // The position tag is what the touch listener and the keyboard-hide lookup use to identify
        // this row's box.
        etNumber.setTag(position);
        editTexts.add(etNumber);
        Button btnMinus = holder.getView(R.id.btn_minus);
        Button btnPlus = holder.getView(R.id.btn_plus);
        ImageView ivCommodity = holder.getView(R.id.iv_commodity);
        RelativeLayout relativeGou = holder.getView(R.id.relative_gou);
        final ImageView ivGou = holder.getView(R.id.iv_gou);
        TextView tvDelete = holder.getView(R.id.tv_delete);
        final SlidingButtonView svSupplying = holder.getView(R.id.sv_supplying);
        // Registering the adapter lets it record which row's menu opened and close it when another
        // row is touched.
        svSupplying.setSlidingButtonListener(this);
        svSupplying.setActivity((Activity) context);
        LinearLayout linearSupplying = holder.getView(R.id.linear_supplying);
        ViewGroup.LayoutParams layoutParams = linearSupplying.getLayoutParams();
        // Forces the row content to the full screen width inside the sliding view.
        layoutParams.width = UtilsTool.getScreenWidth(context);
        linearSupplying.setLayoutParams(layoutParams);
        int flag = -1;
        switch (isAllSelect) {
            case "1":
                flag = 0;
                break;
            case "2":
                flag = 1;
                break;
            case "3":
                flag = 2;
                break;
            case "4":
                flag = 3;
                break;
            case "5":
                flag = 4;
                break;
        }
        // Mode 0 restores the server's is_checked state; 1 selects every row; 2 deselects every
        // row; 3 and 4 only draw the tick without touching recIdList.
        switch (flag) {
            case 0:
                if (goodsListBean.getIs_checked().equals("1")) {
                    ivGou.setImageResource(R.mipmap.selected);
                    ivGou.setTag(R.mipmap.selected);
                    updatePrice(goodsListBean.getRec_id());//绑定前端价格
                    check++;
                } else {
                    ivGou.setImageResource(R.mipmap.select);
                    ivGou.setTag(R.mipmap.select);
                }
                break;
            case 1:
                //第一次加载需要重新计算
                ivGou.setImageResource(R.mipmap.selected);
                ivGou.setTag(R.mipmap.selected);
                updatePrice(goodsListBean.getRec_id());//绑定前端价格
                // Only the last row triggers the total and report; for 3 rows, position 2
                // satisfies 3 == 2 + 1.
                if (goods_list.size() == position + 1) {
                    loadTotalPrice();
                    // what 2 means every group is now selected (selectCount equals allGoodsSize),
                    // otherwise 4; arg1 carries settlementCount.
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
            case 2:
                //第一次加载需要重新计算
                ivGou.setImageResource(R.mipmap.select);
                ivGou.setTag(R.mipmap.select);
                updatePrice2(goodsListBean.getRec_id());//绑定前端价格
                if (goods_list.size() == position + 1) {
                    loadTotalPrice();
                    Message message = Message.obtain();
                    message.what = 3;
                    // Deselect-all reports what 3 with the row count of this group in arg1.
                    message.arg1 = goods_list.size();
                    handler.sendMessage(message);
                }
                break;
            case 3:
                ivGou.setImageResource(R.mipmap.selected);
                ivGou.setTag(R.mipmap.selected);
                break;
            case 4:
                ivGou.setImageResource(R.mipmap.select);
                ivGou.setTag(R.mipmap.select);
                break;
        }
        // The quantity is shown through removeZero before the watchers below are attached.
        etNumber.setText(UtilsTool.removeZero(goodsListBean.getGoods_number()));
        ImageUtil.loadNetWorkImages(Contact.url + "/" + goodsListBean.getGoods_thumb(), ivCommodity, context);
        // The last row hides its divider.
        if (goods_list.size() - 1 == position) {
            viewSplit.setVisibility(View.GONE);
        }
        //监听文本改变则根据焦点再发起请求
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Button clicks set isClick first, so only keyboard input marks the box as
                // changed.
                if (!isClick) {
                    isAfterTextChanged = true;
                }
            }
        });
        //获取有焦点的EditText下标
        etNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Records which box the user is about to type into; the keyboard-hide handler
                    // reads this position.
                    etNumberIndex = (int) etNumber.getTag();
                }
                // Returning false leaves focus and cursor handling to the EditText.
                return false;
            }
        });
        //删除获取主页面index 回调
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = Message.obtain();
                // arg1 tells the host whether the deleted row was selected (1) so it can subtract
                // it; what 6 carries the rec_id in obj.
                if ((int) ivGou.getTag() == R.mipmap.selected) {
                    message.arg1 = 1;//表示主页面执行减法
                } else {
                    message.arg1 = 0;
                }
                message.what = 6;
                message.obj = goods_list.get(holder.getAdapterPosition()).getRec_id();
                handler.sendMessage(message);
            }
        });
        //跳转产品详情
        linearSupplying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While any swipe menu is open, a tap only closes it instead of opening the goods
                // detail.
                if (menuIsOpen()) {
                    closeMenu();
                } else {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", goods_list.get(holder.getAdapterPosition()).getGoods_id());
                    context.startActivity(intent);
                }
            }
        });
        //选中
        relativeGou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the drawable id last set, so it is read back as an int to know the
                // current state.
                int gouTag = (int) ivGou.getTag();
                if (gouTag == R.mipmap.selected) {
                    ivGou.setImageResource(R.mipmap.select);
                    ivGou.setTag(R.mipmap.select);
                    check--;
                    // Unticking a row in a fully selected group also unticks the group and
                    // decrements selectCount, reported as what 3; otherwise as what 5. Both send
                    // arg1 1.
                    if ((int) ivHua.getTag() == R.mipmap.selected) {
                        ShoppingCartFormalAdapter.selectCount--;
                        ivHua.setImageResource(R.mipmap.select);
                        ivHua.setTag(R.mipmap.select);
                        updatePrice2(goods_list.get(holder.getAdapterPosition()).getRec_id());//绑定前端价格
                        Message message = Message.obtain();
                        message.what = 3;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    } else {
                        updatePrice2(goods_list.get(holder.getAdapterPosition()).getRec_id());//绑定前端价格
                        Message message = Message.obtain();
                        message.what = 5;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }

                } else {
                    ivGou.setImageResource(R.mipmap.selected);
                    ivGou.setTag(R.mipmap.selected);
                    check++;
                    // For a group of 3 rows, the third tick brings check to 3, so the group tick
                    // turns on and selectCount goes up.
                    if (check == goods_list.size()) {
                        ShoppingCartFormalAdapter.selectCount++;
                        ivHua.setImageResource(R.mipmap.selected);
                        ivHua.setTag(R.mipmap.selected);
                    }
                    // what 2 when the tick completes every group, otherwise what 4; the rec_id is
                    // added in both cases.
                    if (ShoppingCartFormalAdapter.selectCount == ShoppingCartFormalFragment.allGoodsSize) {
                        updatePrice(goods_list.get(holder.getAdapterPosition()).getRec_id());//绑定前端价格
                        Message message = Message.obtain();
                        message.what = 2;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    } else {
                        updatePrice(goods_list.get(holder.getAdapterPosition()).getRec_id());//绑定前端价格
                        Message message = Message.obtain();
                        message.what = 4;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                }
                // Runs after either branch, so the total uses the recIdList as just updated.
                loadTotalPrice();//刷新前端价格
            }
        });
        //减号
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the setText calls below from setting isAfterTextChanged.
                isClick = true;
                final String strEtNumber = etNumber.getText() + "";
                final ShoppingCart.DataBean.AllGoodsBean.GoodsListBean item = goods_list.get(holder.getAdapterPosition());
                // An empty box or a lone "." is reset to "1" with no request, and isClick is
                // cleared before returning.
                if (strEtNumber.equals("") || strEtNumber.equals(".")) {
                    etNumber.setText("1");
                    isClick = false;
                    return;
                }
                // Decimal quantities drop by 1 only from 1.1 up: "2.50" becomes 1.5, shown "1.50"
                // and sent as "1.5"; "1.05" is sent unchanged. Integer quantities stop at 1, but a
                // request is still sent.
                if (strEtNumber.indexOf(".") != -1) {
                    double etNumberDouble = Double.parseDouble(strEtNumber);
                    if (etNumberDouble >= 1.1) {
                        etNumberDouble = etNumberDouble - 1;
                    }
                    DecimalFormat df = new DecimalFormat("0.00");
                    String format = df.format(etNumberDouble);
                    etNumber.setText(format);
                    loadCountPrice(item.getRec_id(), item.getGoods_id(), etNumberDouble + "", recIdList);
                } else {
                    int etNumberInt = Integer.parseInt(strEtNumber);
                    if (etNumberInt > 1) {
                        etNumberInt = etNumberInt - 1;
                    }
                    etNumber.setText(etNumberInt + "");
                    loadCountPrice(item.getRec_id(), item.getGoods_id(), etNumberInt + "", recIdList);
                }
                // Moves the cursor to the end of the new text.
                etNumber.setSelection(etNumber.getText().length());
                isClick = false;
            }
        });
        //加号
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClick = true;
                final ShoppingCart.DataBean.AllGoodsBean.GoodsListBean item = goods_list.get(holder.getAdapterPosition());
                String strEtNumber = etNumber.getText() + "";
                int index = strEtNumber.indexOf(".");
                // Empty counts as 0, so plus gives "1". For ".", index was taken before this
                // replacement and is 0, so the decimal branch turns it into 1.0, shown "1.00".
                if (strEtNumber.equals("") || strEtNumber.equals(".")) {
                    strEtNumber = "0";
                }
                if (index != -1) {
                    double etNumberDouble = Double.parseDouble(strEtNumber) + 1;
                    DecimalFormat df = new DecimalFormat("0.00");
                    String format = df.format(etNumberDouble);
                    etNumber.setText(format);
                    loadCountPrice(item.getRec_id(), item.getGoods_id(), etNumberDouble + "", recIdList);
                } else {
                    int i = Integer.parseInt(strEtNumber) + 1;
                    etNumber.setText(i + "");
                    loadCountPrice(item.getRec_id(), item.getGoods_id(), i + "", recIdList);
                }
                etNumber.setSelection(etNumber.getText().length());
                isClick = false;
            }
        });
        //检测软键盘隐藏状态
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                EditText etNumberHide = null;//本次事件获得焦点的EditText
                for (int i = 0; i < editTexts.size(); i++) {
                    // Scans every collected box; if several have the same position tag, the last
                    // match is kept.
                    if ((int) editTexts.get(i).getTag() == etNumberIndex) {
                        etNumberHide = editTexts.get(i);
                    }
                }
                if (etNumberHide == null) {
                    return;
                }
                // Only typed edits send a request; "0" or an empty box becomes "1" before sending.
                if (isAfterTextChanged) {
                    ShoppingCart.DataBean.AllGoodsBean.GoodsListBean item = goods_list.get(etNumberIndex);
                    String etNumber = etNumberHide == null ? "" : etNumberHide.getText() + "";
                    if (!etNumber.equals("")) {
                        if (etNumber.equals("0")) {
                            etNumberHide.setText("1");
                            etNumberHide.setSelection(etNumberHide.getText().length());
                            loadCountPrice(item.getRec_id(), item.getGoods_id(), "1", recIdList);
                        } else {
                            loadCountPrice(item.getRec_id(), item.getGoods_id(), etNumber, recIdList);
                        }
                    } else {
                        etNumberHide.setText("1");
                        etNumberHide.setSelection(etNumberHide.getText().length());
                        loadCountPrice(item.getRec_id(), item.getGoods_id(), "1", recIdList);
                    }
                    isAfterTextChanged = false;
                }
                // Clearing focus ends editing, so the next touch records a fresh index.
                etNumberHide.clearFocus();//失去焦点
            }
        });
    }

    //获取前端总价
    public void loadTotalPrice() {
        // Posts act get_total with the stored user id and recIdList; on status 200 it sends what 1
        // with goods_amount in obj. Any other status only ends the dialog.
        dialogShow.showDialog();
        final MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "get_total");
        String id = ShareUtil.getString(BaseApplication.getInstance(), Contact.User_id, "");
        params.addBody(Contact.User_id, id);
        params.addBody("rec_id", recIdList);
        HttpUtil.getInstance().post(BaseApplication.getInstance(), params.addApiSign(), new XCallBack<TotalPrice>(TotalPrice.class) {
            @Override
            public void error(Throwable throwable, boolean b) {
                super.error(throwable, b);
                dialogShow.EndDialog();
                throwable.printStackTrace();
            }

            @Override
            public void success(String s, TotalPrice totalPrice) {
                dialogShow.EndDialog();
                super.success(s, totalPrice);
                if (totalPrice.getStatus() == 200) {
                    String totalGoodsPrice = totalPrice.getData().getTotal().getGoods_amount();
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = totalGoodsPrice;
                    handler.sendMessage(message);
                }
            }
        });
    }

    //查询加减产品后的后台数据的总价和前端数据
    public void loadCountPrice(String recId, String goodsId,
                               final String number, String selGoodsNumber) {
        // Posts act update_group_cart with the row's rec_id, goods_id, new quantity string and the
        // selection string passed as sel_goods. The response is handled like the one in
        // loadTotalPrice.
        dialogShow.showDialog();
        final MyRequestParams params = new MyRequestParams(Contact.SHOPPING_CART);
        params.addBody("act", "update_group_cart");
        params.addBody("rec_id", recId);
        params.addBody("goods_id", goodsId);
        params.addBody("number", number);
        params.addBody("sel_goods", selGoodsNumber);
        String id = ShareUtil.getString(BaseApplication.getInstance(), Contact.User_id, "");
        params.addBody(Contact.User_id, id);
        HttpUtil.getInstance().post(BaseApplication.getInstance(), params.addApiSign(), new XCallBack<ChangeQuantity>(ChangeQuantity.class) {
            @Override
            public void error(Throwable throwable, boolean b) {
                super.error(throwable, b);
                dialogShow.EndDialog();
                throwable.printStackTrace();
            }

            @Override
            public void success(String s, ChangeQuantity changeQuantity) {
                super.success(s, changeQuantity);
                dialogShow.EndDialog();
                if (changeQuantity.getStatus() == 200) {
                    String totalGoodsPrice = changeQuantity.getData().getTotal().getGoods_amount();
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = totalGoodsPrice;
                    handler.sendMessage(message);
                }
            }
        });

    }

    //移除选中的条目ID
    private void updatePrice2(String recIdItem) {
        // Removal is done by UtilsTool.removeId; settlementCount is not lowered here.
        recIdList = UtilsTool.removeId(recIdList, recIdItem);
    }

    //添加选中的条目ID并累计结算件数
    private void updatePrice(String recIdItem) {
        // Ids already present are skipped, so settlementCount counts distinct additions: "" plus
        // "12" gives "12", then "15" gives "12,15".
        if (!UtilsTool.containsId(recIdList, recIdItem)) {
            settlementCount++;
            if (recIdList.equals("")) {
                recIdList = recIdItem;
            } else {
                recIdList = recIdList + "," + recIdItem;
            }
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Requires mMenu to be non-null; every caller here checks menuIsOpen first. Clearing the
        // field marks no menu as open.
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * 判断菜单是否打开
     */
    public Boolean menuIsOpen() {
        // Open state is just whether an opened row has been recorded.
        if (mMenu != null) {
            return true;
        }
        Log.i("asd", "mMenu为null");
        return false;
    }

    @Override
    public void onMenuIsOpen(View view) {
        // Called when a row's menu opens; that row becomes the single tracked open menu.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // Touching a different row closes the open menu; touching the open row itself leaves it
        // alone.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

}
