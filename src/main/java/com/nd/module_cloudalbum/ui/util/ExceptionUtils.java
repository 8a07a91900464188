package com.nd.module_cloudalbum.ui.util;

import com.nd.contentService.utils.ContentServiceExceptionUtils;
import com.nd.smartcan.appfactory.AppFactory;

public class ExceptionUtils {
    /**
     * The display message of a failed request ({@link ContentServiceExceptionUtils#getDisplayMessage}),
     * or the string of ifNull when the exception carries none.
     */
    public static String getExceptionMessage(Throwable e, int ifNull) {
        String message = ContentServiceExceptionUtils.getDisplayMessage(AppFactory.instance().getApplicationContext(), e);
        if (message == null) {
            message = AppFactory.instance().getApplicationContext().getString(ifNull);
        }
        return message;
    }
}
