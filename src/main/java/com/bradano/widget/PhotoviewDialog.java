/*
 * A full-screen image viewer. Both constructors turn their input into a list of URL strings and
 * then call init, which wires up a ViewPager whose pages are PhotoViews loaded through Universal
 * Image Loader. A counter tracks the current page, tapping an image dismisses the dialog, and the
 * save button stores the current page's bitmap in the system gallery. Each page is tagged with its
 * position so saveImage can find it again.
 */
package com.bradano.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bradano.utils.ToastUtil;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 全屏看大图：左右滑动切换，点图关闭；setShowSaveImageButton(true) 时可保存到相册
 */
public class PhotoviewDialog extends Dialog {
    /**
     * Shared by the adapter, the counter and saveImage; it must not change while the dialog is
     * shown, because getCount reads it live.
     */
    private List<String> urls;
    private ViewPager vp_photoview;
    private TextView text_index, text_save;

    public PhotoviewDialog(Context context, int index, List<String> urls) {
        super(context, R.style.PhotoviewDialogStyle);
        this.urls = urls;
        init(index);
    }

    // 本地图片（发布需求时选的图）
    public PhotoviewDialog(Context context, int index, List<File> files, String tag) {
        super(context, R.style.PhotoviewDialogStyle);
        urls = new ArrayList<>();
        for (File file : files) {
            urls.add("file://" + file.getAbsolutePath());
        }
        init(index);
    }

    private void init(int index) {
        setContentView(R.layout.dialog_photoview);
        vp_photoview = (ViewPager) findViewById(R.id.vp_photoview);
        text_index = (TextView) findViewById(R.id.text_index);
        text_save = (TextView) findViewById(R.id.text_save);
        vp_photoview.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the views themselves, so the object is compared by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                // The position tag is how saveImage finds this page, because ViewPager attaches
                // only the current page and its neighbours.
                photoView.setTag(position);
                ImageLoader.getInstance().displayImage(urls.get(position), photoView);
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        dismiss();
                    }
                });
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This mirrors instantiateItem: the page returned there is the view removed here.
                container.removeView((View) object);
            }
        });
        vp_photoview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter shows a 1-based position, so page 0 of 5 reads "1/5".
                text_index.setText((position + 1) + "/" + urls.size());
            }
        });
        // The counter is also set directly here, which covers index 0, where no page change takes
        // place.
        vp_photoview.setCurrentItem(index);
        text_index.setText((index + 1) + "/" + urls.size());
        text_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    /**
     * Until this is called, the save button keeps the visibility set in the layout.
     */
    public void setShowSaveImageButton(boolean show) {
        text_save.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // 保存当前这张到系统相册
    private void saveImage() {
        // Looks up the page by its Integer position tag.
        View current = vp_photoview.findViewWithTag(vp_photoview.getCurrentItem());
        Drawable drawable = current == null ? null : ((PhotoView) current).getDrawable();
        // A missing page, a null drawable or a non-bitmap drawable all mean the image isn't ready
        // to save.
        if (!(drawable instanceof BitmapDrawable)) {
            ToastUtil.showToastShort("图片还没有加载完成");
            return;
        }
        // Writes the bitmap to the gallery with a time-stamped title and an empty description.
        MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                ((BitmapDrawable) drawable).getBitmap(), "bucang_" + System.currentTimeMillis(), "");
        ToastUtil.showToastShort("图片已保存到相册");
    }
}
