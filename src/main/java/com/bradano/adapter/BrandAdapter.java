/*
 * Adapter on BaseAppAdapter for XilieListBean rows. It loads each icon through Universal Image
 * Loader with a shared display option, shows the category name, and hides the separator on the
 * last row.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.Brand;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandAdapter extends BaseAppAdapter<Brand.DataBean.XilieListBean> {
    BaseApplication application;
    public BrandAdapter(List<Brand.DataBean.XilieListBean> data, Context context,int layoutResId) {
        super(data, context, layoutResId);
        // The application context must be a BaseApplication, or this cast throws
        // ClassCastException.
        application= (BaseApplication) context.getApplicationContext();
    }

    @Override
    public void convert(com.bradano.base.BaseViewHolder helper, Brand.DataBean.XilieListBean item,int position) {
        // Only the last index hides the separator; for a list of 5, position 4 is hidden.
        // INVISIBLE keeps the row height unchanged, where GONE would shrink it.
        if (position==mList.size()-1){
            helper.getView(R.id.view_review).setVisibility(View.INVISIBLE);
        }else {
            helper.getView(R.id.view_review).setVisibility(View.VISIBLE);
        }

        // The icon URL is built as Contact.url + "/" + catico and uses the shared option6 display
        // settings.
        ImageLoader.getInstance().displayImage(
                Contact.url+"/"+item.getCatico(),
                (ImageView) helper.getView(R.id.img), BaseApplication.option6);
        helper.setText(R.id.text_date,item.getCat_name());
    }


}
