/*
 * Checked exception that carries a cause message and the raw response header and body.
 * getErrorMessage turns these into an UploadErrorMessage for a video. It does not extend
 * ErrorLogException: it always reports RESOURCE_NOT_FOUND with an empty detail string, and it
 * builds the request part itself through getRequestMessage. Each setter returns this, so values
 * can be chained before the exception is thrown.
 */
package com.nd.hy.android.video.exception;

import android.content.Context;

import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.RequestMessage;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.hy.android.video.core.model.Video;

/**
 * 播放时check失败的异常类
 */
public class VideoCheckException extends Exception {

    /**
     * All three fields start null, so a header or body that is never set reaches the request
     * message as null.
     */
    private String causeMessage;
    private String responseHeader;
    private String responseBody;

    public String getCauseMessage() {
        return causeMessage;
    }

    public VideoCheckException setCauseMessage(String causeMessage) {
        this.causeMessage = causeMessage;
        return this;
    }

    public String getResponseHeader() {
        return responseHeader;
    }

    public VideoCheckException setResponseHeader(String responseHeader) {
        this.responseHeader = responseHeader;
        return this;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public VideoCheckException setResponseBody(String responseBody) {
        this.responseBody = responseBody;
        return this;
    }


    public UploadErrorMessage  getErrorMessage(Context context,Video video ) {
        UploadErrorMessage message = null ;
        // A failure while building, for example a null video, prints the stack trace and returns
        // null instead of throwing.
        try{
            message = new UploadErrorMessage();
            message.errorMessage =  MessageBuilder.buildErrorMessage(context,ErrorType.RESOURCE_NOT_FOUND,"");
            message.resourceMessage = MessageBuilder.buildResourceMessage(ResourceType.VIDEO,video.getTitle(),video.getVideoId(),video.getVideoUrl());
            message.requestMessage = getRequestMessage(video);
        }catch (Exception e){
            e.printStackTrace();
            message = null ;
        }
        return  message ;
    }
    // 获取请求错误信息
    public RequestMessage getRequestMessage(Video video){
        // Fills only request, responseHeader and responseBody, using the video URL as the request;
        // a null video throws here, and getErrorMessage catches that.
        RequestMessage message = new RequestMessage();
        message.request = video.getVideoUrl();
        message.responseHeader = responseHeader;
        message.responseBody = responseBody;
        return message;
    }

}
