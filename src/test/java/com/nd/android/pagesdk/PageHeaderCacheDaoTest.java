/*
 * Checks the page SDK's header DAO against a local page service bound as PageBaseUrl, for the user
 * that FlowerRun signs in. The test seeds a sign setting and one item for that user, then reads
 * the header directly. It then adds a second item and reads again through a listener. It expects
 * the kept one-item header first, the service's two-item header second, and two requests to the
 * service in total.
 */
package com.nd.android.pagesdk;

import com.nd.android.flower.FlowerRun;
import com.nd.android.pagesdk.bean.PageHeaderInfo;
import com.nd.android.pagesdk.dao.PageHeaderCacheDao;
import com.nd.android.pagesdk.stubserver.PageServer;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.dao.CacheDefine;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import android.os.Handler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The page SDK as the app's start sets it up (its address from the config's "mypage_url"), a
 * signed-in user's page header read from the page service and kept in the SDK's cache.
 */
@RunWith(RobolectricTestRunner.class)
public class PageHeaderCacheDaoTest {

    private FlowerRun run;
    private PageServer server;

    @Before
    public void setUp() throws Exception {
        run = FlowerRun.start();
        server = PageServer.start(0);
        GlobalHttpConfig.bindArgument("PageBaseUrl", server.getBaseUrl());
    }

    @After
    public void tearDown() throws InterruptedException {
        GlobalHttpConfig.unBindArgument("PageBaseUrl");
        server.stop();
        run.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void theHeaderIsReadFromTheServiceAndKeptInTheCache() throws Exception {
        server.setSign(run.me, true, "daily", "Sign in today");
        server.addItem(run.me, "Lottery", "cmp://com.nd.social.lottery/main");

        // get(null), with no listener, returns the header directly; this first read is one of the
        // two requests counted at the end.
        PageHeaderInfo header = new PageHeaderCacheDao(run.me).get(null);
        assertTrue(header.isShowSign());
        assertEquals("daily", header.getSignRealm());
        assertEquals(1, header.getItems().size());
        assertEquals("Lottery", header.getItems().get(0).getItemName());
        assertEquals("cmp://com.nd.social.lottery/main", header.getItems().get(0).getTargetUri());

        // the next read hands the kept header first, then the service's newer one
        server.addItem(run.me, "Album", "cmp://com.nd.social.cloudalbum/main");
        List<Integer> seen = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // A new DAO for the same uid is handed the header kept by the first read, so the cache
        // callback sees 1 item before the server callback sees 2.
        new PageHeaderCacheDao(run.me).get(new CacheDefine.IDataRetrieveListener<PageHeaderInfo>() {
            public void onCacheDataRetrieve(PageHeaderInfo data, boolean isExpire) {
                seen.add(data.getItems().size());
            }

            public void onServerDataRetrieve(PageHeaderInfo data) {
                seen.add(data.getItems().size());
            }

            public void done() {
                done.countDown();
            }

            public void onException(Exception e) {
                done.countDown();
            }

            public Handler getCallBackLooperHandler() {
                return null;
            }
        }, null, false);
        // done and onException both release the latch, so a failed read shows up at the seen-list
        // check instead of as a ten-second wait.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(1, 2), seen);
        // One request per read: the cached answer on the second read adds no request of its own.
        assertEquals(2, server.getRequests());
    }
}
