/*
 * Builds a received packet from each framed header and body through the packet processor.
 * Heartbeat requests and responses go to the heartbeat manager, and every other packet goes to the
 * processor's new-packet callback together with this session. A null packet from the processor is
 * dropped. The protected steps can be overridden to change how packets are built or handled.
 */
package com.nd.sdp.lib.trantor.codec;

import com.nd.sdp.lib.trantor.connection.ISocketSession;
import com.nd.sdp.lib.trantor.heartbeat.IHeartBeatManager;

@SuppressWarnings("JavaDoc")
public class TrantorPacketDecoder implements IPacketDecoder {

    public static final String TAG = "TrantorPacketDecoder";

    /**
     * All three collaborators are required here, so the decode path never checks them for null.
     */
    public TrantorPacketDecoder(ISocketSession session, IPacketProcessor processor, IHeartBeatManager heartbeatMgr) {
        if (session == null || heartbeatMgr == null || processor == null) {
            throw new IllegalArgumentException("Wrong Argument, Session:" + session + " Heartbeat Manager:" + heartbeatMgr
                    + " PacketProcessor:" + processor);
        }
        mSession = session;
        mPacketProcessor = processor;
        mHeartbeatMgr = heartbeatMgr;
    }

    private ISocketSession mSession = null;
    private IPacketProcessor mPacketProcessor = null;
    private IHeartBeatManager mHeartbeatMgr = null;

    @Override
    public void doDecode(IPacketHeader header, byte[] bytesBody) throws Exception {
        IRecvPacket recvPacket = generatePacket(header, bytesBody);
        if (recvPacket != null) {
            // A packet marked as either a heartbeat request or a response takes the heartbeat
            // path. procHeartBeatPacket tests for a request first, so a packet marked as both
            // counts as a request.
            if (recvPacket.isHeartBeatResponse() || recvPacket.isHeartBeatRequest()) {
                procHeartBeatPacket(recvPacket);
            } else {
                procNewPacketReceived(recvPacket);
            }
        }
    }

    /**
     * Overridable hook; returning null makes doDecode skip the packet.
     */
    protected IRecvPacket generatePacket(IPacketHeader header, byte[] bytesBody) {
        return mPacketProcessor.generatePacketFromRawData(header, bytesBody);
    }

    /**
     * 处理收到的心跳回应的结果
     *
     * @param recvPacket 收到的packet内容
     */
    protected void procHeartBeatPacket(IRecvPacket recvPacket) {
        if (recvPacket != null) {
            if (recvPacket.isHeartBeatRequest()) {
                mHeartbeatMgr.onHeartbeatRequestFromServer(recvPacket);
            } else if (recvPacket.isHeartBeatResponse()) {
                mHeartbeatMgr.onHeartbeatResposneFromServer(recvPacket);
            }
        }
    }

    /**
     * 处理收到的包的结果
     *
     * @param recvPacket 收到的packet内容
     */
    protected void procNewPacketReceived(IRecvPacket recvPacket) {
        mPacketProcessor.onNewPacketReceived(mSession, recvPacket);
    }
}
