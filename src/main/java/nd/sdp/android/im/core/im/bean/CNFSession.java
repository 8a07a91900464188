/*
 * Jackson-mapped file-transfer session holding a session token and its path, both exposed through
 * ISession; unknown JSON fields are ignored.
 */
package nd.sdp.android.im.core.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.sdk.fileTransmit.ISession;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CNFSession implements ISession {

    public CNFSession() {}

    @JsonProperty("session")
    public String session;

    @JsonProperty("path")
    public String path;

    /**
     * Mapped from JSON but not exposed through ISession; stays 0 when the field is absent.
     */
    @JsonProperty("expire_at")
    public long expire_at;

    @Override
    public String getSession() {
        return session;
    }

    @Override
    public String getPath() {
        return path;
    }
}
