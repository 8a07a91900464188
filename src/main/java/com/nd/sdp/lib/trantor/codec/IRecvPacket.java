package com.nd.sdp.lib.trantor.codec;

/**
 * A received packet is routed by the two heartbeat flags below; all other packets are treated as
 * data.
 */
public interface IRecvPacket {

    /**
     * 返回收到的心跳响应
     *
     * @return 是否是收到的Heartbeat Respone
     */
    boolean isHeartBeatResponse();

    /**
     * 返回收到的心跳请求(实际上就在发HeartbeatResponse)
     *
     * @return 是否是收到的Heartbeat Request
     */
    boolean isHeartBeatRequest();

    IPacketHeader getHeader();
}
