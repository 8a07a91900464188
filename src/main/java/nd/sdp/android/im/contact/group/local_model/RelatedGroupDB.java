/*
 * Row of the related_group table, also filled by Jackson from the gid and gname keys.
 */
package nd.sdp.android.im.contact.group.local_model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 关联群（本地保存在 related_group 表）
 */
@Table(name = "related_group")
@JsonIgnoreProperties(ignoreUnknown = true)
public class RelatedGroupDB {
    /**
     * Primary key with no auto-increment, so the gid from the server is the key itself rather than
     * a generated one.
     */
    @JsonProperty("gid")
    @Id(column = "_gid")
    @NoAutoIncrement
    long gid;

    @JsonProperty("gname")
    @Column(column = "_gname")
    String gname;
}
