/*
 * Holds one one-to-one chat's entity group as read from JSON: a numeric group id, the conversation
 * id and two member strings. Unknown fields are ignored, and there are only getters, so the values
 * come solely from deserialization.
 */
package nd.sdp.android.im.core.p2PEntityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 单聊的实体群：两个成员与服务端为他们分配的会话ID
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class P2PEntityGroup {

    @JsonProperty("gid")
    private long gid;

    @JsonProperty("convid")
    private String convid;

    @JsonProperty("member1")
    private String member1;

    @JsonProperty("member2")
    private String member2;

    public long getGid() {
        return gid;
    }

    public String getConvid() {
        return convid;
    }

    public String getMember1() {
        return member1;
    }

    public String getMember2() {
        return member2;
    }
}
