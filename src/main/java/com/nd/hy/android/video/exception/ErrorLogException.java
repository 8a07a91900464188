/*
 * Base for checked exceptions that turn a failed video resource request into an
 * UploadErrorMessage. Subclasses supply only the ErrorType. Callers chain getException,
 * getResponseHeaderValue and getResponseBodyValue to capture the cause and the HTTP response. They
 * then call getErrorMessage, which merges these with the video's title, id and URL.
 */
package com.nd.hy.android.video.exception;

import android.content.Context;

import com.hy.nd.android.video.common.utils.ExceptionUtils;
import com.hy.nd.android.video.common.report.ExceptionReporter;
import com.hy.nd.android.video.common.net.NetUtils;
import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.hy.android.video.core.model.Video;

import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class ErrorLogException extends Exception {

    protected abstract ErrorType getErrorType();

    /**
     * The cause stays null until getException is called. Header and body start empty, so a value
     * that is never captured is reported as an empty string.
     */
    protected Exception mCauseException;
    protected String responseHeader = "";
    protected String responseBody = "";

    // 对错误信息处理,返回需要上传的信息
    // 错误日志信息，失败资源信息，请求错误信息
    public UploadErrorMessage getErrorMessage(Context context,Video video) {
        UploadErrorMessage message ;
        // Any failure while building the message, such as a null video, is passed to
        // ExceptionReporter and yields null, so callers must handle a null result.
        try{
             // The request part reuses the video URL together with the captured header and body,
             // and passes an empty string as its second argument.
             message = UploadErrorMessage.builder().errorMessage(
                    MessageBuilder.buildErrorMessage(context,getErrorType(), ExceptionUtils.getStackTrace(mCauseException,1000)))
                    .resourceMessage(MessageBuilder.buildResourceMessage(ResourceType.VIDEO,video.getTitle(),
                            video.getVideoId(),video.getVideoUrl()))
                    .requestMessage(MessageBuilder.buildRequestMessage(video.getVideoUrl(), "",responseHeader, responseBody)).build();
        }catch (Exception e){
            ExceptionReporter.report(e);
            message = null ;
        }
       return message;
    }

    /**
     * Stores the header text read from the connection and returns this, so captures can be
     * chained, e.g. ex.getException(e).getResponseHeaderValue(conn).
     */
    public ErrorLogException getResponseHeaderValue(HttpURLConnection urlConnection) {
        responseHeader = NetUtils.getHeaderString(urlConnection);
        return this;
    }

    /**
     * Stores the body text read from the stream and returns this for chaining, like the header
     * capture.
     */
    public ErrorLogException getResponseBodyValue(InputStream inputStream) {
        responseBody = NetUtils.getBodyString(inputStream);
        return this;
    }

    public ErrorLogException getException(Exception e){
        mCauseException = e;
        return this;
    }

}
