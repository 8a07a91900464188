/*
 * Shrinks an image file in place to about the screen size. Bounds are read first, and a
 * power-of-two sample size is chosen from the display's pixel width and height. The image is then
 * decoded at that size, rotated by the angle ImageUploadUtils.getDegree reports, and written back
 * over the same file as JPEG at quality 100.
 */
package com.nd.sdp.star.starmodule.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * app通用工具类
 *
 */

public class ComAppUtils {

    public static void scaleBitmapCloseToScreen(Context context, Uri imagePathUri){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        File file = new File(imagePathUri.getPath());
        if(!file.exists()){
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight without allocating pixels; the second
        // pass decodes for real with the computed sample size.
        opts.inJustDecodeBounds = true;
        opts.inSampleSize = 1;
        Bitmap bmPhoto = null;
        try {
            FileInputStream fis = new FileInputStream(imagePathUri.getPath());
            BitmapFactory.decodeStream(fis, null, opts);
            fis.close();
            opts.inSampleSize = calculateInSampleSize(opts, dm.widthPixels, dm.heightPixels);
            opts.inJustDecodeBounds = false;
            FileInputStream fis1 = new FileInputStream(imagePathUri.getPath());
            try {
                bmPhoto = BitmapFactory.decodeStream(fis1, null, opts);
            } finally {
                fis1.close();
            }
            if (bmPhoto == null) {
                return;
            }
            int degree = ImageUploadUtils.getDegree(imagePathUri.getPath());
            if (degree > 0){
                bmPhoto = ImageUploadUtils.rotateBitmap(bmPhoto, degree);
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (bmPhoto.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                }
            } finally {
                out.close();
            }
        } catch(FileNotFoundException e) {

        } catch(OutOfMemoryError e) {

        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // Missing files and out-of-memory errors end the method silently, and IO errors are
            // printed; the decoded bitmap is recycled in every case.
            if(bmPhoto != null && !bmPhoto.isRecycled()) {
                bmPhoto.recycle();
            }
        }
    }

    /**
     * Doubles the sample size, starting from options.inSampleSize, until both scaled sides fit:
     * for a 4000x3000 image on a 1080x1920 screen, 1 gives 4000 and 2 gives 2000, while 4 gives
     * 1000 by 750, so 4 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        int inSampleSize = options.inSampleSize;
        while ((options.outWidth / inSampleSize) > reqWidth || (options.outHeight / inSampleSize) > reqHeight) {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }
}
