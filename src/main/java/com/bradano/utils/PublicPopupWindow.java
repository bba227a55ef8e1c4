/*
 * Full-screen product spec popup. It loads the goods detail for goods_id and fills in the image,
 * name, price, stock, unit and a grid of same-series colors, marking the current one. Tapping a
 * color switches goods_id and reloads. The minus and plus buttons step the quantity, never going
 * below 1. Confirm posts buy_now or add_cart for the current goods_id: buying opens checkout with
 * the returned rec_id, adding shows the server message as a toast, and both then close the popup.
 * In facelift mode, closing also tells the host activity to restore its view.
 */
package com.bradano.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradano.adapter.ColorgridviewAdapter;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.GoodsDetailbean;
import com.bradano.interutil.IViewDisplay;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.widget.MyGridview;
import com.bradano.zhida.FaceliftActivity;
import com.bradano.zhida.R;
import com.bradano.zhida.ShoppingCartPayActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 规格弹窗：选颜色（同系列）和数量，加入购物车或立即购买
 */
public class PublicPopupWindow extends PopupWindow implements View.OnClickListener {
    /** 立即购买 */
    public static final int BUY_NOW = 1;
    /** 加入购物车 */
    public static final int ADD_CART = 2;

    /**
     * Used for requests, the loading dialog and starting checkout; dismiss also checks it for
     * IViewDisplay.
     */
    private Context context;
    /**
     * The current selection; it is replaced when a color is tapped and compared against each color
     * to mark the selected one.
     */
    private String goods_id;
    private int type;
    /**
     * Set only by the facelift constructor and read only in dismiss.
     */
    private boolean facelift;
    private ImageView iv_goods_img;
    private TextView tv_goods_name, tv_goods_price, tv_goods_stock, tv_danwei;
    private EditText et_number;
    private MyGridview gridview_color;
    /**
     * The colors from the latest successful load; grid click positions index into this list.
     */
    private List<GoodsDetailbean.TongxilieBean> colors;
    private DialogShow dialogShow;

