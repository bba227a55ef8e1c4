/*
 * Binds PeiseBean entries by setting the category name and loading the icon from the server base
 * URL as a bitmap into a TransformationUtils target, with a placeholder and no animation.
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

public class BlendentAdapter extends BaseRecyclerAdapter<NewHome.DataBean.PeiseBean> {


    public BlendentAdapter(Context context, List<NewHome.DataBean.PeiseBean> datas) {
        super(context, R.layout.adapter_blendent, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final int position) {

        holder.setText(R.id.tv_blendent_title,mDatas.get(position).getCat_name());

        ImageView imageView= (ImageView) holder.getView(R.id.riv_blendent_image);
        if (!TextUtils.isEmpty(mDatas.get(position).getCatico_imgh())&&!TextUtils.isEmpty(mDatas.get(position).getCatico_imgw())){

        }

        // asBitmap is required here because the TransformationUtils target is given the decoded
        // bitmap rather than a drawable.
        Glide .
                with(context) .
                load(Contact.url + "/" + mDatas.get(position).getCatico()).asBitmap() . 
                placeholder(R.drawable.default_goodsimg3).dontAnimate().
                into(new TransformationUtils(imageView));

    }
}
