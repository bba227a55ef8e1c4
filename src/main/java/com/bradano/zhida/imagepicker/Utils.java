/*
 * Static helpers for image search: turning a file path into a file URI, writing a bitmap to a JPEG
 * file at quality 90, encoding a bitmap as single-line Base64 JPEG, and emptying a folder tree.
 */
package com.bradano.zhida.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 以图搜布用到的图片工具：路径转 Uri、存图、转 Base64、清空目录
 */
public class Utils {

    public static Uri toUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * 把图片存为 JPEG，返回文件路径（失败时为 null）
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        try {
            File file = new File(fileName);
            // Creates any missing parent folders; for a bare name with no parent folder,
            // getParentFile returns null, and the resulting exception ends in the null return.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        // NO_WRAP keeps the encoded text on one line with no line breaks.
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 删除目录下的所有文件（目录本身保留）
     */
    public static void deleteDirectoryAllFile(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are emptied first because File.delete removes only empty folders; the
                // folder at path itself is kept.
                deleteDirectoryAllFile(file.getPath());
            }
            file.delete();
        }
    }
}
