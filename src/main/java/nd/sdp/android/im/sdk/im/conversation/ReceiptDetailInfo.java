/*
 * Holds one member's read-receipt state, mapped from the JSON keys uid and read, which give the
 * member's id and whether they have read the message.
 */
package nd.sdp.android.im.sdk.im.conversation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiptDetailInfo {

    @JsonProperty("uid")
    private String mUid;

    /**
     * An absent read key leaves mIsRead at false, so that member reads as unread.
     */
    @JsonProperty("read")
    private boolean mIsRead;

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    public boolean isRead() {
        return mIsRead;
    }

    public void setIsRead(boolean isRead) {
        this.mIsRead = isRead;
    }

}
