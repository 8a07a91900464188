package com.nd.cloudatlas.upload;

import com.nd.cloudatlas.model.SessionData;

/**
 * Sends one batch of records; false when it has to be sent again later.
 */
public interface Uploader {

    boolean upload(SessionData sessionData);
}
