/*
 * Shows JingpinBean items as plain images. onCreateViewHolder inflates adapter_index_item2 and
 * keeps its img_item2 view. onBindViewHolder loads each item's thumb, joined to Contact.url with a
 * slash, using the shared BaseApplication.option2 options. A tap on the image opens
 * GoodsDetailActivity with the item's goods_id, but only when NetstateUtil.isConnecting returns
 * true for the context.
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
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private Context context;
    private List<Indexbean.JingpinBean> banners;
    private LayoutInflater inflater;
    /**
     * Replaced by every onCreateViewHolder call, so it holds just the last inflated view.
     */
    private View view;
    ImageLoader imageLoader;


    public GalleryAdapter(Context context, List<Indexbean.JingpinBean> banners) {
        this.context = context;
        this.banners = banners;
        inflater =LayoutInflater.from(context);
        imageLoader= ImageLoader.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.adapter_index_item2,parent,false);
        ViewHolder holder=new ViewHolder(view);
        holder.mImg= (ImageView) view.findViewById(R.id.img_item2);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the tap does nothing and no message is shown.
                if (NetstateUtil.isConnecting(context)) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    // The position captured at bind time is looked up when the tap happens, so
                    // banners must still contain it.
                    intent.putExtra("goods_id", banners.get(position).getGoods_id());
                    context.startActivity(intent);
                }
            }
        });
        // Every item shares the application-wide option2 options, so changing those options
        // changes how these images load.
        imageLoader.displayImage(Contact.url + "/" + banners.get(position).getThumb(), holder.mImg, BaseApplication.option2);
    }

    @Override
    public int getItemCount() {
        // Follows the size of the list given to the constructor; a null list throws here.
        return banners.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView mImg;

        public ViewHolder(View view){
            super(view);
        }
    }
}
