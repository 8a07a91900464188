package com.nd.sdp.lib.trantor.heartbeat;

import com.nd.sdp.lib.trantor.codec.IRecvPacket;

/**
 * 心跳事件回调
 */
public interface ITrantorHeartbeatObserver {
    /**
     * 接收到心跳包
     */
    void onHeartbeatRequest(IRecvPacket heartbeatPack);

    /**
     * 心跳超时
     */
    void onHeartbeatTimeout();

    /**
     * 心跳响应包
     */
    void onHeartbeatResponse();
}
