/*
 * Shows fabric thumbnails as a grid of items, each with its goods code, an optional square size
 * and a highlight when the item's choise flag is set. A tap passes the item's gid and position to
 * the registered listener. A long press on an item whose goods source is 4 opens a confirm dialog.
 * Confirming posts the ids of every other item in the constructor's list to the recommendation
 * endpoint, then broadcasts a "select_del" event. The progress dialog is kept in a field so that
 * the HTTP callbacks can close it.
 */
package com.bradano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradano.base.Contact;
import com.bradano.bean.getAsynColthBean;
import com.bradano.utils.DialogDownload;
import com.bradano.utils.DialogShow;
import com.bradano.utils.MainListItemDialog;
import com.bradano.utils.MessageEvent;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewFaceliftHuanZhuangImgAdapter extends BaseRecyclerAdapter<getAsynColthBean.DataBean> {

    private OnItemClickListener mListener;
    /**
     * When nonzero, rl_context is forced to a square of this many pixels on each side; 0 keeps the
     * size from the layout file.
     */
    int image_hight=0;
    /**
     * Kept so that submitGoods can build the id list from the list given to the constructor.
     */
    List<getAsynColthBean.DataBean> data;

    public NewFaceliftHuanZhuangImgAdapter(Context context, List<getAsynColthBean.DataBean> list,int hight) {
        super(context, R.layout.item_new_face_lift_list_img, list);
        this.image_hight = hight;
        data = list;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final int position) {

        RelativeLayout rl_img = holder.getView(R.id.rl_img);
        RelativeLayout rl_context = holder.getView(R.id.rl_context);
        ImageView iv_img = holder.getView(R.id.iv_img);
        TextView tv_name = holder.getView(R.id.tv_name);
        ViewGroup.LayoutParams para = rl_context.getLayoutParams();
        ViewGroup.LayoutParams der = iv_img.getLayoutParams();
        if(image_hight!=0){
            para.height = image_hight;
            para.width = image_hight;
            rl_context.setLayoutParams(para);
        }
        // An empty or null code skips setText, so the view keeps whatever text it already shows.
        if(!TextUtils.isEmpty(mDatas.get(position).getGoodsSn())){
            tv_name.setText(mDatas.get(position).getGoodsSn());
        }

        // A thumb containing "http" is loaded as is; any other value is treated as a relative
        // path, so "img/a.jpg" becomes Contact.url + "/img/a.jpg".
        if (mDatas.get(position).getGoods_thumb().contains("http")) {
            Glide.with(context).load(mDatas.get(position).getGoods_thumb()).into(iv_img);
        }else{
            Glide.with(context).load(Contact.url + "/" + mDatas.get(position).getGoods_thumb()).into(iv_img);
        }

        // Both branches set a background, so a recycled view never keeps the highlight of the item
        // it showed before.
        if(mDatas.get(holder.getAdapterPosition()).isChoise()){
            rl_img.setBackground(context.getDrawable(R.color.text_color_85_or));
        }else {
            rl_img.setBackground(context.getDrawable(R.color.transparent));
        }
        // The position is read at click time through getAdapterPosition, so it matches the item's
        // current place. mListener is called with no null check, so setOnItemClickListener must
        // run before the first tap.
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(mDatas.get(holder.getAdapterPosition()).getGid(), holder.getAdapterPosition());
            }
        });

        iv_img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only goods source 4 can be deleted; every other source gets a notice dialog
                // instead. Returning true consumes the long press.
                if (mDatas.get(holder.getAdapterPosition()).getGoodsSource()==4) {
                    ToastView(mDatas.get(holder.getAdapterPosition()).getGoodsId());
                }else{
                    new DialogDownload(context, "推荐面料无法删除!", "我知道了").show();
                }
                return true;
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(String goods_id, int adapterPosition);
    }


    /**
     * Inflates the delete prompt into a centered dialog that neither back nor an outside touch can
     * cancel. Confirm submits the deletion and then dismisses; cancel only dismisses. Any
     * exception from showing the dialog or wiring its buttons is printed and swallowed.
     */
    private void ToastView(String goods_id){
        LayoutInflater minflater = LayoutInflater.from(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dView = layoutInflater.inflate(R.layout.dialog_good_del_tips, null, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MainListItemDialog dialog = new MainListItemDialog(context, dView, true, Gravity.CENTER, R.style.DialogCenterEnter);
        dView.bringToFront();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
            TextView tv_confirm = dView.findViewById(R.id.tv_confirm);
            TextView tv_cancel = dView.findViewById(R.id.tv_cancel);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitGoods(goods_id);
                    dialog.dismiss();
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request carries the ids to keep, not the id being removed. For items A, B, C and
     * goods_ids B, the body gets goods_id "A,C".
     */
    private void submitGoods(String goods_ids) {
        dialogShow = new DialogShow(context);
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.DEFAULT_RECOMMENDATION);
        params.addBody("act", "add_goods");
        params.addBody("user_id", ShareUtil.getString(context, Contact.User_id, "0"));
        String idss = "";
        // 在副本上去掉要删的面料，删除成功后 select_del 重新加载列表
        List<getAsynColthBean.DataBean> data = new ArrayList<>(this.data);
        try {
            if(!TextUtils.isEmpty(goods_ids)){
                // Walking backwards lets remove(i) run without skipping the element that slides
                // into slot i, and it removes every entry whose id matches. An empty goods_ids
                // skips removal, so all ids are sent.
                for (int i = data.size() - 1; i > -1; i--) {
                    if (data.get(i).getGoodsId().equals(goods_ids)) {
                        data.remove(i);
                    }
                }
            }

            // Any exception here, such as a null goods id, is swallowed, and whatever ids were
            // joined before it are still sent.
            for (int i = 0; i < data.size(); i++) {
                idss += data.get(i).getGoodsId() + ",";
            }
        } catch (Exception e) {

        }
        // Drop the trailing comma; an empty list sends an empty id string
        String ids = idss.isEmpty() ? "" : idss.substring(0, idss.length() - 1);
        params.addBody("goods_id", ids);
        // Success closes the progress dialog and posts the event with an empty obj. Error only
        // logs and closes the dialog, so nothing reloads.
        HttpUtil.getInstance().post(context, params.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String s, Object bean) {
                super.success(s, bean);
                if (dialogShow != null) {
                    dialogShow.EndDialog();
                }
                MessageEvent messageEvent = new MessageEvent("select_del");
                messageEvent.setObj("");
                EventBus.getDefault().post(messageEvent);
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);
                ex.printStackTrace();
                if (dialogShow != null) {
                    dialogShow.EndDialog();
                }
            }
        });
    }

    /**
     * Reassigned by each submitGoods call; the callbacks close whichever dialog the field holds
     * when they run.
     */
    DialogShow dialogShow;
}
