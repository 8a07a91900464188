/*
 * Adds JSON persistence to SDPBaseSendPacket so a packet can be stored in the packet cache and
 * rebuilt from it. cache() writes the Gson form and keeps the returned CachedPacket. Each
 * incrementRetryTimes then rewrites that stored entry so the retry count persists, which means
 * cache() or the restoring constructor must run first. The restoring constructor takes the stored
 * seq and then overwrites the seq and retry count from the stored JSON.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.im.transportlayer.cache.ICachedPacketOperator;
import com.nd.sdp.im.transportlayer.cache.IPacketSupportCacheOperator;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

/**
 * 		请注意:
		Packet的基类都为BaseSendPacket，而无需缓存的消息基类为SDPBaseSendPacket，你如果需要一个可以被缓存的消息要继承SDPBaseSendPacketSupportCache
		Seq是在new的时候生成的，而不是在缓存改变的那一刻
		MessagePriority.MIDDLE,60秒&MaxRetryTimes = Integer.Max是缓存专用设计，所以只有缓存的Packet
 *
 */
public abstract class SDPBaseSendPacketSupportCache extends SDPBaseSendPacket
		implements IPacketSupportCacheOperator {
	protected CachedPacket mCachedPacket;
	protected ICachedPacketOperator mCachedPacketOperator = TransportLayerInnerFactory
			.getInstance().getCachedPacketOperator();
	protected Gson mGson = TransportLayerInnerFactory.getInstance().getGson();

	/**
	 * A new packet draws a fresh seq at construction, not when it is cached.
	 */
	public SDPBaseSendPacketSupportCache() {
		super(MessagePriority.MIDDLE, 60,
				Integer.MAX_VALUE);
	}

	/**
	 * Field initialisers run after super() returns, so mGson and mCachedPacketOperator are already
	 * set when deserializePacket is called here.
	 */
	public SDPBaseSendPacketSupportCache(CachedPacket cachedPacket) {
		super(cachedPacket.getPacketSeq(), MessagePriority.MIDDLE, 60,
				Integer.MAX_VALUE);
		this.mCachedPacket = cachedPacket;
		deserializePacket(cachedPacket.getPacketContent());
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
			// Gson builds a separate instance of the runtime subclass. Only its retry count and
			// seq are copied into this packet, and that other instance is what gets returned.
			SDPBaseSendPacketSupportCache packet = (SDPBaseSendPacketSupportCache) mGson
					.fromJson(packetContent, this.getClass());
			this.mRetryTimes = packet.getRetryTimes();
			this.mSeq = packet.getSeq();
			return packet;
		}
	}

	@Override
	public void incrementRetryTimes() {
		super.incrementRetryTimes();
		mCachedPacket.setPacketContent(serializePacket());
		mCachedPacketOperator.update(mCachedPacket);
	}


	@Override
	public void cache() {
		// The seq stored alongside the JSON is the one drawn at construction or restored from the
		// cache.
		mCachedPacket = mCachedPacketOperator.insert(serializePacket(), this.mSeq,
				this.getPacketType());
	}
}
