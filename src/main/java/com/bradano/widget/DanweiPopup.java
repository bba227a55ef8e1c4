/*
 * Shows a small wrap-content dropdown under an anchor view with three text options. Tapping an
 * option reports its position, 0, 1 or 2, to the registered listener, calls updateview with that
 * position and then closes the popup. The popup is displayed from the constructor, so callers only
 * construct it and set the listener.
 */
package com.bradano.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradano.zhida.R;

import java.util.ArrayList;
import java.util.List;

public class DanweiPopup extends PopupWindow {
    Context mContext;
    List<View> textviews = new ArrayList<>();
    List<View> imgviews = new ArrayList<>();
    /**
     * Shown right away, directly under the anchor with no offset.
     */
    public DanweiPopup(Context context, View v, int selectedPosition) {
        super(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.mContext = context;

        View view = View.inflate(context, R.layout.popuwindow_danweilist, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));

        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAsDropDown(v, 0, 0);
        update();
        TextView textView_mi = (TextView) view.findViewById(R.id.text_mi);
        TextView textView_qianke = (TextView) view.findViewById(R.id.text_qianke);
        TextView textView_ma = (TextView) view.findViewById(R.id.text_ma);
        textviews.add(textView_mi);
        textviews.add(textView_qianke);
        textviews.add(textView_ma);

        textView_mi.setOnClickListener(onClickListener);
        textView_qianke.setOnClickListener(onClickListener);
        textView_ma.setOnClickListener(onClickListener);

        updateview(selectedPosition);
    }

    /**
     * The listener must be set before any option is tapped, because the click handler calls it
     * without a null check.
     */
    public void setOnPopupItemClickListener(onPopupItemClickListener onPopupItemClickListener){
        this.onPopupItemClickListener = onPopupItemClickListener;
    }
    private onPopupItemClickListener onPopupItemClickListener;
    public interface onPopupItemClickListener{
        void onpopulisten(int index);
    }

    /**
     * Maps each option's view id to a fixed index: text_mi is 0, text_qianke is 1 and text_ma is
     * 2.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.text_mi:
                    onPopupItemClickListener.onpopulisten(0);
                    updateview(0);
                    break;
                case R.id.text_qianke:
                    onPopupItemClickListener.onpopulisten(1);
                    updateview(1);
                    break;
                case R.id.text_ma:
                    onPopupItemClickListener.onpopulisten(2);
                    updateview(2);
                    break;
            }
            // Reached for any clicked view, so the popup closes after every tap.
            dismiss();
        }
    };
    public void updateview(int index){
        for(int i = 0 ; i < 4 ; i ++ ){
        }
    }
}
