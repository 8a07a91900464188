package nd.sdp.android.im.sdk.friend;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 好友：存于联系人库的 friend 表，_uri 唯一（见 ContactDbUtil 的升级索引）
 */
@Table(name = "friend")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Friend {

    @Id
    @NoAutoIncrement
    @NotNull
    @JsonProperty("uri")
    @Column(column = "_uri")
    private String userId;

    /**
     * 好友所在分组（tag）的ID
     */
    @JsonProperty("tag_id")
    @Column(column = "_tag_id")
    private long friendGroupId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String pUserId) {
        userId = pUserId;
    }

    public long getFriendGroupId() {
        return friendGroupId;
    }

    public void setFriendGroupId(long pFriendGroupId) {
        friendGroupId = pFriendGroupId;
    }
}
