/*
 * Binds ad entries. Each row shows or hides its left and right divider views from per-item flags
 * and sizes its image to half of the screen width minus 16dp, at a 2:1 ratio. The image then loads
 * from the server base URL, with the same drawable used as both placeholder and error image.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.NewHome;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.widget.circleImage.RoundedImageView;
import com.bradano.zhida.R;

import java.util.List;

public class AdvertisingAdapter extends BaseRecyclerAdapter<NewHome.DataBean.AdListBean> {


    public AdvertisingAdapter(Context context, List<NewHome.DataBean.AdListBean> datas) {
        super(context, R.layout.adapter_advertising, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        View leftlineview = holder.getView(R.id.view_left);
        View rightlineview = holder.getView(R.id.view_right);
        // Each divider is controlled separately: GONE removes it from layout, and VISIBLE shows
        // it.
        if (mDatas.get(position).isShowLeftLine()){
            leftlineview.setVisibility(View.VISIBLE);
        }else {
            leftlineview.setVisibility(View.GONE);
        }
        if (mDatas.get(position).isShowRightLine()){
            rightlineview.setVisibility(View.VISIBLE);
        }else {
            rightlineview.setVisibility(View.GONE);
        }


        RoundedImageView riv_advertising_image = (RoundedImageView) holder.getView(R.id.riv_advertising_image);
        // Adds 4dp of horizontal padding on each side, which sits inside the computed width.
        riv_advertising_image.setPadding(Dp2px2spUtils.dip2px(context,4f),0,Dp2px2spUtils.dip2px(context,4f),0);
        ViewGroup.LayoutParams layoutParams = riv_advertising_image.getLayoutParams();
        // Integer division; for example, a 1080px screen at density 3 gives 16dp = 48px, so the
        // width is (1080-48)/2 = 516 and the height is 258.
        layoutParams.width = (BaseApplication.screenWidth-Dp2px2spUtils.dip2px(context,16f))/2;
        layoutParams.height = layoutParams.width/2;
        riv_advertising_image.setLayoutParams(layoutParams);

        // The image path is appended to Contact.url with a slash, and dontAnimate skips Glide's
        // crossfade.
        Glide.with(context)
                .load(Contact.url + "/" + mDatas.get(position).getPageimg())
                .placeholder(R.drawable.default_guanggao)
                .error(R.drawable.default_guanggao)
                .dontAnimate()
                .into((RoundedImageView) (holder.getView(R.id.riv_advertising_image)));
    }
}
