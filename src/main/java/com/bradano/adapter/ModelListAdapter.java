/*
 * Shows model thumbnails. A tap stores that model's gid under "GID" in ShareUtil, closes the
 * running FaceliftActivity, starts a fresh one with index -1 and the constructor's goodId and gid,
 * and finishes the current screen.
 */
package com.bradano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bradano.base.ActivityManager;
import com.bradano.base.Contact;
import com.bradano.bean.MotelList;
import com.bradano.utils.ShareUtil;
import com.bradano.zhida.FaceliftActivity;
import com.bradano.zhida.R;

import java.util.List;

/**
 * 选择模型：点击后用该模型重新打开换装
 */
public class ModelListAdapter extends RecyclerView.Adapter<ModelListAdapter.ModelViewHolder> {
    private List<MotelList.DataBean> imageLists;
    private Context context;
    private String goodId;
    private String gid;

    public ModelListAdapter(List<MotelList.DataBean> imageLists, Context context, String goodId, String gid) {
        this.imageLists = imageLists;
        this.context = context;
        this.goodId = goodId;
        this.gid = gid;
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_item, parent, false);
        return new ModelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, int position) {
        String img = imageLists.get(position).getImg();
        // Paths without "http" anywhere in them are treated as relative. "/a.png" becomes
        // Contact.csurl_img + "/file/imag/a.png". Empty or null values are passed to Glide
        // unchanged.
        if (!TextUtils.isEmpty(img) && !img.contains("http")) {
            img = Contact.csurl_img + "/file/imag" + img;
        }
        Glide.with(context).load(img).into(holder.iv_model_list);
    }

    @Override
    public int getItemCount() {
        return imageLists.size();
    }

    class ModelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_model_list;

        public ModelViewHolder(View itemView) {
            super(itemView);
            iv_model_list = (ImageView) itemView.findViewById(R.id.iv_model_list);
            iv_model_list.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The stored "GID" is the tapped model's gid. The GID intent extra below is still the
            // gid given to the constructor.
            new ShareUtil(context).SetContent("GID", imageLists.get(getAdapterPosition()).getGid());
            // Closes the FaceliftActivity tracked by ActivityManager by name before the new one
            // starts.
            ActivityManager.getInstance().finishActivity("FaceliftActivity");
            Intent intent = new Intent(context, FaceliftActivity.class);
            intent.putExtra("Index", -1);
            intent.putExtra("GLOBGID", goodId);
            intent.putExtra("GID", gid);
            // The context must be an Activity, because it is cast and finished after the new
            // screen starts.
            context.startActivity(intent);
            ((Activity) context).finish();
        }
    }
}
