/*
 * Base for outgoing packets that carry a sequence number, a priority and access to the transport's
 * notification callback. Each constructor that is not given a seq draws one through initSeq. The
 * seq-taking constructor restores a known seq and only requires it to be positive. Subclasses
 * build their wire bytes in getBody, handle replies in onServerResponse and send failures in
 * onSendFailed, and produce retry copies with genNewPacketCopy plus copyRetryTime. compareTo
 * orders packets by priority ordinal.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nd.sdp.im.transportlayer.IMessageTransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.SynWseq;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.cache.ICachedPacketOperator;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.IOperateNotification;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

public abstract class SDPBaseSendPacket extends BaseSendPacket implements
		Comparable<SDPBaseSendPacket> {
	/**
	 * Gson writes this field under the name packet_seq when a subclass serialises itself; the
	 * cache subclasses read it back from that JSON.
	 */
	@Expose
	@SerializedName("packet_seq")
	protected int mSeq = 0;
	protected long mWriteTime = 0;
	protected boolean mNeedReserveToNextConnection = true;
	protected MessagePriority mPriority = MessagePriority.NORMAL;
	/**
	 * Both operators are fetched from the factory when the field initialisers run, so the factory
	 * must be ready before any packet is constructed.
	 */
	protected IMessageTransportOperator mMessageTransportOperator = TransportLayerFactory
			.getInstance().getMessageTransportOperator();
	protected IOperateNotification mNotification = TransportLayerFactory
			.getInstance().getOperateNotification();

	/**
	 * Keeps the BaseSendPacket defaults for timeout and retries and only draws a seq.
	 */
	public SDPBaseSendPacket() {
		super();
		initSeq();
	}

	/**
	 * Skips initSeq and keeps the caller's seq. A seq of zero or less, or a null priority, throws.
	 */
	public SDPBaseSendPacket(int seq, MessagePriority priority,
			int overTimeSpan, int maxRetryTimes) {
		super(overTimeSpan, maxRetryTimes);
		if (seq <= 0) {
			throw new IllegalArgumentException("Packet seq must be positive.");
		}
		if (priority == null) {
			throw new IllegalArgumentException("Priority can not be null.");
		}
		this.mSeq = seq;
		this.mPriority = priority;
	}

	public SDPBaseSendPacket(MessagePriority priority, int overTimeSpan,
			int maxRetryTimes) {
		super(overTimeSpan, maxRetryTimes);
		if (priority == null) {
			throw new IllegalArgumentException("Priority can not be null.");
		}
		this.mPriority = priority;
		initSeq();
	}

	public SDPBaseSendPacket(MessagePriority priority) {
		this(priority, 60, 1);
	}

	/**
	 * Reading the cache operator here means the inner factory must also be ready at construction
	 * time, because the loop depends on validateSeq.
	 */
	private void initSeq() {
		ICachedPacketOperator cachedPacketOperator = TransportLayerInnerFactory
				.getInstance().getCachedPacketOperator();
		// Draw sequence numbers until one is accepted by the packet cache
		do {
			mSeq = SynWseq.getWseq();
		} while (!cachedPacketOperator.validateSeq(mSeq));
	}

	public int getSeq() {
		return mSeq;
	}

	public long getWriteTime() {
		return mWriteTime;
	}

	public void setWriteTime(long writeTime) {
		this.mWriteTime = writeTime;
	}

	public boolean isNeedReserveToNextConnection() {
		return mNeedReserveToNextConnection;
	}

	public MessagePriority getPriority() {
		return mPriority;
	}

	/**
	 * A null source resets the count to 0 instead of throwing.
	 */
	protected void copyRetryTime(SDPBaseSendPacket fromPakcket) {
		if (fromPakcket == null) {
			this.mRetryTimes = 0;
		} else {
			this.mRetryTimes = fromPakcket.getRetryTimes();
		}
	}

	protected void printPacketInfo() {
		TransportLogUtils.UploadLogW(this.getClass().getSimpleName(),
				"Generate Packet Seq:" + this.getSeq() + " test");
	}

	protected void printResponseInfo(MsgData msgData) {
		if (msgData != null) {
			PacketHelper.printMsgDataBriefInfo(this.getClass().getSimpleName(),
					msgData);
		}
	}

	public abstract SDPBaseSendPacket genNewPacketCopy();

	public abstract void onServerResponse(MsgData msgData);

	public abstract void onSendFailed();

	/**
	 * The comparison is strict, so a span exactly equal to mOverTimeSpan is not yet over time. The
	 * span is logged on every call.
	 */
	@Override
	public boolean isOverTime() {
		long currentTime = System.currentTimeMillis();
		long secondSpan = (currentTime - mLocalSendTime);
		TransportLogUtils.I(" Span:" + secondSpan);
		if (secondSpan > mOverTimeSpan) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the other packet's ordinal minus this one's. If this has ordinal 2 and another has
	 * 0, the result is -2 and this sorts first. A null other gives 1, which places this after it.
	 */
	@Override
	public int compareTo(SDPBaseSendPacket another) {
		if (another == null) {
			return 1;
		} else {
			return another.getPriority().ordinal() - this.getPriority().ordinal();
		}
	}
}
