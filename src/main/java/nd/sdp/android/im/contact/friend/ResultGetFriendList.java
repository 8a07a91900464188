/*
 * Jackson model of one page of friends, read from the "items" field, with unknown fields ignored.
 */
package nd.sdp.android.im.contact.friend;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 好友分页的应答（items）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetFriendList {
    /**
     * Starts as an empty list, so a reply with no items field yields an empty list rather than
     * null.
     */
    @JsonProperty("items")
    private List<Friend> items = new ArrayList<>();

    public ResultGetFriendList() {
    }

    public ResultGetFriendList(List<Friend> items) {
        this.items = items;
    }

    public List<Friend> getList() {
        return items;
    }
}
