/*
 * Stand-in for the gif library's GifDrawable (android-gif-drawable, as the app's build names its
 * members: a() is recycle): a bitmap drawable of the gif's first frame, since the library's native
 * decoder does not run on the host. Nothing animates, so a completion listener hears at once (on
 * the main thread) that the gif has played.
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

    /** setLoopCount */
    public void a(int loopCount) {
        this.loopCount = loopCount;
    }

    /** addAnimationListener: the first frame is all there is, so the gif has played */
    public void a(final AnimationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationCompleted(Math.max(loopCount, 1) - 1);
            }
        });
    }

    public void addAnimationListener(AnimationListener listener) {
        a(listener);
    }

    public boolean isPlaying() {
        return false;
    }

    /** recycle: frees the frame; the drawable draws nothing afterwards. */
    public void a() {
        Bitmap frame = getBitmap();
        if (frame != null && !frame.isRecycled()) {
            frame.recycle();
        }
    }
}
