package com.nd.sdp.im.transportlayer.cache;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.Map;

/** The store of send packets kept until the server answers them, across restarts. */
public interface ICachedPacketOperator {
    CachedPacket insert(String packetContent, int packetSeq, int packetType);

    /** The cached packets by their sequence numbers. */
    Map<Integer, SDPBaseSendPacket> query();

    void delete(CachedPacket packet);

    void update(CachedPacket packet);

    /** True when no cached packet has that sequence number. */
    boolean validateSeq(int seq);
}
