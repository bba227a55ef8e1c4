/*
 * Lets the user choose the source image for an image search, either by taking a photo with the
 * camera app or by picking one from the gallery, and hands it to SearchByImageResultActivity. The
 * camera path writes into a file created before the capture intent starts, so that file is kept in
 * camearFile and saved across recreation. The gallery path returns a content URI instead.
 * onActivityResult forwards either the file path or the URI string under different extra keys,
 * then finishes this screen so that going back skips it.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.MobOnEvent;
import com.bradano.utils.FileUtils;

import java.io.File;

/**
 * 以图搜布：拍照或从相册选图，交给 SearchByImageResultActivity 框选、识别
 * （拍照传 imageUri_img_path，相册传 imageUri_img）
 */
public class SearchByImageActivity extends BaseActivity {
    /**
     * Request codes that let onActivityResult tell the camera result apart from the gallery
     * result.
     */
    private final int PICK_REQUEST = 101;
    private final int CAMERA_REQUEST = 102;

    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    @ViewInject(id = R.id.relative_message)
    RelativeLayout relative_message;
    @ViewInject(click = "onclick", id = R.id.text_take_photo)
    TextView text_take_photo;
    @ViewInject(click = "onclick", id = R.id.text_album)
    TextView text_album;

    /**
     * Target file of the pending camera capture; set before the camera intent starts and read back
     * when its result arrives.
     */
    private File camearFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_image);
        // The activity may be recreated while the camera app is in front; restoring the file here
        // keeps its path available to onActivityResult.
        if (savedInstanceState != null) {
            camearFile = (File) savedInstanceState.getSerializable("camearFile");
        }
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("camearFile", camearFile);
    }

    @Override
    public void init() {
        title_head_text.setText(R.string.search_by_image_title);
        relative_message.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadData() {
    }

    public void onclick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.line_title_back:
                finish();
                break;
            case R.id.text_take_photo:
                MobOnEvent.getInstance(this).SetOnEvent("以图搜布", "拍照", "");
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camearFile = FileUtils.getImageFile();
                // With EXTRA_OUTPUT set, the camera app writes the image into this file, so the
                // path has to be remembered here rather than read from the result.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camearFile));
                startActivityForResult(intent, CAMERA_REQUEST);
                break;
            case R.id.text_album:
                MobOnEvent.getInstance(this).SetOnEvent("以图搜布", "相册", "");
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PICK_REQUEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the user on this screen and forwards nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent intent = new Intent(this, SearchByImageResultActivity.class);
        if (requestCode == CAMERA_REQUEST) {
            intent.putExtra("imageUri_img_path", camearFile.getPath());
        } else if (requestCode == PICK_REQUEST && data != null && data.getData() != null) {
            intent.putExtra("imageUri_img", data.getData().toString());
        } else {
            return;
        }
        startActivity(intent);
        finish();
    }
}
