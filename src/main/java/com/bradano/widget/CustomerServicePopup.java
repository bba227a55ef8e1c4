/*
 * Shows a full-screen bottom sheet from its constructor and dims the host window to half opacity
 * until dismiss restores it. The sheet offers five actions: open the support chat, dial the
 * support phone, copy the WeChat ID, copy the QQ number, or cancel. Before opening the chat
 * screen, the chat action writes the product's number, price, name, first image and share link
 * into shared preferences. Each action except cancel first logs an analytics event, and every
 * action ends by calling dismiss. The context must be an Activity, because the dimming casts it to
 * one.
 */
package com.bradano.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.base.MobOnEvent;
import com.bradano.bean.CustomerServiceBean;
import com.bradano.easemob.helpdeskdemo.ui.EaseLoginActivity;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.zhida.R;

import java.util.List;

/**
 * 商品详情页客服相关
 */

public class CustomerServicePopup extends PopupWindow implements View.OnClickListener {
    protected TextView tvCustomerService;
    protected TextView tvCallPhone;
    protected TextView tvAddWx;
    protected TextView tvAddQq;
    protected TextView tvCancel;
    /**
     * Used both to start activities and to reach the host window, so it must be an Activity.
     */
    private Context mContext;
    private CustomerServiceBean customerServiceBean;
    private List<String> urls;


    public CustomerServicePopup(Context context, View parent, CustomerServiceBean customerServiceBean) {
        super(parent, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.mContext = context;
        this.customerServiceBean = customerServiceBean;
        // The image list is read once here and used later only for its first entry. An empty list
        // stores an empty image URL.
        urls = customerServiceBean.getUrls();
        View view = View.inflate(context, R.layout.popupwindow_customer_service, null);
        // The whole view fades in while the inner panel slides up from the bottom.
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
        LinearLayout ll_popup = (LinearLayout)view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_3));
        // The host window is dimmed before the popup is shown.
        setBgAttributes(mContext,0.5f);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // The empty drawable gives the popup a background, which together with focus and
        // outside-touchable lets outside taps and back close it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();
        // Listeners are attached after the content is set and shown, so the popup is usable right
        // after the constructor returns.
        initView(view);
    }

    @Override
    public void dismiss() {
        // After hiding, the host window's opacity is restored to full. Every button path reaches
        // this through dismiss.
        super.dismiss();
        setBgAttributes(mContext,1f);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_customer_service:
                MobOnEvent.getInstance(mContext).SetOnEvent("商品详情页计算", "", "");
                // The values go into shared preferences for the chat screen. The stored name is
                // the goods name followed directly by its number, for example "Ring" and "A1" give
                // "RingA1".
                ShareUtil.setString(BaseApplication.getInstance(), Contact.EaseUser_GoodsSn,customerServiceBean.getGoods_sn());
                ShareUtil.setString(BaseApplication.getInstance(), Contact.EaseUser_GoodsPrice,customerServiceBean.getShop_price());
                ShareUtil.setString(BaseApplication.getInstance(), Contact.EaseUser_Goodsname,customerServiceBean.getGoods_name()+customerServiceBean.getGoods_sn());
                ShareUtil.setString(BaseApplication.getInstance(), Contact.EaseUser_GoodsImg,urls.size()!=0?urls.get(0):"");
                // The share link is the product detail URL with the goods id as its "id" query
                // parameter.
                ShareUtil.setString(BaseApplication.getInstance(), Contact.EaseUser_GoodsShareUrl,Contact.GoodsDetail_url+"?id="+customerServiceBean.getGoods_id());

                // Opens the chat login screen with two integer extras.
                Intent intent = new Intent(mContext, EaseLoginActivity.class);
                intent.putExtra("message_to",1);
                intent.putExtra("img_selected",5);
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.tv_call_phone:
                MobOnEvent.getInstance(mContext).SetOnEvent("商品详情页计算", "拨打电话", "");
                Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerServiceBean.getTel()));
                // NEW_TASK lets the dial intent start even when the context is not an Activity.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent2);
                dismiss();
                break;
            case R.id.tv_add_wx:
                MobOnEvent.getInstance(mContext).SetOnEvent("商品详情页计算", "添加微信号咨询", "");
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Uses the plain-text clipboard API. The toast confirms the copy.
                clipboard.setText(customerServiceBean.getWeixin());
                ToastUtil.showToastShort("已成功复制微信号");
                dismiss();
                break;
            case R.id.tv_add_qq:
                MobOnEvent.getInstance(mContext).SetOnEvent("商品详情页计算", "添加QQ号咨询", "");
                ClipboardManager clipboard2 = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard2.setText(customerServiceBean.getQq());
                ToastUtil.showToastShort("已成功复制QQ号");
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Changes the alpha of the whole host window. A non-Activity context fails at the cast.
     */
    private void setBgAttributes(Context mContext, float v) {
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha = v;
        ((Activity)mContext).getWindow().setAttributes(lp);
    }

    private void initView(View v) {
        tvCustomerService = (TextView)v.findViewById(R.id.tv_customer_service);
        tvCustomerService.setOnClickListener(this);
        tvCallPhone = (TextView)v.findViewById(R.id.tv_call_phone);
        tvCallPhone.setOnClickListener(this);
        tvAddWx = (TextView)v.findViewById(R.id.tv_add_wx);
        tvAddWx.setOnClickListener(this);
        tvAddQq = (TextView)v.findViewById(R.id.tv_add_qq);
        tvAddQq.setOnClickListener(this);
        tvCancel = (TextView)v.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
    }
}
