/*
 * Lets the user zoom or shift the model picture shown by FaceliftActivity. Slider positions are
 * snapped to steps of ten, and each step is mapped to a zoom factor or an offset that is sent as a
 * query parameter on the static FaceliftActivity.MODEL_URL. Before each request the old values for
 * those keys are cut out of that shared URL. On success, the returned image address and URL are
 * written back to FaceliftActivity statics and the picture is reloaded. The last keys and values
 * sent are kept in fields so that submit can store them through ShareUtil, and both close and
 * submit hand control back through FaceliftActivity.reduction().
 */
package com.bradano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradano.afinal.FinalActivity;
import com.bradano.base.BaseFragment;
import com.bradano.bean.ChangeModule;
import com.bradano.interutil.IPopWindow;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.MySeekBar;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.FaceliftActivity;
import com.bradano.zhida.R;

/**
 * Acts as its own listener for the mode radio group, the reset, close and submit buttons, the
 * background layout and all three seek bars, so every callback below branches on the view id.
 */
public class EditFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ShareUtil shareUtil;
    private ImageView model;

    private TextView  tv_choose;
    private Button button;
    private ImageView iv_close;
    private ImageView iv_submit;
    private RadioGroup radioGroup;
    private LinearLayout linear_big_small, linear_up_down, linear_left_right;
    private LinearLayout linear_fragment_edit;
    private MySeekBar seekBar_big_small;
    private SeekBar seekBar_up_down;
    private SeekBar seekBar_left_right;
    private TextView tv_small;

    private View view;
    /**
     * Selects what the reset button restores; onCheckedChanged keeps it in step with the slider
     * rows that are visible.
     */
    private int zoom_move = 1; // 1表示是缩放，2表示是移动

    /**
     * Raw slider positions as last reported by onProgressChanged; they are snapped to a step only
     * when the finger lifts. 71 snaps to 80, the zoom position used at start and on reset.
     */
    private int big_smallProgress = 71;
    private int up_downProgress = 50;
    private int left_rightProgress = 50;

    private float widht;
    private String percentage;
    /**
     * Set by contrastZoom as a side effect and read in onStopTrackingTouch. A larger slider
     * position gives a smaller factor, e.g. 80 gives 0.7 and 20 gives 1.6.
     */
    private double zoom;
    private int leftmargin;
    /**
     * Offset set by contrastMove as a side effect, from -50 to 50 in steps of ten, and shared by
     * both move sliders; each slider sends it right after snapping.
     */
    private int intXY;

    /**
     * Keys and values of the most recent requests: the first two pairs come from zoomNetWork and
     * the third from zoomOrMoveNetWork. They stay null until a request is made, and submit writes
     * them out.
     */
    private String strParams1;
    private String strParams2;
    private String strParams3;
    private String value1;
    private String value2;
    private String value3;
    
    public IPopWindow iPopWindow;
    @Override
    public void onAttach(Context activity) {
    	super.onAttach(activity);
    	// The host activity must implement IPopWindow, otherwise this cast throws
    	// ClassCastException on attach.
    	iPopWindow = (IPopWindow) activity;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Created on every resume, so onClick can use it only after the fragment has been resumed.
    	shareUtil=new ShareUtil(getActivity());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit, container, false);
        FinalActivity.initInjectedView(this, view);
        // init must run before loadData, because loadData writes to tv_choose, which init looks
        // up.
        init();
        loadData();
        return view;
    }

    @Override
    public void init() {
        button = (Button) view.findViewById(R.id.btn_reset);
        linear_big_small = (LinearLayout) view
                .findViewById(R.id.linear_big_small);
        linear_up_down = (LinearLayout) view.findViewById(R.id.linear_up_down);
        linear_left_right = (LinearLayout) view
                .findViewById(R.id.linear_left_right);
        linear_fragment_edit = (LinearLayout) view.findViewById(R.id.linear_fragment_edit);
        // The model picture lives in the activity's layout, not in this fragment's, so it is
        // looked up through getActivity().
        model = (ImageView) getActivity().findViewById(R.id.iv_model);
        tv_choose = (TextView) view.findViewById(R.id.tv_choose);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_submit = (ImageView) view.findViewById(R.id.iv_submit);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_zoom_move);
        seekBar_big_small = (MySeekBar) view
                .findViewById(R.id.seekBar_big_small);
        seekBar_up_down = (SeekBar) view.findViewById(R.id.seekBar_up_down);
        seekBar_left_right = (SeekBar) view
                .findViewById(R.id.seekBar_left_right);
        tv_small = (TextView) view.findViewById(R.id.tv_small);

        radioGroup.setOnCheckedChangeListener(this);
        button.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_submit.setOnClickListener(this);

        seekBar_big_small.setOnSeekBarChangeListener(this);
        seekBar_up_down.setOnSeekBarChangeListener(this);
        seekBar_left_right.setOnSeekBarChangeListener(this);

        linear_fragment_edit.setOnClickListener(this);
        // Snaps the default 71 to 80 and, through contrastZoom, sets zoom to 0.7 before any touch.
        int progress = contrastZoom(big_smallProgress);
        seekBar_big_small.setProgress(progress);
    }

    @Override
    public void loadData() {
        tv_choose.setText(getString(R.string.edit));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, read once each time the view is created.
        widht = dm.widthPixels;
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int ID) {
        // Zoom mode shows only the size row; move mode shows the two offset rows and hides the
        // size row.
        switch (ID) {
            case R.id.rb_zoom:
                zoom_move = 1;
                linear_up_down.setVisibility(LinearLayout.GONE);
                linear_left_right.setVisibility(LinearLayout.GONE);
                linear_big_small.setVisibility(LinearLayout.VISIBLE);
                break;
            case R.id.rb_move:
                zoom_move = 2;
                linear_up_down.setVisibility(LinearLayout.VISIBLE);
                linear_left_right.setVisibility(LinearLayout.VISIBLE);
                linear_big_small.setVisibility(LinearLayout.GONE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
    	// The cast assumes the host is FaceliftActivity. The static isSave flag is set before
    	// reduction() is called, so reduction sees 1 for close and 2 for submit.
    	FaceliftActivity face=(FaceliftActivity) getActivity();
        switch (v.getId()) {
            case R.id.iv_close:
            	FaceliftActivity.isSave=1;
            	face.reduction();
                break;
            case R.id.iv_submit:
            	FaceliftActivity.isSave=2;
            	face.reduction();
            	// Persists the key and value pairs from the last zoom and move requests, in the
            	// order of the three field pairs.
            	shareUtil.SetContent(strParams1, value1); 	
            	shareUtil.SetContent(strParams2, value2);
            	shareUtil.SetContent(strParams3, value3); 	
                break;
            case R.id.btn_reset:
                // Reset sends the same defaults the sliders start from. Zoom position 80 gives
                // zoom 0.7, which onStopTrackingTouch would also encode as "2" and "80".
                if (zoom_move == 1) {
                    big_smallProgress = 71;
                    int progress = contrastZoom(big_smallProgress);
                    seekBar_big_small.setProgress(progress);
                    textViewLeftMargin();
                    zoomNetWork("MainScaling", "Scaling", "2",
                            "80");
                } else {
                    seekBar_up_down.setProgress(50);
                    seekBar_left_right.setProgress(50);
                    // Both offsets go back to 0 in a single request, with the Y and X keys filling
                    // the two slots of zoomNetWork.
                    zoomNetWork("DePartPosYMain",
                            "DePartPosXMain", "0", "0");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekBar_big_small:
                // Only records the position; snapping and the request wait for
                // onStopTrackingTouch, so dragging alone sends nothing.
                big_smallProgress = progress;
                break;
            case R.id.seekBar_up_down:
                up_downProgress = progress;
                break;
            case R.id.seekBar_left_right:
                left_rightProgress = progress;
                break;
            default:
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekBar_big_small:
                // Snaps the raw position first, which also updates zoom, so the encoding below
                // uses the step the bar now shows.
                int progress = contrastZoom(big_smallProgress);
                seekBar_big_small.setProgress(progress);
                textViewLeftMargin();
                // The zoom factor times four is split around its decimal point into a whole part
                // and a tenths part padded with a zero. For zoom 0.7 this gives 2.8, so start is
                // "2" and end is "80"; zoom 1.0 gives 4.0, so start is "4" and end stays "0".
                String strInt = (zoom * 4) + "";
                String before = strInt.substring(2);
                if (!before.equals("0")) {
                    before = before + 0;
                } else {
                    before = "0";
                }
                String end = before;
                String start = strInt.substring(0, 1);
                zoomNetWork("MainScaling", "Scaling", start,
                        end);
                break;
            case R.id.seekBar_up_down:
                progress = contrastMove(up_downProgress);
                seekBar_up_down.setProgress(progress);
                // intXY was just set by contrastMove, so the offset sent belongs to the snapped
                // step. For example, raw 73 snaps to 80 and sends 30.
                int strXY = intXY;
                zoomOrMoveNetWork("DePartPosYMain", strXY + "");
                break;
            case R.id.seekBar_left_right:
                progress = contrastMove(left_rightProgress);
                seekBar_left_right.setProgress(progress);
                int strLR = intXY;
                zoomOrMoveNetWork("DePartPosXMain", strLR + "");
                break;
        }

    }

    /**
     * 从 MODEL_URL 中去掉两个参数，再以新值请求网络并刷新模特图片
     */
    private void zoomNetWork(String specifiedKey1,
                             String specifiedKey2, String parameter1, String parameter2) {
        // Remembers both pairs so that submit can store them later.
        strParams1 = specifiedKey1;
        value1 = parameter1;
        strParams2 = specifiedKey2;
        value2 = parameter2;
        // Cuts out the existing key1 entry, from the character before the key (its separator) up
        // to the next "&", or to the end if it is the last parameter. For
        // "...&MainScaling=2&Scaling=80" this removes "&MainScaling=2". String.replace drops every
        // copy of that text. key1 goes first, so with "MainScaling" and "Scaling" the later search
        // for "Scaling" does not land inside "MainScaling".
        int mzoomduan1 = FaceliftActivity.MODEL_URL
                .indexOf(specifiedKey1);
        if (mzoomduan1 >= 0) {
            int mzoomduan2 = FaceliftActivity.MODEL_URL.indexOf("&",
                    mzoomduan1);
            if (mzoomduan2 >= 0) {
                String subStr1 = FaceliftActivity.MODEL_URL.substring(
                        mzoomduan1 - 1, mzoomduan2);
                FaceliftActivity.MODEL_URL = FaceliftActivity.MODEL_URL
                        .replace(subStr1, "");
            } else {
                String subStr1 = FaceliftActivity.MODEL_URL.substring(
                        mzoomduan1 - 1, FaceliftActivity.MODEL_URL.length());
                FaceliftActivity.MODEL_URL = FaceliftActivity.MODEL_URL
                        .replace(subStr1, "");
            }
        }
        // The same removal for the second key, run on the already shortened URL.
        int mzoom2duan1 = FaceliftActivity.MODEL_URL
                .indexOf(specifiedKey2);
        if (mzoom2duan1 >= 0) {
            int mzoom2duan2 = FaceliftActivity.MODEL_URL.indexOf("&",
                    mzoom2duan1);
            if (mzoom2duan2 >= 0) {
                String subStr2 = FaceliftActivity.MODEL_URL.substring(
                        mzoom2duan1 - 1, mzoom2duan2);
                FaceliftActivity.MODEL_URL = FaceliftActivity.MODEL_URL
                        .replace(subStr2, "");
            } else {
                String subStr2 = FaceliftActivity.MODEL_URL.substring(
                        mzoom2duan1 - 1, FaceliftActivity.MODEL_URL.length());
                FaceliftActivity.MODEL_URL = FaceliftActivity.MODEL_URL
                        .replace(subStr2, "");
            }
        }
        // The cleaned URL plus the two new values make the request, so each key ends up carrying
        // only the value just chosen.
        MyRequestParams entity = new MyRequestParams(FaceliftActivity.MODEL_URL);
        entity.addBody(specifiedKey1, parameter1);
        entity.addBody(specifiedKey2, parameter2);
        HttpUtil.getInstance().get(getActivity(), entity,
                new XCallBack<ChangeModule>(ChangeModule.class) {
                    @Override
                    public void success(String info, ChangeModule entity) {
                        super.success(info, entity);
                        // On a non-null reply, the new image address and the URL from getUrl()
                        // become the shared FaceliftActivity state that the next edit starts from,
                        // and the model picture is reloaded.
                        if (info != null) {
                            String imgBm = entity.getImgBm();
                            FaceliftActivity.imgBm = imgBm;
                            FaceliftActivity.MODEL_URL = getUrl();
                            ImageUtil.loadNetWorkImages(imgBm,
                                    model, EditFragment.this.getActivity());
                        }

                    }
                });
    }

    /**
     * 从 MODEL_URL 中去掉指定参数，再以新值请求网络并刷新模特图片
     */
    private void zoomOrMoveNetWork(String specifiedKey1,
                                   String parameter1) {
        // Only the third pair is filled here, so the pair left by the last zoomNetWork call stays
        // in place for submit.
        strParams3 = specifiedKey1;
        value3 = parameter1;
        // Strips the old value for this key the same way zoomNetWork does, then sends the single
        // new value and handles the reply identically.
        int mzoomduan1 = FaceliftActivity.MODEL_URL
                .indexOf(specifiedKey1);
        if (mzoomduan1 >= 0) {
            int mzoomduan2 = FaceliftActivity.MODEL_URL.indexOf("&",
                    mzoomduan1);
            if (mzoomduan2 >= 0) {
                String subStr1 = FaceliftActivity.MODEL_URL.substring(
                        mzoomduan1 - 1, mzoomduan2);
                FaceliftActivity.MODEL_URL = FaceliftActivity.MODEL_URL
                        .replace(subStr1, "");
            } else {
                String subStr1 = FaceliftActivity.MODEL_URL.substring(
                        mzoomduan1 - 1, FaceliftActivity.MODEL_URL.length());
                FaceliftActivity.MODEL_URL = FaceliftActivity.MODEL_URL
                        .replace(subStr1, "");
            }
        }
        MyRequestParams entity = new MyRequestParams(FaceliftActivity.MODEL_URL);
        entity.addBody(specifiedKey1, parameter1);
        HttpUtil.getInstance().get(getActivity(), entity,
                new XCallBack<ChangeModule>(ChangeModule.class) {
                    @Override
                    public void success(String info, ChangeModule entity) {
                        super.success(info, entity);
                        if (info != null) {
                            String imgBm = entity.getImgBm();
                            FaceliftActivity.imgBm = imgBm;
                            FaceliftActivity.MODEL_URL = getUrl();
                            ImageUtil.loadNetWorkImages(imgBm,
                                    model, EditFragment.this.getActivity());
                        }

                    }
                });
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static double dip2px(Context context, double pxValue) {
        // Multiplies by the screen density and adds 0.5 without truncating, e.g. 10 at density 2.0
        // returns 20.5.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (pxValue * scale + 0.5);
    }

    /**
     * 根据手机的分辨率从px(像素)的单位 转成为dp(设备独立像素)
     */
    public static double px2dip(Context context, double pxValue) {
        // Divides by the density and adds 0.5, e.g. 30 at density 2.0 returns 15.5.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (pxValue / scale + 0.5);
    }

    /**
     * Snaps a slider position to a step of ten, rounding away from 50, and sets percentage and
     * zoom for that step. For example, 71 to 80 becomes step 80 with 160% and 0.7, and 41 to 49
     * becomes step 40 with 90% and 1.2.
     */
    private int contrastZoom(int progress) {
        int seekProgress = 0;
        if (progress == 50) {
            percentage = "100%";
            zoom = 1.0;
            seekProgress = 50;
        } else if (progress < 50 && progress >= 40) {
            percentage = "90%";
            zoom = 1.2;
            seekProgress = 40;
        } else if (progress < 40 && progress >= 30) {
            percentage = "80%";
            zoom = 1.4;
            seekProgress = 30;
        } else if (progress < 30 && progress >= 20) {
            percentage = "70%";
            zoom = 1.6;
            seekProgress = 20;
        } else if (progress < 20 && progress >= 10) {
            percentage = "60%";
            zoom = 1.8;
            seekProgress = 10;
        } else if (progress < 10 && progress >= 0) {
            // Positions 0 to 9 snap to 0 through the initial value of seekProgress. A position
            // outside 0 to 100 matches no branch, so it returns 0 and leaves percentage and zoom
            // unchanged.
            percentage = "50%";
            zoom = 2.0;
        } else if (progress > 50 && progress <= 60) {
            percentage = "120%";
            zoom = 0.9;
            seekProgress = 60;
        } else if (progress > 60 && progress <= 70) {
            percentage = "140%";
            zoom = 0.8;
            seekProgress = 70;
        } else if (progress > 70 && progress <= 80) {
            percentage = "160%";
            zoom = 0.7;
            seekProgress = 80;
        } else if (progress > 80 && progress <= 90) {
            percentage = "180%";
            zoom = 0.6;
            seekProgress = 90;
        } else if (progress > 90 && progress <= 100) {
            percentage = "200%";
            zoom = 0.5;
            seekProgress = 100;
        }
        return seekProgress;
    }

    /**
     * Uses the same stepping as contrastZoom but sets intXY to the signed distance from the middle
     * step: 50 gives 0, 35 gives -20, and 95 gives 50.
     */
    private int contrastMove(int progress) {
        int seekProgress = 0;
        if (progress == 50) {
            intXY = 0;
            seekProgress = 50;
        } else if (progress < 50 && progress >= 40) {
            intXY = -10;
            seekProgress = 40;
        } else if (progress < 40 && progress >= 30) {
            intXY = -20;
            seekProgress = 30;
        } else if (progress < 30 && progress >= 20) {
            intXY = -30;
            seekProgress = 20;
        } else if (progress < 20 && progress >= 10) {
            intXY = -40;
            seekProgress = 10;
        } else if (progress < 10 && progress >= 0) {
            intXY = -50;
        } else if (progress > 50 && progress <= 60) {
            intXY = 10;
            seekProgress = 60;
        } else if (progress > 60 && progress <= 70) {
            intXY = 20;
            seekProgress = 70;
        } else if (progress > 70 && progress <= 80) {
            intXY = 30;
            seekProgress = 80;
        } else if (progress > 80 && progress <= 90) {
            intXY = 40;
            seekProgress = 90;
        } else if (progress > 90 && progress <= 100) {
            intXY = 50;
            seekProgress = 100;
        }
        return seekProgress;
    }

    /**
     * Clamps leftmargin to zero or more and copies it into a new wrap-content
     * LinearLayout.LayoutParams.
     */
    private void textViewLeftMargin() {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT); // 创建LayoutParams对象
        if (leftmargin < 0) {
            leftmargin = 0;
        }
        linearParams.leftMargin = leftmargin;// 设置leftMargin
    }
}
