/*
 * Tells the server that messages in a conversation are read up to the wrapped IMessage's message
 * id, and caches the request until a 200 reply confirms it. It works like
 * MarkConvMsgDeliveredPacket, but the payload holds a single message id instead of a list, and the
 * conversation comes from the IMessage.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

/**
 * Mark the message as read
 */
public class MarkReadConvMsgPacket extends SDPMessageSendPacketSupportCache {

    public MarkReadConvMsgPacket(IMessage message) {
        // The base constructor runs before the checks, as Java requires. A message with an empty
        // conversation id, or a message id of zero or less, then throws before cache() is reached.
        super(message);
        if (TextUtils.isEmpty(message.getConversationId())
                || message.getMsgId() <= 0) {
            throw new IllegalArgumentException("Message convId or msgId illegal.");
        }
        cache();
    }

    public MarkReadConvMsgPacket(CachedPacket packet) {
        // The cached-packet path skips the conversation id and message id checks.
        super(packet);
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy goes through the checking constructor, which calls cache() again.
        MarkReadConvMsgPacket packet = new MarkReadConvMsgPacket(mMessage);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();
        byte[] b_rtnDat = null;
        String convId = mMessage.getConversationId();
        long msgId = mMessage.getMsgId();
        com.nd.sdp.im.protobuf.rpc.Package.Uri uri = CreateCommonRes
                .createDispUriResourceConversation(convId);
        Dispatch.MarkreadConvMsgRequest request = Dispatch.MarkreadConvMsgRequest.newBuilder()
                .setConvMsgId(msgId).build();
        RequestMsg authbody = RequestMsg.newBuilder().setMethodId(28721).setSeq(getSeq())
                .setData(request.toByteString()).build();
        Body body = Body.newBuilder()
                .addTargets(uri).addMsgs(authbody.toByteString())
                .build();
        b_rtnDat = PacketHelper.genTransportByteStream(body.toByteArray());
        return b_rtnDat;
    }

    @Override
    public void onServerResponse(MsgData data) {
        if (data != null) {
            deleteLocalCache(data.getStatusCode());
            printResponseInfo(data);
            TransportLogUtils.I("MarkReadConvMsgPacket response.");
        }
    }

    private void deleteLocalCache(int statusCode) {
        // Only status 200 deletes the cached entry; other statuses leave it.
        if (statusCode == 200) {
            mCachedPacketOperator.delete(mCachedPacket);
        }
    }

    @Override
    public void onSendFailed() {

    }

    @Override
    public int getPacketType() {
        // Type code 1, distinct from the 2 returned by MarkConvMsgDeliveredPacket.
        return 1;
    }
}
