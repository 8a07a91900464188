/*
 * Checks the interaction player in two layers. InteractionSrcParser reads a package folder's
 * Animate.xml into an InteractionResource, and FrameImgUtils plays that resource's frames into an
 * ImageView and reports the end through OnPlayingCompleteListener. Each test builds its package in
 * a TemporaryFolder with the write and png helpers, so nothing depends on files outside the test.
 * Native graphics mode makes the PNG frames written by png() decode back at their real sizes,
 * which lets a shown frame be recognised by its width. ImageUtils.isGifFile is checked on its own,
 * on files whose names and contents disagree.
 */
package com.nd.player;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import com.nd.player.animationlistener.OnPlayingCompleteListener;
import com.nd.player.bean.InteractionResource;
import com.nd.player.utils.FrameImgUtils;
import com.nd.player.utils.ImageUtils;
import com.nd.player.xml.InteractionSrcParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The interaction player's packages (an Animate.xml with its frames or gif) and the frame
 * player that shows them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InteractionFramesTest {
    /**
     * JUnit creates a fresh folder for each test and removes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void framesPackagePlaysEveryFrameInOrderThenCompletesOnce() throws Exception {
        File pkg = tmp.newFolder("pkg");
        write(new File(pkg, "Animate.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<Animate type=\"pics\" width=\"120\" height=\"80\" secondframes=\"50\" frames=\"3\">\n"
                + "  <frame filename=\"f1.png\"/>\n  <frame filename=\"f2.png\"/>\n  <frame filename=\"f3.png\"/>\n"
                + "</Animate>\n");
        // The widths 10, 20 and 30 make each frame identifiable: the intrinsic width of the
        // drawable the view ends on shows which file was displayed.
        png(new File(pkg, "f1.png"), 10);
        png(new File(pkg, "f2.png"), 20);
        png(new File(pkg, "f3.png"), 30);

        InteractionResource res = new InteractionSrcParser().parse(pkg.getPath());
        assertEquals(InteractionSrcParser.TYPE_IMG, res.getType());
        assertEquals(120, res.getWidth());
        assertEquals(50, res.getSecongFrames());
        assertEquals(3, res.getFrames());
        // Frame paths are the package path joined to each filename and kept in document order, so
        // index 1 is f2.png.
        assertEquals(pkg.getPath() + File.separator + "f2.png", res.getImgSrc().get(1));

        // ImageLoader is a process-wide singleton, and it is initialised here before the player is
        // built.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener count completions from inside its
        // callback.
        final int[] completed = {0};
        FrameImgUtils player = new FrameImgUtils(res, view, new OnPlayingCompleteListener() {
            @Override
            public void onPlayingComplete() {
                completed[0]++;
            }
        });
        player.play();
        // Playback runs over time, so the loop keeps idling the main looper and sleeping 10 ms
        // until the first completion. It gives up after 10 seconds, and the assertion below then
        // fails.
        long end = System.currentTimeMillis() + 10000;
        while (completed[0] == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A further 100 ms and another idle give a second completion the chance to arrive, so a
        // count of exactly 1 rules out a repeated callback.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, completed[0]);
        assertEquals(30, view.getDrawable().getIntrinsicWidth()); // the last frame stays shown
    }

    @Test
    public void aOneFramePackageShowsItsFrameAndCompletes() throws Exception {
        File pkg = tmp.newFolder("onepkg");
        // There is no width, height or XML declaration here, so the parser is expected to cope
        // with a bare Animate element.
        write(new File(pkg, "Animate.xml"), "<Animate type=\"pics\" secondframes=\"50\" frames=\"1\">"
                + "<frame filename=\"f1.png\"/></Animate>");
        png(new File(pkg, "f1.png"), 10);

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        final int[] completed = {0};
        new FrameImgUtils(new InteractionSrcParser().parse(pkg.getPath()), view, new OnPlayingCompleteListener() {
            @Override
            public void onPlayingComplete() {
                completed[0]++;
            }
        }).play();

        // Both checks run straight after play() with no looper idling, so a one-frame package is
        // expected to show its frame and complete synchronously.
        assertTrue(view.getDrawable() != null);
        assertEquals(1, completed[0]);
    }

    @Test
    public void gifPackageNamesItsGifAndMissingXmlGivesNothing() throws Exception {
        File pkg = tmp.newFolder("gifpkg");
        write(new File(pkg, "Animate.xml"), "<Animate type=\"gif\"><gif filename=\"a.gif\"/></Animate>");

        InteractionResource res = new InteractionSrcParser().parse(pkg.getPath());
        assertEquals(InteractionSrcParser.TYPE_GIF, res.getType());
        assertEquals(0, res.getSecongFrames()); // frame rate is read for "pics" only
        assertEquals(pkg.getPath() + File.separator + "a.gif", res.getGifSrc());
        assertTrue(res.getImgSrc().isEmpty());

        // A folder without Animate.xml parses to null rather than to an empty resource.
        assertNull(new InteractionSrcParser().parse(tmp.newFolder("empty").getPath()));
    }

    @Test
    public void gifIsToldByItsHeaderNotItsName() throws Exception {
        // Names and contents disagree: x.png holds a GIF header and y.gif holds a real PNG, so
        // only the content can decide.
        File gif = tmp.newFile("x.png");
        write(gif, "GIF89a....");
        File png = tmp.newFile("y.gif");
        png(png, 5);
        // A two-byte file is too short to hold the header and must be rejected, as must an empty
        // path and a file that does not exist.
        File shortFile = tmp.newFile("z");
        write(shortFile, "GI");

        assertTrue(ImageUtils.isGifFile(gif.getPath()));
        assertFalse(ImageUtils.isGifFile(png.getPath()));
        assertFalse(ImageUtils.isGifFile(shortFile.getPath()));
        assertFalse(ImageUtils.isGifFile(""));
        assertFalse(ImageUtils.isGifFile(new File(tmp.getRoot(), "none").getPath()));
    }

    private static void write(File f, String s) throws IOException {
        // FileWriter uses the platform default charset, which is enough for the ASCII contents
        // written here.
        FileWriter w = new FileWriter(f);
        w.write(s);
        w.close();
    }

    private static void png(File f, int width) throws IOException {
        // Creates a bitmap of the given width by 10 pixels, filled blue. PNG is lossless, so the
        // quality of 100 does not change the output, and the width survives decoding.
        Bitmap b = Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
