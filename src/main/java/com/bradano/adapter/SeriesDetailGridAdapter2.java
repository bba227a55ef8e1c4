/*
 * Binds one goods bean per grid cell on top of the base adapter. It loads the thumbnail through
 * the singleton ImageLoader, shows the goods name, and makes the whole cell open the goods detail
 * screen with that goods id. Price visibility follows the login state read from ShareUtil on every
 * bind, so a change in login state shows up as cells are rebound.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseViewHolder;
import com.bradano.base.Contact;
import com.bradano.bean.SeriesDetailbean;
import com.bradano.utils.ShareUtil;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SeriesDetailGridAdapter2 extends
		BaseAppAdapter<SeriesDetailbean.GoodsBean> {

	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One placeholder drawable for loading, failure and empty URIs, with memory and disk caching,
	 * RGB_565 decoding and exact scaling; no fade-in displayer is set.
	 */
	public DisplayImageOptions option = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_goodsimg2) // 设置图片在下载期间显示的图片
			.showImageOnFail(R.drawable.default_goodsimg2) // 设置图片加载/解码过程中错误时候显示的图片
			.showImageForEmptyUri(R.drawable.default_goodsimg2)// 设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
			.imageScaleType(ImageScaleType.EXACTLY) // 设置ImageScaleType
			.build(); // 构建完成
	BaseApplication application;
	public SeriesDetailGridAdapter2(List<SeriesDetailbean.GoodsBean> mDatas,
									Context mContext, int layoutId) {
		super(mDatas, mContext, layoutId);
		// The application context must be a BaseApplication, otherwise this cast throws
		// ClassCastException.
		application = (BaseApplication) mContext.getApplicationContext();
	}

	@Override
	public void convert(BaseViewHolder holder, final SeriesDetailbean.GoodsBean banner2,
						int position) {
		// Set on every bind because recycled cells would otherwise keep the click target of their
		// previous goods.
		holder.getConventView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				intent.putExtra("goods_id", banner2.getGoods_id());
				mContext.startActivity(intent);
			}
		});

		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.getView(R.id.img_goods)
				.getLayoutParams();
		holder.setText(R.id.text_goodstitle, banner2.getGoods_name());
		Log.i("--","--url "+Contact.url+"/"+banner2.getGoods_thumb());
		// Builds the URL by joining the base address and the relative thumbnail path with a slash.
		imageLoader.displayImage(Contact.url+"/"+banner2.getGoods_thumb(),
				(ImageView) holder.getView(R.id.img_goods), option);

		holder.getConventView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				intent.putExtra("goods_id",banner2.getGoods_id());
				mContext.startActivity(intent);
			}
		});

		// Only a stored value equal to Contact.True counts as logged in. A missing entry defaults
		// to an empty string, which hides the price and shows the login prompt instead.
		if (ShareUtil.getString(mContext, Contact.Login_State, "").equals(Contact.True)) {
			holder.getView(R.id.line_goodslist_price).setVisibility(View.VISIBLE);
			holder.setText(R.id.text_price, banner2.getShop_price());
			holder.getView(R.id.line_goodslist_islogin).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.line_goodslist_price).setVisibility(View.GONE);
			holder.getView(R.id.line_goodslist_islogin).setVisibility(View.VISIBLE);
		}
	}

}
