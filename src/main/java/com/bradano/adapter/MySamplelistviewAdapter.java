/*
 * Binds each MySamplebean record into a list row, picking button visibility, labels, the
 * total-price line and click actions from its order status. Status checks put the literal first,
 * so a null status or is_del simply matches no branch. Cancel and delete ask for confirmation and
 * report the bound position to the Onclick registered with SetsampleClick. Placing or viewing an
 * order starts an activity for a result with request code 21 from the hosting Activity. Date,
 * name, image, order number and price are filled for every row after the status branch.
 */
package com.bradano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.BaseViewHolder;
import com.bradano.base.Contact;
import com.bradano.bean.MySamplebean;
import com.bradano.utils.DateUtil;
import com.bradano.utils.Dialog_takesample_placeorder;
import com.bradano.zhida.IwantOderActivity2;
import com.bradano.zhida.OrderDetailActivity;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MySamplelistviewAdapter extends BaseAppAdapter<MySamplebean> {
    /**
     * Must be set through SetsampleClick before a cancel or delete dialog is confirmed, because
     * the dialog callbacks call into it.
     */
    private Onclick onclick;

    public MySamplelistviewAdapter(List<MySamplebean> mList, Context mContext, int mItemLayoutId) {
        super(mList, mContext, mItemLayoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, MySamplebean banner, final int position) {
        // Status "0": only text_btn_2 shows, as cancel, and the total line is hidden.
        if ("0".equals(banner.getOrder_status())) {
            holder.getView(R.id.text_btn_1).setVisibility(View.GONE);
            holder.getView(R.id.text_btn_2).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_btn_3).setVisibility(View.GONE);
            holder.getView(R.id.line_zongjia).setVisibility(View.GONE);
            holder.setText(R.id.text_btn_2, mContext.getResources().getString(R.string.cancel));
            holder.setText(R.id.text_state, mContext.getResources().getString(R.string.yishenqing));
            setcanceClick(holder, position);
        } else if ("1".equals(banner.getOrder_status())) {
            holder.getView(R.id.text_btn_1).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_btn_2).setVisibility(View.GONE);
            holder.getView(R.id.text_btn_3).setVisibility(View.VISIBLE);
            holder.getView(R.id.line_zongjia).setVisibility(View.VISIBLE);
            holder.setText(R.id.text_totalprice, banner.getOrder_amount());
            holder.setText(R.id.text_btn_1, mContext.getResources().getString(R.string.woyaoxiadan));
            holder.setText(R.id.text_btn_3, mContext.getResources().getString(R.string.delete));
            holder.setText(R.id.text_state, mContext.getResources().getString(R.string.yijiyang));
            setToOrderClick(holder, position, R.id.text_btn_1);
            setdeletClick(holder, position, R.id.text_btn_3);
        } else if ("2".equals(banner.getOrder_status())) {
            // is_del "0" gives view-order on text_btn_2 plus delete on text_btn_3. Any other
            // is_del leaves delete alone on text_btn_2.
            if ("0".equals(banner.getIs_del())) {//正常显示
                holder.getView(R.id.text_btn_1).setVisibility(View.GONE);
                holder.getView(R.id.text_btn_2).setVisibility(View.VISIBLE);
                holder.getView(R.id.text_btn_3).setVisibility(View.VISIBLE);
                holder.getView(R.id.line_zongjia).setVisibility(View.GONE);
                holder.setText(R.id.text_btn_2, mContext.getResources().getString(R.string.chakandindan));
                holder.setText(R.id.text_btn_3, mContext.getResources().getString(R.string.delete));
                holder.setText(R.id.text_state, mContext.getResources().getString(R.string.yizhuandindan));
                setToSeeOrderClick(holder, position, R.id.text_btn_2);
                setdeletClick(holder, position, R.id.text_btn_3);
            } else {//只显示删除按钮和已转订单
                holder.getView(R.id.text_btn_1).setVisibility(View.GONE);
                holder.getView(R.id.text_btn_2).setVisibility(View.VISIBLE);
                holder.getView(R.id.text_btn_3).setVisibility(View.GONE);
                holder.getView(R.id.line_zongjia).setVisibility(View.GONE);
                holder.setText(R.id.text_btn_2, mContext.getResources().getString(R.string.delete));
                holder.setText(R.id.text_state, mContext.getResources().getString(R.string.yizhuandindan));
                setdeletClick(holder, position, R.id.text_btn_2);
            }
        } else if ("3".equals(banner.getOrder_status())) {
            // Status "3": delete alone on text_btn_2. A status outside "0" to "3" leaves
            // visibility, labels and listeners untouched in this call.
            holder.getView(R.id.text_btn_1).setVisibility(View.GONE);
            holder.getView(R.id.text_btn_2).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_btn_3).setVisibility(View.GONE);
            holder.getView(R.id.line_zongjia).setVisibility(View.GONE);
            holder.setText(R.id.text_btn_2, mContext.getResources().getString(R.string.delete));
            holder.setText(R.id.text_state, mContext.getResources().getString(R.string.yiquxiao));
            setdeletClick(holder, position, R.id.text_btn_2);
        }
        // Logs the raw add_time at info level on every bind, before it is formatted for display.
        Log.i("--", "--banner.getAdd_time() " + banner.getAdd_time());
        holder.setText(R.id.text_date, DateUtil.timestampToDate(banner.getAdd_time()));
        holder.setText(R.id.text_descripte, banner.getGoods_name());
        // The thumbnail path is joined to Contact.url with a slash and loaded with ImageLoader's
        // default options, since none are passed.
        ImageLoader.getInstance().displayImage(Contact.url + "/" +
                banner.getGoods_thumb(), (ImageView) holder.getView(R.id.img_goods));
        holder.setText(R.id.text_xuqiuhao, banner.getOrder_sn());
        holder.setText(R.id.text_shopprice, banner.getShop_price());
    }

    /**
     * The cancel confirmation always goes on text_btn_2, the only button status "0" shows.
     */
    public void setcanceClick(BaseViewHolder holder, final int position) {
        // 取消申请
        final List<String> strings = new ArrayList<>();
        strings.add(mContext.getString(R.string.shifouquerenquxiao));
        holder.getView(R.id.text_btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_takesample_placeorder(mContext, new Dialog_takesample_placeorder.DialogClicklisten() {
                    @Override
                    public void click(int flag) {
                        if (flag == 1) {
                            onclick.cancel(position);
                        }
                    }
                }, strings, null).show();
            }
        });
    }

    /**
     * textid chooses which button carries delete, since that is text_btn_3 or text_btn_2 depending
     * on status and is_del.
     */
    public void setdeletClick(BaseViewHolder holder, final int position, int textid) {
        // 删除记录
        final List<String> strings = new ArrayList<>();
        strings.add(mContext.getString(R.string.shifouquerenshanchu));
        holder.getView(textid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_takesample_placeorder(mContext, new Dialog_takesample_placeorder.DialogClicklisten() {
                    @Override
                    public void click(int flag) {
                        // Only flag 1 triggers the delete callback, which receives the position
                        // captured at bind time.
                        if (flag == 1) {
                            onclick.delete(position);
                        }
                    }
                }, strings, null).show();
            }
        });
    }

    /**
     * Sends the same order_id value under both "nyid" and "order_id", plus "from" set to
     * "MySampleActivity". It starts IwantOderActivity2 for a result with request code 21, so the
     * context must be an Activity for the cast to succeed.
     */
    public void setToOrderClick(BaseViewHolder holder, final int position, int textid) {
        holder.getView(textid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, IwantOderActivity2.class);
                i.putExtra("nyid", mList.get(position).getOrder_id());
                i.putExtra("order_id", mList.get(position).getOrder_id());
                i.putExtra("from", "MySampleActivity");
                ((Activity) mContext).startActivityForResult(i, 21);
            }
        });
    }

    /**
     * Uses order_id2, not order_id, as the "order_id" extra for OrderDetailActivity, which is
     * started for a result with code 21.
     */
    public void setToSeeOrderClick(BaseViewHolder holder, final int position, int textid) {
        holder.getView(textid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, OrderDetailActivity.class);
                i.putExtra("order_id", mList.get(position).getOrder_id2());
                ((Activity) mContext).startActivityForResult(i, 21);
            }
        });
    }


    /**
     * Replaces any earlier callback; every confirmed cancel and delete goes through the one held
     * here.
     */
    public void SetsampleClick(Onclick c) {
        onclick = c;
    }

    public interface Onclick {
        void cancel(int position);

        void delete(int position);
    }
}
