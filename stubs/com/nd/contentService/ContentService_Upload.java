package com.nd.contentService;

import android.content.Context;

/**
 * Stand-in for the content-service UI SDK's ContentService_Upload: one upload, done by
 * ContentService.doUpload.
 */
public class ContentService_Upload {
    public void doUpload(Context context, ContentServiceUploadEntity entity, ContentServiceTransmitListener transmitListener,
                         ContentServiceExceptionListener exceptionListener) {
        ContentService.instance.doUpload(context, entity, transmitListener, exceptionListener);
    }
}
