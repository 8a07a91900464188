/*
 * ORM entity and Jackson model for one blacklisted contact, stored in the black_list table with
 * its uri as the key.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 黑名单中的一个联系人：存于联系人库的 black_list 表，_fid 唯一
 */
@Table(name = "black_list")
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlackList {

    /**
     * The JSON "uri" is the non-null primary key column _fid and is not auto-incremented, so the
     * uri itself identifies the row and each uri can have at most one row.
     */
    @Id
    @NoAutoIncrement
    @NotNull
    @JsonProperty("uri")
    @Column(column = "_fid")
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String pUri) {
        uri = pUri;
    }
}
