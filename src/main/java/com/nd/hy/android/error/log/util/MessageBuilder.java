package com.nd.hy.android.error.log.util;

import android.content.Context;

import com.nd.hy.android.error.log.model.ErrorMessage;
import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.RequestMessage;
import com.nd.hy.android.error.log.model.ResourceMessage;
import com.nd.hy.android.error.log.model.ResourceType;

/**
 * The type Message builder.
 */
public class MessageBuilder {

    /**
     * Build error message with error type error message.
     *
     * @param context   the context
     * @param errorType the error type
     * @param cause     the cause
     * @return the error message
     */
    public static ErrorMessage buildErrorMessage(Context context, ErrorType errorType, String cause) {
        // Code and message both come from the type; a null errorType throws a
        // NullPointerException.
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.errorType = errorType;
        errorMessage.cause = cause;
        String description = errorType.getDescription(context, errorType);
        int code = errorType.getCode(errorType);
        errorMessage.message = description;
        errorMessage.code = code;

        return errorMessage;
    }

    /**
     * Build resource message resource message.
     *
     * @param resType the res type
     * @param resName the res name
     * @param resId   the res id
     * @param resUrl  the res url
     * @return the resource message
     */
    public static ResourceMessage buildResourceMessage(ResourceType resType, String resName, String resId, String resUrl) {
        ResourceMessage resourceMessage = new ResourceMessage();
        resourceMessage.name = resName;
        resourceMessage.resId = resId;
        // A null resType throws a NullPointerException here, because a method is called on it.
        resourceMessage.type = resType.getTypeName(resType);
        resourceMessage.url = resUrl;
        // The format is taken from the URL through FromatUtil.
        resourceMessage.format = FromatUtil.getFormat(resUrl);
        return resourceMessage;
    }

    /**
     * Build request message request message.
     *
     * @param request        the request
     * @param ip             the ip
     * @param responseHeader the response header
     * @param responseBody   the response body
     * @return the request message
     */
    public static RequestMessage buildRequestMessage(String request, String ip, String responseHeader, String responseBody) {
        // Copies the four strings as given; no field is checked or trimmed.
        RequestMessage requestMessage = new RequestMessage();
        requestMessage.request = request;
        requestMessage.ip = ip;
        requestMessage.responseHeader = responseHeader;
        requestMessage.responseBody = responseBody;
        return requestMessage;
    }
}
