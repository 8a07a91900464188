/*
 * Base for send packets that carry an IMessage, holding it in mMessage for the getBody and reply
 * handlers of subclasses.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;

public abstract class SDPMessageSendPacket extends SDPBaseSendPacket {
	protected IMessage mMessage;

	/**
	 * Uses the BaseSendPacket defaults for timeout and retries, draws a seq, and rejects a null
	 * message.
	 */
	public SDPMessageSendPacket(IMessage message) {
		super();
		if (message == null) {
			throw new IllegalArgumentException("Message can not be null.");
		}
		this.mMessage = message;
	}

	public SDPMessageSendPacket(IMessage message,
			MessagePriority messagePriority, int secondOverTimeSpan,
			int maxRetryTimes) {
		super(messagePriority, secondOverTimeSpan, maxRetryTimes);
		if (message == null) {
			throw new IllegalArgumentException("Message can not be null.");
		}
		mMessage = message;
	}

	/**
	 * Neither this constructor nor the next one sets mMessage, so it stays null until setMessage
	 * or a subclass assigns it; the cache subclass does this in deserializePacket.
	 */
	public SDPMessageSendPacket(MessagePriority priority, int OverTimeSpan, int maxRetryTimes) {
		super(priority, OverTimeSpan, maxRetryTimes);
	}

	public SDPMessageSendPacket(int seq, MessagePriority priority, int OverTimeSpan, int maxRetryTimes) {
		super(seq, priority, OverTimeSpan, maxRetryTimes);
	}

	public IMessage getMessage() {
		return mMessage;
	}

	public void setMessage(IMessage message) {
		this.mMessage = message;
	}

}
