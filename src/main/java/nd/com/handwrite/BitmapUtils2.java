/*
 * Static bitmap helpers for the handwriting feature. They decode an image file sampled down to a
 * view's size with its EXIF rotation applied, crop, scale and trim blank margins, pick a cache
 * file and write a bitmap to it as JPEG, and show toasts and menu icons. Decoding runs from
 * decodeBitmapForView into decodeSampledBitmap, which asks calculateInSampleSize for a
 * power-of-two step and decodeRotatedBitmap for the pixels. cropBitmap, scaleBitmap and trimBitmap
 * recycle the bitmap they are given whenever they return a different one, so callers must keep
 * only the returned bitmap.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.nd.android.skin.loader.SkinManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils2 {

    /**
     * A null context is ignored, and the toast uses the short duration.
     */
    public static void showToast(final Context context, final String content) {
        if (null != context) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastResId(final Context context, final int content) {
        if (null != context) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ignores null and already recycled bitmaps, so repeat calls on the same bitmap are harmless.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * A read-only mount counts as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 截取bitmap的指定区域并缩放，bitmap为空时返回空
     */
    public static Bitmap cropBitmap(Bitmap pBitmap, float pX, float pX2, float pY, float pY2) {
        Bitmap result = null;
        if (pBitmap == null) {
            return result;
        }
        // Sizes come from the corner coordinates with a 1-pixel floor; e.g. pX = 10, pX2 = 10.4
        // gives width 0.4, raised to 1.
        float width = pX2 - pX;
        float height = pY2 - pY;
        if (width < 1) {
            width = 1;
        }
        if (height < 1) {
            height = 1;
        }
        if (pX == 0) {
            pX = 1;
        }
        if (pY == 0) {
            pY = 1;
        }
        // Clips so the region stops at the bitmap edge; e.g. a 100-pixel-high bitmap with pY = 90
        // and a requested height of 30 keeps 10. The int casts then truncate fractions.
        if (pY + height > pBitmap.getHeight()) {
            height = pBitmap.getHeight() - pY;
        }

        if (pX + width > pBitmap.getWidth()) {
            width = pBitmap.getWidth() - pX;
        }
        // pBitmap is recycled right after cropping, so callers must not touch it once this
        // returns.
        Bitmap temp = Bitmap.createBitmap(pBitmap, (int) pX, (int) pY, (int) width, (int) height);
        recycleBitmap(pBitmap);

        // Passing the crop's own size skips scaleBitmap's early return, so it redraws temp at that
        // size and recycles temp.
        int w = (int) width;
        if (w < 1) {
            w = 1;
        }
        int h = (int) height;
        if (h < 1) {
            w = 1;
        }
        result = scaleBitmap(temp, w, h);
        return result;
    }

    /**
     * Fits within pWidth x pHeight keeping the aspect ratio, width first and then height. The
     * input comes back untouched only when both sides are strictly under the limits; otherwise it
     * is recycled. E.g. 800x600 into 400x400 gives 400x300, and 300x900 gives 133x400 (n = 2.25).
     */
    public static Bitmap scaleBitmap(Bitmap pBitmap, int pWidth, int pHeight) {
        Bitmap result = null;
        if (pBitmap == null) {
            return result;
        }
        int width = pBitmap.getWidth();
        int height = pBitmap.getHeight();
        if ((width < pWidth) && (height < pHeight)) {
            return pBitmap;
        }
        Bitmap temp;
        int w = width;
        int h = height;
        if (width > pWidth) {
            w = pWidth;
            double n = width * 1.0 / pWidth;
            h = (int) Math.floor(height / n);
        }

        if (h > pHeight) {
            double n = h * 1.0 / pHeight;
            h = pHeight;
            w = (int) Math.floor(w / n);
        }

        // 小于0会报错的
        if (w < 1) {
            w = 1;
        }
        if (h < 1) {
            h = 1;
        }
        temp = Bitmap.createScaledBitmap(pBitmap, w, h, false);
        recycleBitmap(pBitmap);
        return temp;
    }

    /**
     * Writes JPEG at quality 100 through an 8 KB buffer. Returns false for a null or recycled
     * bitmap, or when an exception occurs, which is only logged. The stream is flushed and closed
     * in finally, and a recycled bitmap still leaves the file opened and truncated.
     */
    public static boolean saveBitmap(File file, Bitmap bmp) {
        boolean result = false;
        if (bmp != null) {
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
                if (!bmp.isRecycled()) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.flush();
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns a power-of-two step, or 1 when the image already fits or any size is 0. options must
     * already hold bounds from a bounds-only decode. Any overflow starts at 2; e.g. a 1001-wide
     * image for a 1000-wide request gets 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            if (width == 0 || height == 0 || reqHeight == 0 || reqWidth == 0) {
                return inSampleSize;
            }

            inSampleSize = 2;
            float heightRatio = ((float) height) / width;
            float viewRatio = ((float) reqHeight) / reqWidth;

            /* 图片本身高度占比大于控件高度占比 */
            int maxDimenssion;
            int minDimenssion;
            // The side that is proportionally larger than the view decides. E.g. 4000x3000 for
            // 1000x1000 uses width: 4000 / 2 = 2000 > 1000 doubles the step to 4, and 4000 / 4 =
            // 1000 stops there.
            if (heightRatio > viewRatio) {
                maxDimenssion = height;
                minDimenssion = reqHeight;
            } else {
                maxDimenssion = width;
                minDimenssion = reqWidth;
            }

            // Double inSampleSize until the sampled dimension no longer exceeds the requested one.
            while ((maxDimenssion / inSampleSize) > minDimenssion) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns null if the view has zero width or height, or if the path is null (with a toast).
     * Padding is taken off the top and bottom only, so a 600x800 view with padding 20 decodes for
     * 600x760. Exceptions from decodeSampledBitmap pass through.
     */
    public static Bitmap decodeBitmapForView(String mFilePath, View view, int padding)
            throws IllegalArgumentException {
        Bitmap bitmap = null;
        if (view != null && view.getHeight() != 0 && view.getWidth() != 0) {
            if (mFilePath != null) {
                int height = view.getHeight() - padding * 2;
                int width = view.getWidth();
                bitmap = decodeSampledBitmap(mFilePath, width, height);
            } else {
                Toast.makeText(view.getContext(), "get picture return null path", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        return bitmap;
    }

    /**
     * Reads the bounds without allocating pixels, then the EXIF orientation; an EXIF read failure
     * just means no rotation. A file that can't be read gives non-positive bounds and throws.
     */
    public static Bitmap decodeSampledBitmap(String pathName, int width, int height)
            throws IllegalArgumentException {
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        ExifInterface exif = null;
        int degree = 0;
        try {
            exif = new ExifInterface(pathName);
            degree = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (options.outHeight <= 0 || options.outWidth <= 0) {
            throw new IllegalArgumentException("get picture with width <= 0 or height <= 0");
        }

        options.inJustDecodeBounds = false;
        // RGB_565 halves pixel memory compared with ARGB_8888 but drops alpha. Fit checks and
        // sampling use the stored, unrotated size.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (options.outHeight <= height && options.outWidth <= width) {
            return decodeRotatedBitmap(pathName, options, degree);
        } else {
            options.inSampleSize = BitmapUtils2.calculateInSampleSize(options, width, height);
            Bitmap largeBitmap = decodeRotatedBitmap(pathName, options, degree);
            if (largeBitmap != null) {
                int finalWidth = width;
                int finalHeight = height;
                // Fits the sampled bitmap to width x height. The power-of-two step can undershoot,
                // so this may enlarge as well as shrink. E.g. a decoded 1000x500 bitmap for
                // 600x760 has ratio 0.5 < 1.27, so width stays 600 and height = 600 * 500 / 1000 =
                // 300.
                float bitmapRatio = ((float) largeBitmap.getHeight()) / largeBitmap.getWidth();
                float ratioSrc = ((float) height) / width;
                if (bitmapRatio > ratioSrc) {
                    finalWidth = (finalHeight * largeBitmap.getWidth()) / largeBitmap.getHeight();
                } else {
                    finalHeight = (finalWidth * largeBitmap.getHeight()) / largeBitmap.getWidth();
                }
                Bitmap finalBitmap = Bitmap.createScaledBitmap(largeBitmap, finalWidth, finalHeight,
                        true);
                // Recycles the larger bitmap only when a different object came back, so the
                // returned bitmap is never a recycled one.
                if (!finalBitmap.equals(largeBitmap)) {
                    largeBitmap.recycle();
                    largeBitmap = finalBitmap;
                }
                return largeBitmap;
            }
        }
        return bitmap;
    }

    /**
     * Only the 90, 180 and 270 EXIF codes rotate; any other code, mirrored ones included, decodes
     * as is. Throws when decoding gives null or an empty bitmap. The unrotated decode is recycled
     * when rotation makes a new bitmap.
     */
    private static Bitmap decodeRotatedBitmap(String pathName, BitmapFactory.Options options, int degree)
            throws IllegalArgumentException {
        switch (degree) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                degree = 0;
                break;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);

        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            throw new IllegalArgumentException("get picture with width <= 0 or height <= 0");
        }

        if (degree == 0) {
            return bitmap;
        } else {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            if (rotateBitmap == null || !rotateBitmap.equals(bitmap)) {
                bitmap.recycle();
            }
            return rotateBitmap;
        }
    }

    /**
     * A non-empty mSpecifiedPath is used as given. Otherwise returns <external
     * cache>/handWriting/<current millis>.jpg, deleting any same-named file without creating the
     * new one. Returns null, after a toast, when there is no external cache dir or the folder
     * can't be made; context must be non-null on that branch.
     */
    public static File createSaveFile(Context context, final String mSpecifiedPath) {
        File cameraFile = null;
        if (!TextUtils.isEmpty(mSpecifiedPath)) {
            cameraFile = new File(mSpecifiedPath);
        } else {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir == null) {
                showToast(context, context.getString(R.string.im_chat_hand_write_save, ""));
            } else {
                File folder = new File(externalCacheDir, "/handWriting/");
                if (folder.exists() || folder.mkdirs()) {
                    String caFileName = System.currentTimeMillis() + ".jpg";
                    cameraFile = new File(folder, caFileName);
                    if (cameraFile.exists()) {
                        cameraFile.delete();
                    }
                } else {
                    showToast(
                            context,
                            context.getString(R.string.im_chat_hand_write_save, "\""
                                    + folder.getAbsolutePath() + "\""));
                }
            }
        }
        return cameraFile;
    }

    /**
     * Crops to pixels that are neither fully transparent nor opaque white, and recycles the input.
     * An image with no such pixel leaves r and b at -1 and is returned as is.
     */
    public static Bitmap trimBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        // 查询边缘
        System.currentTimeMillis();
        // Extremes start inverted so the first counted pixel sets all four bounds.
        int l = Integer.MAX_VALUE;
        int t = Integer.MAX_VALUE;
        int b = -1;
        int r = -1;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int pix = bitmap.getPixel(i, j);
                // Only ARGB 0 and opaque white are skipped; any other pixel, even a partly
                // transparent one, widens the box. There is one getPixel call per pixel.
                if (pix == 0 || pix == 0xffffffff) {
                    continue;
                }
                if (l > i) {
                    l = i;
                }
                if (r < i) {
                    r = i;
                }
                if (t > j) {
                    t = j;
                }
                if (b < j) {
                    b = j;
                }
            }
        }
        if (r < 0) {
            return bitmap;
        }

        // 修正极大值
        t = Math.max(0, t);
        l = Math.max(0, l);
        b = Math.min(b, bitmap.getHeight());
        r = Math.min(r, bitmap.getWidth());

        // Bounds are inclusive, hence the +1. E.g. marks in columns 5 to 9 and rows 2 to 3 give a
        // 5x2 crop at (5, 2), after which the full bitmap is recycled.
        int finalWidth = r - l + 1;
        int finalHeight = b - t + 1;
        // 修正宽高
        Bitmap outPutBitmap = Bitmap.createBitmap(bitmap, l, t, finalWidth, finalHeight);
        bitmap.recycle();
        return outPutBitmap;
    }

    /**
     * Prefers the skinned drawable for id from the skin manager's system skin context; without
     * one, the item loads the resource id itself.
     */
    public static void setMenuIcon(MenuItem mItem, int id) {
        Drawable icon = SkinManager.getInstance().getSystemSkinContext().getDrawable(id);
        if (null != icon) {
            mItem.setIcon(icon);
        } else {
            mItem.setIcon(id);
        }
    }
}
