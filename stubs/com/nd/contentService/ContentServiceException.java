package com.nd.contentService;

/**
 * Stand-in for the content-service UI SDK's ContentServiceException: an upload that could not be
 * started or finished, with a message for the user.
 */
public class ContentServiceException extends Exception {
    public ContentServiceException(String message) {
        super(message);
    }
}
