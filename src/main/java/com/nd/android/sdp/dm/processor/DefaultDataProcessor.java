/*
 * Downloads a URL into a temporary file, resuming from the file's current length, and reports
 * progress to a listener that can cancel the copy. The result is whatever the stream copy returns.
 */
package com.nd.android.sdp.dm.processor;

import com.nd.android.sdp.dm.downloader.BaseDownloader;
import com.nd.android.sdp.dm.downloader.Downloader;
import com.nd.android.sdp.dm.utils.IoUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DefaultDataProcessor implements DataProcessor {

    public static final int DEFAULT_BUFFER_SIZE = 102400;
    public static Class<? extends Downloader> DEFAULT_DOWNLOADER = BaseDownloader.class;

    @Override
    public boolean processData(String remoteUrl, File tmpFile, Class<? extends Downloader> downloader, Map<String, String> extra, final DataProcessorListener dataProcessorListener) throws Throwable{
        boolean alreadyDownloadStream;
        long alreadyDownloadSize = 0;
        // A partial file gives the resume offset and a Range header for the remainder; for
        // example, 2048 bytes on disk sends "bytes=2048-". A caller-supplied extra map is modified
        // in place.
        if (tmpFile.exists()) {
            alreadyDownloadSize = tmpFile.length();
            if (extra == null) {
                extra = new HashMap<>();
            }
            extra.put("Range", "bytes=" + alreadyDownloadSize + "-");
        }

        if (downloader == null) {
            downloader = DEFAULT_DOWNLOADER;
        }

        // newInstance requires an accessible no-argument constructor; otherwise it throws, and the
        // error propagates to the caller.
        Downloader actualDownloader = downloader.newInstance();
        final InputStream is = actualDownloader.getStream(remoteUrl, extra);
        // Once the listener reports cancellation, the callback returns false and skips the
        // progress notice.
        alreadyDownloadStream = IoUtils.copyStreamToFile(is, tmpFile, DEFAULT_BUFFER_SIZE, alreadyDownloadSize, actualDownloader.getContentLength(), (current, total) -> {
            boolean canceled = dataProcessorListener.isCanceled();
            if (!canceled) {
                dataProcessorListener.onNotifyProgress(current, total);
            }
            return !canceled;
        });

        return alreadyDownloadStream;
    }
}
