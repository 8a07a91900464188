package com.nd.sdp.im.transportlayer.cache;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

/** A send packet that can be kept in the packet cache. */
public interface IPacketSupportCacheOperator {
    void incrementRetryTimes();

    String serializePacket();

    SDPBaseSendPacket deserializePacket(String packetContent);

    void cache();

    /** The CachedPacketType of the packet, by which the cache rebuilds it. */
    int getPacketType();
}
