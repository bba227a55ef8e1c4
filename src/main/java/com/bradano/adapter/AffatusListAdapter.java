/*
 * Binds each LingganBean to a cell that shows a network image and a category name, and sends taps
 * to one of two activities. When the item has a non-empty url_link, a tap opens
 * FindIntroduceActivity with that link and share text. Otherwise it opens AffatusDetailActivity
 * with the item's id, url, name and icon.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bradano.base.Contact;
import com.bradano.bean.AffatusList;
import com.bradano.utils.ImageUtil;
import com.bradano.zhida.AffatusDetailActivity;
import com.bradano.zhida.FindIntroduceActivity;
import com.bradano.zhida.R;

import java.util.List;

public class AffatusListAdapter extends BaseRecyclerAdapter<AffatusList.DataBean.LingganBean> {


    public AffatusListAdapter(Context context, List<AffatusList.DataBean.LingganBean> datas) {
        super(context, R.layout.adapter_affatus_item, datas);
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_catico);
        // The image path is appended to Contact.url with a slash before it is passed to the
        // loader.
        ImageUtil.loadNetWorkImages2(context, Contact.url + "/" + mDatas.get(position).getScene_image(), imageView);
        holder.setText(R.id.tv_content, mDatas.get(position).getCat_name());

        // The listener reads mDatas at click time with the position captured at bind, so it acts
        // on whatever item sits at that index when tapped.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as empty, so either one takes the
                // detail-screen branch.
                if (!TextUtils.isEmpty(mDatas.get(position).getUrl_link())) {
                    Intent intent = new Intent(context, FindIntroduceActivity.class);
                    intent.putExtra("url", mDatas.get(position).getUrl_link());
                    intent.putExtra("shareContent", mDatas.get(position).getCat_name());
                    intent.putExtra("shareTitle", "一起与我发现灵感");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, AffatusDetailActivity.class);
                    intent.putExtra("id", mDatas.get(position).getCat_id());
                    intent.putExtra("url", mDatas.get(position).getUrl());
                    intent.putExtra("title", mDatas.get(position).getCat_name());
                    intent.putExtra("image", mDatas.get(position).getCatico());
                    context.startActivity(intent);
                }
            }
        };
        // This replaces the listener the base class set on the item view, so a listener registered
        // through setOnItemClickListener never fires for these rows.
        holder.itemView.setOnClickListener(onClickListener);
        // The image gets the same handler, so taps on it and taps elsewhere in the row lead to the
        // same screen.
        holder.getView(R.id.iv_catico).setOnClickListener(onClickListener);
    }
}
