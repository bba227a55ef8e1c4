/*
 * A full-screen photo-source popup that shows itself at the bottom of parent as soon as it is
 * constructed. The view fades in while the panel slides up. Tapping camera, gallery or cancel
 * dismisses it first; camera and gallery then call the matching listener method, while cancel only
 * dismisses. Set the listener right after construction.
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
 * 选择图片：拍照 / 从相册中选择 / 取消。拍照、选图以及之后的裁剪由 caller 在回调和 onActivityResult 里处理
 */
public class PicLibraryPopup extends PopupWindow implements View.OnClickListener {
    private onPopupItemClickListener onPopupItemClickListener;

    public interface onPopupItemClickListener {
        void onTakePhotoClick();

        void onSelectClick();
    }

    public void setOnPopupItemClickListener(onPopupItemClickListener onPopupItemClickListener) {
        this.onPopupItemClickListener = onPopupItemClickListener;
    }

    public PicLibraryPopup(Context context, View parent) {
        super(parent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.item_popupwindows_contact_service, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
        view.findViewById(R.id.ll_popup).startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
        // A non-null background together with outside-touchable lets a tap outside or the back key
        // dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the callback, so the popup is already gone when the listener
        // opens the camera or gallery.
        dismiss();
        switch (v.getId()) {
            case R.id.item_popupwindows_camera:
                onPopupItemClickListener.onTakePhotoClick();
                break;
            case R.id.item_popupwindows_Photo:
                onPopupItemClickListener.onSelectClick();
                break;
        }
    }
}
