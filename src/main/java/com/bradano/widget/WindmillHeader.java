/*
 * Serves as a pull-to-refresh header that PtrFrameLayout drives through PtrUIHandler callbacks,
 * switching a title and two image views. ivWindmill shows the static arrow or success icon, while
 * iv_windmill_refresh hosts a frame animation loaded from the loading_animation background. Reset
 * and prepare show the idle arrow; begin hides it and starts the frames; complete shows the
 * success icon. Position changes swap the title only when a drag crosses the refresh line.
 * startAnimation and stopAnimation share the one AnimationDrawable created in init.
 */
package com.bradano.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.zhida.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

// 这是自定义的下拉刷新的头布局
public class WindmillHeader extends FrameLayout implements PtrUIHandler
{

	private ImageView ivWindmill;
	private ImageView iv_windmill_refresh;
	private TextView tvHeadTitle;
	private LayoutInflater inflater;
	/**
	 * Because inflate attaches to this with attachToRoot true, it returns this layout itself, so
	 * headView is the header.
	 */
	private ViewGroup headView;

	public WindmillHeader(Context context)
	{
		this(context, null);
	}

	public WindmillHeader(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public WindmillHeader(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Set once in init; every state change starts or stops it through the two guarded helpers
	 * below.
	 */
	AnimationDrawable animationDrawable;
	private void init(Context context)
	{
		inflater = LayoutInflater.from(context);
		headView = (ViewGroup) inflater.inflate(R.layout.header_windmill, this, true);
		ivWindmill = (ImageView) headView.findViewById(R.id.iv_windmill);
		iv_windmill_refresh =  (ImageView) headView.findViewById(R.id.iv_windmill_refresh);
		tvHeadTitle = (TextView) headView.findViewById(R.id.tv_head_title);
		iv_windmill_refresh.setBackgroundResource(R.drawable.loading_animation);
		// The cast requires loading_animation to be an animation-list drawable; any other type
		// throws ClassCastException here.
		animationDrawable = (AnimationDrawable) iv_windmill_refresh.getBackground();
	}


	/**
	 * Reset and prepare leave the header in the same idle state: arrow visible, frames stopped and
	 * hidden.
	 */
	@Override
	public void onUIReset(PtrFrameLayout frame)
	{
		tvHeadTitle.setText("下拉即可刷新...");
		ivWindmill.setVisibility(VISIBLE);
		ivWindmill.setImageResource(R.drawable.down_arrow_refresh);
		stopAnimation();
		iv_windmill_refresh.setVisibility(GONE);
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame)
	{
		tvHeadTitle.setText("下拉即可刷新...");
		ivWindmill.setVisibility(VISIBLE);
		ivWindmill.setImageResource(R.drawable.down_arrow_refresh);
		stopAnimation();
		iv_windmill_refresh.setVisibility(GONE);
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame)
	{
		tvHeadTitle.setText("正在加载...");
		ivWindmill.setVisibility(GONE);
		// Starts the frame animation before making its view visible; the arrow is already hidden,
		// so only the spinner shows.
		startAnimation();
		iv_windmill_refresh.setVisibility(VISIBLE);
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame)
	{
		// Clears any View animation left on the arrow before it is reused for the success icon.
		ivWindmill.clearAnimation();
		tvHeadTitle.setText("刷新成功...");
		ivWindmill.setVisibility(VISIBLE);
		ivWindmill.setImageResource(R.drawable.success_refresh);
		stopAnimation();
		iv_windmill_refresh.setVisibility(GONE);
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator)
	{
		if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE)
		{
			invalidate();
		}
		// Crossing test with offset 100: last 105 and current 95 means the drag moved back inside
		// the line; last 95 and current 105 means it passed the line. A current value of exactly
		// 100 matches neither branch.
		int mOffsetToRefresh = frame.getOffsetToRefresh();
		if (ptrIndicator.getCurrentPosY() < mOffsetToRefresh && ptrIndicator.getLastPosY() >= mOffsetToRefresh)
		{
			// 拉回到刷新线以内的时候
			if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE)
			{
				tvHeadTitle.setText("下拉即可刷新...");
				ivWindmill.setVisibility(VISIBLE);
				ivWindmill.setImageResource(R.drawable.down_arrow_refresh);
				stopAnimation();
				iv_windmill_refresh.setVisibility(GONE);
			}
		}
		else if (ptrIndicator.getCurrentPosY() > mOffsetToRefresh && ptrIndicator.getLastPosY() <= mOffsetToRefresh)
		{
			// 下拉拉过刷新线的时侯
			if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE)
			{
				tvHeadTitle.setText("释放即可刷新...");
				ivWindmill.setVisibility(VISIBLE);
				ivWindmill.setImageResource(R.drawable.down_arrow_refresh);
				stopAnimation();
				iv_windmill_refresh.setVisibility(GONE);
			
			}
		}
	}
	
	/**
	 * The isRunning guard makes repeated calls harmless; it takes no argument, so it is an
	 * overload distinct from View.startAnimation(Animation).
	 */
	public void stopAnimation(){
		
		if(animationDrawable.isRunning()){
			animationDrawable.stop();
		}
		
	}
	
	/**
	 * Without the guard, calling start on a running drawable would be redundant; this keeps
	 * repeated begin callbacks idempotent.
	 */
	public void startAnimation(){

		if(!animationDrawable.isRunning()){
			animationDrawable.start();
		}	
	}


}
