/*
 * Shows picked images as thumbnails, each with a close button. The bitmap list and file list are
 * parallel by index: closing an item removes both entries and redraws the grid. When the last
 * image is removed, the Baselensten callback changgebackground is invoked.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.Baselensten;
import com.bradano.bean.Findimg;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

//找品牌adapter
public class FindgridviewAdapter extends BaseAppAdapter<Findimg> {
    public static DisplayImageOptions option;
    ImageLoader imageLoader;
    Baselensten baselensten;
    List<Findimg> list;
    List<File> files;
    public FindgridviewAdapter(List<Findimg> list,List<File> files,Context context, int layoutId,Baselensten baselensten) {
        super(list, context, layoutId);
        this.list=list;
        this.files=files;
        this.baselensten=baselensten;
    }


    @Override
    public void convert(com.bradano.base.BaseViewHolder holder, Findimg o, int position) {
        ((ImageView) holder.getView(R.id.image_find_img)).setImageBitmap(o.getBitmap());

        // A new listener is set on each bind and captures that bind's position. Later rows get
        // fresh positions when notifyDataSetChanged rebinds them.
        holder.getView(R.id.image_find_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.remove(position);
                // The file list must match the image list in length and order, otherwise this
                // removes the wrong file or throws.
                files.remove(position);
                notifyDataSetChanged();
                // Fires only on the removal that leaves the grid empty.
                if (list.size()==0){
                    baselensten.changgebackground();
                }
            }
        });

    }



}
