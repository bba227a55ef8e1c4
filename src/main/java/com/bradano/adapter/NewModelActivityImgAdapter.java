/*
 * Shows model images and reports taps with the model's com id and adapter position to a listener.
 * Paths containing "http" are loaded as given, and other non-empty paths are appended to
 * Contact.csurl_img + "/file/imag".
 */
package com.bradano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bradano.base.Contact;
import com.bradano.bean.Module;
import com.bradano.zhida.R;

import java.util.List;

public class NewModelActivityImgAdapter extends BaseRecyclerAdapter<Module.DataBean> {

    private OnItemClickListener mListener;
    String goodId = "";

    public NewModelActivityImgAdapter(Context context, List<Module.DataBean> list, String goodId) {
        super(context, R.layout.model_item_new, list);
        this.goodId = goodId;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final int position) {

        ImageView iv_model_list = holder.getView(R.id.iv_model_list);

        String img="";
        // An empty image field leaves img as the empty string it starts with.
        if(!TextUtils.isEmpty(mDatas.get(position).getImg())){
            if(mDatas.get(position).getImg().contains("http")){
                img = mDatas.get(position).getImg();
            }else {
                // No separator is added, so a stored value "/a.jpg" gives Contact.csurl_img +
                // "/file/imag/a.jpg".
                img =Contact.csurl_img+"/file/imag"+mDatas.get(position).getImg();
            }
        }
        Glide.with(context).load(img).into(iv_model_list);
        iv_model_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The com id comes from the position captured at bind time, while the reported
                // position is read at click time.
                mListener.onItemClick(mDatas.get(position).getComId(), holder.getAdapterPosition());
            }
        });


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String goods_id, int adapterPosition);
    }
}
