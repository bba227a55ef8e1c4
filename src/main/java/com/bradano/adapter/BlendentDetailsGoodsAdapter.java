/*
 * Binds goods entries in a blend detail list. Each row shows the name followed by the serial
 * number and the price. When both image dimensions are given, the image view is sized to half of
 * the screen width minus 12dp and keeps the source aspect ratio. The thumbnail loads from the
 * server base URL, and an item with no thumbnail gets a fixed default drawable.
 */
package com.bradano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.BlendentDetailsBean;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.TransformationUtils;
import com.bradano.zhida.R;

import java.util.List;

public class BlendentDetailsGoodsAdapter extends BaseRecyclerAdapter<BlendentDetailsBean.DataBean.PeiseInfoBean.GoodsListBean> {
    private OnItemClickListener mListener;

    public BlendentDetailsGoodsAdapter(Context context, List<BlendentDetailsBean.DataBean.PeiseInfoBean.GoodsListBean> datas) {
        super(context, R.layout.adapter_blendent_details_goods, datas);
    }


    @Override
    public void convert(BaseRecyclerHolder holder, final int position) {

        // The name and the serial number are joined with no separator.
        holder.setText(R.id.tv_title, mDatas.get(position).getGoods_name() + mDatas.get(position).getGoods_sn());
        holder.setText(R.id.tv_price, mDatas.get(position).getShop_price());
        ImageView imageView = (ImageView) holder.getView(R.id.iv_image);
        // Both dimensions must be non-empty; a non-numeric value makes Double.valueOf throw
        // NumberFormatException, and nothing catches it here.
        if (!TextUtils.isEmpty(mDatas.get(position).getGoods_imgh()) && !TextUtils.isEmpty(mDatas.get(position).getGoods_imgw())) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // For example, a 1080px screen at density 3 gives 12dp = 36px, so w = 522; with imgh
            // 800 and imgw 600, h = 522 × 1.333 = 696. A width of "0" makes the ratio Infinity,
            // which the int cast turns into Integer.MAX_VALUE.
            int w = (BaseApplication.screenWidth - Dp2px2spUtils.dip2px(context, 12f)) / 2;
            double h = w * (Double.valueOf(mDatas.get(position).getGoods_imgh()) / Double.valueOf(mDatas.get(position).getGoods_imgw()));
            layoutParams.width = w;
            layoutParams.height = (int) (h);
            imageView.setLayoutParams(layoutParams);
        }
        // An empty or null thumbnail skips the network load and shows default_goodsimg2 directly.
        if (!TextUtils.isEmpty(mDatas.get(position).getGoods_thumb())) {
            Glide.with(context)
                    .load(Contact.url + "/" + mDatas.get(position).getGoods_thumb()).asBitmap()
                    .placeholder(R.drawable.default_goodsimg3)
                    .into(new TransformationUtils(imageView));
        } else {
            imageView.setImageResource(R.drawable.default_goodsimg2);
        }
    }

    /**
     * Receives a string argument and a position.
     */
    public interface OnItemClickListener {
        void onItemClick(String yn, int mPosition);
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
