package com.nd.contentService.utils;

import android.content.Context;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Stand-in for the content-service UI SDK's ContentServiceExceptionUtils: the message to show for
 * a failed transfer (the service's error message when it sent one).
 */
public final class ContentServiceExceptionUtils {
    private ContentServiceExceptionUtils() {
    }

    public static String getDisplayMessage(Context context, Throwable e) {
        if (e == null) {
            return "";
        }
        if (e instanceof DaoException && ((DaoException) e).getExtraErrorInfo() != null
                && ((DaoException) e).getExtraErrorInfo().getMessage() != null) {
            return ((DaoException) e).getExtraErrorInfo().getMessage();
        }
        if (e instanceof ResourceException) {
            return e.getMessage();
        }
        return e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
    }
}
