/*
 * Turns a Throwable into user-facing text through the content-service helper, using the
 * application context. When the helper returns null, it substitutes a fallback from the caller.
 * One overload takes the fallback as a string and the other as a string resource id.
 */
package com.nd.module_emotionmall.ui.util;

import com.nd.contentService.utils.ContentServiceExceptionUtils;
import com.nd.smartcan.appfactory.AppFactory;

public class ExceptionUtils {
    /**
     * {@link ContentServiceExceptionUtils#getDisplayMessage(Context, Throwable)}
     */
    public static String getExceptionMessage(Throwable e, String ifNull) {
        String message = ContentServiceExceptionUtils.getDisplayMessage(AppFactory.instance().getApplicationContext(), e);
        if(message!=null) {
            return message;
        } else {
            return ifNull;
        }
    }

    /**
     * {@link ContentServiceExceptionUtils#getDisplayMessage(Context, Throwable)}
     */
    public static String getExceptionMessage(Throwable e,int ifNull) {
        String message = ContentServiceExceptionUtils.getDisplayMessage(AppFactory.instance().getApplicationContext(), e);
        if(message == null) {
            // The id is resolved only on the null path, so it is read only when the helper found
            // no message.
            message = AppFactory.instance().getApplicationContext().getString(ifNull);
        }
        return message;
    }
}
