package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

/** Told of the packets going out and coming in, and of the connection's changes. */
public interface IPacketTransportObserver {
    void onPacketSendFinish(SDPBaseSendPacket packet);

    void onPacketSendFailed(SDPBaseSendPacket packet);

    void onPacketSendOverTime(SDPBaseSendPacket packet);

    void onPacketReceived(MsgData msg);

    void onTransportClosedUnexpectly();

    void onTransportEstablished();

    void onTransportNormalShutdown();

    void onLoginOvertime();

    void onLoginException();

    void onKickOffByServer();
}
