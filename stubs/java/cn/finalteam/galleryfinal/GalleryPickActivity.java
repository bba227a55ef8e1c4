package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

// GalleryFinal 替身的不可见界面：打开系统图片选择器，把选回的图片拷进缓存目录，交给 GalleryFinal 的回调。
public class GalleryPickActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, GalleryFinal.functionConfig.getMutiSelectMaxSize() > 1);
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<PhotoInfo> photos = new ArrayList<>();
        try {
            for (int i = 0; i < uris.size() && i < GalleryFinal.functionConfig.getMutiSelectMaxSize(); i++) {
                // Unlike GalleryFinal, which returns the images' own storage paths, each pick is
                // copied into the app cache and that copy's path is returned, always ending in
                // .jpg.
                File file = new File(getCacheDir(), "gallery_" + System.currentTimeMillis() + "_" + i + ".jpg");
                InputStream in = getContentResolver().openInputStream(uris.get(i));
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
                photos.add(new PhotoInfo(file.getAbsolutePath()));
            }
        } catch (Exception e) {
            GalleryFinal.callback.onHanlderFailure(GalleryFinal.requestCode, "图片读取失败");
            return;
        }
        GalleryFinal.callback.onHanlderSuccess(GalleryFinal.requestCode, photos);
    }
}
