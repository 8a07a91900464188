/*
 * Builds the high-priority packet that answers a heartbeat. Its body is a newly packed heartbeat
 * header of type 4. The response and failure hooks do nothing, isOverTime always reports false,
 * and genNewPacketCopy returns null. The constructor stamps the current time as the write time.
 */
package com.nd.sdp.im.transportlayer.heartbeat;

import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

/**
 *  心跳应答数据包
 */
public class HeartBeatAckPacket extends SDPBaseSendPacket {

    public static final String TAG = HeartBeatAckPacket.class.getSimpleName();

    public HeartBeatAckPacket() {
        super(MessagePriority.HIGH, 10, 1);
        setWriteTime(System.currentTimeMillis());
    }

    @Override
    public void onSendFailed() {

    }

    @Override
    public void onServerResponse(MsgData res) {

    }

    @Override
    public boolean isOverTime() {
        return false;
    }

    @Override
    public byte[] getBody() {

        AssemblyCmdUtil cmd = new AssemblyCmdUtil();
        // 4：心跳应答包类型
        cmd.packHeardDate(4);
        return cmd.getBuf();

    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        return null;
    }

}
