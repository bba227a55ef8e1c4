/*
 * Feeds a RecyclerView one header row followed by one row per goods bean, so each goods row's
 * adapter position is one greater than its list index. getItemViewType marks position 0 as type 0.
 * onCreateViewHolder inflates a different layout for each type and caches its child views in the
 * holder. onBindViewHolder fills the header from the title bean and each goods row from banners.
 * Images load through the singleton ImageLoader with one option set built in the constructor, and
 * a goods row resizes its image box from the loaded bitmap's aspect ratio. Under a staggered grid
 * the header spans every column.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.SeriesDetailTitlebean;
import com.bradano.bean.SeriesDetailbean;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class SeriesDetailAdapter extends RecyclerView.Adapter<SeriesDetailAdapter.ViewHolder>{
	private Context context;
	/**
	 * Goods shown after the header; the row at adapter position n reads banners.get(n - 1).
	 */
	private List<SeriesDetailbean.GoodsBean> banners;
	/**
	 * Supplies the header's icon path and description text.
	 */
	private SeriesDetailTitlebean seriesDetailTitlebean;
	ImageLoader imageLoader;
	private LayoutInflater inflater;
	/**
	 * Used by every displayImage call here: one placeholder drawable for loading, failure and
	 * empty URIs, memory and disk caching, RGB_565 decoding at two bytes per pixel, and a 500 ms
	 * fade-in.
	 */
	public DisplayImageOptions option;
	/**
	 * Holds the most recently inflated item view; each onCreateViewHolder call overwrites it.
	 */
	private View view;
	BaseApplication application;
 
	public SeriesDetailAdapter(Context context,List<SeriesDetailbean.GoodsBean> banners, SeriesDetailTitlebean seriesDetailTitlebean) {
		this.context = context;
		this.banners = banners;
		this.seriesDetailTitlebean = seriesDetailTitlebean;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		option = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_goodsimg2) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.default_goodsimg2) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.drawable.default_goodsimg2)// 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.displayer(new FadeInBitmapDisplayer(500))// 是否图片加载好后渐入的动画时间
				.imageScaleType(ImageScaleType.EXACTLY) // 设置ImageScaleType
				.build(); // 构建完成
		// The application context must be a BaseApplication, otherwise this cast throws
		// ClassCastException; the screen width used to size goods images comes from it.
		application = (BaseApplication) context.getApplicationContext();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder = null;
		// Type 0 gets the header layout with only an image and a title. Header holders therefore
		// leave the price, login, image-box and click fields null.
		if (viewType == 0) {
			// 第一个item应该加载Header
			view = inflater.inflate(R.layout.adapter_seriesdetail_item2, parent, false);
			holder = new ViewHolder(view);
			holder.mImg = (ImageView) view.findViewById(R.id.img_goods);
			holder.text_goodstitle = (TextView) view.findViewById(R.id.text_goodstitle);
		} else {
			view = inflater.inflate(R.layout.adapter_goodslist_item, parent, false);
			holder = new ViewHolder(view);
			holder.mImg = (ImageView) view.findViewById(R.id.img_goods);
			holder.ling_img = (LinearLayout) view.findViewById(R.id.ling_img);
			holder.line_price = (LinearLayout) view.findViewById(R.id.line_goodslist_price);
			holder.line_islogin = (LinearLayout) view.findViewById(R.id.line_goodslist_islogin);
			holder.text_goodstitle = (TextView) view.findViewById(R.id.text_goodstitle);
			holder.text_price = (TextView) view.findViewById(R.id.text_price);
			holder.line_view = (RelativeLayout) view.findViewById(R.id.line_view);
		}
		return holder;
	}
 
	@Override
	public void onBindViewHolder(ViewHolder holder, final int theposition) {
		if (getItemViewType(theposition) == 0) {
			// Binds only when both header views were found in the inflated layout.
			if (holder.mImg != null && holder.text_goodstitle != null) {
				// Builds the image URL by joining the base URL and the relative icon path with a
				// slash.
				imageLoader.displayImage(Contact.url+"/"+seriesDetailTitlebean.getCatico(), holder.mImg, option);
				holder.text_goodstitle.setText(seriesDetailTitlebean.getCat_desc());
			}
		} else if (getItemViewType(theposition) == 1) {
			
			Log.i("--","--position "+theposition);
			// The image box's parent must be a RelativeLayout for this cast to succeed. The same
			// params object is captured by the load listener below and changed when the bitmap
			// arrives.
			final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ling_img.getLayoutParams();
			Log.i("--","--layoutParams.height "+layoutParams.height+"__"+layoutParams.width);
			// A box without a positive height gets half the screen width minus 30 until the image
			// reports its real size. For example, a width of 1080 gives 540 - 30 = 510.
			if (layoutParams.height <= 0) {
				layoutParams.height = ((application.getScreenWidth()) / 2-30) * 1;
			}
			// Set again on every bind because holders are recycled. The listener captures this
			// position and opens the goods detail screen with the id from banners.get(theposition
			// - 1).
			holder.line_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GoodsDetailActivity.class);
					intent.putExtra("goods_id", banners.get(theposition-1).getGoods_id());
					context.startActivity(intent);
				}
			});
			imageLoader.displayImage(Contact.url+"/"+banners.get(theposition-1).getGoods_thumb(), holder.mImg,option, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View loadingView) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View loadingView,
								FailReason failReason) {
							Log.i("--","--onLoadingFailed "+(((application.getScreenWidth()) / 2)-30) * 1);
							// When loading fails, the box falls back to the same
							// half-width-minus-30 default.
							layoutParams.height = (((application.getScreenWidth()) / 2)-30) * 1;
						}

						@Override
						public void onLoadingComplete(String imageUri, View loadingView,
								Bitmap loadedImage) {

							if (loadedImage != null) {
								Log.i("--","--"+loadedImage.getHeight()+"  "+loadedImage.getWidth()+"  "+((application.getScreenWidth()) / 2-30));
								// Divides in float before the int cast, scaling the bitmap's
								// height-to-width ratio by the column width. For example, a 400
								// wide by 600 high bitmap with a screen width of 1080 gives 600 /
								// 400 * 510 = 765.
								int i = (int) ((((float) loadedImage.getHeight()) / ((float) ((loadedImage
										.getWidth())))) * ((application
										.getScreenWidth()) / 2-30));
								// Tall images are capped so that no image box is taller than 1392.
								if (i > 1392) {
									i = 1392;
								}
								layoutParams.height = i;
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View loadingView) {
						}
					});
			// Putting the literal first means a null status falls through to the plain-title
			// branch instead of throwing.
			if ("2".equals(banners.get(theposition-1).getZhuangtai())) {
				String s = "[限量]"+banners.get(theposition-1).getGoods_name().trim() + banners.get(theposition-1).getGoods_sn().trim();
				SpannableStringBuilder style = new SpannableStringBuilder(s);
				// The span runs from index 0 to 4, exactly the four characters of the bracketed
				// label, so only the prefix takes the colour.
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#fa7250")),0, 4,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.text_goodstitle.setText(style);
			}else if ("3".equals(banners.get(theposition-1).getZhuangtai())) {
				String s = "[停产]"+banners.get(theposition-1).getGoods_name().trim() + banners.get(theposition-1).getGoods_sn().trim();
				SpannableStringBuilder style = new SpannableStringBuilder(s);
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#a7a7a7")),0, 4,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.text_goodstitle.setText(style);
			}else {
				// The trimmed name is followed directly by the trimmed goods serial, with no
				// separator between them.
				String s = banners.get(theposition-1).getGoods_name().trim() + banners.get(theposition-1).getGoods_sn().trim();
				holder.text_goodstitle.setText(s);
			}
			// The price row is always shown and the login prompt always hidden, whatever the login
			// state.
			holder.text_price.setText(banners.get(theposition-1).getShop_price());
				holder.line_price.setVisibility(View.VISIBLE);
				holder.line_islogin.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		// The extra slot is the header, so an empty goods list still shows the header row.
		return banners.size()+1;
	}
	
	@Override
	public void onViewAttachedToWindow(SeriesDetailAdapter.ViewHolder holder) {
	    super.onViewAttachedToWindow(holder);
	    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
	    // Only the header at layout position 0 is widened, and only when the item carries
	    // staggered-grid params; other layout managers are left alone.
	    if (lp != null
	            && lp instanceof StaggeredGridLayoutManager.LayoutParams
	            && holder.getLayoutPosition() == 0) {
	        StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
	        p.setFullSpan(true);
	    }
	}

 
	/**
	 * Caches child views looked up once per inflation; any field the inflated layout lacks stays
	 * null.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mImg;
		TextView text_goodstitle,text_price;
		LinearLayout line_price,line_islogin;
		LinearLayout ling_img;
		RelativeLayout line_view;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is the header; every later position is a goods row.
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}
}
