/*
 * Binds PeiseBean entries into adapter_blendent_item_goods_detail items, using the context and
 * mDatas fields inherited from BaseRecyclerAdapter. Each item shows its cat_name as the title and
 * its catico image, loaded through Glide.
 */
package com.bradano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bradano.base.Contact;
import com.bradano.bean.NewHome;
import com.bradano.utils.TransformationUtils;
import com.bradano.zhida.R;

import java.util.List;

public class GoodDetailBrandAdapter extends BaseRecyclerAdapter<NewHome.DataBean.PeiseBean> {

    public GoodDetailBrandAdapter(Context context, List<NewHome.DataBean.PeiseBean> mDatas) {
        super(context, R.layout.adapter_blendent_item_goods_detail, mDatas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        // Reads mDatas by position, so the inherited list must hold this index.
        holder.setText(R.id.tv_blendent_title, mDatas.get(position).getCat_name());
        ImageView view1 = holder.getView(R.id.riv_blendent_image);

        if (!TextUtils.isEmpty(mDatas.get(position).getCatico_imgh())) {
            if (!TextUtils.isEmpty(mDatas.get(position).getCatico_imgw())) {
            }
        }
        // The image is loaded as a bitmap and handed to a TransformationUtils target wrapping the
        // image view, not set on the view directly. default_goodsimg3 shows until the bitmap
        // arrives.
        Glide.with(context)
                .load(Contact.url + "/" + mDatas.get(position).getCatico())
                .asBitmap()
                .placeholder(R.drawable.default_goodsimg3)
                .into(new TransformationUtils(view1));
    }
}
