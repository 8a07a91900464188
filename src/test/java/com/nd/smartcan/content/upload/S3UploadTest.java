/*
 * Runs uploads through the storage-platform path against a ContentServer started per test, with
 * setUp and tearDown as in the other content tests. A 30000-byte file goes through
 * PlatFormDataProcessor. Files of 150000 bytes go through S3PlatFormAdapter.multipartUpload with a
 * part limit of 65536 bytes, once with an empty property map and once with null. Each test reads
 * the stored object back with a plain URL request and compares it byte for byte with what was
 * written.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.upload.adapter.S3PlatFormAdapter;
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
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Uploads through the storage platform (S3) path against the content server stand-in: a small
 * file as one object, a larger one in parts.
 */
@RunWith(RobolectricTestRunner.class)
public class S3UploadTest {

    private ContentServer mServer;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        AppContextUtils.init(mContext);
        mServer = ContentServer.start();
        CsManager.setContentBaseUrl(mServer.baseUrl());
    }

    @After
    public void tearDown() {
        AppFactoryReset.reset();
        mServer.stop();
    }

    @Test
    public void aSmallFileIsPutAsOneObjectOnTheServicesPlatform() throws Exception {
        byte[] content = bytes(30000);
        Dentry dentry = new Dentry.DentryBuilder().setName("note.bin").setPath("/notes").build();
        // The result is cast to Dentry, so processData is expected to return the stored dentry on
        // success. cs_demo is the service name the preferences key checked below is built from.
        Object result = new PlatFormDataProcessor(mContext, UUID.randomUUID(), dentry, "cs_demo", 0)
            .processData(mServer.baseUrl() + "s3/tokens", write("note.bin", content).getPath(), new Listener(),
                null, new HashMap<String, Object>(), null);

        Dentry uploaded = (Dentry) result;
        // The stored path is the dentry's path joined with its name: /notes plus note.bin.
        assertEquals("/notes/note.bin", uploaded.getPath());
        assertArrayEquals(content, download(uploaded.getDentryId()));
        // The processor is expected to keep the service's configuration in shared preferences
        // under ServiceConfig_ plus the service name, with that entry naming s3.
        assertTrue(new SharedPreferencesUtil(mContext).getString("ServiceConfig_cs_demo").contains("s3"));
    }

    @Test
    public void aLargerFileGoesUpInPartsThatAreJoined() throws Exception {
        byte[] content = bytes(150000);
        Listener listener = new Listener();

        Dentry uploaded = multipartUpload("video.bin", content, listener, new HashMap<String, Object>());

        // With parts of at most 65536 bytes, 150000 bytes splits into 65536, 65536 and 18928. The
        // test expects one progress report per part, with the third reporting all 150000 bytes.
        assertEquals(3, listener.progress.size());
        assertEquals(Long.valueOf(150000), listener.progress.get(2));
        assertArrayEquals(content, download(uploaded.getDentryId()));
    }

    @Test
    public void aMultipartUploadTakesNoRequestProperties() throws Exception {
        byte[] content = bytes(150000);

        // Null instead of a property map; the upload must still succeed and store the same bytes.
        Dentry uploaded = multipartUpload("clip.bin", content, new Listener(), null);

        assertArrayEquals(content, download(uploaded.getDentryId()));
    }

    private Dentry multipartUpload(String name, byte[] content, Listener listener, HashMap<String, Object> properties)
        throws Exception {
        Dentry dentry = new Dentry.DentryBuilder().setName(name).setPath("/videos").build();
        ExtraUploadParam extra = new ExtraUploadParam();
        // 64 * 1024 = 65536 bytes per part at most, so both 150000-byte files need three parts.
        extra.maxUploadLength = 64 * 1024;
        return new S3PlatFormAdapter().multipartUpload(mContext, listener, UUID.randomUUID(), dentry,
            mServer.baseUrl() + "s3/tokens", extra, properties, write(name, content));
    }

    private static byte[] bytes(int size) {
        byte[] content = new byte[size];
        for (int i = 0; i < size; i++) {
            // The i / 977 term breaks the 256-byte period of i * 31. Without it, i = 744 and i =
            // 1000 would both give 24, but 1000 / 977 = 1 makes i = 1000 give 25. Parts at
            // different offsets therefore hold different bytes, and a misplaced part shows up in
            // the comparison.
            content[i] = (byte) (i * 31 + i / 977);
        }
        return content;
    }

    private File write(String name, byte[] content) throws IOException {
        File file = new File(mContext.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file;
    }

    private byte[] download(UUID dentryId) throws IOException {
        // Reads through java.net.URL rather than the library's downloader, so the check depends
        // only on what the server stored.
        InputStream in = new URL(mServer.baseUrl() + "download?dentryId=" + dentryId).openStream();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            got.write(buf, 0, n);
        }
        in.close();
        return got.toByteArray();
    }

    /**
     * Records each done value passed to onNotifyProgress, in order. It never stops or pauses the
     * transfer, and it supplies no decoder.
     */
    private static final class Listener implements IDataProcessListenerForAdapter {
        final List<Long> progress = new ArrayList<>();

        @Override
        public boolean isStop() {
            return false;
        }

        @Override
        public boolean isPause() {
            return false;
        }

        @Override
        public IDecodeFile getDecodeFile() {
            return null;
        }

        @Override
        public void onNotifyProgress(long done, long total) {
            progress.add(done);
        }
    }
}
