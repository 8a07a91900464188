/*
 * Turns throwables into text. For display, the message falls back from the content service's
 * message, to the exception's own message, to its toString. For stack traces, the full printed
 * trace is captured as a string and cut to a maximum length.
 */
package com.nd.module_im.im.util;

import android.content.Context;

import com.nd.contentService.utils.ContentServiceExceptionUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常的显示文字
 */
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /**
     * 服务端返回的错误说明，没有时为异常自己的说明
     */
    public static String getDisplayMessage(Context context, Throwable e) {
        if (e == null) {
            // A null throwable gives an empty string in both methods.
            return "";
        }
        String message = ContentServiceExceptionUtils.getDisplayMessage(context, e);
        if (message == null) {
            message = e.getMessage();
        }
        // For example, an exception with no message and no service message is shown as its
        // toString, typically its class name.
        return message == null ? e.toString() : message;
    }

    /**
     * 异常堆栈文字，至多 maxLength 个字符
     */
    public static String getStackTrace(Throwable e, int maxLength) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        // printStackTrace writes the whole trace, including any causes, into the in-memory writer.
        e.printStackTrace(new PrintWriter(writer));
        String trace = writer.toString();
        // With a 5000-character trace and a maxLength of 2000, only the first 2000 characters are
        // returned; a negative maxLength makes substring throw.
        return trace.length() > maxLength ? trace.substring(0, maxLength) : trace;
    }
}
