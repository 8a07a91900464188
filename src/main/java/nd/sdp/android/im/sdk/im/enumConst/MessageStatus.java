/*
 * Delivery state of a message with its stored numeric code; codes run 1 to 4 and then 6.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.support.annotation.NonNull;

/**
 * 消息状态
 * 
 */
@SuppressWarnings("javadoc")
public enum MessageStatus {
	/**
	 * 正在发送
	 * 
	 */
	SEND_SENDING(1),

	/**
	 * 发送失败
	 * 
	 */
	SEND_FAIL(2),

	/**
	 * 发送成功
	 * 
	 */
	SEND_SUCCESS(3),

	/**
	 * 发送被拒绝
	 */
	SEND_FORBIDDEN(4),
	/**
	 * 接收消息成功
	 * 
	 */
	RECEIVED(6);

	private int mValue;

	MessageStatus(int imValue) {
		mValue = imValue;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return mValue;
	}
	
	@NonNull
	public static MessageStatus getType(int iType) {
		for (MessageStatus type : MessageStatus.values()) {
			if (type.mValue == iType) {
				return type;
			}
		}
		// Any unmatched code, e.g. 5 or 0, decodes as SEND_SUCCESS, so the result is never null.
		return MessageStatus.SEND_SUCCESS;
	}
	
	public String getDesc() {
		// Only the four send states have text; RECEIVED gives an empty string.
		return mValue == MessageStatus.SEND_FAIL.getValue() ? "send fail"
				: mValue == MessageStatus.SEND_SENDING.getValue()  ? "sending"
						: mValue == MessageStatus.SEND_SUCCESS.getValue() ? "send success" 
								:mValue == MessageStatus.SEND_FORBIDDEN.getValue() ? "forbidden" : "";
	}
}
