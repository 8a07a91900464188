/*
 * A record of one friend mapped for both JSON and the ORM. Jackson fills it using the friend
 * service's JSON names, and the ORM stores it in the friend table under underscore-prefixed
 * columns. convId and remarkName have only getters, so their values come from JSON or database
 * reads. nameSimpleSequencer lives only in memory.
 */
package nd.sdp.android.im.sdk.friend;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;

/**
 * 好友：存于联系人库的 friend 表，_uri 唯一（见 ContactDbUtil 的升级索引）
 */
@Table(name = "friend")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Friend {

    /**
     * The uri is the table's primary key. It is taken from the JSON rather than generated, and it
     * must not be null. MyFriendsImpl looks up and deletes friends by this _uri column.
     */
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

    /** 与好友单聊的会话ID */
    @JsonProperty("conv_id")
    @Column(column = "_conv_id")
    private String convId;

    /** 给好友的备注名 */
    @JsonProperty("remark_name")
    @Column(column = "_remark_name")
    private String remarkName;

    /** 名字的拼音首字母（界面排序用，不保存） */
    @Transient
    @JsonIgnore
    private String nameSimpleSequencer;

    public String getConvId() {
        return convId;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getNameSimpleSequencer() {
        return nameSimpleSequencer;
    }

    public void setNameSimpleSequencer(String sequencer) {
        nameSimpleSequencer = sequencer;
    }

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
