/*
 * Builds the high-priority heartbeat request. Each getBody call logs the packet's sequence number
 * and packs a heartbeat header of type 3. The response and failure hooks do nothing and
 * genNewPacketCopy returns null. Unlike the ack packet, it does not override isOverTime, so the
 * superclass timeout check applies.
 */
package com.nd.sdp.im.transportlayer.heartbeat;

import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

/**
 *  心跳请求数据包
 */
public class HeartBeatRequestPacket extends SDPBaseSendPacket {
    public static final String TAG = HeartBeatRequestPacket.class.getSimpleName();

	/**
	 * Passes 10 and 1 in the slots that the two-argument constructor fills with nOverTimeSec and
	 * nRetryTime, then stamps the write time with the current time.
	 */
	public HeartBeatRequestPacket(){
        super(MessagePriority.HIGH, 10, 1);
        setWriteTime(System.currentTimeMillis());
    }

    /**
     * Unlike the no-argument constructor, this one does not call setWriteTime.
     */
    public HeartBeatRequestPacket(int nOverTimeSec, int nRetryTime) {
        super(MessagePriority.HIGH, nOverTimeSec, nRetryTime);
	}

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        return null;
    }

    @Override
    public void onServerResponse(MsgData res) {

    }

    @Override
    public void onSendFailed() {

    }

    @Override
    public byte[] getBody() {
        TransportLogUtils.UploadLogW(TAG, "Generate HeartBeat Req Packet. Seq:" + getSeq());

        AssemblyCmdUtil cmd = new AssemblyCmdUtil();
        // 3：心跳请求包类型
        cmd.packHeardDate(3);
        return cmd.getBuf();
    }
}
