/*
 * doUpload checks the entity, then runs doUploadFile on a new thread; doUploadFile keeps the
 * file's absolute path in the shared uploading set until ContentServiceUploader returns or throws,
 * and the uploader's callbacks are passed on to the transmit and exception listeners.
 */
package com.nd.contentService;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.nd.contentService.controller.ContentServiceUploader;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the content-service UI SDK's ContentService: uploads through the app's
 * ContentServiceUploader in a background thread (tracking which files are uploading), and the
 * download addresses of dentries (CsManager).
 */
public final class ContentService {

    public static final ContentService instance = new ContentService();

    private static final int[] SIZES = {80, 120, 160, 240, 320, 480, 640, 960};

    private final Set<String> mUploading = Collections.synchronizedSet(new HashSet<String>());

    private ContentService() {
    }

    /** Nothing to prepare: uploads report from their own thread. */
    public void initDentry(Handler handler, Context context) {
    }

    public boolean isUploading(String localPath) {
        return localPath != null && mUploading.contains(localPath);
    }

    public String getDownloadFileUrl(String dentryId) {
        return CsManager.getDownCsUrlByRangeDen(dentryId);
    }

    public String getDownloadPictureUrl(String dentryId, int size) {
        return CsManager.getDownCsUrlByRange(dentryId, null, null, size > 0 ? String.valueOf(getImageSize(size)) : null,
                null, null, null);
    }

    /** The smallest picture size of the content service that is at least the given width. */
    public int getImageSize(int width) {
        for (int s : SIZES) {
            if (s >= width) {
                return s;
            }
        }
        return SIZES[SIZES.length - 1];
    }

    /** Uploads in the calling thread through ContentServiceUploader. */
    public void doUploadFile(Context context, ContentServiceUploadEntity entity, int maxUploadLength, int maxConnectTime,
                             int maxReadTime, ContentServiceRequestListener listener, boolean needCheckSession)
            throws ContentServiceException {
        if (entity == null || entity.file == null) {
            throw new ContentServiceException("no file to upload");
        }
        final String path = entity.file.getAbsolutePath();
        mUploading.add(path);
        try {
            new ContentServiceUploader().doUpload(context, entity, maxUploadLength, maxConnectTime, maxReadTime,
                    listener, needCheckSession);
        } finally {
            mUploading.remove(path);
        }
    }

    /**
     * Uploads in a background thread, reporting through the transmit and exception listeners;
     * an entity without a file is refused at once.
     */
    public void doUpload(final Context context, final ContentServiceUploadEntity entity,
                         final ContentServiceTransmitListener transmitListener,
                         final ContentServiceExceptionListener exceptionListener) throws ContentServiceException {
        if (entity == null || entity.file == null) {
            throw new ContentServiceException("no file to upload");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    doUploadFile(context, entity, 0, 0, 0, new ContentServiceRequestListener() {
                        @Override
                        public void onUploadSuccess(String path, Dentry dentry, String md5) {
                            if (transmitListener != null) {
                                transmitListener.onSuccess(path, String.valueOf(dentry.getDentryId()), md5);
                            }
                        }

                        @Override
                        public void onDownloadSuccess(String url, String savedPath, String saveName) {
                        }

                        @Override
                        public void onProgressed(String localPath, long processedSize, long totalSize) {
                            if (transmitListener != null) {
                                transmitListener.onProgressed(localPath, processedSize, totalSize);
                            }
                        }

                        @Override
                        public void onException(String url, String localPath, boolean isDownload, Exception e) {
                            if (transmitListener != null) {
                                transmitListener.onFail(localPath, e == null ? "" : e.getMessage(), -1);
                            }
                            if (exceptionListener != null) {
                                exceptionListener.onException(url, localPath, isDownload, e);
                            }
                        }

                        @Override
                        public void onRefreshSession(ContentServiceUploadEntity e) throws ResourceException {
                            if (transmitListener != null) {
                                transmitListener.onRefreshSession(e);
                            }
                        }
                    }, TextUtils.isEmpty(entity.session));
                } catch (ContentServiceException e) {
                    if (exceptionListener != null) {
                        exceptionListener.onException("", entity.file == null ? "" : entity.file.getAbsolutePath(), false, e);
                    }
                }
            }
        }).start();
    }
}
