/*
 * Maps two strings, "session" and "path", that the service returns together; each is null when its
 * field is absent.
 */
package com.nd.android.weibo.bean.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 上传文件用的会话
 */
public class MicroblogImageSession extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as an opaque string; this class neither parses nor checks it.
     */
    @JsonProperty("session")
    private String mSession;

    @JsonProperty("path")
    private String mPath;

    public String getSession() {
        return mSession;
    }

    public void setSession(String value) {
        mSession = value;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String value) {
        mPath = value;
    }
}
