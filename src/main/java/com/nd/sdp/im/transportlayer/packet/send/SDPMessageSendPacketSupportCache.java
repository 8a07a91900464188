/*
 * Message-carrying counterpart of SDPBaseSendPacketSupportCache. The message is kept as a
 * BaseSdpMessage wrapper so Gson can write it under the name message. A cached packet is rebuilt
 * by reading that wrapper back and using it as mMessage. The order of cache() before
 * incrementRetryTimes, and the way restoring overwrites seq and retry count, follow the same rules
 * as the non-message cache base.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.im.transportlayer.cache.ICachedPacketOperator;
import com.nd.sdp.im.transportlayer.cache.IPacketSupportCacheOperator;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

public abstract class SDPMessageSendPacketSupportCache extends
		SDPMessageSendPacket implements IPacketSupportCacheOperator {

	/**
	 * Built from the message in the normal constructor and read from JSON on restore; after
	 * restore it is the same object as mMessage.
	 */
	@Expose
	@SerializedName("message")
	private BaseSdpMessage mMessageWrapper;

	protected CachedPacket mCachedPacket;
	
	protected ICachedPacketOperator mCachedPacketOperator = TransportLayerInnerFactory
			.getInstance().getCachedPacketOperator();
	
	protected Gson mGson = TransportLayerInnerFactory.getInstance().getGson();

	public SDPMessageSendPacketSupportCache(IMessage message) {
		super(message, MessagePriority.MIDDLE, 60,
				Integer.MAX_VALUE);
		this.mMessageWrapper = new BaseSdpMessage(message);
	}

	/**
	 * The seq-only super constructor leaves mMessage null until deserializePacket fills it. This
	 * relies on mGson being initialised after super() returns.
	 */
	public SDPMessageSendPacketSupportCache(CachedPacket cachedPacket) {
		super(cachedPacket.getPacketSeq(), MessagePriority.MIDDLE, 60,
				Integer.MAX_VALUE);
		this.mCachedPacket = cachedPacket;
		deserializePacket(cachedPacket.getPacketContent());
	}

	public BaseSdpMessage getMessageWrapper() {
		return mMessageWrapper;
	}

	@Override
	public void incrementRetryTimes() {
		// Requires mCachedPacket, which exists only after cache() has run or the restoring
		// constructor was used.
		super.incrementRetryTimes();
		mCachedPacket.setPacketContent(serializePacket());
		mCachedPacketOperator.update(mCachedPacket);
	}

	@Override
	public String serializePacket() {
		return mGson.toJson(this);
	}

	@Override
	public SDPBaseSendPacket deserializePacket(String packetContent) {
		if (TextUtils.isEmpty(packetContent)) {
			throw new IllegalArgumentException(
					"Param packetContent json can not be empty.");
		} else {
			SDPMessageSendPacketSupportCache packet = (SDPMessageSendPacketSupportCache) mGson
					.fromJson(packetContent, this.getClass());
			// The parsed instance's wrapper becomes both mMessageWrapper and mMessage, so after
			// restore mMessage is a BaseSdpMessage.
			this.mRetryTimes = packet.getRetryTimes();
			this.mSeq = packet.getSeq();
			this.mMessageWrapper = packet.getMessageWrapper();
			this.mMessage = mMessageWrapper;
			return packet;
		}
	}

	@Override
	public void cache() {
		mCachedPacket = mCachedPacketOperator.insert(serializePacket(), this.mSeq,
				this.getPacketType());
	}
}
