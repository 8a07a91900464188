/*
 * Links a conversation to the group it belongs to, together with the group's type. It serves both
 * as a Jackson target, reading keys convid, gid and grouptype and ignoring unknown keys, and as a
 * row in the entity_group table. That table is keyed by conversationId and gets an index on that
 * column right after it is created.
 */
package nd.sdp.android.im.core.entityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 单聊时，IM会话对实体群的映射
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@Table(name = "entity_group", execAfterTableCreated =
        "CREATE INDEX index_entity_group ON entity_group (conversationId)")
public class EntityGroup {
    /**
     * 会话ID
     */
    @JsonProperty("convid")
    @Column(column = "conversationId")
    @Id
    @NotNull
    private String conversationId;

    /**
     * 所属的实体组ID
     */
    @JsonProperty("gid")
    @Column(column = "groupId")
    private String groupId;

    /**
     * Kept as a raw int, and left at 0 when the JSON has no grouptype key.
     */
    @JsonProperty("grouptype")
    @Column(column = "entityGroupType")
    private int entityGroupType;

    /**
     * Jackson creates instances through this no-argument constructor and then fills the annotated
     * fields.
     */
    public EntityGroup(){
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getEntityGroupType() {
        return entityGroupType;
    }

    public void setEntityGroupType(int entityGroupType) {
        this.entityGroupType = entityGroupType;
    }

    /**
     * Prints all three fields for logs; a null id or group id prints as "null".
     */
    @Override
    public String toString(){
        return this.getClass().getName() + "[ conversationId = " + conversationId +
                "][groupId=" + groupId +
                "][entityGroupType=" + entityGroupType + "]";
    }
}
