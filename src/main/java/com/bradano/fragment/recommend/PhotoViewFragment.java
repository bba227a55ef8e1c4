/*
 * Shows one image from a list of URLs in a zoomable PhotoView and, when that image is the last one
 * in the list, also offers a sliding switch for moving on to other colors of the same item.
 * getInstance stores the URLs and position as fragment arguments, and init later reads them back,
 * so getInstance has to be called before the view is created. Glide loads the image into one of
 * two PhotoViews, picked by whether the index is the last one. Drag events from the switch turn
 * the ivLoad arrow and change the hint text. Fully opening the switch shows a loading dialog and
 * calls back to the host activity, and closeLoad dismisses that dialog and closes the switch
 * again.
 */
package com.bradano.fragment.recommend;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnSingleFlingListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.bradano.base.BaseFragment;
import com.bradano.helper.SystemHelper;
import com.bradano.interutil.IChangeColor;
import com.bradano.utils.SwitchButtonView;
import com.bradano.widget.LoadingDialog;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewFragment extends BaseFragment implements View.OnClickListener, GestureDetector.OnDoubleTapListener, SwitchButtonView.IonSlidingButtonListener{

    /**
     * Universal Image Loader options with one placeholder for loading, failure and empty URIs,
     * memory and disk caching, and RGB_565 bitmaps; they are only built here.
     */
    public DisplayImageOptions option;
    private ArrayList<String> urls;
    private int index;
    protected View view;
    private Dialog dialog;
    private int screenWidth;
    private int screenHeight;
    protected PhotoView pvGoods,pvGoods2;
    protected LinearLayout llSwitch;
    protected SwitchButtonView sbSwitch;
    /**
     * True once the switch has been dragged to its full width, so later move events do not restart
     * the right-turn animation and the left turn only runs after a right turn.
     */
    private boolean isRight=false;
    private LoadingDialog loadingDialog;
    private IChangeColor changeColor;
    protected ImageView ivLoad;
    private ObjectAnimator rightAnimator,leftAnimator;
    /**
     * Last angle reported by each rotation animator; each is used as the start angle of the
     * opposite turn, so the arrow reverses from wherever it stopped.
     */
    float rightProgress,leftProgress;
    protected TextView tvSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached across onCreateView calls, so inflation and init happen only
        // once; initView runs again on every call and rebinds the fields to the same cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_photo_view, container, false);
            initView(view);
            init();
        }
        initView(view);
        return view;
    }

    /**
     * Sets arguments on this instance and returns it; the list must really be an ArrayList or the
     * cast throws. The dialog given here is the one closed by taps outside the photo.
     */
    public PhotoViewFragment getInstance(List<String> urls,int INDEX,Dialog dialog) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("Urls", (ArrayList<String>)urls);
        bundle.putInt("Index",INDEX);
        setArguments(bundle);
        this.dialog=dialog;
        return this;
    }
    /**
     * Same as the overload above, but dialog stays null, so taps outside the photo do nothing.
     */
    public PhotoViewFragment getInstance(List<String> urls,int INDEX) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("Urls", (ArrayList<String>)urls);
        bundle.putInt("Index",INDEX);
        setArguments(bundle);
        return this;
    }

    @Override
    public void init() {
        loadingDialog=new LoadingDialog(getActivity());
        loadingDialog.setText("正在切换...");
        // The host activity must implement IChangeColor, otherwise this cast throws
        // ClassCastException.
        changeColor = (IChangeColor) getActivity();
        DisplayMetrics displayMetrics = SystemHelper.getScreenInfo(getActivity());
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_goodsimg2)	//	设置图片下载期间的默认图片.
                .showImageOnFail(R.drawable.default_goodsimg2)	//	设置图片下载失败显示的图片
                .showImageForEmptyUri(R.drawable.default_goodsimg2)	//显示空链接图片
                .cacheInMemory(true)	//	指定是否缓存内存中
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)	//	图片质量
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // 获取数据
        Bundle bundle = getArguments();
        // Needs the arguments set by getInstance; without them bundle is null and this line
        // throws.
        urls = bundle.getStringArrayList("Urls");
        index=bundle.getInt("Index");
        // Registers this fragment to receive onDownOrMove and onMenuIsOpen from the switch.
        sbSwitch.setSlidingButtonListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width=metrics.widthPixels;
        int height=metrics.heightPixels;
        // pvGoods2 is stretched to the full display width, and its height is left as it was.
        ViewGroup.LayoutParams params=pvGoods2.getLayoutParams();
        params.width=width;
        params.height=params.height;
        pvGoods2.setLayoutParams(params);
        // 加载数据
        if (index==urls.size()-1){
            sbSwitch.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(urls.get(index)).into(pvGoods2);
        }else {
            Glide.with(getActivity()).load(urls.get(index)).into(pvGoods);
            sbSwitch.setVisibility(View.GONE);
        }

    }
    /**
     * Repeats the loading step of init for a new index, loading the image as a bitmap; the views
     * and urls must already be set by init.
     */
    public void setPageItem(int idx){
        index=idx;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width=metrics.widthPixels;
        int height=metrics.heightPixels;
        ViewGroup.LayoutParams params=pvGoods2.getLayoutParams();
        params.width=width;
        params.height=params.height;
        pvGoods2.setLayoutParams(params);
        // 加载数据
        if (index==urls.size()-1){
            sbSwitch.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(urls.get(index)).asBitmap().into(pvGoods2);
        }else {
                Glide.with(getActivity()).load(urls.get(index)).asBitmap().into(pvGoods);
            sbSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Only pvGoods sends clicks here, and with only a default case they have no effect.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    private void initView(View view) {
        pvGoods = (PhotoView) view.findViewById(R.id.pv_goods);
        pvGoods.setOnClickListener(this);
        pvGoods2 = (PhotoView) view.findViewById(R.id.pv_goods2);
        tvSwitch = (TextView) view.findViewById(R.id.tv_switch);
        llSwitch = (LinearLayout) view.findViewById(R.id.ll_switch);
        sbSwitch = (SwitchButtonView) view.findViewById(R.id.sb_switch);
        ivLoad = (ImageView) view.findViewById(R.id.iv_load);
        // Both PhotoViews get the same four listener types, so they behave the same for taps and
        // flings.
        pvGoods.setOnMatrixChangeListener(new MatrixChangeListener());
        pvGoods.setOnPhotoTapListener(new PhotoTapListener());
        pvGoods.setOnSingleFlingListener(new SingleFlingListener());
        pvGoods.setOnOutsidePhotoTapListener(new PhotoTapOnOutsideListener());
        pvGoods2.setOnOutsidePhotoTapListener(new PhotoTapOnOutsideListener());
        pvGoods2.setOnMatrixChangeListener(new MatrixChangeListener());
        pvGoods2.setOnPhotoTapListener(new PhotoTapListener());
        pvGoods2.setOnSingleFlingListener(new SingleFlingListener());
    }


    private class PhotoTapOnOutsideListener implements OnOutsidePhotoTapListener {

        @Override
        public void onOutsidePhotoTap(ImageView imageView) {
            // Taps outside the drawn image close the dialog passed to getInstance, if there was
            // one.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    private class MatrixChangeListener implements OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {

        }
    }

    private class PhotoTapListener implements OnPhotoTapListener {

        @Override
        public void onPhotoTap(ImageView view, float x, float y) {

        }
    }




    private class SingleFlingListener implements OnSingleFlingListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Returning true marks every single fling as handled.
            return true;
        }

    }
    @Override
    public void loadData() {

    }

    @Override
    public void onMenuIsOpen(View view) {
      // Shows the loading dialog first, then asks the host activity to change color with code 2,
      // passing this fragment.
      loadingDialog.show();
changeColor.changeColor(2,this);

    }


    /**
     * 左右结束，加载结束
     */
    public void closeLoad(){
        // Blocks the calling thread for 500 ms before dismissing the dialog; smoothScrollTo(0,0)
        // then slides the switch back to its closed position.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();

        }
        loadingDialog.dismiss();
        sbSwitch.smoothScrollTo(0,0);
    }

    @Override
    public void onDownOrMove(SwitchButtonView slidingButtonView, int rightMenuWidth, float downX) {
    // A touch that starts more than 50 px in lets parent views take over the gesture; at 50 px or
    // less, for example downX 30, the switch keeps it.
    if (downX>50){
        sbSwitch.requestDisallowInterceptTouchEvent(false);
    }else {
        sbSwitch.requestDisallowInterceptTouchEvent(true);
    }
    // "Open" means the revealed menu width is within 2 px of llSwitch's width, for example 198 or
    // more when llSwitch is 200 px wide.
    if (rightMenuWidth>=llSwitch.getWidth()-2){

    // First time past the threshold: turn the arrow from 0 to -180 degrees over 200 ms.
    if (rightAnimator == null) {
        rightAnimator = ObjectAnimator.ofFloat(ivLoad, "rotation", 0, -180);
        rightAnimator.setDuration(200);
        rightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rightProgress = (float) animation.getAnimatedValue();
            }
        });
        rightAnimator.start();
    } else if (!rightAnimator.isRunning() && !isRight) {
        rightAnimator = ObjectAnimator.ofFloat(ivLoad, "rotation", leftProgress, -180);
        rightAnimator.setDuration(200);
        rightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rightProgress = (float) animation.getAnimatedValue();

            }
        });
        rightAnimator.start();
    }
        isRight = true;
        tvSwitch.setText("释放查看同款其它颜色");
} else {
        // On leaving the threshold after being open, end() jumps the right turn to -180, and its
        // update listener stores that in rightProgress before the arrow turns back to 0.
        if (leftAnimator == null && isRight) {
        rightAnimator.end();
        leftAnimator = ObjectAnimator.ofFloat(ivLoad, "rotation", rightProgress, 0);
        leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
@Override
public void onAnimationUpdate(ValueAnimator animation) {
        leftProgress = (float) animation.getAnimatedValue();
        }
        });
        leftAnimator.setDuration(200);
        leftAnimator.start();
        } else if (isRight && !leftAnimator.isRunning()) {
        rightAnimator.end();
        leftAnimator = ObjectAnimator.ofFloat(ivLoad, "rotation", rightProgress, 0);
        leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
@Override
public void onAnimationUpdate(ValueAnimator animation) {
        leftProgress = (float) animation.getAnimatedValue();
        }
        });
        leftAnimator.setDuration(200);
        leftAnimator.start();
        }
        isRight = false;
        tvSwitch.setText("滑动查看同款其它颜色");
        }

        }

        /**
         * Both branches are empty, and returning false leaves the tap unhandled.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
        if (sbSwitch.getVisibility() == View.GONE) {
        } else {
        }
        return false;
        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {
        if (sbSwitch.getVisibility() == View.GONE) {
        } else {
        }
        return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
        }

        @Override
        public void onSwitchClick() {

        }
        }
