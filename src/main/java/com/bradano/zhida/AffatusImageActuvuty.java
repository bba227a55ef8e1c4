/*
 * Shows one network image full screen in a zoomable TouchImageView: the address comes from the
 * "url" extra, ImageUtils fetches it as a bitmap, and the callback puts that bitmap into the view.
 */
package com.bradano.zhida;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bradano.utils.ImageUtils;
import com.bradano.utils.TouchImageView;

public class AffatusImageActuvuty extends AppCompatActivity{
 TouchImageView zoomImageView;
    String image_url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);
       image_url=getIntent().getStringExtra("url");
        zoomImageView=(TouchImageView)findViewById(R.id.ziv_zoom);

        // The view is looked up before the fetch starts, so the callback always has a target.
        ImageUtils.getNetWorkImageBitmap(image_url, new ImageUtils.CallImageBitmap() {
            @Override
            public void callImageBitmap(Bitmap bitmap) {
                zoomImageView.setImageBitmap(bitmap);
            }
        });
    }
}
