/*
 * Stand-in for the gif library's GifDrawable (android-gif-drawable): a bitmap drawable of the
 * gif's first frame, since the library's native decoder does not run on the host. Nothing
 * animates, so a completion listener hears at once (on the main thread) that the gif has played.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    private int loopCount;

    public GifDrawable() {
        super();
    }

    /** The gif of a raw or drawable resource; an IOException when it is no picture. */
    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    /** The gif of a file; an IOException when it is no picture. */
    public GifDrawable(String filePath) throws IOException {
        super(Resources.getSystem(), decodeFile(filePath));
    }

    private static Bitmap decodeFile(String filePath) throws IOException {
        Bitmap frame = BitmapFactory.decodeFile(filePath);
        if (frame == null) {
            throw new IOException("not a gif: " + filePath);
        }
        return frame;
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap frame = BitmapFactory.decodeResource(res, id);
        if (frame == null) {
            throw new IOException("not a gif: " + id);
        }
        return frame;
    }

    /** How many times the animation plays (0 = forever). */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /** The first frame is all there is, so the gif has played. */
    public void addAnimationListener(final AnimationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationCompleted(Math.max(loopCount, 1) - 1);
            }
        });
    }

    public boolean isPlaying() {
        return false;
    }

    /** Frees the frame; the drawable draws nothing afterwards. */
    public void recycle() {
        Bitmap frame = getBitmap();
        if (frame != null && !frame.isRecycled()) {
            frame.recycle();
        }
    }
}
