/*
 * Renders printStackTrace output into a StringWriter and passes that text to StringLimit with the
 * given limit. A null throwable short-circuits to an empty string without using the limit.
 */
package com.nd.sdp.ele.android.video.common.exception;

import com.nd.sdp.ele.android.video.common.format.StringLimit;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常的文字描述（含堆栈），用于错误日志
 */
public class ExceptionMessage {

    /**
     * @param throwable 异常，可为 null
     * @param limit     最多保留的字符数
     */
    public static String getDetail(Throwable throwable, int limit) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return StringLimit.limit(limit, writer.toString());
    }
}
