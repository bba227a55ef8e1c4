/*
 * Shows inspiration cards on the home page. Each card has an image from a path relative to
 * Contact.url and a category name. A tap opens a web page when the entry has a url_link, and
 * otherwise opens the inspiration detail screen.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.NewHome;
import com.bradano.utils.ImageUtil;
import com.bradano.zhida.AffatusDetailActivity;
import com.bradano.zhida.FindIntroduceActivity;
import com.bradano.zhida.R;

import java.util.List;

/**
 * 首页灵感推荐
 */
public class InspirationAdapter extends RecyclerView.Adapter<InspirationAdapter.InspirationViewHolder> {
    private List<NewHome.DataBean.LingganBean> dataBeen;
    private Context context;

    public InspirationAdapter(List<NewHome.DataBean.LingganBean> dataBeen, Context context) {
        this.dataBeen = dataBeen;
        this.context = context;
    }

    /**
     * Only swaps the list. The caller must call a notify method for the new rows to appear.
     */
    public void setDataBeen(List<NewHome.DataBean.LingganBean> dataBeen) {
        this.dataBeen = dataBeen;
    }

    @Override
    public InspirationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_affatus_item, parent, false);
        return new InspirationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InspirationViewHolder holder, int position) {
        NewHome.DataBean.LingganBean bean = dataBeen.get(position);
        // The image path is relative, so it is joined to Contact.url with a "/".
        ImageUtil.loadNetWorkImages2(context, Contact.url + "/" + bean.getScene_image(), holder.iv_catico);
        holder.tv_content.setText(bean.getCat_name());
    }

    @Override
    public int getItemCount() {
        return dataBeen.size();
    }

    class InspirationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_catico;
        TextView tv_content;

        public InspirationViewHolder(View itemView) {
            super(itemView);
            iv_catico = (ImageView) itemView.findViewById(R.id.iv_catico);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The row is resolved at tap time through getAdapterPosition, so a recycled holder
            // opens its current entry.
            NewHome.DataBean.LingganBean bean = dataBeen.get(getAdapterPosition());
            // TextUtils.isEmpty treats both null and "" as having no link, and those entries go to
            // the detail screen.
            if (!TextUtils.isEmpty(bean.getUrl_link())) {
                // The web-page screen receives the link, the category name as share content and a
                // fixed share title.
                Intent intent = new Intent(context, FindIntroduceActivity.class);
                intent.putExtra("url", bean.getUrl_link());
                intent.putExtra("shareContent", bean.getCat_name());
                intent.putExtra("shareTitle", "一起与我发现灵感");
                context.startActivity(intent);
            } else {
                // The detail screen receives the category id, url, name and icon.
                Intent intent = new Intent(context, AffatusDetailActivity.class);
                intent.putExtra("id", bean.getCat_id());
                intent.putExtra("url", bean.getUrl());
                intent.putExtra("title", bean.getCat_name());
                intent.putExtra("image", bean.getCatico());
                context.startActivity(intent);
            }
        }
    }
}
