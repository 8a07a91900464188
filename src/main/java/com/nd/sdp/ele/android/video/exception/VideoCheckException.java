/*
 * Carries a cause text plus the raw response header and body from a video check, set through
 * chained setters. It turns them into an UploadErrorMessage in the same shape as
 * ErrorLogException, but with the error type fixed to RESOURCE_NOT_FOUND.
 */
package com.nd.sdp.ele.android.video.exception;

import android.content.Context;

import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.RequestMessage;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.sdp.ele.android.video.core.model.Video;

public class VideoCheckException extends Exception {

    private String causeMessage;
    /**
     * Unlike in ErrorLogException, header and body start as null, so an unset value reaches the
     * RequestMessage as null.
     */
    private String responseHeader;
    private String responseBody;

    public String getCauseMessage() {return causeMessage;}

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

    /**
     * The error part always uses RESOURCE_NOT_FOUND with an empty detail, and causeMessage is not
     * included. Any exception, such as a null video, makes the method return null.
     */
    public UploadErrorMessage getErrorMessage(Context context, Video video) {
        UploadErrorMessage errorMessage = null;

        try {
            errorMessage = new UploadErrorMessage();
            errorMessage.errorMessage = MessageBuilder.buildErrorMessage(context, ErrorType.RESOURCE_NOT_FOUND, "");
            errorMessage.resourceMessage = MessageBuilder.buildResourceMessage(ResourceType.VIDEO, video.getTitle(), video.getVideoId(), video.getVideoUrl());
            errorMessage.requestMessage = getRequestMessage(video);

        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = null;
        }
        return errorMessage;
    }

    /**
     * Copies the video URL and the stored header and body into a new RequestMessage as they stand.
     */
    public RequestMessage getRequestMessage(Video video) {
        RequestMessage request = new RequestMessage();
        request.request = video.getVideoUrl();
        request.responseHeader = responseHeader;
        request.responseBody = responseBody;

        return request;
    }


}
