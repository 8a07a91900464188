/*
 * Receives the parsed header and body bytes of each complete packet once framing is done, for
 * further handling.
 */
package com.nd.sdp.lib.trantor.codec;

/**
 * 对象在切包完成之后，产生完整的数据包，需要对数据进行处理
 * Packet：Packet的Decoder接口
 */
@SuppressWarnings("JavaDoc")
public interface IPacketDecoder {

    void doDecode(IPacketHeader header, byte[] bytesBody) throws Exception;
}
