/*
 * Shows the photos attached to an after-sale request, loading each string as given. Unlike the
 * other adapters, no Contact.url prefix is added, so the strings must be complete image addresses.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.utils.ImageUtil;
import com.bradano.zhida.R;

import java.util.List;

/**
 * 查看售后：申请时上传的照片
 */
public class LookAfterSalePhotoAdapter extends RecyclerView.Adapter<LookAfterSalePhotoAdapter.PhotoViewHolder> {
    private Context context;
    private List<String> images;

    public LookAfterSalePhotoAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_after_sale_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The string is passed straight to the loader, so it must already be a full address.
        ImageUtil.loadNetWorkImages(images.get(position), holder.iv_photo, context);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return images == null ? 0 : images.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
