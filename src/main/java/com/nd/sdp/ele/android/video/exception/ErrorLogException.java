/*
 * Base for the video resource errors that can be turned into an UploadErrorMessage. Each subclass
 * supplies only its ErrorType. A caller fills in the response header, the response body and the
 * cause through the chained methods, then calls getErrorMessage with the video. That call combines
 * the error type and cause detail, the video's title, id and URL, and the captured response into
 * one message.
 */
package com.nd.sdp.ele.android.video.exception;

import android.content.Context;

import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.sdp.ele.android.video.common.exception.ExceptionMessage;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.common.net.HttpURLConnectionUtil;
import com.nd.sdp.ele.android.video.core.model.Video;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 错误日志处理匹配抽象类
 * 错误类型定义可在此进行修改
 */

public abstract class ErrorLogException extends Exception {

    /**
     * Header and body start as empty strings, so the request part still gets a value when the
     * chained setters are never called.
     */
    protected String responseHeader = "";
    protected String responseBody = "";
    /**
     * May stay null when getException is never called; it is passed as-is to
     * ExceptionMessage.getDetail.
     */
    protected Exception mCauseException;

    /**
     * 提供错误类型
     *
     * @return ErrorType
     */
    protected abstract ErrorType getErrorType();

    /**
     * Returns null instead of throwing when building fails, for example when video is null.
     * Callers must check the result.
     */
    public UploadErrorMessage getErrorMessage(Context context, Video video) {

        UploadErrorMessage errorMessage = null;
        try {
            errorMessage = UploadErrorMessage.builder()
                    .errorMessage(MessageBuilder.buildErrorMessage(
                            context,
                            getErrorType(),
                            ExceptionMessage.getDetail(mCauseException, 1000)))
                    .resourceMessage(
                            MessageBuilder.buildResourceMessage(
                                    ResourceType.VIDEO,
                                    video.getTitle(),
                                    video.getVideoId(),
                                    video.getVideoUrl()))
                    .requestMessage(
                            MessageBuilder.buildRequestMessage(
                                    video.getVideoUrl(),
                                    "",
                                    responseHeader,
                                    responseBody))
                    .build();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return errorMessage;
    }

    /**
     * Despite the name, this stores the header text read from the connection and returns this, so
     * calls can be chained, e.g. new
     * ReadTimeoutException().getException(e).getResponseHeaderValue(conn).
     */
    public ErrorLogException getResponseHeaderValue(HttpURLConnection conn) {
        this.responseHeader = HttpURLConnectionUtil.getResponseHeaderValue(conn);
        return this;
    }

    /**
     * Stores the body text read from the stream and returns this for chaining, like
     * getResponseHeaderValue.
     */
    public ErrorLogException getResponseBodyValue(InputStream stream) {
        this.responseBody = HttpURLConnectionUtil.getResponseBodyValue(stream);
        return this;
    }

    /**
     * Records the underlying exception whose detail goes into the error message, and returns this
     * for chaining.
     */
    public ErrorLogException getException(Exception causeException) {
        this.mCauseException = causeException;
        return this;
    }
}
