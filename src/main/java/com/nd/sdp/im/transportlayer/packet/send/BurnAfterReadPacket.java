/*
 * Sends a burn-after-read request for a conversation message and keeps the packet in a local cache
 * until the server settles it. A packet made from a message caches itself at once, while one
 * rebuilt from a CachedPacket does not cache again. getBody sends the message time and
 * conversation message id as a BurnAfterReadRequest with method id 28727 to the conversation's
 * dispatch URI. The server's reply decides whether the cache entry is deleted and is forwarded to
 * the listener with its status and error text.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

/**
 * 阅后即焚的提包
 */
public class BurnAfterReadPacket extends SDPMessageSendPacketSupportCache {

    private final static String TAG = BurnAfterReadPacket.class.getSimpleName();

    public BurnAfterReadPacket(IMessage pMessage) {
        super(pMessage);
        cache();
    }

    public BurnAfterReadPacket(CachedPacket pCachedPacket) {
        super(pCachedPacket);
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy is built from the message, so it runs cache() again.
        BurnAfterReadPacket newPack = new BurnAfterReadPacket(mMessage);
        newPack.copyRetryTime(this);
        return newPack;
    }

    @Override
    public byte[] getBody() {

        printPacketInfo();

        String convId = mMessage.getConversationId();
        long msgTime = mMessage.getTime();
        long convMsgId = mMessage.getMsgId();

        byte[] bodyInfo = null;

        // An empty conversation id or a message time of 0 or below yields a null body.
        if (!TextUtils.isEmpty(convId) && msgTime > 0) {

            //请求Target的数据包装
            com.nd.sdp.im.protobuf.rpc.Package.Uri tUri = CreateCommonRes.createDispUriResourceConversation(convId);

            //请求的Data数据包装
            Dispatch.BurnAfterReadRequest burnAfterReadRequest = Dispatch.BurnAfterReadRequest.newBuilder()
                    .setMsgTime(msgTime)
                    .setConvMsgId(convMsgId)
                    .build();

            com.nd.sdp.im.protobuf.rpc.Package.RequestMsg requestMessage = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder()
                    .setMethodId(28727)
                    .setSeq(getSeq())
                    .setData(burnAfterReadRequest.toByteString())
                    .build();

            //请求Body的数据包装
            com.nd.sdp.im.protobuf.rpc.Package.Body body = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
                    .addTargets(tUri).addMsgs(requestMessage.toByteString()).build();

            byte[] rpcStream = body.toByteArray();
            bodyInfo = PacketHelper.genTransportByteStream(rpcStream);
        }
        return bodyInfo;
    }

    @Override
    public int getPacketType() {
        return 0;
    }

    @Override
    public void onServerResponse(MsgData msg) {
        // A response with no from-URI is dropped without touching the cache or notifying the
        // listener.
        if (null != msg && null != msg.getFromUri()) {

            deleteLocalCache(msg.getStatusCode(), msg.getErrMsg());

            printResponseInfo(msg);

            String strErrMsg = msg.getErrMsg();
            mNotification.onBurnMessageResponse((BaseSdpMessage) mMessage, msg.getStatusCode(), strErrMsg);
        }
    }

    private void deleteLocalCache(int statusCode, String strErrMsg) {
        // The entry is removed on status 200 or on the forbidden-burn error string, compared
        // ignoring case; any other failure leaves it cached.
        if (statusCode == 200 ||
                "IMCORE/DISP_BURN_MSG_FORBIDDEN".equalsIgnoreCase(strErrMsg)) {
            mCachedPacketOperator.delete(mCachedPacket);
        }
    }

    @Override
    public void onSendFailed() {
        mNotification.onBurnMessageFailed((BaseSdpMessage) mMessage);
    }
}
