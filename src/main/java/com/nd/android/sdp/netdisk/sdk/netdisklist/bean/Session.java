/*
 * Jackson-bound holder: the JSON keys path, session and expire_at map onto the three public
 * fields.
 */
package com.nd.android.sdp.netdisk.sdk.netdisklist.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Session {
    @JsonProperty("path")
    public String path;
    @JsonProperty("session")
    public String strUUID;
    @JsonProperty("expire_at")
    public long expireAt;

}
