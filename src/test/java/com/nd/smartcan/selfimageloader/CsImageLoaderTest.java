/*
 * Checks that CsImageLoader stores a downloaded image in the disc cache carried by the display
 * options, and that removeFromDiscCache deletes it from there. setUp encodes an 8 by 6 PNG once
 * and serves it at /avatar.png from a JDK HttpServer on a free loopback port. The test loads the
 * image synchronously, looks up the cache file through the same options, removes it, and checks
 * that the file is gone and was never in the configuration's own cache.
 */
package com.nd.smartcan.selfimageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nd.smartcan.selfimageloader.core.CsTargetImageSize;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * An image loaded through the app's CsImageLoader lands in the disc cache its options carry, and
 * removeFromDiscCache deletes it from there.
 */
@RunWith(RobolectricTestRunner.class)
public class CsImageLoaderTest {

    private HttpServer mServer;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // A new BufferedImage starts all black. Only its width is checked later, so the pixel
        // values do not matter.
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port; the test reads it back from getAddress() to
        // build the URL.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/avatar.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                // The exact body length is given, so the reply carries a Content-Length rather
                // than a chunked body.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        mServer.start();
    }

    @After
    public void tearDown() {
        AppFactoryReset.reset();
        // stop(0) closes the server without waiting for open exchanges to finish.
        mServer.stop(0);
    }

    @Test
    public void aLoadedImageIsCachedInTheOptionsDiscCacheUntilRemoved() {
        // The self loader is initialised with the context before CsImageLoader.getInstance is used
        // below.
        CsSelfImageLoader.getInstance().init(mContext);
        String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/avatar.png";
        File dir = new File(mContext.getCacheDir(), "cs-image-test");
        CsDisplayImageOptions options = new CsDisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .discCache(new TotalSizeLimitedDiscCache(dir, 1024 * 1024))
                .build();
        CsImageLoader loader = CsImageLoader.getInstance();

        Bitmap bitmap = loader.loadImageSync(url, new CsTargetImageSize(8, 6), options);

        assertNotNull(bitmap);
        assertEquals(8, bitmap.getWidth());
        File cached = loader.getDiscCacheFile(url, options);
        assertTrue(cached.exists());
        // The file must sit directly in dir, which shows the options' cache was used rather than
        // the configuration's.
        assertEquals(dir, cached.getParentFile());

        assertTrue(loader.removeFromDiscCache(url, options));
        assertFalse(cached.exists());
        // The configuration's own disc cache never got the file.
        assertFalse(loader.getDiscCacheFile(url, null).exists());
    }
}
