/*
 * Builds a Robolectric activity and writes a 400 by 200 PNG into its cache. It sets html holding a
 * link and that image on a RichTextView. It polls the main looper until the text appears, and
 * polls again until the image span has bounds. It then checks that the image is scaled to
 * getLimitWidth with its 2:1 ratio kept. Touches are refused off the link but consumed on it, and
 * the link's URI reaches the next started activity.
 */
package com.velsavan.android.richtext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.nd.smartcan.appfactory.AppFactoryReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A course description as CourseInfoFragment shows it: the html is parsed off the main thread, its
 * image is loaded afterwards and fitted to the view's width, and the view takes a touch only on a
 * link, which opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class RichTextViewTest {

    @After
    public void tearDown() {
        // Runs after every test, even one that fails, so state cleared by AppFactoryReset doesn't
        // carry into the next test.
        AppFactoryReset.reset();
    }

    @Test
    public void htmlWithImageAndLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File png = new File(activity.getCacheDir(), "cover.png");
        FileOutputStream out = new FileOutputStream(png);
        // The 2:1 source ratio is what the height check relies on: a fitted width w must give a
        // height of w / 2.
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        final RichTextView view = new RichTextView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setHtmlFromString("<p><a href=\"http://127.0.0.1/course/7\">Syllabus</a> of the course <img src=\""
                + png.getPath() + "\"></p>");

        // Parsing happens off the main thread, so the text is polled instead of read at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view.getText().toString().startsWith("Syllabus of the course");
            }
        });
        final ImageSpan image = ((Spanned) view.getText()).getSpans(0, view.length(), ImageSpan.class)[0];
        assertEquals(ImageSpan.ALIGN_BASELINE, image.getVerticalAlignment());
        // A zero width means the drawable hasn't been loaded and sized yet.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable().getBounds().width() > 0;
            }
        });
        int limit = view.getLimitWidth();
        assertEquals(limit, image.getDrawable().getBounds().width());
        // The height follows the source ratio, so a limit of 200 gives an image of 200 by 100.
        assertEquals(limit / 2, image.getDrawable().getBounds().height());

        // Outside the link the touch is left to the parent; on the link it is taken and opens it.
        Layout layout = view.getLayout();
        // Two pixels above the first line's baseline lands inside that line's glyphs, so both
        // touches hit text rather than padding.
        float y = view.getTotalPaddingTop() + layout.getLineBaseline(0) - 2;
        // indexOf("course") + 2 is a character inside the plain word, outside the link's span.
        float onText = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(view.getText().toString().indexOf("course") + 2);
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, onText, y));
        // Offset 2 falls inside "Syllabus", which is the link text at the start.
        float onLink = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(2);
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, onLink, y));
        // Down and up make a full click, and the started intent is read only after both.
        assertTrue(touch(view, MotionEvent.ACTION_UP, onLink, y));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("http://127.0.0.1/course/7"), opened.getData());
    }

    /**
     * Returns whether dispatchTouchEvent consumed the single-pointer event. The event is recycled
     * because obtain takes it from a shared pool.
     */
    private static boolean touch(RichTextView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Waits at most ten seconds of wall-clock time. Each round drains the main looper first,
        // so results posted back from background work run, then checks the condition and sleeps 20
        // ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
