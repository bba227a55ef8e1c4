package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

// 代替 GalleryFinal（未上仓库）：不自带相册界面，打开系统的图片选择器（经 GalleryPickActivity），
// 把选回来的图片以 PhotoInfo 交给回调。
public class GalleryFinal {

    static int requestCode;
    static FunctionConfig functionConfig;
    static OnHanlderResultCallback callback;

    /**
     * Unlike GalleryFinal, no earlier init is needed; the request code, config and callback sit in
     * static fields that GalleryPickActivity reads back.
     */
    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.functionConfig = config;
        GalleryFinal.callback = callback;
        Context context = currentApplication();
        Intent intent = new Intent(context, GalleryPickActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 调用方不传 Context（原库在 Application 里 init），这里向系统要当前的 Application
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public interface OnHanlderResultCallback {

        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
