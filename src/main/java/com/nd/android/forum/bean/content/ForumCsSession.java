/*
 * Jackson bean for the forum's content-service upload session and its target directory; both
 * fields are strings and stay null when the response omits them.
 */
package com.nd.android.forum.bean.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 论坛在内容服务中的上传会话与上传目录
 */
public class ForumCsSession implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("session")
    private String session;

    @JsonProperty("path")
    private String path;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
