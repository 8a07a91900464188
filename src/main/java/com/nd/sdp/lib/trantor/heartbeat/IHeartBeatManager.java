/*
 * Contract for a heartbeat tracker: callers report incoming heartbeat requests, responses and sent
 * requests, refresh activity times, and call checkTimeOut periodically.
 */
package com.nd.sdp.lib.trantor.heartbeat;

import com.nd.sdp.lib.trantor.codec.IRecvPacket;
import com.nd.sdp.lib.trantor.codec.ISendPacket;

public interface IHeartBeatManager {

    void onHeartbeatRequestFromServer(IRecvPacket heartbeat);

    void onHeartbeatResposneFromServer(Object heartbeat);

    void checkTimeOut();

    void updateLastRecvTime();

    void updateLastSendTime();

    long getIdleTime();

    void onHeartbeatRequestSended(ISendPacket heartbeat);
}
