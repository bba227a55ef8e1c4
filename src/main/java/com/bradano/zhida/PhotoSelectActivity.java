/*
 * Opens the gallery picker as soon as it is created and passes the picker's result code and intent
 * back unchanged, then finishes. While it exists, the instance is reachable through
 * Global.mPhotoSelectActivity.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.bradano.widget.Global;

/**
 * 从相册选一张照片，选中的图片 Uri 原样返回（RESULT_OK，data.getData()）
 */
public class PhotoSelectActivity extends Activity {
    private static final int PICK_REQUEST = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.mPhotoSelectActivity = this;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; a cancel is forwarded as is, typically RESULT_CANCELED with
        // null data.
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Global.mPhotoSelectActivity = null;
    }
}
