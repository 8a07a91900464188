package com.nd.hy.android.error.log.model;

import java.io.Serializable;

/**
 * The resource (video, document...) an error happened on.
 */
public class ResourceMessage implements Serializable {

    public String name;

    public String resId;

    public String type;

    public String url;

    public String format;
}
