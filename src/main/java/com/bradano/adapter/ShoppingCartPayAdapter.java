/*
 * Shows the goods of one settlement category as read-only rows: a thumbnail fetched from
 * Contact.url joined with the thumbnail path, the goods name, the serial number, the shop price
 * and the quantity. Rows are inflated from item_myorder_list, and their views are looked up once
 * per holder and reused on each bind. The list passed in is read directly by position and by size,
 * so it must not be null.
 */
package com.bradano.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.Settlement;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.SoftKeyBoardListener;
import com.bradano.zhida.R;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class ShoppingCartPayAdapter extends RecyclerView.Adapter<ShoppingCartPayAdapter.ShoppingCartPayViewHolder> {
    private List<Settlement.DataBean.AllGoodsBean.GoodsListBean> goods_list;
    private Context context;
    private String type;
    private LinearLayout llBottom;
    private Handler handler;

    public ShoppingCartPayAdapter(Context context, List<Settlement.DataBean.AllGoodsBean.GoodsListBean> goods_list, String type, Handler handler, LinearLayout llBottom) {
        this.goods_list = goods_list;
        this.type = type;
        this.context = context;
        dialogShow = new DialogShow(context);
        this.handler = handler;
        this.llBottom=llBottom;
    }

    @NonNull
    @Override
    public ShoppingCartPayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myorder_list, parent, false);
        ShoppingCartPayViewHolder holder = new ShoppingCartPayViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ShoppingCartPayViewHolder holder, int position) {
        // Position comes from RecyclerView and stays below getItemCount, which is
        // goods_list.size().
        Settlement.DataBean.AllGoodsBean.GoodsListBean bean = goods_list.get(position);
        String url = Contact.url + "/" + bean.getGoods_thumb();
        ImageUtil.loadNetWorkImages(url, holder.imgGoods, context);
        holder.tvGoodsname.setText(bean.getGoods_name());
        holder.tvSn.setText(bean.getGoods_sn());
        String shop_price = bean.getShop_price();
        holder.tvMarketPrice.setText(shop_price);
        String goods_number = bean.getGoods_number();
        // Drops ".00" so that whole quantities show without decimals: "3.00" becomes "3", while
        // "2.50" is left as is.
        if (goods_number.indexOf(".00") != -1){
            goods_number = goods_number.replace(".00", "");
        }
        // The label reads, for example, "x3米", and the same trimmed text fills the number field.
        holder.tvDate.setText("x" + goods_number + "米");
        holder.etNumber.setText(goods_number);
    }

    @Override
    public int getItemCount() {
        return goods_list.size();
    }

    /**
     * Holds references to the row's views so that binding avoids repeated findViewById calls.
     */
    class ShoppingCartPayViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imgGoods;
        protected TextView tvSn;
        protected TextView tvDate;
        protected TextView textDanwei;
        protected TextView tvMarketPrice;
        protected TextView tvDanwei2;
        protected TextView tvShopPrice;
        protected Button btnMinus;
        protected EditText etNumber;
        protected Button btnPlus;
        protected AutoRelativeLayout autoRelativeChoose;
        protected RelativeLayout relativeListType;
        protected TextView tvGoodsname;

        private void initView(View itemView){
            imgGoods = itemView.findViewById(R.id.img_goods);
            tvGoodsname = itemView.findViewById(R.id.tv_goodsname);
            tvSn = itemView.findViewById(R.id.tv_sn);
            tvDate = itemView.findViewById(R.id.tv_date);
            textDanwei = itemView.findViewById(R.id.text_danwei);
            tvMarketPrice = itemView.findViewById(R.id.tv_market_price);
            tvDanwei2 = itemView.findViewById(R.id.tv_danwei2);
            tvShopPrice = itemView.findViewById(R.id.tv_shop_price);
            relativeListType = itemView.findViewById(R.id.relative_list_type);
            btnMinus = itemView.findViewById(R.id.btn_minus);
            etNumber = itemView.findViewById(R.id.et_number);
            btnPlus = itemView.findViewById(R.id.btn_plus);
            autoRelativeChoose = itemView.findViewById(R.id.autoRelative_choose);
        }
        /**
         * initView runs right after super, so every field is set before the holder reaches
         * onBindViewHolder.
         */
        public ShoppingCartPayViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }
    }

    private boolean isClick = false;
    private DialogShow dialogShow;
    private SoftKeyBoardListener softKeyBoardListener;
    private boolean isAfterTextChanged = false;
}
