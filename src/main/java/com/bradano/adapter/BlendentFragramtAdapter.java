/*
 * Binds PeiseBean entries for a fragment list by setting the category name and loading the icon
 * from the server base URL as a bitmap. The placeholder depends on the declared image height: a
 * taller one is used above 509, a shorter one otherwise.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bradano.base.Contact;
import com.bradano.bean.NewHome;
import com.bradano.easemob.helpdeskdemo.ui.ChatActivity;
import com.bradano.utils.TransformationUtils;
import com.bradano.zhida.R;

import java.util.List;

public class BlendentFragramtAdapter extends BaseRecyclerAdapter<NewHome.DataBean.PeiseBean> {


    public BlendentFragramtAdapter(Context context, List<NewHome.DataBean.PeiseBean> datas) {
        super(context, R.layout.adapter_blendent_fragment, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final int position) {


        holder.setText(R.id.tv_blendent_title, mDatas.get(position).getCat_name());
        ImageView imageView = (ImageView) holder.getView(R.id.riv_blendent_image);
        imageView.getLayoutParams();
        // h stays 0 when either dimension is missing or the height fails to parse, so those items
        // get the shorter placeholder.
        int h = 0;
        try {
            if (!TextUtils.isEmpty(mDatas.get(position).getCatico_imgh()) && !TextUtils.isEmpty(mDatas.get(position).getCatico_imgw())) {
                // Integer.valueOf accepts only whole numbers; a value such as "600.5" throws, is
                // caught below, and leaves h at 0.
                h = Integer.valueOf(mDatas.get(position).getCatico_imgh());
            }
        } catch (NumberFormatException e) {
        }
        // 图片高度超过509时使用较高的占位图
        if (h > 509) {
            // The two branches differ only in the placeholder drawable.
            Glide.with(context)
                    .load(Contact.url + "/" + mDatas.get(position).getCatico())
                    .asBitmap()
                    .placeholder(R.drawable.default_goodsimg3)
                    .into(new TransformationUtils(imageView));
        } else {
            Glide.with(context)
                    .load(Contact.url + "/" + mDatas.get(position).getCatico())
                    .asBitmap()
                    .placeholder(R.drawable.default_goodsimg4)
                    .into(new TransformationUtils(imageView));

        }
    }

    private void toChatActivity() {
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("img_selected", 1).putExtra("message_to", "t258"));

    }
}
