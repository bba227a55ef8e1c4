/*
 * Shows a full-screen sort menu below an anchor view with four rows. Each row has a label and a
 * marker image. updateview colours the chosen row's label blue and shows its marker, while the
 * other rows get the secondary colour and a hidden marker. Tapping a row reports its index (0 to
 * 3) to the listener, highlights it and closes the popup. Tapping the view_black area only closes
 * it.
 */
package com.bradano.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bradano.zhida.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsListPopup extends PopupWindow {
    Context mContext;
    /**
     * Parallel lists: entry i of textviews and imgviews belong to the row whose tap reports index
     * i.
     */
    List<View> textviews = new ArrayList<>();
    List<View> imgviews = new ArrayList<>();
    private View view_black;


    public GoodsListPopup(Context context, View v, int selectedPosition) {
        // Match-parent size so the popup covers everything below the anchor, including the
        // view_black area.
        super(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.mContext = context;

        View view = View.inflate(context, R.layout.popwindow_goodslist, null);
        LinearLayout line_goodslist_popu = (LinearLayout)view.findViewById(R.id.line_goodslist_popu);
        setAnimationStyle(R.anim.fade_ins);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        // Shown at once under the anchor with the default offsets.
        showAsDropDown(v);
        update();
        LinearLayout line_syntheticallysort =(LinearLayout) view.findViewById(R.id.line_syntheticallysort);
        LinearLayout line_pricefromlowtohigh =(LinearLayout) view.findViewById(R.id.line_pricefromlowtohigh);
        LinearLayout line_pricefromhightolow =(LinearLayout) view.findViewById(R.id.line_pricefromhightolow);
        LinearLayout line_popularsort =(LinearLayout) view.findViewById(R.id.line_popularsort);

        TextView text_syntheticallysort = (TextView) view.findViewById(R.id.text_syntheticallysort);
        TextView text_pricefromlowtohigh = (TextView) view.findViewById(R.id.text_pricefromlowtohigh);
        TextView text_pricefromhightolow = (TextView) view.findViewById(R.id.text_pricefromhightolow);
        TextView text_popularsort = (TextView) view.findViewById(R.id.text_popularsort);

        ImageView img_syntheticallysort = (ImageView) view.findViewById(R.id.img_syntheticallysort);
        ImageView img_pricefromlowtohigh = (ImageView) view.findViewById(R.id.img_pricefromlowtohigh);
        ImageView img_pricefromhightolow = (ImageView) view.findViewById(R.id.img_pricefromhightolow);
        ImageView img_popularsort = (ImageView) view.findViewById(R.id.img_popularsort);

        view_black = (View) view.findViewById(R.id.view_black);


        // Add order must follow the indices used in the click handler, or the wrong row would be
        // highlighted.
        textviews.add(text_syntheticallysort);
        textviews.add(text_pricefromlowtohigh);
        textviews.add(text_pricefromhightolow);
        textviews.add(text_popularsort);

        imgviews.add(img_syntheticallysort);
        imgviews.add(img_pricefromlowtohigh);
        imgviews.add(img_pricefromhightolow);
        imgviews.add(img_popularsort);

        line_syntheticallysort.setOnClickListener(onClickListener);
        line_pricefromlowtohigh.setOnClickListener(onClickListener);
        line_pricefromhightolow.setOnClickListener(onClickListener);
        line_popularsort.setOnClickListener(onClickListener);
        // view_black has no case in the switch, so tapping it skips the listener and only
        // dismisses.
        view_black.setOnClickListener(onClickListener);



        // The row for the caller's current sort starts highlighted. An index outside 0 to 3
        // matches no row, so every row starts unhighlighted.
        updateview(selectedPosition);
    }

    /**
     * Must be called before a row is tapped, because the click handler calls the listener without
     * a null check.
     */
    public void setOnPopupItemClickListener(onPopupItemClickListener onPopupItemClickListener){
        this.onPopupItemClickListener = onPopupItemClickListener;
    }
    private onPopupItemClickListener onPopupItemClickListener;
    public interface onPopupItemClickListener{
        void onpopulisten(int index);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.line_syntheticallysort:
                    onPopupItemClickListener.onpopulisten(0);
                    updateview(0);
                    break;
                case R.id.line_pricefromlowtohigh:
                    onPopupItemClickListener.onpopulisten(1);
                    updateview(1);
                    break;
                case R.id.line_pricefromhightolow:
                    onPopupItemClickListener.onpopulisten(2);
                    updateview(2);
                    break;
                case R.id.line_popularsort:
                    onPopupItemClickListener.onpopulisten(3);
                    updateview(3);
                    break;

            }
            // Runs after every click, including taps on view_black.
            dismiss();
        }
    };
    /**
     * Always walks exactly four rows, so both lists must hold four entries. For example, index 2
     * turns the third label blue and shows only the third marker.
     */
    public void updateview(int index){

        for(int i = 0 ; i < 4 ; i ++ ){
            if(i == index){
                ((TextView)textviews.get(i)).setTextColor(ContextCompat.getColor(mContext,R.color.text_color_blue));
                imgviews.get(i).setVisibility(View.VISIBLE);
            }else{
                ((TextView)textviews.get(i)).setTextColor(ContextCompat.getColor(mContext,R.color.globalColor6));
                imgviews.get(i).setVisibility(View.INVISIBLE);
            }
        }

    }
}
