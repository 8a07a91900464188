package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

/** The packets whose answer came too late, by sequence number. */
public interface IOverTimePacketPool {
    boolean addNewPacket(SDPBaseSendPacket packet);

    SDPBaseSendPacket getPacketBySeq(int seq);

    boolean removePacket(SDPBaseSendPacket packet);

    void clear();
}
