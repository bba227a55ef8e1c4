/*
 * Shows one image from a URL list in a zoomable photo view, with a slide-to-switch control that
 * appears only for the last image. A getInstance call puts the URLs and index into this instance's
 * arguments. onCreateView then inflates the layout once and runs initView and init, which read
 * those arguments and load the image with Glide into one of two views. Dragging the switch calls
 * onDownOrMove, which rotates ivLoad between 0 and -180 degrees and swaps the prompt text. Opening
 * it shows a loading dialog and calls the host activity's IChangeColor until closeLoad dismisses
 * the dialog. Taps dismiss an optional dialog, and double taps step the zoom.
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

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Acts as listener for the switch drag, the photo view taps and double taps, so each handler must
 * pick the visible view itself.
 */
public class PhotoViewFragment2 extends BaseFragment implements View.OnClickListener,
        SwitchButtonView.IonSlidingButtonListener,
        PhotoViewAttacher.OnPhotoTapListener,
        PhotoViewAttacher.OnViewTapListener,
        GestureDetector.OnDoubleTapListener {
    protected TextView tvSwitch;
    protected PhotoView pvGoods;
    protected PhotoView pvGoods2;
    protected LinearLayout llSwitch;
    protected SwitchButtonView sbSwitch;
    protected ImageView ivLoad;
    public DisplayImageOptions option;
    /**
     * Last rotation values reported by the right and left animators; each new animation starts
     * from the other one's last value, so reversing mid-way continues from the current angle.
     */
    float rightProgress;
    float leftProgress;
    private ArrayList<String> urls;
    private int index;
    private IChangeColor changeColor;
    private ObjectAnimator leftAnimator;
    private ObjectAnimator rightAnimator;
    protected View view;
    /**
     * True once an event reached the right edge; it is set only after the right branch has created
     * rightAnimator, so rightAnimator is non-null whenever this is true.
     */
    private boolean isRight = false;
    private LoadingDialog loadingDialog;
    /**
     * Set only by the three-argument getInstance; the tap callbacks dismiss it when present.
     */
    private Dialog dialog;
    /**
     * Screen size from SystemHelper, used as the double-tap zoom pivot.
     */
    private int screenWidth, screenHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and init happen once per instance; later calls return the cached view, so
        // argument reading and image loading are not repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_photo_view2, container, false);
            initView(view);
            init();
        }
        // Runs again on every call, rebinding the view fields and tap listeners on the cached
        // view.
        initView(view);
        return view;
    }

    /**
     * Sets arguments on this same instance and returns it rather than creating a new fragment; it
     * must be called before the view is created because init reads these arguments. The list must
     * be an ArrayList at runtime or the cast throws ClassCastException.
     */
    public PhotoViewFragment2 getInstance(List<String> urls, int index, Dialog dialog) {
        Bundle bundle = new Bundle();
        ArrayList imageUrls = (ArrayList) urls;
        bundle.putStringArrayList("Urls", imageUrls);
        bundle.putInt("Index", index);
        setArguments(bundle);
        this.dialog = dialog;
        return this;
    }

    /**
     * Same as above but leaves dialog null, so taps dismiss nothing.
     */
    public PhotoViewFragment2 getInstance(List<String> urls, int index) {
        Bundle bundle = new Bundle();
        ArrayList imageUrls = (ArrayList) urls;
        bundle.putStringArrayList("Urls", imageUrls);
        bundle.putInt("Index", index);
        setArguments(bundle);
        return this;
    }

    @Override
    public void init() {
        // Shown in onMenuIsOpen and dismissed in closeLoad.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setText("正在切换...");
        // The host activity must implement IChangeColor or this cast throws ClassCastException.
        changeColor = (IChangeColor) getActivity();
        DisplayMetrics displayMetrics = SystemHelper.getScreenInfo(getActivity());
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_goodsimg2)
                .showImageOnFail(R.drawable.default_goodsimg2)
                .showImageForEmptyUri(R.drawable.default_goodsimg2)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // getArguments is null unless a getInstance call ran first, which would make the next line
        // throw.
        Bundle bundle = getArguments();

        urls = bundle.getStringArrayList("Urls");
        index = bundle.getInt("Index");

        sbSwitch.setSlidingButtonListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;


        ViewGroup.LayoutParams vp = pvGoods2.getLayoutParams();

        // Both views take the full display width, while each height is assigned its own value and
        // so stays as the layout set it.
        vp.width = width;
        vp.height = vp.height;
        pvGoods2.setLayoutParams(vp);
        vp = pvGoods.getLayoutParams();
        vp.width = width;
        vp.height = vp.height;
        pvGoods.setLayoutParams(vp);

        // The last URL goes to pvGoods2 with the switch shown, and any other goes to pvGoods with
        // it hidden; with 3 URLs, index 2 uses pvGoods2. The tap handlers later use the switch
        // visibility to pick which view to act on.
        if (index == urls.size() - 1) {
            sbSwitch.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(urls.get(index))
                    .placeholder(R.drawable.default_goodsimg2)
                    .into(pvGoods2);
        } else {
            Glide.with(getActivity())
                    .load(urls.get(index))
                    .placeholder(R.drawable.default_goodsimg2)
                    .into(pvGoods);
            sbSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats init's sizing and loading for a new index with a different placeholder; init must
     * have run so urls is set, and an index outside the list makes urls.get throw.
     */
    public void setPageItem(int index) {
        this.index = index;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;


        ViewGroup.LayoutParams vp = pvGoods2.getLayoutParams();

        vp.width = width;
        vp.height = vp.height;
        pvGoods2.setLayoutParams(vp);
        vp = pvGoods.getLayoutParams();
        vp.width = width;
        vp.height = vp.height;
        pvGoods.setLayoutParams(vp);

        if (index == urls.size() - 1) {
            sbSwitch.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(urls.get(index))
                    .placeholder(R.mipmap.default_goodsimg6)
                    .into(pvGoods2);
        } else {
            Glide.with(getActivity())
                    .load(urls.get(index))
                    .placeholder(R.mipmap.default_goodsimg6)
                    .into(pvGoods);
            sbSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pv_goods:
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
        pvGoods.setOnPhotoTapListener(this);
        pvGoods2.setOnPhotoTapListener(this);
        pvGoods.setOnViewTapListener(this);
        pvGoods2.setOnViewTapListener(this);
        pvGoods.setOnDoubleTapListener(this);
        pvGoods2.setOnDoubleTapListener(this);
    }

    @Override
    public void onSwitchClick() {

    }

    @Override
    public void onMenuIsOpen(View view) {
        // Shows the loading dialog, then asks the host activity to change color, passing 2 and
        // this fragment.
        loadingDialog.show();
        changeColor.changeColor(2, this);
    }

    /**
     * Waits 500 ms on the calling thread, then dismisses the loading dialog and scrolls the switch
     * back to its start.
     */
    public void closeLoad() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        loadingDialog.dismiss();
        sbSwitch.smoothScrollTo(0, 0);
    }

    @Override
    public void onDownOrMove(SwitchButtonView slidingButtonView, int x1, float x2) {
        // Above 50 the parent may intercept the drag; at 50 or below the switch keeps the touch
        // events.
        if (x2 > 50) {
            sbSwitch.requestDisallowInterceptTouchEvent(false);
        } else {
            sbSwitch.requestDisallowInterceptTouchEvent(true);
        }
        // Counts as the right edge when x1 is within 2 px of the container width; with a width of
        // 300, x1 of 298 or more qualifies.
        if (x1 >= llSwitch.getWidth() - 2) {
            if (rightAnimator == null) {
                // On the first arrival, rotates from 0 to -180 over 200 ms and records each
                // frame's value in rightProgress.
                rightAnimator = ObjectAnimator.ofFloat(ivLoad, "rotation", 0f, -180f);
                rightAnimator.setDuration(200);
                rightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        rightProgress = (float) animation.getAnimatedValue();
                    }
                });
                rightAnimator.start();
            } else {
                // On later arrivals, restarts only if the last right animation has stopped and the
                // previous event was not already at the edge, starting from leftProgress so a
                // half-finished return turns back from its current angle.
                if (!rightAnimator.isRunning() && !isRight) {
                    rightAnimator = ObjectAnimator.ofFloat(ivLoad, "rotation", leftProgress, -180f);
                    rightAnimator.setDuration(200);
                    rightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            rightProgress = (float) animation.getAnimatedValue();
                        }
                    });
                    rightAnimator.start();
                }
            }
            isRight = true;
            tvSwitch.setText("释放查看同款其它颜色");
        } else {
            // Runs only when leaving the edge; end() first jumps the right animation to -180,
            // updating rightProgress, and the return to 0 starts from there. Repeated moves short
            // of the edge leave isRight false and start nothing.
            if (leftAnimator == null && isRight) {
                rightAnimator.end();
                leftAnimator = ObjectAnimator.ofFloat(ivLoad, "rotation", rightProgress, 0f);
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
                leftAnimator = ObjectAnimator.ofFloat(ivLoad, "rotation", rightProgress, 0f);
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

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Picks the view init loaded: pvGoods when the switch is hidden, pvGoods2 otherwise.
        PhotoView matrixImageView = null;
        if (sbSwitch.getVisibility() == View.GONE) {
            matrixImageView = pvGoods;
        } else {
            matrixImageView = pvGoods2;
        }
        // With no attacher there is nothing to map the tap onto, so false is returned.
        if (matrixImageView.getIPhotoViewImplementation() == null) {
            return false;
        }
        ImageView imageView = ((PhotoViewAttacher) matrixImageView.getIPhotoViewImplementation()).getImageView();
        if (((PhotoViewAttacher) matrixImageView.getIPhotoViewImplementation()).getOnPhotoTapListener() != null) {
            final RectF displayRect = ((PhotoViewAttacher) matrixImageView.getIPhotoViewImplementation()).getDisplayRect();

            // 获取到图片的矩形
            if (null != displayRect) {
                // Example: with a display rect whose left is 100 and width is 400, a tap at x 300
                // gives xResult (300 - 100) / 400 = 0.5.
                final float x = e.getX(), y = e.getY();
                // 判断触摸点是否在图片的矩形范围内
                if (displayRect.contains(x, y)) {
                    // 计算触摸点的坐标占矩形区域的百分比
                    float xResult = (x - displayRect.left)
                            / displayRect.width();
                    float yResult = (y - displayRect.top)
                            / displayRect.height();
                    ((PhotoViewAttacher) matrixImageView.getIPhotoViewImplementation()).
                            getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                    // True only for a tap inside the image; a tap outside it falls through to the
                    // view-tap listener and returns false.
                    return true;
                }
            }
        }
        if (((PhotoViewAttacher) matrixImageView.getIPhotoViewImplementation()).getOnViewTapListener() != null) {
            ((PhotoViewAttacher) matrixImageView.getIPhotoViewImplementation()).getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Same view choice as onSingleTapConfirmed.
        PhotoView matrixImageView = null;
        if (sbSwitch.getVisibility() == View.GONE) {
            matrixImageView = pvGoods;
        } else {
            matrixImageView = pvGoods2;
        }
        if (matrixImageView.getIPhotoViewImplementation() == null) {
            return false;
        }
        // Any ArrayIndexOutOfBoundsException thrown while reading or setting the scale is caught
        // and ignored.
        try {
            float scale = matrixImageView.getScale();
            float x = e.getX();
            float y = e.getY();
            // Below maximum the zoom goes to maximum, and at maximum it goes back to minimum; with
            // scales 1, 1.75 and 3, a scale of 1 or 2 goes to 3 and 3 goes to 1. The pivot is the
            // screen centre with integer division (1080 wide gives 540), and the tap position is
            // read but not used.
            if (scale < matrixImageView.getMediumScale()) {
                matrixImageView.setScale(matrixImageView.getMaximumScale(),
                        screenWidth / 2, screenHeight / 2, true);
            } else if (scale >= matrixImageView.getMediumScale()
                    && scale < matrixImageView.getMaximumScale()) {
                matrixImageView.setScale(matrixImageView.getMaximumScale(),
                        screenWidth / 2, screenHeight / 2, true);
            } else {
                matrixImageView.setScale(matrixImageView.getMinimumScale(),
                        screenWidth / 2, screenHeight / 2, true);
            }
        } catch (java.lang.ArrayIndexOutOfBoundsException e2) {
        }
        // Always false, whichever zoom step ran.
        return false;
    }
}
