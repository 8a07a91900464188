package com.nd.hy.android.ele.exam.problem.view.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picked photo for upload with a subjective answer.
 */
public class CompressImageHelper {

    /**
     * Writes a JPEG copy of the image at srcPath, into the app's cache, at most maxBytes long where
     * the quality (down to 10) and then halving its size get it there; the copy's path, or null when
     * the image can't be read or written.
     */
    public static String CompressImage(Context context, String srcPath, int maxBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes) {
            out.reset();
            if (quality > 10) {
                quality -= 10;
            } else {
                if (bitmap.getWidth() < 2 || bitmap.getHeight() < 2) {
                    break;
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(context.getCacheDir(), "exam_compress_" + new File(srcPath).getName() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            out.writeTo(fos);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
