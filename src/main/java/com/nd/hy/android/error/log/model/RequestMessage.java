package com.nd.hy.android.error.log.model;

import java.io.Serializable;

/**
 * The failed request of an upload record.
 */
public class RequestMessage implements Serializable {

    public String request;

    public String ip;

    public String responseHeader;

    public String responseBody;
}
