/*
 * Asks the server for read-receipt summaries of several messages in one conversation. getBody adds
 * every id from the stored array to a GetConvMsgReceiptSummaryRequest and sends it with method id
 * 28728 to the conversation's dispatch URI, framed by PacketHelper. The reply's summaries become
 * ReceiptSummary objects holding each message id and its unread count, delivered together with the
 * conversation id. A parse error or a failed send reports onGetConvMsgReceiptSummaryFailed, which
 * carries no arguments.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.ReceiptSummary;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取消息回执的提包
 */
public class GetConvMsgReceiptSummaryPacket extends SDPBaseSendPacket {
    private String mConvId;
    private long[] mConvMsgIdArray;

    /**
     * Uses the no-argument superclass constructor, unlike the other packets here, and stores the
     * caller's array by reference. Later changes to that array reach the request body, and copies
     * made by genNewPacketCopy share the same array.
     */
    public GetConvMsgReceiptSummaryPacket(String pConvId, long[] pConvMsgIdArray) {
        if (TextUtils.isEmpty(pConvId)) {
            throw new IllegalArgumentException("Param convId can not be empty.");
        }
        if (null == pConvMsgIdArray || pConvMsgIdArray.length == 0) {
            throw new IllegalArgumentException("Param convMsgIdArray can not be empty.");
        }
        mConvId = pConvId;
        mConvMsgIdArray = pConvMsgIdArray;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        GetConvMsgReceiptSummaryPacket newPack = new GetConvMsgReceiptSummaryPacket(mConvId, mConvMsgIdArray);
        newPack.copyRetryTime(this);
        return newPack;
    }

    @Override
    public void onServerResponse(MsgData pMsgData) {
        if (pMsgData != null) {
            printResponseInfo(pMsgData);
            try {
                // If the from-URI gives no conversation id, the reply is dropped silently: the
                // listener gets neither a result nor a failure.
                String convId = PacketHelper.getConversationID(pMsgData.getFromUri());
                if (TextUtils.isEmpty(convId)) {
                    return;
                }

                // The status code is not checked before parsing; only
                // InvalidProtocolBufferException leads to the failure callback.
                Dispatch.GetConvMsgReceiptSummaryResponse response = Dispatch.GetConvMsgReceiptSummaryResponse.parseFrom(pMsgData.getData());

                List<Persistence.ReceiptSummary> sdpReceiptSummaries = response.getSummaryList();
                List<ReceiptSummary> receiptSummaries = new ArrayList<>();
                // Summaries keep the server's order, and an empty list is still delivered as a
                // success.
                for (Persistence.ReceiptSummary sdpReceiptSummary : sdpReceiptSummaries) {
                    receiptSummaries.add(new ReceiptSummary(sdpReceiptSummary.getConvMsgId(), sdpReceiptSummary.getUnreadNum()));
                }
                mNotification.onGetConvMsgReceiptSummaryResponse(mConvId, receiptSummaries);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                mNotification.onGetConvMsgReceiptSummaryFailed();
            }
        }
    }

    @Override
    public void onSendFailed() {
        mNotification.onGetConvMsgReceiptSummaryFailed();
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        Dispatch.GetConvMsgReceiptSummaryRequest.Builder requestBuilder = Dispatch.GetConvMsgReceiptSummaryRequest.newBuilder();
        // Ids are added in array order, duplicates included.
        for (long convMsgId : mConvMsgIdArray) {
            requestBuilder.addConvMsgId(convMsgId);
        }
        Dispatch.GetConvMsgReceiptSummaryRequest request = requestBuilder.build();

        com.nd.sdp.im.protobuf.rpc.Package.RequestMsg requestMsg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder()
                .setMethodId(28728)
                .setSeq(getSeq())
                .setData(request.toByteString())
                .build();

        com.nd.sdp.im.protobuf.rpc.Package.Body body = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
                .addTargets(CreateCommonRes.createDispUriResourceConversation(mConvId))
                .addMsgs(requestMsg.toByteString())
                .build();
        byte[] rpcStream = body.toByteArray();
        return PacketHelper.genTransportByteStream(rpcStream);
    }
}
