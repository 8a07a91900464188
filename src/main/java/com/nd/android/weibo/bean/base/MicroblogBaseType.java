package com.nd.android.weibo.bean.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Base of the microblog service's beans: serializable, and read from the service's JSON without
 * failing on fields the app does not use.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MicroblogBaseType implements Serializable {
    private static final long serialVersionUID = 1L;
}
