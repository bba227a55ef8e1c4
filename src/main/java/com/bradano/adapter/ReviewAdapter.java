/*
 * Binds each series entry to a row that shows its icon, loaded from the server base URL, and its
 * category name, with a divider under every row except the last.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseViewHolder;
import com.bradano.base.Contact;
import com.bradano.bean.Brand;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReviewAdapter extends BaseAppAdapter<Brand.DataBean.XilieListBean> {
    public ReviewAdapter(List<Brand.DataBean.XilieListBean> mList, Context mContext, int mLayoutId) {
        super(mList, mContext, mLayoutId);
        application = (BaseApplication) mContext.getApplicationContext();
    }


    @Override
    public void convert(BaseViewHolder helper, final Brand.DataBean.XilieListBean item, final int position) {

        // The last row's divider becomes INVISIBLE rather than GONE, so the row keeps its height;
        // every other row resets it to VISIBLE because views are recycled.
        if (position==mList.size()-1){
        helper.getView(R.id.view_review).setVisibility(View.INVISIBLE);
        }else {
            helper.getView(R.id.view_review).setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(Contact.url+"/"+item.getCatico(), (ImageView) helper.getView(R.id.img), BaseApplication.option6);
        helper.setText(R.id.text_date,item.getCat_name());



    }

    BaseApplication application;

}
