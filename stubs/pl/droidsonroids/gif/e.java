/*
 * Stand-in for the gif library's drawable (android-gif-drawable's GifDrawable, under the
 * shortened name "e" the code uses): a plain renderer that shows the gif's first frame, decoded
 * with BitmapFactory, since the library's native decoder does not run on the host.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;

public class e extends Drawable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private Bitmap frame;
    private int loopCount;

    e(File file) throws IOException {
        frame = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (frame == null) {
            throw new IOException("Cannot decode gif " + file);
        }
    }

    /** setLoopCount: how many times the animation plays (0 = forever). */
    public void a(int loopCount) {
        this.loopCount = loopCount;
    }

    /** recycle: frees the frame; the drawable draws nothing afterwards. */
    public void a() {
        if (frame != null && !frame.isRecycled()) {
            frame.recycle();
        }
        frame = null;
    }

    public int getLoopCount() {
        return loopCount;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return frame == null ? -1 : frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame == null ? -1 : frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
