/*
 * Builds an acknowledgement for one inbox message of a user and sends it as a protobuf RPC
 * request. The constructor checks that the uid and the message's inbox id are both positive.
 * getBody wraps an AckInboxMsgRequest carrying the inbox id in a RequestMsg with method id 20501
 * and this packet's sequence. It targets the user resource built from the uid and frames the
 * result with PacketHelper. Server replies are only logged: a status other than 200 produces a
 * warning, with no retry and no further report.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

public class AckMessagePacket extends SDPMessageSendPacket {

    private static final String TAG = AckMessagePacket.class.getSimpleName();
    private long mUid = 0;

    /**
     * The checks run after the superclass constructor, so pMessage is already in use before its
     * inbox id is read; a uid of 0 or below, or an inbox id of 0 or below, throws
     * IllegalArgumentException.
     */
    public AckMessagePacket(long pUid, IMessage pMessage) {
        super(pMessage, MessagePriority.MIDDLE, 60, 1);
        if (pUid <= 0) {
            throw new IllegalArgumentException("Uid argument illegal.");
        }
        if (pMessage.getInboxMsgId() <= 0) {
            throw new IllegalArgumentException("Message inbox msg id illegal.");
        }

        mUid = pUid;
        mNeedAck = false;  //服务器不需要确认
        mNeedReserveToNextConnection = false;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy is built through the constructor, so it is validated again, and copyRetryTime
        // then carries over this packet's retry state.
        AckMessagePacket newPack = new AckMessagePacket(mUid, mMessage);
        newPack.copyRetryTime(this);
        return newPack;
    }

    @Override
    public byte[] getBody() {

        printPacketInfo();

        byte[] bodyInfo = null;
        String strUId = String.valueOf(mUid);
        long inboxMsgId = mMessage.getInboxMsgId();

        // Returns null instead of a body if the message's inbox id is no longer positive when the
        // body is built.
        if (!TextUtils.isEmpty(strUId) && inboxMsgId > 0) {

            //请求的Data数据包装
            Sync.AckInboxMsgRequest ackMsgRequest = Sync.AckInboxMsgRequest.newBuilder()
                    .setInboxMsgId(inboxMsgId)
                    .build();

            com.nd.sdp.im.protobuf.rpc.Package.RequestMsg requestmsg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder()
                    .setMethodId(20501)
                    .setSeq(getSeq())
                    .setData(ackMsgRequest.toByteString())
                    .build();

            //请求Body的数据包装
            com.nd.sdp.im.protobuf.rpc.Package.Body body = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
                    .addTargets(CreateCommonRes.createUriResourceUser(strUId))
                    .addMsgs(requestmsg.toByteString()).build();

            byte[] rpcStream = body.toByteArray();
            bodyInfo = PacketHelper.genTransportByteStream(rpcStream);
        }
        return bodyInfo;
    }

    @Override
    protected void printPacketInfo() {
        TransportLogUtils.UploadLogW(TAG, "Packet Seq:" + getSeq() + " inboxid:" + mMessage.getInboxMsgId());
    }

    @Override
    public void onServerResponse(MsgData pMsgData) {

        if (pMsgData != null) {
            printResponseInfo(pMsgData);

            // Any status other than 200 is only logged; no callback or retry follows.
            if (pMsgData.getStatusCode() != 200) {
                TransportLogUtils.UploadLogW(TAG, "ack message return failed");
            }
        }
    }

    @Override
    public void onSendFailed() {
        TransportLogUtils.UploadLogW(TAG, "AckMessagePacket Failed, seq:" + getSeq() + " ConvId:" + mMessage.getConversationId());
    }
}
