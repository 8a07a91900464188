/*
 * Asks the server for the highest message id read in one conversation, taken from the wrapped
 * IMessage. The request message itself is empty; the conversation is carried only by the target
 * resource URI. A 200 response is parsed and reported with its conversation id through
 * mNotification.onGetMaxReadConvMsgIDResponse.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

/**
 * 获取会话最近读消息游标的包
 */
public class GetMaxReadConvMsgIDPacket extends SDPMessageSendPacket{

    /**
     * 构造函数
     */
    public GetMaxReadConvMsgIDPacket(IMessage message) {
        super(message, MessagePriority.MIDDLE, 60, 1);
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        GetMaxReadConvMsgIDPacket packet = new GetMaxReadConvMsgIDPacket(mMessage);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        String convid = mMessage.getConversationId();
        // Checked before printPacketInfo, so a message without a conversation id produces neither
        // a log line nor a packet, only null.
        if (TextUtils.isEmpty(convid)) {
            return null;
        }
        printPacketInfo();
        byte[] b_rtnDat = null;
        Uri uri = CreateCommonRes.createDispUriResourceConversation(convid);
        Dispatch.GetMaxReadConvMsgIDRequest request =
                Dispatch.GetMaxReadConvMsgIDRequest.newBuilder().build();
        RequestMsg authbody =
                RequestMsg.newBuilder().setMethodId(28722).setSeq(getSeq()).setData(request.toByteString()).build();
        Body body =
                Body.newBuilder().addTargets(uri).addMsgs(authbody.toByteString()).build();
        b_rtnDat = PacketHelper.genTransportByteStream(body.toByteArray());

        return b_rtnDat;
    }

    @Override
    public void onServerResponse(MsgData data) {
        if (data == null) {
            return;
        }
        // Any non-200 status is dropped without logging or callback.
        if( data.getStatusCode() != 200 ){
            return;
        }


        printResponseInfo(data);

        try {
            // The conversation id reported comes from the response's source URI, not from
            // mMessage; an empty one skips parsing and the callback.
            String convId = PacketHelper.getConversationID(data.getFromUri());
            if( !TextUtils.isEmpty(convId) ){
                Dispatch.GetMaxReadConvMsgIDResponse maxReadConvMsgIDResponse = Dispatch.GetMaxReadConvMsgIDResponse.parseFrom(data.getData());
                long convMsgId = maxReadConvMsgIDResponse.getConvMsgId();
                mNotification.onGetMaxReadConvMsgIDResponse( convId,convMsgId );
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSendFailed() {

    }
}
