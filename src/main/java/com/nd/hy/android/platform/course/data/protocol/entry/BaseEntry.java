/*
 * Wraps each resource-system answer; callers should check the code through isSuccess or
 * throwIfError before reading data.
 */
package com.nd.hy.android.platform.course.data.protocol.entry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.data.exception.CourseBizException;

/**
 * The resource system's answer envelope: a code (0 when the call succeeded), its message and the
 * data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEntry<T> {

    @JsonProperty
    private int code;

    @JsonProperty
    private String message;

    @JsonProperty
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * code is a primitive int, so an answer with no code field keeps the default 0 and counts as
     * success.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * Turns any non-zero code into a CourseBizException carrying the server message, which may be
     * null.
     */
    public void throwIfError() {
        if (!isSuccess()) {
            throw new CourseBizException(message);
        }
    }
}
