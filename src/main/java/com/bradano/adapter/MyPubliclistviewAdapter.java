/*
 * Binds each Mypublicbean record into a list row, choosing from its status string which of three
 * buttons show, what they say and what they do. Statuses "2" and "3" split again on is_del: "0"
 * gives a view-progress button plus delete, and any other value leaves delete alone. Cancel and
 * delete open a confirmation dialog and call back into the Onclick set by SetpublicClick with the
 * row position. Feedback, progress and modify buttons instead start an activity, using ids read
 * from mList at click time. The descriptive fields are written after the status branch for every
 * record.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseViewHolder;
import com.bradano.base.Contact;
import com.bradano.bean.Mypublicbean;
import com.bradano.utils.DateUtil;
import com.bradano.utils.Dialog_takesample_placeorder;
import com.bradano.zhida.ModifyRepublicActivity;
import com.bradano.zhida.MypublicActivity;
import com.bradano.zhida.NeedsDetailActivity;
import com.bradano.zhida.R;
import com.bradano.zhida.SampleDetailActivity;
import com.bradano.zhida.ShoppingCartDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyPubliclistviewAdapter extends BaseAppAdapter<Mypublicbean> {
    /**
     * Receiver of confirmed cancel and delete actions. It is set through SetpublicClick, which
     * must be called before any dialog is confirmed, since the dialog callbacks call into it.
     */
    private Onclick onclick;

    public MyPubliclistviewAdapter(List<Mypublicbean> mList, Context mContext, int mItemLayoutId) {
        super(mList, mContext, mItemLayoutId);
    }

    @Override
    public void convert(final BaseViewHolder holder, Mypublicbean banner, final int position) {

        // Status is compared by calling equals on the bean's value, so a null status throws here.
        // A status outside "0" to "4" sets no button visibility or text in this call. Status "0":
        // only text_btn_2 shows, labelled cancel, and the View overload binds the cancel dialog to
        // it.
        if (banner.getStatus().equals("0")) {
            holder.getView(R.id.text_btn_1).setVisibility(View.GONE);
            holder.getView(R.id.text_btn_2).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_btn_3).setVisibility(View.GONE);
            holder.setText(R.id.text_btn_2, mContext.getResources().getString(R.string.cancel));
            holder.setText(R.id.text_state, mContext.getResources().getString(R.string.xunzhaozhong));
            setcanceClick(holder.getView(R.id.text_btn_2), position);
        } else if (banner.getStatus().equals("1")) {
            holder.getView(R.id.text_btn_1).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_btn_2).setVisibility(View.GONE);
            holder.getView(R.id.text_btn_3).setVisibility(View.GONE);
            holder.setText(R.id.text_btn_1, mContext.getResources().getString(R.string.chakanfankui));
            holder.setText(R.id.text_state, mContext.getResources().getString(R.string.yifankui));
            setseeFankuiClick(holder, position);
        } else if (banner.getStatus().equals("2")) {
            // is_del "0" shows both progress on text_btn_2 and delete on text_btn_3. The
            // BaseViewHolder overloads of the click setters bind exactly those ids.
            if (banner.getIs_del().equals("0")) {//正常显示
                holder.getView(R.id.text_btn_1).setVisibility(View.GONE);
                holder.getView(R.id.text_btn_2).setVisibility(View.VISIBLE);
                holder.getView(R.id.text_btn_3).setVisibility(View.VISIBLE);
                holder.setText(R.id.text_btn_2, "" + mContext.getString(R.string.chakanjindu));
                holder.setText(R.id.text_btn_3, mContext.getResources().getString(R.string.delete));
                holder.setText(R.id.text_state, mContext.getResources().getString(R.string.yishenqing));
                setdeletClick(holder, position);
                setseeJindu_toSampletailClick(holder, position);
            } else {//只显示删除按钮和已申请
                // Here text_btn_2 becomes the delete button, so the View overload binds delete to
                // it instead of to text_btn_3.
                holder.getView(R.id.text_btn_1).setVisibility(View.GONE);
                holder.getView(R.id.text_btn_2).setVisibility(View.VISIBLE);
                holder.getView(R.id.text_btn_3).setVisibility(View.GONE);
                holder.setText(R.id.text_btn_2, "" + mContext.getString(R.string.delete));
                holder.setText(R.id.text_state, mContext.getResources().getString(R.string.yishenqing));
                setdeletClick(holder.getView(R.id.text_btn_2), position);
            }
        } else if (banner.getStatus().equals("3")) {
            // Same layout as status "2", except that progress opens the order detail screen
            // instead of the sample detail screen.
            if (banner.getIs_del().equals("0")) { //正常显示
                holder.getView(R.id.text_btn_1).setVisibility(View.GONE);
                holder.getView(R.id.text_btn_2).setVisibility(View.VISIBLE);
                holder.getView(R.id.text_btn_3).setVisibility(View.VISIBLE);
                holder.setText(R.id.text_btn_2, "" + mContext.getString(R.string.chakanjindu));
                holder.setText(R.id.text_btn_3, "" + mContext.getString(R.string.delete));
                holder.setText(R.id.text_state, mContext.getResources().getString(R.string.yixiadan));
                setdeletClick(holder, position);
                setseeJindu_toOdertailClick(holder, position);
            } else {//只显示删除按钮和已下单
                holder.getView(R.id.text_btn_1).setVisibility(View.GONE);
                holder.getView(R.id.text_btn_2).setVisibility(View.VISIBLE);
                holder.getView(R.id.text_btn_3).setVisibility(View.GONE);
                holder.setText(R.id.text_btn_2, "" + mContext.getString(R.string.delete));
                holder.setText(R.id.text_state, mContext.getResources().getString(R.string.yixiadan));
                setdeletClick(holder.getView(R.id.text_btn_2), position);
            }
        } else if (banner.getStatus().equals("4")) {
            // Status "4": text_btn_2 is relabelled for modify-and-resend and text_btn_3 deletes.
            // The "publicnew" tag is forwarded to ModifyRepublicActivity as the method extra.
            holder.getView(R.id.text_btn_1).setVisibility(View.GONE);
            holder.getView(R.id.text_btn_2).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_btn_3).setVisibility(View.VISIBLE);
            holder.setText(R.id.text_btn_2, "" + mContext.getString(R.string.xiugaichongfa));
            holder.setText(R.id.text_btn_3, mContext.getResources().getString(R.string.delete));
            holder.setText(R.id.text_state, "" + mContext.getString(R.string.yiquxiao));
            setdeletClick(holder, position);
            setmodifyClick(holder, position, "publicnew");

        }
        // These fields are set for every record, including records whose status matched no branch
        // above.
        holder.setText(R.id.text_xuqiuhao, banner.getFb_sn());
        holder.setText(R.id.text_descripte, banner.getDescription());
        holder.setText(R.id.text_goodsnumber, banner.getGoods_number());
        holder.setText(R.id.text_danwei, banner.getDanwei());
        // add_time is passed unchanged to DateUtil.timestampToDate, and the result is what the row
        // displays.
        holder.setText(R.id.text_date, DateUtil.timestampToDate(banner.getAdd_time()));
        // The image path is joined to Contact.url with a slash and loaded with the
        // application-wide option2 display options.
        ImageLoader.getInstance().displayImage(Contact.url + "/" +
                banner.getImages2(), (ImageView) holder.getView(R.id.img_goods), BaseApplication.option2);

    }

    /**
     * Binds the cancel confirmation to the holder's text_btn_3. The prompt list holds a single
     * line, and the dialog's last argument is null.
     */
    public void setcanceClick(BaseViewHolder holder, final int position) {
        // 取消发布
        final List<String> strings = new ArrayList<>();
        strings.add("是否确认取消？");
        holder.getView(R.id.text_btn_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_takesample_placeorder(mContext, new Dialog_takesample_placeorder.DialogClicklisten() {
                    @Override
                    public void click(int flag) {
                        // Only flag 1 counts as confirmation; any other flag does nothing here.
                        if (flag == 1) {
                            // position is the value captured when the row was bound, not re-read
                            // when the dialog is answered.
                            onclick.cancel(position);
                        }
                    }
                }, strings, null).show();
            }
        });
    }

    /**
     * Same cancel confirmation as above, but attached to whatever view the caller passes; convert
     * passes text_btn_2.
     */
    public void setcanceClick(View view, final int position) {
        // 取消发布
        final List<String> strings = new ArrayList<>();
        strings.add("是否确认取消？");
        view.setOnClickListener(new View.OnClickListener() {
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
     * Delete confirmation on text_btn_3; a dialog answered with flag 1 calls onclick.delete with
     * the bound position.
     */
    public void setdeletClick(BaseViewHolder holder, final int position) {
        // 删除记录
        final List<String> strings = new ArrayList<>();
        strings.add("是否确认删除？");
        holder.getView(R.id.text_btn_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_takesample_placeorder(mContext, new Dialog_takesample_placeorder.DialogClicklisten() {
                    @Override
                    public void click(int flag) {
                        if (flag == 1) {
                            onclick.delete(position);
                        }
                    }
                }, strings, null).show();
            }
        });
    }

    /**
     * View overload of delete, used when delete sits on text_btn_2 because the record's is_del is
     * not "0".
     */
    public void setdeletClick(View view, final int position) {
        // 删除记录
        final List<String> strings = new ArrayList<>();
        strings.add("是否确认删除？");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_takesample_placeorder(mContext, new Dialog_takesample_placeorder.DialogClicklisten() {
                    @Override
                    public void click(int flag) {
                        if (flag == 1) {
                            onclick.delete(position);
                        }
                    }
                }, strings, null).show();
            }
        });
    }

    /**
     * Opens NeedsDetailActivity with the record's status and fb_id as the extras "state" and
     * "fbid".
     */
    public void setseeFankuiClick(BaseViewHolder holder, final int position) {
        holder.getView(R.id.text_btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, NeedsDetailActivity.class);
                // mList is indexed at click time with the position captured at bind time, so the
                // list must still hold that index when the button is tapped.
                i.putExtra("state", mList.get(position).getStatus());
                i.putExtra("fbid", mList.get(position).getFb_id());
                mContext.startActivity(i);
            }
        });
    }

    /**
     * Passes the record's ny_id as the "nyid" extra to SampleDetailActivity.
     */
    public void setseeJindu_toSampletailClick(BaseViewHolder holder, final int position) {
        holder.getView(R.id.text_btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, SampleDetailActivity.class);
                i.putExtra("nyid", mList.get(position).getNy_id());
                mContext.startActivity(i);
            }
        });
    }

    public void setseeJindu_toOdertailClick(BaseViewHolder holder, final int position) {
        holder.getView(R.id.text_btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ShoppingCartDetailsActivity.class);
                // order_id is stored as a string and parsed here, so "57" is sent as the int 57. A
                // non-numeric or empty value throws NumberFormatException when the button is
                // tapped.
                i.putExtra("Order_id", Integer.parseInt(mList.get(position).getOrder_id()));
                mContext.startActivity(i);
            }
        });
    }

    /**
     * Opens ModifyRepublicActivity for a result with request code 21. Because the context is cast
     * to MypublicActivity, this button only works when the adapter was created with that activity
     * as its context.
     */
    public void setmodifyClick(BaseViewHolder holder, final int position, final String method) {
        //修改重发
        holder.getView(R.id.text_btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ModifyRepublicActivity.class);
                i.putExtra("fbid", mList.get(position).getFb_id());
                i.putExtra("method", method);
                ((MypublicActivity) mContext).startActivityForResult(i, 21);
            }
        });
    }

    /**
     * Registers the single callback used by every confirmed cancel or delete; a later call
     * replaces the earlier one.
     */
    public void SetpublicClick(Onclick c) {
        onclick = c;
    }

    /**
     * Implementations receive only the adapter position and must look up the record in their own
     * copy of the list.
     */
    public interface Onclick {
        void cancel(int position);

        void delete(int position);
    }
}
