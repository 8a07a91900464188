package com.nd.sdp.lib.trantor.codec;

import com.nd.sdp.lib.trantor.connection.ISocketSession;

public interface IPacketProcessor {

    /**
     * 解析出一个报头
     *
     * @param buf  原始buf
     * @param nLen 数据len
     * @return 收包的数据头，失败的数据头数据应该是不正确的数据
     */
    IPacketHeader generatePacketHeader(byte[] buf, int nLen);

    /**
     * 由原始的数据包生成{@link IRecvPacket}对象，代表一个报文
     *
     * @param header    报头，已经解析出来的packet报头
     * @param bytesBody packet后续真实的内容数据
     * @return 收包的Packet对象
     */
    IRecvPacket generatePacketFromRawData(IPacketHeader header, byte[] bytesBody);

    /**
     * 生成向服务器发送的心跳请求包
     *
     * @return Heartbeat Packet
     */
    ISendPacket generateHeartbeatRequestPacket();

    /**
     * 服务器向你发起心跳请求，你响应给服务器的包
     *
     * @return 心跳响应包
     */
    ISendPacket generatrHeartbeatAckPacket();

    /**
     * 对于收到的RecvPacket，通知上层收到了新的到来的数据
     *
     * @param session   所在的Session
     * @param recvPacket 收到的数据包
     */
    void onNewPacketReceived(ISocketSession session, IRecvPacket recvPacket);
}