    /** type：1 立即购买，2 加入购物车 */
    public PublicPopupWindow(Context context, int layoutId, String goods_id, int type) {
        // The popup fills the whole window, so the layout itself provides the backdrop.
        super(View.inflate(context, layoutId, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        this.goods_id = goods_id;
        this.type = type;
        dialogShow = new DialogShow(context);
        View view = getContentView();
        iv_goods_img = (ImageView) view.findViewById(R.id.iv_goods_img);
        tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
        tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
        tv_goods_stock = (TextView) view.findViewById(R.id.tv_goods_stock);
        tv_danwei = (TextView) view.findViewById(R.id.tv_danwei);
        et_number = (EditText) view.findViewById(R.id.et_number);
        gridview_color = (MyGridview) view.findViewById(R.id.gridview_color);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        // Any type other than BUY_NOW acts as add-to-cart, both here and in submit.
        tv_confirm.setText(type == BUY_NOW ? "立即购买" : "加入购物车");
        tv_confirm.setOnClickListener(this);
        view.findViewById(R.id.tv_minus).setOnClickListener(this);
        view.findViewById(R.id.tv_add).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // The backdrop view, like iv_close, falls to the default branch of onClick and closes the
        // popup.
        view.findViewById(R.id.view_black).setOnClickListener(this);
        gridview_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Needs the color list from a finished load; the reload then refreshes every field
                // and the highlight.
                PublicPopupWindow.this.goods_id = colors.get(position).getGoods_id();
                loadData();
            }
        });
        // A transparent background together with focusable and outside-touchable lets the number
        // field take input and lets outside touches dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
        loadData();
    }

    /** 换装页：买模特身上的面料，关闭时让换装页恢复按钮 */
    public PublicPopupWindow(Context context, int layoutId, boolean facelift) {
        // Uses the first id in FaceliftActivity.GlobGID, or Good_Id when that list is empty. The
        // facelift flag is set after loadData has already started, which is fine because only
        // dismiss reads it.
        this(context, layoutId, FaceliftActivity.GlobGID.isEmpty() ? FaceliftActivity.Good_Id : FaceliftActivity.GlobGID.get(0), ADD_CART);
        this.facelift = facelift;
    }

    private void loadData() {
        MyRequestParams params = new MyRequestParams(Contact.GOODS_DETAIL);
        params.addBody("act", "detal");
        params.addBody(Contact.User_id, ShareUtil.getString(context, Contact.User_id, ""));
        params.addBody("goods_id", goods_id);
        HttpUtil.getInstance().post(context, params.addApiSign(), new XCallBack<GoodsDetailbean>(GoodsDetailbean.class) {
            @Override
            public void success(String result, GoodsDetailbean bean) {
                super.success(result, bean);
                // A reply without data leaves the previous contents in place.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                GoodsDetailbean.GoodsBean goods = bean.getData().getGoods();
                // The image path is relative and is joined to Contact.url with a slash.
                ImageLoader.getInstance().displayImage(Contact.url + "/" + goods.getGoods_img(), iv_goods_img, BaseApplication.option1);
                tv_goods_name.setText(goods.getGoods_name() + goods.getGoods_sn());
                tv_goods_price.setText("￥" + goods.getShop_price() + "/" + goods.getDanwei());
                tv_goods_stock.setText("库存：" + goods.getGoods_number() + goods.getDanwei());
                tv_danwei.setText(goods.getDanwei());
                colors = goods.getTongxilie();
                for (GoodsDetailbean.TongxilieBean color : colors) {
                    // Marks the colors whose id equals the current goods_id, so the grid
                    // highlights the selection.
                    color.setClick(goods_id.equals(color.getGoods_id()));
                }
                // A new adapter is set on every load, replacing the previous list.
                gridview_color.setAdapter(new ColorgridviewAdapter(colors, context, R.layout.adapter_color_gridview));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_minus:
                // Example: 2.5 becomes 1.5, and 1 stays 1 because setNumber floors at 1. Empty
                // text counts as 0, so plus gives 1.
                setNumber(getNumber() - 1);
                break;
            case R.id.tv_add:
                setNumber(getNumber() + 1);
                break;
            case R.id.tv_confirm:
                // Zero, negative, empty or unparsable input stops here with a toast; typed values
                // are not raised to 1.
                if (getNumber() <= 0) {
                    ToastUtil.showToastShort("请输入购买数量");
                    return;
                }
                submit();
                break;
            default:
                dismiss();
                break;
        }
    }

    private double getNumber() {
        try {
            // Parses the field as a decimal; empty or non-numeric text yields 0.
            return Double.parseDouble(et_number.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void setNumber(double number) {
        // "0.##" drops trailing zeros and keeps at most two decimals, e.g. 3.0 shows as 3 and 2.50
        // as 2.5. The cursor then moves to the end.
        et_number.setText(new DecimalFormat("0.##").format(Math.max(1, number)));
        et_number.setSelection(et_number.getText().length());
    }

    /** 加入购物车，或立即购买后去结算 */
    private void submit() {
        // The loading dialog is hidden again in finished.
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.ADD_SHOPPING_CART);
        params.addBody("act", type == BUY_NOW ? "buy_now" : "add_cart");
        params.addBody(Contact.User_id, ShareUtil.getString(context, Contact.User_id, ""));
        params.addBody("goods_id", goods_id);
        // The quantity is sent as the raw trimmed text, not the formatted value.
        params.addBody("number", et_number.getText().toString().trim());
        HttpUtil.getInstance().post(context, params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String result, Object data) {
                super.success(result, data);
                try {
                    JSONObject object = new JSONObject(result);
                    // A non-200 status returns without closing, so the popup stays open for
                    // another try.
                    if (object.getInt("status") != 200) {
                        return;
                    }
                    if (type == BUY_NOW) {
                        Intent intent = new Intent(context, ShoppingCartPayActivity.class);
                        // Checkout receives the new cart record id and type "1".
                        intent.putExtra("Sel_rec_id", object.getJSONObject("data").getString("rec_id"));
                        intent.putExtra("type", "1");
                        context.startActivity(intent);
                    } else {
                        ToastUtil.showToastShort(object.getString("message"));
                    }
                    dismiss();
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the popup stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void finished() {
                super.finished();
                // Hides the loading dialog when XCallBack reports that the request has finished.
                dialogShow.EndDialog();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // super.dismiss runs first. Then, only in facelift mode and with a host implementing
        // IViewDisplay, viewDisplay is called to restore the page.
        if (facelift && context instanceof IViewDisplay) {
            ((IViewDisplay) context).viewDisplay();
        }
    }
}
