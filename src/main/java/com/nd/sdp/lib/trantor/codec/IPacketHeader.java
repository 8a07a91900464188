package com.nd.sdp.lib.trantor.codec;

public interface IPacketHeader {

    /**
     * 原始数据
     *
     * @return 实际数据
     */
    byte[] getData();

    /**
     * Packet数据的合法性，比如错误的Header等
     *
     * @return 合法或不合法
     */
    boolean isValid();

    /**
     * Packet Header长度
     *
     * @return Header长度
     */
    int getHeaderLength();

    /**
     * 可变的部分长度，不包括Header的长度
     *
     * @return packet 内容长度，不包括Header
     */
    int getContentLength();
}
