/*
 * Sends a logout request with an empty payload and no target resource, only a method id and
 * sequence number. The reply is only logged and send failures are ignored, so no listener learns
 * the outcome.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.UserAccess;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.MsgData;

public class LogoutPacket extends SDPBaseSendPacket {

    public LogoutPacket() {
        super(MessagePriority.MIDDLE, 60, 1);
        // As in GetInboxMsgPacket, the base-class mNeedReserveToNextConnection flag is cleared for
        // this packet.
        mNeedReserveToNextConnection = false;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        LogoutPacket packet = new LogoutPacket();
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();
        UserAccess.LogoutRequest request = UserAccess.LogoutRequest.newBuilder().build();
        RequestMsg requestMsg = RequestMsg.newBuilder().setMethodId(0x4002).setSeq(mSeq)
                .setData(request.toByteString()).build();
        // Unlike the other requests in this package, the body adds no target URI, only the
        // message.
        Body body = Body.newBuilder().addMsgs(requestMsg.toByteString()).build();

        return PacketHelper.genTransportByteStream(body.toByteArray());
    }

    @Override
    public void onServerResponse(MsgData data) {
        if (data == null) {
            return;
        }

        printResponseInfo(data);
    }

    @Override
    public void onSendFailed() {
    }
}
