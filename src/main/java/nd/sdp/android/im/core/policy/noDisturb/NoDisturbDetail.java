/*
 * Both the JSON model and the database row for one conversation's no-disturb state. Jackson maps
 * the keys convid, no_disturb, uri and modify_time onto the fields and ignores unknown keys. The
 * ORM annotations map the same fields to columns of the noDisturb table and create an index on
 * conversationId once the table exists. Identity in equals and hashCode rests only on the
 * conversation id, so two records for the same conversation count as equal whatever their flag or
 * time.
 */
package nd.sdp.android.im.core.policy.noDisturb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

@Table(name = "noDisturb", execAfterTableCreated = "CREATE INDEX index_no_disturb ON noDisturb (conversationId)")
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoDisturbDetail {

    public static final String COLUMN_CONVERSATION_ID = "conversationId";
    public static final String COLUMN_IS_NO_DISTURB = "IsNoDisturb";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_URI = "uri";
    public static final String TABLE_NAME = "noDisturb";

    /**
     * The primary key comes from the server's convid value; it is never generated locally and must
     * not be null.
     */
    @Id
    @NotNull
    @NoAutoIncrement
    @JsonProperty("convid")
    @Column(column = COLUMN_CONVERSATION_ID)
    private String mConversationId;
    /**
     * The flag is stored as an int; in this package NoDisturbCom writes 1 for on and 0 for off.
     */
    @JsonProperty("no_disturb")
    @Column(column = COLUMN_IS_NO_DISTURB)
    private int mIsNoDisturb;
    @JsonProperty("uri")
    @Column(column = COLUMN_URI)
    private String mUri;
    @JsonProperty("modify_time")
    @Column(column = COLUMN_TIME)
    private long mModifyTime;


    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String pConversationId) {
        mConversationId = pConversationId;
    }

    public int getIsNoDisturb() {
        return mIsNoDisturb;
    }

    public void setIsNoDisturb(int pIsNoDisturb) {
        mIsNoDisturb = pIsNoDisturb;
    }

    public String getUri() {
        return mUri;
    }

    public void setUri(String pUri) {
        mUri = pUri;
    }

    public long getModifyTime() {
        return mModifyTime;
    }

    public void setModifyTime(long pModifyTime) {
        mModifyTime = pModifyTime;
    }

    /**
     * Only the id and the flag are copied, so the uri and the modify time are left out of the
     * projection.
     */
    public NoDisturbSimple getSimple() {
        NoDisturbSimple result = new NoDisturbSimple();
        result.no_disturb = mIsNoDisturb;
        result.convid = mConversationId;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // A record with a null id is never equal to anything, not even itself, because the null
        // check runs before the this == o test.
        return (o != null && mConversationId != null) &&
                ((this == o) || ((o instanceof NoDisturbDetail) &&
                        (mConversationId.equals(((NoDisturbDetail) o).mConversationId))));
    }

    @Override
    public int hashCode() {
        // With a null id this falls back to the identity hash, which never clashes with equals,
        // since such a record equals nothing.
        return mConversationId != null ? mConversationId.hashCode() : super.hashCode();
    }

    @Override
    public String toString() {
        return "[NoDisturbDetail:" +
                "conversationId=" + mConversationId +
                ",IsNoDisturb=" + mIsNoDisturb +
                ",time=" + mModifyTime +
                ",uri=" + mUri +
                "]";
    }
}
