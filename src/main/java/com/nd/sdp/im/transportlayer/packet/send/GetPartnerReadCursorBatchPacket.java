/*
 * Requests, in one batch, the read cursors of other users in conversations, with one entry per
 * PartnerInfo pair of conversation id and user id. getBody builds the request and sends it to the
 * first partner's conversation resource. onServerResponse turns each returned cursor into a
 * ConvReadCursor with conversation id, cursor and time, and passes the list to
 * mNotification.onGetPartnerReadCursorBatchResponse. Parse errors and send failures both end in
 * onGetPartnerReadCursorBatchFailed.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.ConvReadCursor;
import com.nd.sdp.core.aidl.PartnerInfo;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * GetPartnerReadCursorBatchPacket获取会话内其他用户的已读消息的包
 */
public class GetPartnerReadCursorBatchPacket extends SDPBaseSendPacket {

    private static final String TAG = GetPartnerReadCursorBatchPacket.class.getSimpleName();
    private List<PartnerInfo> mPartnerInfos;

    /**
     * 构造函数
     */
    public GetPartnerReadCursorBatchPacket(List<PartnerInfo> partnerInfos) {
        // A null or empty list is refused, which also guarantees that get(0) in getBody finds an
        // element.
        if (partnerInfos == null || partnerInfos.isEmpty()) {
            throw new IllegalArgumentException("Param partnerInfos can not be empty.");
        }

        this.mPartnerInfos = partnerInfos;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy reuses the same PartnerInfo list object and keeps the retry count.
        GetPartnerReadCursorBatchPacket packet = new GetPartnerReadCursorBatchPacket(mPartnerInfos);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public void onServerResponse(MsgData data) {
        if (data == null) {
            return;
        }

        printResponseInfo(data);
        String convId;
        Dispatch.GetPartnerReadCursorBatchResponse response;
        try {
            convId = PacketHelper.getConversationID(data.getFromUri());
            // A response whose source URI yields no conversation id returns here, so neither the
            // success nor the failure callback is called. The id itself is only used for this
            // check.
            if (TextUtils.isEmpty(convId)) {
                return;
            }

            response = Dispatch.GetPartnerReadCursorBatchResponse.parseFrom(data.getData());
            final List<Dispatch.ConvReadCursor> sdpConvReadCursors = response
                    .getPartnerCursorsList();
            List<ConvReadCursor> convReadCursors = new ArrayList<ConvReadCursor>();
            for (Dispatch.ConvReadCursor convReadCursor : sdpConvReadCursors) {
                // Each cursor keeps the conversation id from its own entry, so one response can
                // cover several conversations.
                convReadCursors.add(new ConvReadCursor(convReadCursor.getConv().getConvid(),
                        convReadCursor.getCursor(), convReadCursor.getTime()));
            }
            mNotification.onGetPartnerReadCursorBatchResponse(convReadCursors);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            mNotification.onGetPartnerReadCursorBatchFailed();
        }
    }

    @Override
    public void onSendFailed() {
        mNotification.onGetPartnerReadCursorBatchFailed();
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        Dispatch.GetPartnerReadCursorBatchRequest.Builder requestBuilder = Dispatch.GetPartnerReadCursorBatchRequest
                .newBuilder();
        // Every PartnerInfo is added as given, with no check for empty ids, unlike the filtering
        // in GetConvReadCursorBatchPacket.
        for (PartnerInfo partnerInfo : this.mPartnerInfos) {
            String convId = partnerInfo.getConvId();
            String uid = partnerInfo.getUid();
            requestBuilder.addPartner(Persistence.PartnerInfo.newBuilder().setConvid(convId).setUid(uid)
                    .build());
        }
        Dispatch.GetPartnerReadCursorBatchRequest request = requestBuilder.build();
        RequestMsg requestMsg = RequestMsg.newBuilder().setMethodId(28736).setSeq(getSeq())
                .setData(request.toByteString()).build();

        // Only the first partner's conversation picks the target; for partners in c1 and c2 the
        // request still goes to c1.
        Body body = Body.newBuilder().addTargets(
                CreateCommonRes.createDispUriResourceConversation(this.mPartnerInfos.get(0)
                        .getConvId()))
                .addMsgs(requestMsg.toByteString()).build();
        return PacketHelper.genTransportByteStream(body.toByteArray());
    }
}
