/*
 * Builds a full-screen popup that shows itself at the bottom of the anchor view's window as soon
 * as it is constructed, with three buttons labelled from the supplied list. Each button first
 * plays the push_bottom_out animation on the inner panel, then posts a runnable that fires 120 ms
 * later. For the first two buttons, that runnable calls the matching listener method and then
 * dismisses; the cancel button only dismisses. The listener is read when the runnable runs, so it
 * can be attached after construction.
 */
package com.bradano.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bradano.zhida.R;

import java.util.List;

public class PopupContactService extends PopupWindow{

	Context mContext;
    /**
     * Optional; when null, the first two buttons just dismiss the popup without reporting
     * anything.
     */
    private onPopupItemClickListener onPopupItemClickListener;
	LinearLayout ll_popup;
	Handler handler;
	public interface onPopupItemClickListener {
		void onTakePhotoClick();
		void onSelectClick();
	}

	public void setOnPopupItemClickListener(onPopupItemClickListener onPopupItemClickListener) {
		this.onPopupItemClickListener = onPopupItemClickListener;
	}

	/**
	 * The list must hold at least three labels (index 0 for the first button, 1 for the second, 2
	 * for cancel), otherwise get throws IndexOutOfBoundsException; view is only the anchor whose
	 * window the popup is shown in.
	 */
	public PopupContactService(Context context, View view, List<String> list) {
		super(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		  this.mContext = context;
		  View contentView = View.inflate(mContext, R.layout.item_popupwindows_contact_service, null);
		  Animation anim_fade_in = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
		  contentView.startAnimation(anim_fade_in);
		  ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
		  ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
		  setWidth(LayoutParams.MATCH_PARENT);
		  setHeight(LayoutParams.MATCH_PARENT);
		  // A non-null background, together with outside-touchable and focusable, lets touches
		  // outside the panel and the back key dismiss the popup on platform versions that require
		  // one.
		  setBackgroundDrawable(new BitmapDrawable());
		  setFocusable(true);
		  setOutsideTouchable(true);
		  setContentView(contentView);
		  // Displaying happens here, anchored at the bottom with zero offsets, so creating the
		  // object is enough to show it.
		  showAtLocation(view, Gravity.BOTTOM, 0, 0);
		  update();
		  Button bt_take_photo = (Button) contentView.findViewById(R.id.item_popupwindows_camera);
		  Button bt_select_photo = (Button) contentView.findViewById(R.id.item_popupwindows_Photo);
		  Button bt_cancel = (Button) contentView.findViewById(R.id.item_popupwindows_cancel);
		  bt_take_photo.setText(list.get(0));
		  bt_select_photo.setText(list.get(1));
		  bt_cancel.setText(list.get(2));
		  // The Handler binds to the constructing thread's Looper, so the constructor must run on
		  // a Looper thread, normally the UI thread, where the delayed runnables then execute.
		  handler = new Handler();
		  bt_take_photo.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_out));
				// The 120 ms delay gives the exit animation time to run before the listener is
				// called and the window is removed; the callback runs before dismiss.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
		                //具体点击哪个条目由caller判断
		                if (onPopupItemClickListener != null) {
		                    onPopupItemClickListener.onTakePhotoClick();
		                }
		                dismiss();
					}
				}, 120);
              
			}
		  });
		  bt_select_photo.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_out));
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
		                //具体点击哪个条目由caller判断
		                if (onPopupItemClickListener != null) {
		                    onPopupItemClickListener.onSelectClick();
		                }
		                dismiss();
					}
				}, 120);
              
			}
		  });
		  bt_cancel.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_out));
				// Cancel never touches the listener.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				}, 120);
              
			}
		  });

	}

}
