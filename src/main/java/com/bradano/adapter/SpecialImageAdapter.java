/*
 * Shows recommended goods as a list of thumbnails only. Each image is loaded from Contact.url, a
 * slash and the item's thumb path. Tapping an image opens GoodsDetailActivity with that item's
 * goods_id.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.SpecialPhoto;
import com.bradano.utils.ImageUtil;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;

import java.util.List;

public class SpecialImageAdapter extends RecyclerView.Adapter<SpecialImageAdapter.SpecialImageViewHolder> {
    private Context context;
    private List<SpecialPhoto.DataBean.GoodsTuiBean> special_photos;

    public SpecialImageAdapter(List<SpecialPhoto.DataBean.GoodsTuiBean> special_photos, Context context) {
        this.special_photos = special_photos;
        this.context = context;
    }

    @NonNull
    @Override
    public SpecialImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_special_photo, parent, false);
        return new SpecialImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialImageViewHolder holder, int position) {
        // Only the thumbnail is bound; no other field of the item is shown.
        SpecialPhoto.DataBean.GoodsTuiBean goods_tuiBean = special_photos.get(position);

        ImageUtil.loadNetWorkImages(Contact.url+"/"+ goods_tuiBean.getGoods_thumb(),holder.iv_special_photo,context);


    }

    @Override
    public int getItemCount() {
        return special_photos.size();
    }

    /**
     * This is an inner class so that the click handler can read the adapter's list and context.
     */
    class SpecialImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iv_special_photo;

        public SpecialImageViewHolder(View itemView) {
            super(itemView);
            iv_special_photo = (ImageView) itemView.findViewById(R.id.iv_special_photo);
            // The image itself is the only tap target in the row.
            iv_special_photo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_special_photo:
                    // The position is looked up when the tap happens, so the goods id belongs to
                    // the row as currently bound.
                    SpecialPhoto.DataBean.GoodsTuiBean goods_tuiBean = special_photos.get(getAdapterPosition());
                    //跳转商品详情Activity，传递id
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", goods_tuiBean.getGoods_id());
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
