/*
 * Jackson bean for one chat history record: sender, message ids, time, flag, content and nested
 * sender info. Fields map to snake_case JSON keys through @JsonProperty, and unknown keys are
 * ignored.
 */
package nd.sdp.android.im.core.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryMsg {
    @JsonProperty("sender")
    private String mSender;
    @JsonProperty("msg_id")
    private String mMsgId;
    /**
     * Time is kept as the raw string from the JSON, not parsed to a number or date.
     */
    @JsonProperty("time")
    private String mTime;
    /**
     * Primitive int, so a missing flag key reads as 0, not null.
     */
    @JsonProperty("flag")
    private int mFlag;
    @JsonProperty("content")
    private String mContent;
    /**
     * Separate from msg_id; both strings are stored as received.
     */
    @JsonProperty("conv_msg_id")
    private String mConvMsgId;
    /**
     * Nested JSON object deserialized into HistoryMsgUserInfo; null when the key is absent.
     */
    @JsonProperty("user_info")
    private HistoryMsgUserInfo mUserInfo;

    public HistoryMsg() {
    }

    public String getSender() {
        return mSender;
    }

    public void setSender(String mSender) {
        this.mSender = mSender;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public void setMsgId(String mMsgId) {
        this.mMsgId = mMsgId;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int mFlag) {
        this.mFlag = mFlag;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getConvMsgId() {
        return mConvMsgId;
    }

    public void setConvMsgId(String mConvMsgId) {
        this.mConvMsgId = mConvMsgId;
    }

    public HistoryMsgUserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(HistoryMsgUserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }
}
