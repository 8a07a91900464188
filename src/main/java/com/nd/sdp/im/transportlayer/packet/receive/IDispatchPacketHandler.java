package com.nd.sdp.im.transportlayer.packet.receive;

import com.nd.sdp.im.transportlayer.codec.MsgData;

/** Handles a packet the server sends on its own (by method id). */
public interface IDispatchPacketHandler {
    void onReceived(MsgData msgData);
}
