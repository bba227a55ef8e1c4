/*
 * Displays one image from a list of URLs in two ImageViews and opens a PhotoviewDialog at that
 * position when tapped. On the last image it shows a sliding switch. While the switch is dragged,
 * onDownOrMove rotates ivLoad with a pair of animators and changes the hint text. Opening the
 * switch shows a loading dialog and calls the host activity's IChangeColor, and closeLoad
 * dismisses the dialog and slides the switch back. init loads images with Glide, while setPageItem
 * later changes the index and loads them with Universal Image Loader.
 */
package com.bradano.fragment.recommend;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.interutil.IChangeColor;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SwitchButtonView;
import com.bradano.utils.UtilsTool;
import com.bradano.widget.LoadingDialog;
import com.bradano.widget.PhotoviewDialog;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class SwitchFragment extends BaseFragment implements View.OnClickListener, SwitchButtonView.IonSlidingButtonListener {

    /**
     * Display options used only by setPageItem.
     */
    public DisplayImageOptions option;

    private IChangeColor changeColor;

    /**
     * Position in urls of the image currently shown.
     */
    private int index;

    protected ImageView ivGoods, ivGoods2, ivLoad;

    private ArrayList<String> urls;

    protected LinearLayout llSwitch;

    protected SwitchButtonView sbSwitch;

    protected TextView tvSwitch;

    private View view;

    /**
     * Read from preferences; only "3" or "4" turns on the save button in the photo dialog.
     */
    private String user_rank;

    private LoadingDialog loadingDialog;

    private ObjectAnimator rightAnimator;

    private ObjectAnimator leftAnimator;

    /**
     * Whether the last move reached the right-hand threshold. It stops the right rotation from
     * restarting on every move event.
     */
    private boolean isRight = false;

    /**
     * leftProgress and rightProgress hold the last rotation value reported by each animator. Each
     * reverse animation starts from the other's value, so the arrow turns back from where it
     * stopped.
     */
    float leftProgress;

    float rightProgress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_switch, container, false);
            initView(view);
            init();
        }

        return view;
    }

    /**
     * Configures and returns this same instance. The list is cast to ArrayList, so any other List
     * implementation throws ClassCastException.
     */
    public SwitchFragment getInstance(List<String> list, int index) {

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("Urls", (ArrayList<String>) list);
        bundle.putInt("Index", index);
        setArguments(bundle);

        return this;
    }

    private void initView(View view) {
        ivGoods = view.findViewById(R.id.iv_goods);
        ivGoods2 = view.findViewById(R.id.iv_goods2);
        ivLoad = view.findViewById(R.id.iv_load);
        ivGoods.setOnClickListener(this);
        llSwitch = view.findViewById(R.id.ll_switch);
        sbSwitch = view.findViewById(R.id.sb_switch);
        tvSwitch = view.findViewById(R.id.tv_switch);
    }

    @Override
    public void init() {
        ShareUtil shareUtil = new ShareUtil(getContext());
        user_rank = shareUtil.GetContent(Contact.User_Rank);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setText("正在切换...");
        // The host activity must implement IChangeColor, or this cast throws.
        changeColor = (IChangeColor) getActivity();

        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_goodsimg2)
                .showImageOnFail(R.drawable.default_goodsimg2)
                .showImageForEmptyUri(R.drawable.default_goodsimg2)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // Arguments must have been set through getInstance before the view is created.
        Bundle bundle = getArguments();
        urls = bundle.getStringArrayList("Urls");
        index = bundle.getInt("Index");

        sbSwitch.setSlidingButtonListener(this);

        ViewGroup.LayoutParams layoutParams = ivGoods2.getLayoutParams();

        // Stretches ivGoods2 to the full screen width.
        layoutParams.width = UtilsTool.getScreenWidth(getActivity());
        ivGoods2.setLayoutParams(layoutParams);

        // Any exception, including an index outside urls, is rethrown unchecked.
        try {
            Glide.with(getActivity()).load(urls.get(index)).placeholder(R.drawable.default_goodsimg2).error(R.drawable.default_goodsimg2).dontAnimate().into(ivGoods);
            Glide.with(getActivity()).load(urls.get(index)).placeholder(R.drawable.default_goodsimg2).error(R.drawable.default_goodsimg2).dontAnimate().into(ivGoods2);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // The switch shows only on the last image; with 3 URLs that is index 2.
        if (index == urls.size() - 1) {
            sbSwitch.setVisibility(View.VISIBLE);
        } else {
            sbSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_goods:
            case R.id.iv_goods2:

                // Opens the viewer at the current index over the full URL list.
                PhotoviewDialog photoviewDialog = new PhotoviewDialog(getActivity(), index, urls);

                if (TextUtils.equals("3", user_rank) || TextUtils.equals("4", user_rank)) {
                    photoviewDialog.setShowSaveImageButton(true);
                }

                photoviewDialog.show();

                break;
        }

    }

    /**
     * Must run after init, because it uses urls, the image views and sbSwitch. The index must lie
     * within urls.
     */
    public void setPageItem(int index) {

        this.index = index;

        ImageLoader.getInstance().displayImage(urls.get(index), ivGoods, option);
        ImageLoader.getInstance().displayImage(urls.get(index), ivGoods2, option);

        if (index == urls.size() - 1) {
            sbSwitch.setVisibility(View.VISIBLE);
        } else {
            sbSwitch.setVisibility(View.GONE);
        }

    }


    @Override
    public void onMenuIsOpen(View view) {
        loadingDialog.show();
        changeColor.changeColor(1, this);
    }

    @Override
    public void onDownOrMove(SwitchButtonView slidingButtonView, int position, float change) {

        // A change above 50 lets the parent intercept touches again; smaller drags keep touches
        // inside the switch.
        if (change > 50) {
            sbSwitch.requestDisallowInterceptTouchEvent(false);
        } else {
            sbSwitch.requestDisallowInterceptTouchEvent(true);
        }

        // A position within 2 px of the container's width counts as fully dragged; for a width of
        // 300 that means 298 or more.
        if (position >= llSwitch.getWidth() - 2) {

            // The first time, rotates from 0 to -180 degrees over 200 ms.
            if (rightAnimator == null) {
                rightAnimator = ObjectAnimator.ofFloat(ivLoad, "rotation", 0.0F, -180.0F);
                rightAnimator.setDuration(200);
                rightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        rightProgress = (float) animation.getAnimatedValue();
                    }
                });
                rightAnimator.start();

            } else {
                // Later right turns start only if none is running and the state was not already
                // right. They start from leftProgress.
                if (!rightAnimator.isRunning() && !isRight) {
                    rightAnimator = ObjectAnimator.ofFloat(ivLoad, "rotation", leftProgress, -180.0F);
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

            // The first return from the right state calls end(), which moves the right rotation to
            // its final value. The reverse turn then runs from rightProgress back to 0.
            if (leftAnimator == null && isRight) {
                rightAnimator.end();
                leftAnimator = ObjectAnimator.ofFloat(ivLoad, "rotation", rightProgress, 0.0F);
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
                leftAnimator = ObjectAnimator.ofFloat(ivLoad, "rotation", rightProgress, 0.0F);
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
    public void onSwitchClick() {
        PhotoviewDialog dialog = new PhotoviewDialog(getActivity(), index, urls);

        if (TextUtils.equals("3", user_rank) || TextUtils.equals("4", user_rank)) {
            dialog.setShowSaveImageButton(true);
        }

        dialog.show();
    }

    /**
     * Blocks the calling thread for 500 ms. It then dismisses the loading dialog and scrolls the
     * switch back to its start.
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
}
