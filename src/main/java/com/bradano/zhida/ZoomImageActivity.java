/*
 * Shows one network image full screen in a zoomable view, and users whose stored rank is 3 or 4
 * also get a button that saves it to the gallery. The image address arrives as the "IMGBM" intent
 * extra and is kept in img, which both the loader and the save handler read. initView must run
 * before the rank check because it binds mTextSavePhoto.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bradano.base.Contact;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.TouchImageView;

public class ZoomImageActivity extends Activity implements View.OnClickListener{

	private TouchImageView zoomImageView;
    private ShareUtil shareUtil;
    private String user_rank;
    private ImageView mTextSavePhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom_image);
        initView();

        shareUtil=new ShareUtil(this);
        // The rank is read from the stored User_Rank value.
        user_rank = new ShareUtil(this).GetContent(Contact.User_Rank);
		zoomImageView = (TouchImageView) findViewById(R.id.ziv_zoom);
		img=getIntent().getStringExtra("IMGBM");
		// Without the extra, img stays null and no image is loaded.
		if(img!=null){
			ImageUtil.loadNetWorkImages(img, zoomImageView, this);
		}
		// TextUtils.equals treats a null rank as unequal, so the button keeps its layout
		// visibility for any other rank.
		if(TextUtils.equals("3",user_rank)||TextUtils.equals("4",user_rank)){
            mTextSavePhoto.setVisibility(View.VISIBLE);
        }
	}
	String img;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the image address when the activity is destroyed.
		img="";
	}

    private void initView() {
        mTextSavePhoto= (ImageView) findViewById(R.id.text_save_photo);
        mTextSavePhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
            switch (view.getId()) {
                case R.id.text_save_photo:
                    // A success shows a centered custom toast inflated from toast_save_success,
                    // and a failure shows a plain short toast.
                    ImageUtil.saveImageToGallery(this, img, new ImageUtil.onSaveToBitmapListener() {
                        @Override
                        public void onSuccess(Uri uri) {
                            Context ctx=ZoomImageActivity.this;
                            final View view = LayoutInflater.from(ctx).inflate(R.layout.toast_save_success, null);
                            Toast toast=new Toast(ctx);
                            toast.setView(view);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                        @Override
                        public void onFail() {
                            Toast.makeText(ZoomImageActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }
    }
}
