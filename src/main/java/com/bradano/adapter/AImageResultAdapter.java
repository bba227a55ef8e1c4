/*
 * RecyclerView adapter that shows one image per Uri from a supplied list, each paired with a
 * CutView sized to match it. onCreateViewHolder inflates the item layout and binds only the image
 * and the CutView. onBindViewHolder loads the Uri through Glide and, 100 ms later, waits for the
 * next global layout pass to copy the image's width and height onto the CutView. The list is held
 * by reference, so the item count follows whatever the caller later puts in it.
 */
package com.bradano.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bradano.base.BaseApplication;
import com.bradano.zhida.R;
import com.bradano.zhida.imagepicker.CutView;

import java.util.List;

public class AImageResultAdapter  extends RecyclerView.Adapter<AImageResultAdapter.ViewHolder>{
    private LayoutInflater inflater ;
    private List<Uri> banners ;
    private View view;
    /**
     * Holds whichever holder onCreateViewHolder built most recently, so getViewHolder returns that
     * one, not the holder for any particular position.
     */
    private ViewHolder viewHolder;
    private Context context;
    BaseApplication application;

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public AImageResultAdapter(Context context , List<Uri> banners){
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
        // The application context must be a BaseApplication, or this cast throws
        // ClassCastException.
        application= (BaseApplication) context.getApplicationContext();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout line_price;
        LinearLayout line_islogin;
        RelativeLayout line_view;
        RelativeLayout rl_bottom_no;
        TextView text_goodstitle;
        TextView text_price;
        TextView text_xianliang;
        LinearLayout ling_img;
        RelativeLayout rl_space;
        TextView text_tingchan;
        ImageView mivspot;
        CutView c_view;
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public CutView getC_view() {
            return c_view;
        }

        public void setC_view(CutView c_view) {
            this.c_view = c_view;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call overwrites the shared view and viewHolder fields.
        view = inflater.inflate(R.layout.adapter_goods_img_result, parent, false);
        viewHolder = new ViewHolder(view);

        // Only mImg and c_view are looked up; the holder's other view fields stay null.
        viewHolder.mImg = (ImageView) view.findViewById(R.id.img_goods);
        viewHolder.c_view = (CutView) view.findViewById(R.id.c_view);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position must be below banners.size(), because get throws for any index outside the
        // list.
        final Uri url = banners.get(position);
        try {
            Glide.with(context) . load(url)
                    .into(new GlideDrawableImageViewTarget(holder . mImg) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                        }
                    });
            // A Handler made with no Looper argument posts to the calling thread's looper, which
            // is the main thread during binding.
            Handler handler  = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ViewTreeObserver viewTreeObserver = holder.mImg.getViewTreeObserver();
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself on its first callback, so the size copy
                            // runs once for each bind.
                            viewTreeObserver.removeOnGlobalLayoutListener(this);
                            System.out.println("..................."+holder.mImg.getHeight());
                            // The CutView takes the ImageView's laid-out size; for example, a 1080
                            // by 720 image gives the CutView 1080 and 720.
                            holder.c_view.setViewLayoutParams(holder.c_view,holder.mImg.getWidth(),holder.mImg.getHeight());
                            holder.c_view.setMeasuredHeight(holder.mImg.getHeight());
                        }
                    });
                }
            },100);

        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        // Returns one row per Uri in the list.
        return banners.size();
    }
}
