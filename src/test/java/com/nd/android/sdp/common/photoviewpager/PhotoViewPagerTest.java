/*
 * Drives the photo viewer in Robolectric with native graphics. Two single-colour JPEGs are written
 * to the cache folder, wrapped as file URLs, and opened at index 1 over a plain FragmentActivity.
 * Page and finish listeners are registered before the main looper is idled. The test then polls
 * saveCurrentPhoto until the shown picture has loaded and compares the saved bytes with the source
 * file. It pages back by reaching into the view tree for the ViewPager, then exits without
 * animation. Each step idles the main looper so that posted fragment transactions and page
 * callbacks run before the asserts.
 */
package com.nd.android.sdp.common.photoviewpager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo viewer over an activity: pictures paged from the position asked, the shown one saved
 * once loaded, a page change told to the caller, and closing it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewPagerTest {

    /**
     * Writes a 40×30 bitmap filled with one colour as a JPEG at quality 90 into the application's
     * cache folder, truncating any file already there. Native graphics mode makes the file hold
     * real encoded bytes, which the later byte-for-byte comparison reads.
     */
    private static File picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Depth-first search that checks a node before its children and visits children in index
     * order, returning the first ViewPager met. It returns null when the tree holds none, and the
     * later setCurrentItem call would then throw a NullPointerException.
     */
    private static ViewPager pagerIn(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pagerIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void picturesArePagedAndTheShownOneSaved() throws Exception {
        File beach = picture("beach.jpg", Color.BLUE);
        File city = picture("city.jpg", Color.GRAY);
        ArrayList<Info> infos = new ArrayList<Info>();
        for (File file : new File[]{beach, city}) {
            // The same file URL serves as both the preview and the full URL, so whichever one the
            // viewer loads is the picture written above.
            infos.add(PicInfo.newBuilder().previewUrl("file://" + file.getPath()).url("file://" + file.getPath()).build());
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Starts at position 1, the city picture; the callback offers no preview ImageView for any
        // URL.
        final PhotoViewPagerFragment viewer = PhotoViewPagerManager.startView(host, null, infos, 1, new Callback() {
            @Override
            public ImageView getPreviewView(String url) {
                return null;
            }
        });
        final List<Integer> selected = new ArrayList<Integer>();
        viewer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        final AtomicBoolean finished = new AtomicBoolean();
        viewer.setOnFinishListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                finished.set(true);
            }
        });
        // Runs the work posted to the main looper by startView, after which the viewer must report
        // the starting position 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewer.getCurrentPosition());

        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved");
        AtomicReference<File> copy = new AtomicReference<File>();
        // Loading completes asynchronously, so this polls up to 300 times with 20 ms real sleeps
        // (about 6 s). Each round idles the looper to deliver results, and the loop treats a null
        // return as not yet loaded.
        for (int i = 0; i < 300 && copy.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            copy.set(viewer.saveCurrentPhoto(saved));
            Thread.sleep(20);
        }
        if (copy.get() == null) {
            fail("the shown picture was not loaded");
        }
        // The copy must equal the city JPEG exactly, which ties the saved file to the picture at
        // position 1.
        assertArrayEquals(Files.readAllBytes(city.toPath()), Files.readAllBytes(copy.get().toPath()));

        // Paging through the ViewPager itself, not through the viewer, checks that the viewer's
        // position follows the pager and that the listener added above receives the new page.
        pagerIn(viewer.getView()).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, viewer.getCurrentPosition());
        assertEquals(0, (int) selected.get(selected.size() - 1));

        // Closing without animation must fire the finish listener and, once the looper runs,
        // remove the fragment so that the TAG lookup finds nothing.
        viewer.exitWithoutAnim();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finished.get());
        assertNull(host.getSupportFragmentManager().findFragmentByTag(PhotoViewPagerFragment.TAG));
    }
}
