/*
 * Jackson model of a followed contact: uri and shake come from the server, while ringPath is a
 * local setting that @JsonIgnore keeps out of JSON in both directions.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 关注的联系人；shake 为 1 时可被摇一摇
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Concern {

    @JsonProperty("uri")
    private String uri;

    /**
     * An int flag; when the JSON has no shake field it stays at 0.
     */
    @JsonProperty("shake")
    private int shake;

    public String getUri() {
        return uri;
    }

    public void setUri(String pUri) {
        uri = pUri;
    }

    /** 关注的人来消息时的铃声（本机设置，不随服务端） */
    @JsonIgnore
    private String ringPath;

    public String getRingPath() {
        return ringPath;
    }

    public void setRingPath(String pRingPath) {
        ringPath = pRingPath;
    }

    public int getShake() {
        return shake;
    }

    public void setShake(int pShake) {
        shake = pShake;
    }
}
