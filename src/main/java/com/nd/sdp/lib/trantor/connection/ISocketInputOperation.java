/*
 * Receives raw socket bytes with their valid length, read failures, and each complete packet as a
 * parsed header plus body.
 */
package com.nd.sdp.lib.trantor.connection;

import com.nd.sdp.lib.trantor.codec.IPacketHeader;

/**
 * 所有数据通过此接口传递给上层应用进行解包
 */
@SuppressWarnings("JavaDoc")
public interface ISocketInputOperation {

    void onRecvData(byte[] data, int datalen);

    void onRecvException();

    void onRecvComplete(IPacketHeader header, byte[] data);
}
