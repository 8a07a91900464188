/*
 * Holds one @-mention record, made of a message id and a sender uid. Jackson reads and writes it
 * as JSON under the keys msg_id and sender_uid and skips unknown keys.
 */
package nd.sdp.android.im.sdk.im.conversation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @汇聚附加信息
 * 
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public final class AtMeInfo {

	private static final String KEY_MSG_ID = "msg_id";
	private static final String KEY_SENDER_ID = "sender_uid";

	@JsonProperty(KEY_MSG_ID)
	private long mMessageId;

	@JsonProperty(KEY_SENDER_ID)
	private String mSenderUid;

	public long getMessageId() {
		return mMessageId;
	}

	public void setMessageId(long msgId) {
		mMessageId = msgId;
	}

	public String getSenderUid() {
		return mSenderUid;
	}

	public void setSenderUid(String senderUid) {
		mSenderUid = senderUid;
	}

	/**
	 * Equality compares only the message id, so two records for the same message with different
	 * senders are equal. hashCode follows the same rule.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof AtMeInfo && ((AtMeInfo) o).mMessageId == mMessageId;
	}

	@Override
	public int hashCode() {
		// Casting the long to int keeps equal ids hashing equally. Ids that differ only in their
		// upper 32 bits collide.
		return (int) mMessageId;
	}

	@Override
	public String toString() {
		return "[AtMeInfo:msgId=" + mMessageId + ",sender=" + mSenderUid + "]";
	}
}
