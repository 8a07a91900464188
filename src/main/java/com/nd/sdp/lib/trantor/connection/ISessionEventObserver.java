/*
 * Callbacks a session raises on closing (reported by ID only), on a packet send succeeding or
 * failing, and on heartbeat timeout, request or response.
 */
package com.nd.sdp.lib.trantor.connection;

import com.nd.sdp.lib.trantor.codec.ISendPacket;

public interface ISessionEventObserver {

    void onSessionClosed(long lSessionID);

    void onSendPacketSuccess(ISocketSession session, ISendPacket sendPacket);

    void onSendPacketFailed(ISocketSession session, ISendPacket sendPacket);

    void onHeartBeatTimeOut(ISocketSession session);
    void onHeartBeatRequest(ISocketSession session);
    void onHeartBeatResponse(ISocketSession session);
}
