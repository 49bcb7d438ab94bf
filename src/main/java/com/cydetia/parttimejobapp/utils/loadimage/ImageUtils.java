/*
 * Picks power-of-two sample sizes so large images decode near a target size. The same sampleSize
 * drives both the screen-sized background decode here and ImageLoader's view-sized loads.
 */
package com.cydetia.parttimejobapp.utils.loadimage;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 图片缩放工具
 */
public class ImageUtils {

    /**
     * 按屏幕大小缩小图片资源，设为 view 的背景
     */
    public static void scaleImage(Activity activity, View view, int resId) {
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the resource's pixel size without allocating it, then the
        // second decode uses the chosen sample.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = sampleSize(options, metrics.widthPixels, metrics.heightPixels);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        view.setBackground(new BitmapDrawable(resources, bitmap));
    }

    /**
     * Largest power of two that keeps the decoded image at least reqWidth x reqHeight; 1 when the
     * size is unknown (0 or less).
     */
    static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Example: a 4000x3000 image with a 1000x700 target goes from 1 to 2 to 4; at 8, 500
            // is below 1000, so the result is 4 and the decode is 1000x750.
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        return sample;
    }
}
