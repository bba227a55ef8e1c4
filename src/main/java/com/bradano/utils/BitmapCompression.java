/*
 * Shrinks a bitmap by re-encoding it as JPEG, dropping quality to 50 when the full-quality bytes
 * exceed 1 MiB. It then decodes those bytes back with a sample size chosen by comparing the longer
 * side against the requested pixel limits.
 */
package com.bradano.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

//这个类是用来压缩图片的大小的

public class BitmapCompression {

    public Bitmap ratio(Bitmap bitmap, float pixelW, float pixelH) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        // Integer division means the check trips only from 1025 KiB on; it recompresses once and
        // does not loop.
        if (os.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            os.reset();//重置os即清空os
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);//这里以50的质量压缩，把压缩后的数据存放到os中
            }
        ByteArrayInputStream is=new ByteArrayInputStream(os.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig= Bitmap.Config.RGB_565;//降低图片从ARGB888到RGB565

        //此时只读取图片尺寸，不生成bitmap
        BitmapFactory.decodeStream(is, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = pixelH;
        float ww = pixelW;
        int be = 1;
        // The longer side drives the ratio: 2000x1000 with pixelW 480 gives be = (int)(2000 / 480)
        // = 4. Any result below 1 is clamped to 1 below.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w <= h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置采样率

        //os.toByteArray() 将输出流中的数据全部写入一个新分配的byte[]中
        ByteArrayInputStream isBm = new ByteArrayInputStream(os.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, newOpts);


    }

}
