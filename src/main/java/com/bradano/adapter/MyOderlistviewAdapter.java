/*
 * Binds each order row of a list to its views based on the order's status string, then fills the
 * fields that every row shares. convert picks one branch per status. Each branch sets which of the
 * three action buttons show, their labels, the status label, and whether the market price is
 * struck through and in which colour. The set…Click helpers attach a listener that opens a
 * confirmation dialog. When the dialog reports area 1, the helper passes the row position to the
 * Onclick callback registered through SetpublicClick. That callback must be registered before any
 * button is tapped, because the listeners read the field only when clicked.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseViewHolder;
import com.bradano.base.Contact;
import com.bradano.bean.Myorderbean;
import com.bradano.utils.DateUtil;
import com.bradano.utils.Dialog_takesample_placeorder;
import com.bradano.zhida.IwantOderActivity2;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyOderlistviewAdapter extends BaseAppAdapter<Myorderbean.OrdersBean> {
    /**
     * Passes the item list, context and row layout to the base adapter. The base class supplies
     * the mList and mContext fields used below.
     */
    public MyOderlistviewAdapter(List<Myorderbean.OrdersBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    /**
     * Status is compared with equals, so a null status throws NullPointerException. A status
     * outside "0" to "7" matches no branch, so that row's button visibility, paint flags, colours
     * and listeners stay as they were before this call.
     */
    @Override
    public void convert(BaseViewHolder holder, Myorderbean.OrdersBean infos, int position) {
//        post_status:0 -待报价，1 -待确认，2待发货，3 待收货，4 待结算，5-交易成功 6-交易取消，7-待询价,
        if(infos.getStatus().equals("0")||infos.getStatus().equals("7")){
            // Statuses "0" and "7" share this branch. Only the middle button shows, as a cancel
            // button, and the total-price line, sale price and its unit are hidden but keep their
            // space.
            holder.getView(R.id.text_btn_1).setVisibility(View.GONE);
            holder.getView(R.id.text_btn_2).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_btn_3).setVisibility(View.GONE);
            holder.getView(R.id.line_zongjia).setVisibility(View.INVISIBLE);
            holder.getView(R.id.shop_price).setVisibility(View.INVISIBLE);

            holder.getView(R.id.text_danwei2).setVisibility(View.INVISIBLE);
            holder.setText(R.id.text_btn_2,mContext.getString(R.string.quxiaoxiadan));
            // In the paint lines that follow, setFlags replaces the whole flag set. The second
            // pair of calls therefore leaves only anti-aliasing, which removes any strike-through
            // a different status put on these views.
            holder.setText(R.id.text_state,mContext.getString(R.string.daibaojia));//待报价 待询价
            ((TextView) holder.getView(R.id.text_market_price)).getPaint().setFlags(0);//正常显示 没有横线
            ((TextView) holder.getView(R.id.text_danwei)).getPaint().setFlags(0);//正常显示 没有横线
            ((TextView) holder.getView(R.id.text_market_price)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//抗锯齿
            ((TextView) holder.getView(R.id.text_danwei)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//抗锯齿
            ((TextView) holder.getView(R.id.text_market_price)).setTextColor(ContextCompat.getColor(mContext, R.color.globalColor6));
            ((TextView) holder.getView(R.id.text_danwei)).setTextColor(ContextCompat.getColor(mContext, R.color.globalColor6));
            // The cancel confirmation is wired to the middle button here, while status "1" wires
            // it to the third button.
            setcanceOrderClick(holder,R.id.text_btn_2,position);
        }else if (infos.getStatus().equals("1")){
            // Status "1" shows the first and third buttons, for confirming or cancelling. It also
            // shows the price block and strikes through the market price and its unit.
            holder.getView(R.id.text_btn_1).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_btn_2).setVisibility(View.GONE);
            holder.getView(R.id.text_btn_3).setVisibility(View.VISIBLE);
            holder.getView(R.id.line_zongjia).setVisibility(View.VISIBLE);
            holder.getView(R.id.shop_price).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_danwei2).setVisibility(View.VISIBLE);
            holder.setText(R.id.text_btn_1,mContext.getString(R.string.querenxiadan));
            holder.setText(R.id.text_btn_3,mContext.getResources().getString(R.string.quxiaoxiadan));
            holder.setText(R.id.text_state,mContext.getResources().getString(R.string.daiqueren));
            ((TextView) holder.getView(R.id.text_market_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            ((TextView) holder.getView(R.id.text_danwei)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            ((TextView) holder.getView(R.id.text_market_price)).setTextColor(ContextCompat.getColor(mContext, R.color.globalColor5));
            ((TextView) holder.getView(R.id.text_danwei)).setTextColor(ContextCompat.getColor(mContext, R.color.globalColor5));
            // Both listeners capture this row's position at bind time, and the callback receives
            // that same index.
            setconfirmOrderClick(holder,R.id.text_btn_1,position);
            setcanceOrderClick(holder,R.id.text_btn_3,position);


        }else if (infos.getStatus().equals("2")){
            // Status "2" hides all three buttons and sets no listener. Any listener attached to
            // these buttons earlier stays on them.
            holder.getView(R.id.text_btn_1).setVisibility(View.GONE);
            holder.getView(R.id.text_btn_2).setVisibility(View.GONE);
            holder.getView(R.id.text_btn_3).setVisibility(View.GONE);

            holder.getView(R.id.line_zongjia).setVisibility(View.VISIBLE);
            holder.getView(R.id.shop_price).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_danwei2).setVisibility(View.VISIBLE);
            holder.setText(R.id.text_state,mContext.getResources().getString(R.string.daifahuo));
            ((TextView) holder.getView(R.id.text_market_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            ((TextView) holder.getView(R.id.text_danwei)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            ((TextView) holder.getView(R.id.text_market_price)).setTextColor(ContextCompat.getColor(mContext, R.color.globalColor5));
            ((TextView) holder.getView(R.id.text_danwei)).setTextColor(ContextCompat.getColor(mContext, R.color.globalColor5));

        }else if (infos.getStatus().equals("3")){
            // Status "3" offers a single action on the first button, confirming receipt.
            holder.getView(R.id.text_btn_1).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_btn_2).setVisibility(View.GONE);
            holder.getView(R.id.text_btn_3).setVisibility(View.GONE);
            holder.getView(R.id.line_zongjia).setVisibility(View.VISIBLE);
            holder.getView(R.id.shop_price).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_danwei2).setVisibility(View.VISIBLE);
            holder.setText(R.id.text_btn_1,mContext.getString(R.string.querenshouhuo));
            holder.setText(R.id.text_state,mContext.getResources().getString(R.string.daishouhuo));
            ((TextView) holder.getView(R.id.text_market_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            ((TextView) holder.getView(R.id.text_danwei)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            ((TextView) holder.getView(R.id.text_market_price)).setTextColor(ContextCompat.getColor(mContext, R.color.globalColor5));
            ((TextView) holder.getView(R.id.text_danwei)).setTextColor(ContextCompat.getColor(mContext, R.color.globalColor5));
            // The confirmation dialog for this button ends in confirmReceive rather than
            // confirmOrder.
            setconfirmReceiveClick(holder,R.id.text_btn_1,position);
        }else if (infos.getStatus().equals("4")){
            // Status "4" looks the same as status "2", with no buttons, the price block shown and
            // a struck-through market price. Only the status label differs.
            holder.getView(R.id.text_btn_1).setVisibility(View.GONE);
            holder.getView(R.id.text_btn_2).setVisibility(View.GONE);
            holder.getView(R.id.text_btn_3).setVisibility(View.GONE);

            holder.getView(R.id.line_zongjia).setVisibility(View.VISIBLE);
            holder.getView(R.id.shop_price).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_danwei2).setVisibility(View.VISIBLE);
            holder.setText(R.id.text_state,mContext.getResources().getString(R.string.daijiesuan));
            ((TextView) holder.getView(R.id.text_market_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            ((TextView) holder.getView(R.id.text_danwei)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            ((TextView) holder.getView(R.id.text_market_price)).setTextColor(ContextCompat.getColor(mContext, R.color.globalColor5));
            ((TextView) holder.getView(R.id.text_danwei)).setTextColor(ContextCompat.getColor(mContext, R.color.globalColor5));
        }else if (infos.getStatus().equals("5")){
            // Status "5" shows the second and third buttons, for ordering again and deleting the
            // order.
            holder.getView(R.id.text_btn_1).setVisibility(View.GONE);
            holder.getView(R.id.text_btn_2).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_btn_3).setVisibility(View.VISIBLE);
            holder.getView(R.id.line_zongjia).setVisibility(View.VISIBLE);
            holder.getView(R.id.shop_price).setVisibility(View.VISIBLE);

            holder.getView(R.id.text_danwei2).setVisibility(View.VISIBLE);
            holder.setText(R.id.text_btn_2,mContext.getString(R.string.zaicixiadan));
            holder.setText(R.id.text_btn_3,mContext.getString(R.string.shanchudindan));
            holder.setText(R.id.text_state,mContext.getString(R.string.jiaoyichenggong));
            ((TextView) holder.getView(R.id.text_market_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            ((TextView) holder.getView(R.id.text_danwei)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            ((TextView) holder.getView(R.id.text_market_price)).setTextColor(ContextCompat.getColor(mContext, R.color.globalColor5));
            ((TextView) holder.getView(R.id.text_danwei)).setTextColor(ContextCompat.getColor(mContext, R.color.globalColor5));

            // Unlike the other actions, reorder opens no confirmation dialog and does not go
            // through the Onclick callback. It starts a screen directly.
            holder.getView(R.id.text_btn_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order id is read from mList at the captured position when the button is
                    // clicked, not at bind time. It passes to the new screen with a "from" marker
                    // naming the caller.
                    Intent intent=new Intent(mContext, IwantOderActivity2.class);
                    intent.putExtra("order_id",mList.get(position).getOrder_id());
                    intent.putExtra("from", "MyOrderActivity" );
                    mContext.startActivity(intent);
                }
            });
            // The delete confirmation is wired to the third button here, while status "6" wires it
            // to the second button.
            setdeletOrderClick(holder,R.id.text_btn_3,position);
        }else if (infos.getStatus().equals("6")){
            // Status "6" shows only the second button, labelled as delete. It hides the
            // total-price line but still shows the sale price and its unit.
            holder.getView(R.id.text_btn_1).setVisibility(View.GONE);
            holder.getView(R.id.text_btn_2).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_btn_3).setVisibility(View.GONE);
            holder.getView(R.id.line_zongjia).setVisibility(View.INVISIBLE);
            holder.getView(R.id.shop_price).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_danwei2).setVisibility(View.VISIBLE);
            holder.setText(R.id.text_btn_2,mContext.getResources().getString(R.string.shanchudindan));
            holder.setText(R.id.text_state,mContext.getString(R.string.jiaoyiquxiao));
            ((TextView) holder.getView(R.id.text_market_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            ((TextView) holder.getView(R.id.text_danwei)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            ((TextView) holder.getView(R.id.text_market_price)).setTextColor(ContextCompat.getColor(mContext, R.color.globalColor5));
            ((TextView) holder.getView(R.id.text_danwei)).setTextColor(ContextCompat.getColor(mContext, R.color.globalColor5));
            setdeletOrderClick(holder,R.id.text_btn_2,position);
        }

        // These shared fields run after the status branch for every row, including rows whose
        // status matched no branch.
        holder.setText(R.id.text_xuqiuhao,infos.getOrder_sn());
        // The image address is built by joining Contact.url, a slash and the thumbnail path. For a
        // thumbnail "a.jpg" the request goes to Contact.url followed by "/a.jpg".
        ImageLoader.getInstance().displayImage(Contact.url + "/" + infos.getGoods_thumb(), (ImageView) holder.getView(R.id.img_goods),
                BaseApplication.option2);
        holder.setText(R.id.text_goodsname,infos.getGoods_name());
        holder.setText(R.id.text_market_price,infos.getShop_price());
        // This runs after the branch, so an empty or null sale price hides the unit label even for
        // statuses whose branch made it visible. In that case the sale price text is left
        // unchanged.
        if(TextUtils.isEmpty(infos.getXiaoshoujia())){
            holder.getView(R.id.text_danwei2).setVisibility(View.INVISIBLE);
        }else {
            holder.setText(R.id.shop_price,infos.getXiaoshoujia());
        }
        holder.setText(R.id.text_caigounumber,infos.getGoods_number());
        holder.setText(R.id.text_caigou_danwei,infos.getDanwei());
        // The add time is passed as returned by the bean and turned into display text by
        // DateUtil.timestampToDate.
        holder.setText(R.id.text_date, DateUtil.timestampToDate( infos.getAdd_time()));
        holder.setText(R.id.text_totalprice,infos.getOrder_amount());
        holder.setText(R.id.text_caigounumber,infos.getGoods_number());


    }

        /**
         * 取消订单
         */
        public void setcanceOrderClick(BaseViewHolder holder,int viewID, int position){
            // The one-line prompt is resolved from resources when the row is bound, not when the
            // button is clicked. The list is handed to the dialog as its message content.
            List<String> list=new ArrayList<>();
            list.add(mContext.getString(R.string.shifouquerenquxiao));
            // Setting the listener replaces any earlier one on this view, so re-binding a row with
            // a new status swaps the action.
            holder.getView(viewID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Dialog_takesample_placeorder(mContext, new Dialog_takesample_placeorder.DialogClicklisten() {
                        @Override
                        public void click(int area) {
                            // Only area 1 triggers the cancel. Any other value closes the flow
                            // without calling back.
                            if (area==1){
                                onclick.cancelOrder(position);
                            }
                        }
                    },list,null).show();
                }
            });
        }

        /**
         * 删除单个订单
         */
        public void setdeletOrderClick(BaseViewHolder holder,int viewID, int position){
            // This follows the cancel helper's pattern, with a delete prompt, and on area 1 it
            // calls deleteOrder with the bound position.
            List<String> list=new ArrayList<>();
            list.add(mContext.getString(R.string.shifouquerenshanchu));
            holder.getView(viewID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Dialog_takesample_placeorder(mContext, new Dialog_takesample_placeorder.DialogClicklisten() {
                        @Override
                        public void click(int area) {
                            // If SetpublicClick was never called, onclick is null here and
                            // confirming the dialog throws NullPointerException.
                            if (area==1){
                                onclick.deleteOrder(position);
                            }
                        }
                    },list,null).show();
                }
            });
        }

        /**
         * 确认定单
         */
        public void setconfirmOrderClick(BaseViewHolder holder,int viewID, int position){
            // This follows the same pattern with an order confirmation prompt. Confirming with
            // area 1 calls confirmOrder for the position captured at bind time.
            List<String> list=new ArrayList<>();
            list.add(mContext.getString(R.string.shifouquerendingdan));
            holder.getView(viewID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Dialog_takesample_placeorder(mContext, new Dialog_takesample_placeorder.DialogClicklisten() {
                        @Override
                        public void click(int area) {
                            if (area==1){
                                onclick.confirmOrder(position);
                            }
                        }
                    },list,null).show();
                }
            });
        }
    /**
     * 确认收货
     */
    public void setconfirmReceiveClick(BaseViewHolder holder,int viewID, int position){
        // This follows the same pattern with a receipt confirmation prompt. Area 1 calls
        // confirmReceive with the captured position.
        List<String> list=new ArrayList<>();
        list.add(mContext.getString(R.string.shifouquerenshouhuo));
        holder.getView(viewID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_takesample_placeorder(mContext, new Dialog_takesample_placeorder.DialogClicklisten() {
                    @Override
                    public void click(int area) {
                        if (area==1){
                            onclick.confirmReceive(position);
                        }
                    }
                },list,null).show();
            }
        });
    }
        /**
         * 接口回调
         */
    private Onclick onclick;
        /**
         * Each method receives the adapter position of the row whose dialog was confirmed. The
         * receiver is responsible for looking up the order and performing the action.
         */
        public interface Onclick{
            void cancelOrder(int position);
            void deleteOrder(int position);
            void confirmOrder(int position);
            void  confirmReceive(int position);
        }
        /**
         * Stores the single receiver for all four actions, and a later call replaces the earlier
         * one. It must run before any confirmation dialog is accepted.
         */
        public void SetpublicClick(Onclick onclick){
            this.onclick=onclick;
        }

}
