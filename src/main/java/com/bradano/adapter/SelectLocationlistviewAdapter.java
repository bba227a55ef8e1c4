/*
 * Shows a list of address beans by writing each bean's region name into the location text view of
 * its row; the base adapter handles inflation and recycling.
 */
package com.bradano.adapter;

import android.content.Context;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.BaseViewHolder;
import com.bradano.bean.Adressbean;
import com.bradano.zhida.R;

import java.util.List;

public class SelectLocationlistviewAdapter extends BaseAppAdapter<Adressbean>{

	public SelectLocationlistviewAdapter(List<Adressbean> mDatas,
			Context mContext, int layoutId) {
		super(mDatas, mContext, layoutId);
	}

	@Override
	public void convert(BaseViewHolder holder, Adressbean adressbean, int position) {
		holder.setText(R.id.text_location, adressbean.getRegion_name());
	}

}
