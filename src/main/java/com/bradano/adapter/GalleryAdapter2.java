/*
 * Shows XileiBean categories as icons. onCreateViewHolder inflates adapter_index_item3, and
 * creating each holder passes its item view to AutoUtils.autoSize. onBindViewHolder loads the
 * item's catico path, joined to Contact.url with a slash, using BaseApplication.option7. A tap
 * opens BrandSeriesDetailActivity with the item's cat_id under the "xlid" key, only when
 * NetstateUtil.isConnecting is true.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.Indexbean;
import com.bradano.utils.NetstateUtil;
import com.bradano.zhida.BrandSeriesDetailActivity;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class GalleryAdapter2 extends RecyclerView.Adapter<GalleryAdapter2.ViewHolder> {

    private Context context;
    private List<Indexbean.XileiBean> banners;
    private LayoutInflater inflater;
    private View view;
    ImageLoader imageLoader;

    public GalleryAdapter2(Context context, List<Indexbean.XileiBean> banners) {
        this.context = context;
        this.banners = banners;
        inflater =LayoutInflater.from(context);
        imageLoader= ImageLoader.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.adapter_index_item3,parent,false);
        ViewHolder holder=new ViewHolder(view);
        holder.mImg= (ImageView) view.findViewById(R.id.img_item2);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The image loads before the click listener is attached; both use the same position.
        imageLoader.displayImage(Contact.url + "/" + banners.get(position).getCatico(), holder.mImg, BaseApplication.option7);

        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps are dropped without feedback.
                if (NetstateUtil.isConnecting(context)) {
                    Intent intent = new Intent(context, BrandSeriesDetailActivity.class);
                    // The receiving activity must read the id under the "xlid" key, not "goods_id"
                    // as the goods adapters use.
                    intent.putExtra("xlid", banners.get(position).getCat_id());
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the constructor's list; a null list throws here.
        return banners.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView mImg;

        public ViewHolder(View view){
            super(view);
            // Runs once per holder at creation, before any bind, so the adjustment is not repeated
            // when the holder is recycled.
            AutoUtils.autoSize(view);
        }
    }
}
