/*
 * Exercises the handwriting screen and its helpers under native graphics, so drawn pixels and
 * encoded JPEGs are real. Two tests open ChatActivityWriting through open with a save path and a
 * mode, draw with stroke, press menu item 2, then decode the saved file. They check its width and
 * use darkPixels to confirm it holds ink. The other tests check single pieces directly: a pen
 * action's path bounds, a parcel round trip of handwritten text, BitmapUtils2's sampling, scaling
 * and trimming, and the colour wheel's picking and reporting.
 */
package nd.com.handwrite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.skin.Skin;
import com.nd.android.skin.SkinConfig;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat's handwriting screen (opened from the chat's bottom menu): scrawl and handwriting
 * boards, each sending its picture back as a saved jpg.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandWritingTest {
    /**
     * A fresh folder is made for each test and deleted afterwards; it holds that test's saved jpg.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The host sets up skins at start; the boards' menu icons are looked up through them. */
    @Before
    public void initSkin() {
        // The config returns the default skin path and reports every save as successful, which is
        // enough for Skin lookups.
        Skin.init(RuntimeEnvironment.getApplication(), new SkinConfig() {
            @Override
            public String getCustomSkinPath(Context context) {
                return DEFAULT_SKIN_PATH;
            }

            @Override
            public boolean saveSkinPath(Context context, String skinPkgPath) {
                return true;
            }
        });
    }

    @Test
    public void scrawlStrokeIsSentAsAJpg() throws Exception {
        File out = new File(tmp.getRoot(), "scrawl.jpg");
        ActivityController<ChatActivityWriting> controller = open(out, ChatActivityWriting.MODE_SCRAWL);
        ChatActivityWriting activity = controller.get();
        View board = activity.findViewById(R.id.write_scrawl_view);
        // The board must already be laid out with a real size, or the 20 pixel inset of the stroke
        // would leave nothing to draw.
        assertTrue(board.getWidth() > 100 && board.getHeight() > 100);

        // A diagonal stroke runs from 20,20 to 20 pixels short of the opposite corner, staying
        // inside the board.
        stroke(board, 20, 20, board.getWidth() - 20, board.getHeight() - 20);
        // Menu item 2 is the send action, and the result is read right after it.
        shadowOf(activity).clickMenuItem(2); // send

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        // The result URI's path equals the save path from the intent, so the caller finds the file
        // where it asked for it.
        assertEquals(out.getPath(), data.getData().getPath());
        Bitmap sent = decode(out);
        // The saved picture is as wide as the board it was drawn on.
        assertEquals(board.getWidth(), sent.getWidth());
        assertTrue("stroke missing", darkPixels(sent) > 0);
        // Runs the activity through the rest of its lifecycle so it is torn down before the next
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void handwrittenGlyphIsSentAsOneLineTheScreenWide() throws Exception {
        File out = new File(tmp.getRoot(), "write.jpg");
        ActivityController<ChatActivityWriting> controller = open(out, ChatActivityWriting.MODE_WRITING);
        ChatActivityWriting activity = controller.get();
        View pad = activity.findViewById(R.id.write_input_view);

        // Nothing written yet: send keeps the screen open.
        shadowOf(activity).clickMenuItem(2);
        // With no glyph written, send leaves the activity running.
        assertFalse(activity.isFinishing());

        // The stroke crosses the middle half of the pad, from a quarter to three quarters of each
        // side.
        stroke(pad, pad.getWidth() / 4, pad.getHeight() / 4, pad.getWidth() * 3 / 4, pad.getHeight() * 3 / 4);
        // The glyph is taken once the finger has rested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChatViewWriteOverlayInput.FINISH_DELAY + 100));
        activity.findViewById(R.id.tv_chat_write_space).performClick();
        shadowOf(activity).clickMenuItem(2);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap sent = decode(out);
        // The sent line matches the display's width, not the pad's.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels, sent.getWidth());
        assertTrue("glyph missing", darkPixels(sent) > 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void actionLineToExtendsTheStroke() {
        HandAction action = new ChatViewScrawl.PenAction(10, 10, 4, Color.BLACK);
        action.lineTo(50, 30);
        RectF bounds = new RectF();
        action.getPath().computeBounds(bounds, true);
        // computeBounds with exact set to true measures the path's points only, so the stroke
        // width of 4 doesn't widen the box. The bounds are exactly 10,10 to 50,30.
        assertEquals(new RectF(10, 10, 50, 30), bounds);
    }

    @Test
    public void glyphStrokesSurviveAParcelAndSpacesCarryNone() {
        // PathPoint's arguments are read back below as x (first), width (third) and distance
        // (fourth).
        List<PathPoint> first = Arrays.asList(new PathPoint(1, 2, 30, 0), new PathPoint(5.5f, 6, 30, 4));
        List<PathPoint> second = new ArrayList<PathPoint>(Arrays.asList(new PathPoint(9, 9, 20, 0)));
        List<List<PathPoint>> strokes = new ArrayList<List<PathPoint>>();
        strokes.add(first);
        strokes.add(new ArrayList<PathPoint>()); // empty strokes are not kept
        strokes.add(second);
        Bitmap glyph = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        ChatWriteHandText text = roundTrip(new ChatWriteHandText(glyph, strokes));
        assertEquals(ChatWriteTextType.TEXT, text.getType());
        // The empty middle stroke is dropped, so two strokes remain. The second kept stroke is the
        // list holding the point with width 20.
        assertEquals(2, text.getPath().size());
        assertEquals(5.5f, text.getPath().get(0).get(1).x, 0f);
        assertEquals(4f, text.getPath().get(0).get(1).distance, 0f);
        assertEquals(20f, text.getPath().get(1).get(0).width, 0f);
        // The 4 by 4 glyph bitmap travels through the parcel as well.
        assertEquals(4, text.getBitmap().getWidth());

        // An ENTER item is built from its type alone and comes back with an empty path list rather
        // than null.
        ChatWriteHandText enter = roundTrip(new ChatWriteHandText(ChatWriteTextType.ENTER));
        assertEquals(ChatWriteTextType.ENTER, enter.getType());
        assertTrue(enter.getPath().isEmpty());
    }

    @Test
    public void backgroundPicturesAreSampledAndScaledToFit() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.outWidth = 1000;
        o.outHeight = 4000;
        // Asked for 1000 by 1000, a 1000 by 4000 picture samples at 4, which keeps one pixel in
        // four along each side.
        assertEquals(4, BitmapUtils2.calculateInSampleSize(o, 1000, 1000));
        o.outHeight = 900;
        o.outWidth = 900;
        // A 900 square picture already fits the bounds, so it is loaded at full size.
        assertEquals(1, BitmapUtils2.calculateInSampleSize(o, 1000, 1000));

        Bitmap wide = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        // Fitting 800 by 400 into 400 by 400 scales by the smaller ratio, one half, which gives
        // 400 by 200.
        Bitmap fitted = BitmapUtils2.scaleBitmap(wide, 400, 400);
        assertEquals(400, fitted.getWidth());
        assertEquals(200, fitted.getHeight());
        // The source is recycled once a scaled copy is made, so callers may use only the returned
        // bitmap.
        assertTrue(wide.isRecycled());
        Bitmap small = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A picture that already fits comes back as the very same object.
        assertSame(small, BitmapUtils2.scaleBitmap(small, 400, 400));
    }

    @Test
    public void glyphsAreTrimmedToTheirInkAndPicturesFitBothBounds() {
        Bitmap glyph = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int y = 2; y <= 6; y++) {
            // Five black pixels go in column 4, rows 2 to 6, on an otherwise transparent 10 by 10
            // bitmap.
            glyph.setPixel(4, y, Color.BLACK); // a one pixel wide stroke
        }
        Bitmap trimmed = BitmapUtils2.trimBitmap(glyph);
        // Trimming crops to the ink, leaving one column wide and five rows high.
        assertEquals(1, trimmed.getWidth());
        assertEquals(5, trimmed.getHeight());

        Bitmap fitted = BitmapUtils2.scaleBitmap(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888), 400, 400);
        assertEquals(400, fitted.getWidth());
        // Fitting 800 by 600 into a 400 square hits the width bound first, so the scale is 0.5 and
        // the result is 400 by 300.
        assertEquals(300, fitted.getHeight());
    }

    @Test
    public void colourWheelPicksFromRingAndBarAndReportsOnReleaseOverTheSwatch() {
        ChatViewUniversalColor wheel = new ChatViewUniversalColor(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener store the reported colour.
        final int[] picked = {0};
        wheel.setOnColorSwitchListener(new ChatViewScrawlContainer.ColorSwitchListener() {
            @Override
            public void onColorSwitch(int color) {
                picked[0] = color;
            }
        });
        // The wheel's geometry is recomputed here from the display width. half0 is half the screen
        // and centerRadius an eighteenth of that. ring is the ring's radius and half the wheel's
        // centre, while barMiddle is the bar's offset below that centre.
        int half0 = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / 2;
        int centerRadius = half0 / 18;
        float ring = half0 / 4;
        int half = (int) (ring + (half0 / 3) / 2f);
        int barMiddle = half + centerRadius * 2 + centerRadius / 2;

        // Touching the ring at angle 0, to the right of the centre, picks red. Releasing away from
        // the swatch reports nothing.
        touch(wheel, MotionEvent.ACTION_DOWN, half + ring, half);     // ring, angle 0: red
        touch(wheel, MotionEvent.ACTION_UP, half + ring, half);
        assertEquals(0, picked[0]);                                    // nothing reported yet
        // Halfway along the bar the pick is half-strength red, and this time the release over the
        // swatch reports it.
        touch(wheel, MotionEvent.ACTION_DOWN, half - half / 2f, half + barMiddle); // bar, half way black..red
        tap(wheel, half, half);                                         // release over the swatch
        // Half of full red comes out as 128 in the red channel, with green and blue staying at 0.
        assertEquals(Color.argb(255, 128, 0, 0), picked[0]);
    }

    private static ActivityController<ChatActivityWriting> open(File out, int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivityWriting.class);
        intent.putExtra(ChatActivityWriting.KEY_SAVE_PATH, out.getPath());
        intent.putExtra(ChatActivityWriting.KEY_MODE, mode);
        // setup runs the activity through creation, resume and layout. The extra idle then runs
        // tasks posted during that, so the boards have their size before a test reads it.
        ActivityController<ChatActivityWriting> c = Robolectric.buildActivity(ChatActivityWriting.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * Writes the object, rewinds to position 0 and reads it back through CREATOR. Without the
     * rewind, the read would start at the end of the written data.
     */
    private static ChatWriteHandText roundTrip(ChatWriteHandText in) {
        Parcel p = Parcel.obtain();
        in.writeToParcel(p, 0);
        p.setDataPosition(0);
        ChatWriteHandText out = ChatWriteHandText.CREATOR.createFromParcel(p);
        p.recycle();
        assertNotNull(out);
        return out;
    }

    private static void stroke(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        // Ten moves at even tenths between the two ends give the view a drawn line instead of one
        // jump.
        for (int i = 1; i <= 10; i++) {
            touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Unlike the rich text helper, this one ignores whether the view consumed the event.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static Bitmap decode(File f) throws Exception {
        FileInputStream in = new FileInputStream(f);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Counts pixels whose red, green and blue are all below 160. Using a threshold rather than
     * pure black lets JPEG-softened edges still count as ink.
     */
    private static int darkPixels(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                if (Color.red(c) < 160 && Color.green(c) < 160 && Color.blue(c) < 160) {
                    n++;
                }
            }
        }
        return n;
    }
}
