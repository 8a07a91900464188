/*
 * Stand-in for the gif library's GifDrawable (android-gif-drawable, as the app's build names its
 * members: a() is recycle): a bitmap drawable of the gif's first frame, since the library's native
 * decoder does not run on the host.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {

    /** recycle: frees the frame; the drawable draws nothing afterwards. */
    public void a() {
        Bitmap frame = getBitmap();
        if (frame != null && !frame.isRecycled()) {
            frame.recycle();
        }
    }
}
