/*
 * A full-screen logout popup that shows itself at the bottom of parent as soon as it is
 * constructed. The whole view fades in while the panel slides in. Both buttons dismiss it, and
 * only logout calls back, with 0. Set the listener right after construction, before the user can
 * tap logout.
 */
package com.bradano.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.bradano.zhida.R;

/**
 * 设置页退出登录：点“退出登录”回调 click(0)
 */
public class LogoutPopup extends PopupWindow implements View.OnClickListener {
    private onPopupItemClickListener onPopupItemClickListener;

    public interface onPopupItemClickListener {
        void click(int position);
    }

    public void setOnPopupItemClickListener(onPopupItemClickListener onPopupItemClickListener) {
        this.onPopupItemClickListener = onPopupItemClickListener;
    }

    public LogoutPopup(Context context, View parent) {
        super(parent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.popup_logout, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
        view.findViewById(R.id.ll_popup).startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
        // A non-null background lets outside touches and the back key dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();
        view.findViewById(R.id.text_logout).setOnClickListener(this);
        view.findViewById(R.id.text_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.text_logout) {
            onPopupItemClickListener.click(0);
        }
    }
}
