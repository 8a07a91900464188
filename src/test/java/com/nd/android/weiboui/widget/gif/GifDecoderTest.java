package com.nd.android.weiboui.widget.gif;

import android.graphics.Bitmap;

import com.nd.weibo.GlobalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The microblog's GIF decoder: frames composed over the previous one (a transparent index keeps
 * what is below), their delays; what is not a GIF is refused. The cache of decoded GIFs.
 */
@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {

    /**
     * 4x2, colours red, green, blue, white. Frame 1 (100 ms): rows red red green green / blue blue
     * white white. Frame 2 (200 ms, white transparent): 2x1 at (1,1) drawing white, red.
     */
    private static final byte[] TWO_FRAMES = {71, 73, 70, 56, 57, 97, 4, 0, 2, 0, -127, 0, 0, -1, 0, 0, 0, -1, 0,
            0, 0, -1, -1, -1, -1, 33, -7, 4, 0, 10, 0, 0, 0, 44, 0, 0, 0, 0, 4, 0, 2, 0, 0, 2, 5, 4, 18, 34, 51, 5, 0,
            33, -7, 4, 1, 20, 0, 3, 0, 44, 1, 0, 1, 0, 2, 0, 1, 0, 0, 2, 2, 28, 10, 0, 59};

    private static final int RED = 0xffff0000;
    private static final int GREEN = 0xff00ff00;
    private static final int BLUE = 0xff0000ff;
    private static final int WHITE = 0xffffffff;

    @Test
    public void framesAreComposedWithTheirDelaysAndNonGifIsRefused() {
        GifDecoder decoder = new GifDecoder();
        assertEquals(GifDecoder.STATUS_OK, decoder.read(new ByteArrayInputStream(TWO_FRAMES)));
        Vector<GifFrame> frames = decoder.getFrames();
        assertEquals(2, frames.size());
        assertEquals(100, frames.get(0).delay);
        assertEquals(200, frames.get(1).delay);

        Bitmap first = frames.get(0).image;
        assertEquals(RED, first.getPixel(1, 0));
        assertEquals(GREEN, first.getPixel(2, 0));
        assertEquals(BLUE, first.getPixel(1, 1));
        assertEquals(WHITE, first.getPixel(3, 1));

        Bitmap second = frames.get(1).image;
        assertEquals(BLUE, second.getPixel(1, 1));
        assertEquals(RED, second.getPixel(2, 1));
        assertEquals(GREEN, second.getPixel(3, 0));

        assertEquals(GifDecoder.STATUS_FORMAT_ERROR,
                new GifDecoder().read(new ByteArrayInputStream("not a picture".getBytes())));
    }

    /** One 120x2200 frame: 1,056,000 bytes, so five such GIFs pass the cache's 4 MB. */
    private static Vector<GifFrame> bigGif() {
        Vector<GifFrame> frames = new Vector<GifFrame>();
        frames.add(new GifFrame(Bitmap.createBitmap(120, 2200, Bitmap.Config.ARGB_8888), 100));
        return frames;
    }

    @Test
    public void theCacheOverItsLimitFreesUnusedGifsTillUnderItAndKeepsThoseInUse() {
        GlobalSetting.applicationContext = RuntimeEnvironment.getApplication();
        List<Vector<GifFrame>> gifs = new ArrayList<Vector<GifFrame>>();
        for (int i = 0; i < 6; i++) {
            gifs.add(bigGif());
            GifCacheManager.INSTANCE.put("gif" + i, gifs.get(i));
        }
        // the sixth put finds 5,280,000 bytes: two GIFs are freed to come under the limit
        assertEquals(2, recycled(gifs));

        // over the limit again with every GIF in use: none is freed
        ICheckUsingKeyInterface allInUse = key -> true;
        GifCacheManager.INSTANCE.registCheckUsingKeyInterface(allInUse);
        GifCacheManager.INSTANCE.put("gif6", bigGif());
        GifCacheManager.INSTANCE.unregistCheckUsingKeyInterface(allInUse);
        assertEquals(2, recycled(gifs));
        GifCacheManager.INSTANCE.clear();
    }

    @Test
    public void aGifPutByAnotherDecodeThreadWhileThePutBeforeItEvictsIsKept() throws Exception {
        GlobalSetting.applicationContext = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 5; i++) {
            GifCacheManager.INSTANCE.put("race" + i, bigGif());
        }
        // the sixth put, over the limit, evicts; as it walks the cache, a second decode thread puts its GIF
        final Throwable[] failed = {null};
        final Thread decoder = new Thread(() -> {
            try {
                GifCacheManager.INSTANCE.put("race6", bigGif());
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        ICheckUsingKeyInterface racing = key -> {
            if (decoder.getState() != Thread.State.NEW) {
                return false;
            }
            decoder.start();
            try {
                decoder.join(1000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return true;
        };
        GifCacheManager.INSTANCE.registCheckUsingKeyInterface(racing);
        try {
            GifCacheManager.INSTANCE.put("race5", bigGif());
            decoder.join();
        } finally {
            GifCacheManager.INSTANCE.unregistCheckUsingKeyInterface(racing);
            GifCacheManager.INSTANCE.clear();
        }
        assertNull(failed[0]);
    }

    private static int recycled(List<Vector<GifFrame>> gifs) {
        int count = 0;
        for (Vector<GifFrame> gif : gifs) {
            count += gif.get(0).image.isRecycled() ? 1 : 0;
        }
        return count;
    }
}
