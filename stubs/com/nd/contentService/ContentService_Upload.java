package com.nd.contentService;

import android.content.Context;

/**
 * Stand-in for the content-service UI SDK's ContentService_Upload: one upload, done by
 * ContentService.doUpload (a refused entity is reported to the exception listener).
 */
public class ContentService_Upload {
    public void doUpload(Context context, ContentServiceUploadEntity entity, ContentServiceTransmitListener transmitListener,
                         ContentServiceExceptionListener exceptionListener) {
        try {
            ContentService.instance.doUpload(context, entity, transmitListener, exceptionListener);
        } catch (ContentServiceException e) {
            if (exceptionListener != null) {
                exceptionListener.onException("", "", false, e);
            }
        }
    }
}
