/*
 * A list adapter built on BaseAppAdapter. Each string item is an image address displayed with
 * Universal Image Loader into the image_publicimg view, using the app-wide BaseApplication.option2
 * options. The layout id given to the constructor must contain that view.
 */
package com.bradano.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.BaseApplication;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//需求详情图片adapter
public class PublicimggridviewAdapter extends BaseAppAdapter<String> {

    public PublicimggridviewAdapter(List<String> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    @Override
    public void convert(com.bradano.base.BaseViewHolder holder, String o, int position) {
        // The item string goes to displayImage as is, so it must be a complete image address.
        ImageLoader.getInstance().displayImage(o, (ImageView) holder.getView(R.id.image_publicimg), BaseApplication.option2);
    }
}
