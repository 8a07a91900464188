package com.nd.sdp.lib.trantor.codec;

/**
 * Transport Layer收到的是{@link ISendPacket}对象，需要发送出去并组装包头等
 * 这里的{@link ISendPacket}等价于{@link com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket}
 */
@SuppressWarnings("JavaDoc")
public interface ISendPacket {

    /**
     * 取出发送内容
     *
     * @return send packet消息报文内容
     */
    byte[] getBody();

    /**
     * 是否超时
     *
     * @return 是否超时
     */
    boolean isOverTime();

    /**
     * 是不是recpacket的response包
     * 如果是，packetPool里面接收到收到的recv packet后，会调用此方法从poolset里面找到自己的packet，然后返回。
     *
     * @param recvPacket 内容的引用
     * @return 是自己响应packet返回<code>true</code>
     */
    boolean isMyResponse(IRecvPacket recvPacket);
}
