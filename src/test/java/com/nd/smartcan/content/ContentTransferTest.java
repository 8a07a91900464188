/*
 * Checks the content library's transfers against a ContentServer started on a local port for each
 * test. setUp initialises AppContextUtils with the Robolectric application and points CsManager at
 * that server, and tearDown resets the app factory and stops the server. One test uploads a file
 * through ContentServiceUploader and reads it back through ContentFileDownLoader. One expects a
 * 404 for an unknown dentry. One expects a paused download to leave an existing target file as it
 * was.
 */
package com.nd.smartcan.content;

import com.nd.smartcan.appfactory.AppFactoryReset;
import android.content.Context;

import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.controller.ContentServiceUploader;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.smartcan.content.download.ContentFileDownLoader;
import com.nd.smartcan.content.download.PlatFormDataProcessorForDownFile;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.download.IDecodeFile;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.stubserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * Upload of a file and its download back, against the local stand-in of the content service.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTransferTest {

    private ContentServer mServer;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        AppContextUtils.init(mContext);
        mServer = ContentServer.start();
        // Each test gets a fresh server on its own address, so the base URL is set again here for
        // every test rather than once per class.
        CsManager.setContentBaseUrl(mServer.baseUrl());
    }

    @After
    public void tearDown() {
        // Resets the app factory before the server stops, so the next test's setUp starts from a
        // fresh configuration.
        AppFactoryReset.reset();
        mServer.stop();
    }

    @Test
    public void anUploadedFileDownloadsWithTheSameBytes() throws Exception {
        // 70000 bytes is more than one 4096-byte read buffer, so the download loop below has to
        // join several reads.
        byte[] content = new byte[70000];
        for (int i = 0; i < content.length; i++) {
            // Each byte is i * 31 truncated to a byte, so the bytes vary by position. For example,
            // i = 9 gives 279, stored as 23, and i = 5 gives 155, stored as -101. A shifted or
            // misordered download would then fail the byte comparison.
            content[i] = (byte) (i * 31);
        }
        File file = new File(mContext.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();

        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
        entity.file = file;
        entity.fileName = "photo.jpg";
        entity.path = "/album/1";
        // A fresh random session string each run, so nothing in the test depends on a fixed
        // session value.
        entity.session = UUID.randomUUID().toString();
        // The listener writes into these references. The assertions right after doUpload read them
        // without waiting, so the test relies on doUpload calling back before it returns.
        final AtomicReference<Dentry> uploaded = new AtomicReference<>();
        final AtomicReference<Exception> error = new AtomicReference<>();
        new ContentServiceUploader().doUpload(mContext, entity, 0, 0, 0, new ContentServiceRequestListener() {
            @Override
            public void onUploadSuccess(String path, Dentry dentry, String md5) {
                uploaded.set(dentry);
            }

            @Override
            public void onDownloadSuccess(String url, String savedPath, String saveName) {
            }

            @Override
            public void onProgressed(String localPath, long processedSize, long totalSize) {
            }

            @Override
            public void onException(String url, String localPath, boolean isDownload, Exception e) {
                error.set(e);
            }

            @Override
            public void onRefreshSession(ContentServiceUploadEntity e) {
            }
        }, false);

        // The error is checked first, so a failed upload reports its exception in the assertion
        // message rather than only a missing dentry.
        assertNull(error.get());
        assertNotNull(uploaded.get());
        // Exactly one object is stored on the server, so the upload must not leave a duplicate or
        // a second entry.
        assertEquals(1, mServer.size());

        // The URL starts with the ${ContentDownBaseUrl} placeholder instead of mServer.baseUrl().
        // The byte comparison below only holds if getStream reaches the server configured in
        // setUp.
        ContentLengthInputStream in = new ContentFileDownLoader(mContext, UUID.randomUUID())
                .getStream("${ContentDownBaseUrl}download?dentryId=" + uploaded.get().getDentryId(), null, null);
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads until -1. For 70000 bytes and a 4096-byte buffer, that is at least 18 reads with
        // data: 17 full ones, then the remaining 368 bytes, possibly split further.
        while ((n = in.read(buf)) != -1) {
            got.write(buf, 0, n);
        }
        in.close();
        assertArrayEquals(content, got.toByteArray());
    }

    @Test
    public void aMissingFileFailsAtOnceWithNotFound() throws Exception {
        try {
            // getStream is expected to throw SelfIOException carrying the HTTP status right away
            // for an unknown dentryId, rather than return a stream.
            new ContentFileDownLoader(mContext, UUID.randomUUID())
                    .getStream("${ContentDownBaseUrl}download?dentryId=" + UUID.randomUUID(), null, null);
            fail("a missing dentry was served");
        } catch (SelfIOException e) {
            assertEquals(404, e.getResponseCode());
        }
    }

    @Test
    public void aPausedRedownloadKeepsTheEarlierFile() throws Exception {
        // Stores the file with a raw HTTP request whose body is written through getOutputStream,
        // bypassing the library's uploader. The file goes under path /dl with name a.bin, which
        // the download addresses as /dl/a.bin.
        HttpURLConnection conn = (HttpURLConnection) new URL(mServer.baseUrl()
                + "upload?session=s&path=/dl&name=a.bin").openConnection();
        conn.setDoOutput(true);
        OutputStream os = conn.getOutputStream();
        os.write(new byte[70000]);
        os.close();
        // getResponseCode completes the request. A 200 confirms the 70000 zero bytes were stored
        // before the download starts.
        assertEquals(200, conn.getResponseCode());
        File target = new File(mContext.getCacheDir(), "a.bin");
        // The target already holds the 7 bytes of "earlier", which the last assertion expects to
        // survive.
        Files.write(target.toPath(), "earlier".getBytes("UTF-8"));

        Object result = new PlatFormDataProcessorForDownFile().processData(mServer.baseUrl() + "download?path=/dl/a.bin",
                target.getPath(), new IDataProcessListenerForAdapter() {
                    // Starts false so the download can begin. The first progress report sets it,
                    // so every later isPause call reports a pause.
                    boolean paused;

                    @Override
                    public boolean isStop() {
                        return false;
                    }

                    @Override
                    public boolean isPause() {
                        return paused;
                    }

                    @Override
                    public IDecodeFile getDecodeFile() {
                        return new ContentFileDownLoader(mContext, UUID.randomUUID());
                    }

                    @Override
                    public void onNotifyProgress(long progress, long total) {
                        paused = true;
                    }
                }, null, null, null);

        // The paused download is expected to return null and to leave the earlier 7-byte content
        // in place, not the partly received data.
        assertNull(result);
        assertEquals("earlier", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
    }
}
