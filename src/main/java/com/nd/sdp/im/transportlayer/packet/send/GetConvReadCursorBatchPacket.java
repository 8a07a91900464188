/*
 * Builds and handles a batch request for the read cursors of several conversations. The
 * constructor stores the id list. getBody turns the non-empty ids into protobuf conversation ids,
 * wraps them in a request framed for transport, and targets the first of them. onServerResponse
 * maps the returned cursors to ConvReadCursor objects and hands them to
 * mNotification.onMessageRead. A send failure is only logged, so no listener hears of it.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.ConvReadCursor;
import com.nd.sdp.im.protobuf.rpc.Common;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取会话的已读游标的包
 */
public class GetConvReadCursorBatchPacket extends SDPBaseSendPacket {

    private static final String TAG = GetConvReadCursorBatchPacket.class.getSimpleName();
    private List<String> mConversationIds;

    /**
     * 构造函数
     */
    public GetConvReadCursorBatchPacket(List<String> conversationIds) {
        super(MessagePriority.MIDDLE, 60, 5);
        // Rejects a null or empty list up front; empty strings inside the list are allowed here
        // and are dropped later in getBody.
        if (conversationIds == null || conversationIds.size() <= 0) {
            throw new IllegalArgumentException("Conversation id list can not be empty.");
        }

        this.mConversationIds = conversationIds;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy holds the same list object, not a copy of it, and keeps this packet's retry
        // count via copyRetryTime.
        GetConvReadCursorBatchPacket packet = new GetConvReadCursorBatchPacket(mConversationIds);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();
        byte[] b_rtnDat = null;
        List<Common.ConversationID> listData = new ArrayList<Common.ConversationID>();
        Common.ConversationID convID;
        for (String strConvID : mConversationIds) {
            // Null or empty ids are skipped, so ["", "c1"] yields one entry, c1.
            if (!TextUtils.isEmpty(strConvID)) {
                convID =
                        Common.ConversationID.newBuilder().setConvid(strConvID).build();
                listData.add(convID);
            }
        }
        // When every id was empty there is nothing to ask for, so null is returned instead of a
        // byte stream.
        if (listData.size() <= 0) {
            return null;
        }

        Dispatch.GetConvReadCursorBatchRequest ackreq =
                Dispatch.GetConvReadCursorBatchRequest.newBuilder().addAllConv(listData).build();

        // Only the first kept id chooses the target resource; for ["", "c1", "c2"] the request
        // goes to c1 while carrying both c1 and c2.
        Uri uri = CreateCommonRes.createDispUriResourceConversation(
                listData.get(0).getConvid());
        RequestMsg authbody =
                RequestMsg.newBuilder().setMethodId(28725).setSeq(getSeq())
                        .setData(ackreq.toByteString()).build();
        Body body = Body.newBuilder().addTargets(uri).addMsgs(authbody.toByteString()).build();
        b_rtnDat = PacketHelper.genTransportByteStream(body.toByteArray());

        return b_rtnDat;
    }

    @Override
    public void onServerResponse(MsgData data) {
        if (data == null) {
            return;
        }
        printResponseInfo(data);
        try {
            Dispatch.GetConvReadCursorBatchResponse response =
                    Dispatch.GetConvReadCursorBatchResponse.parseFrom(data.getData());
            List<Dispatch.ConvReadCursor> listResp = response.getCursorsList();
            // An empty cursor list produces no callback at all.
            if( listResp != null && listResp.size() > 0 ){
                ArrayList<ConvReadCursor> cursors = new ArrayList<ConvReadCursor>();
                for( Dispatch.ConvReadCursor convReadCursor : listResp ){
                    ConvReadCursor newCursor = new ConvReadCursor();
                    newCursor.conversationId = convReadCursor.getConv().getConvid();
                    newCursor.lastReadMsgId = convReadCursor.getCursor();
                    cursors.add(newCursor);
                }
                mNotification.onMessageRead(cursors);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSendFailed() {

        TransportLogUtils
        .UploadLogW(TAG,"SendPacket Failed");       
    }
}
