package com.nd.android.sdp.dm;

import android.content.Context;
import android.os.Looper;

import com.nd.android.sdp.dm.log.DownloaderLogger;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;
import com.nd.android.sdp.dm.utils.IoUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.stubserver.ContentServer;
import com.nd.smartcan.stubserver.UcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download manager as the app's start leaves it (the collections component inits it) against
 * the content service's downloads: progress and completion, the md5 check, retries.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private UcServer ucServer;
    private ContentServer content;
    private Context context;
    private final List<String> events = new ArrayList<>();
    private final List<long[]> progress = new ArrayList<>();
    private final List<String> retries = new ArrayList<>();
    private final DownloadObserver.OnDownloadLisener listener = new DownloadObserver.OnDownloadLisener() {
        @Override public void onPause(String url) { events.add("pause"); }
        @Override public void onComplete(String url) { events.add("complete"); }
        @Override public void onProgress(String url, long current, long total) { progress.add(new long[] {current, total}); }
        @Override public void onCancel(String url) { events.add("cancel"); }
        @Override public void onError(String url, int httpState) { events.add("error " + httpState); }
    };

    public static class Logger implements DownloaderLogger {
        final List<String> lines;

        Logger(List<String> lines) {
            this.lines = lines;
        }

        @Override
        public void logRetry(String url, Map<String, String> headers, Throwable error, int tryTimes) {
            lines.add("retry " + tryTimes);
        }

        @Override
        public void logRetrySuccess(String url, HashMap<String, String> headers, int tryTimes) {
            lines.add("success after " + tryTimes);
        }
    }

    @Before
    public void setUp() throws Exception {
        ucServer = UcServer.start();
        UCManager.getInstance().setBaseUrl(ucServer.baseUrl());
        ucServer.addAccount("alice", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Alice");
        assertNull(UCManager.getInstance().login("alice", "secret", (String) null).getException());
        content = ContentServer.start();
        context = RuntimeEnvironment.getApplication();
        // as the app's start does (the collections component): binds the manager to this run's
        // application and main looper, not to an earlier test's
        DownloadManager.INSTANCE.init(context);
        DownloadManager.INSTANCE.registerDownloadListener(context, listener);
    }

    @After
    public void tearDown() {
        DownloadManager.INSTANCE.unregisterDownloadListener(listener);
        content.stop();
        AppFactoryReset.reset();
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        ucServer.stop();
    }

    private byte[] upload(String name, int size) throws Exception {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        HttpURLConnection c = (HttpURLConnection) new URL(content.baseUrl() + "upload?session=s1&scope=1&path=/files"
                + "&name=" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(data);
        }
        assertEquals(200, c.getResponseCode());
        return data;
    }

    private String urlOf(String name) {
        return content.baseUrl() + "download?path=/files/" + name;
    }

    private DownloadOptions options(String name) {
        return new DownloadOptionsBuilder().fileName(name).parentDirPath(new File(context.getFilesDir(), "dl").getPath())
                .downloadLogger(new Logger(retries)).retryTimes(3).build();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // counted in real sleeps: the sandbox's clock is Robolectric's, which the code under test may move
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aFileIsDownloadedWithProgressAndItsMd5Checked() throws Exception {
        byte[] data = upload("a.bin", 350000);
        String md5 = IoUtils.md5(data);
        DownloadManager.INSTANCE.start(context, urlOf("a.bin"), md5, options("a.bin"));
        waitFor(() -> events.contains("complete"));

        File file = DownloadManager.INSTANCE.getDownloadedFile(context, urlOf("a.bin"));
        assertTrue(Arrays.equals(data, Files.readAllBytes(file.toPath())));
        assertTrue(progress.size() >= 3);
        assertEquals(350000L, progress.get(progress.size() - 1)[0]);
        assertEquals(350000L, progress.get(0)[1]);
        IDownloadInfo info = DownloadManager.INSTANCE.getDownloadInfo(context, BaseDownloadInfo.class, urlOf("a.bin"));
        assertEquals(State.FINISHED, info.getState());
        assertEquals(md5, info.getMd5());
        assertTrue(retries.isEmpty());

        // the same file again: already there with that md5, nothing is fetched
        progress.clear();
        DownloadManager.INSTANCE.start(context, urlOf("a.bin"), md5, options("a.bin"));
        waitFor(() -> events.size() == 2);
        assertEquals(Arrays.asList("complete", "complete"), events);
        assertTrue(progress.isEmpty());
    }

    @Test
    public void aWrongMd5IsRetriedThenReportedAndNoFileKept() throws Exception {
        upload("b.bin", 1000);
        DownloadManager.INSTANCE.start(context, urlOf("b.bin"), "00000000000000000000000000000000", options("b.bin"));
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error 0"), events);
        assertEquals(Arrays.asList("retry 1", "retry 2", "retry 3"), retries);
        assertNull(DownloadManager.INSTANCE.getDownloadedFile(context, urlOf("b.bin")));
    }

    @Test
    public void aFailedDownloadIsRetriedAndSucceedsOnceTheFileIsThere() throws Exception {
        DownloadManager.INSTANCE.start(context, urlOf("c.bin"), null, options("c.bin"));
        waitFor(() -> retries.size() == 1);
        byte[] data = upload("c.bin", 5000);
        waitFor(() -> events.contains("complete"));
        assertEquals("success after " + (retries.size() - 1), retries.get(retries.size() - 1));
        File file = DownloadManager.INSTANCE.getDownloadedFile(context, urlOf("c.bin"));
        assertTrue(Arrays.equals(data, Files.readAllBytes(file.toPath())));

        DownloadManager.INSTANCE.start(context, urlOf("missing.bin"), null, options("missing.bin"));
        waitFor(() -> events.contains("error 404"));
    }
}
