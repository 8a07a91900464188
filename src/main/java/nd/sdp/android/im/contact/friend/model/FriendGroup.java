/*
 * Jackson model of a friend group mapped from the server's tag_id and title; the public fields and
 * the getters read the same values, and setName changes only the local title.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 好友分组（服务端的 tag）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FriendGroup {

    @JsonProperty("tag_id")
    public long id;

    @JsonProperty("title")
    public String title;

    public long getFriendGroupId() {
        return id;
    }

    public String getFriendGroupName() {
        return title;
    }

    public void setName(String name) {
        title = name;
    }
}
