/*
 * Fetches a page of messages from one conversation, starting at a given conversation message id,
 * and turns the reply into SDPConvMessage objects for the listener. The constructor fixes the
 * conversation id, start id and page size. getBody sends them as a GetConvMsgRequest with method
 * id 28724 to the conversation's dispatch URI. On reply, each Persistence.ConvMsg is copied field
 * by field and the list goes to onGetConvMessageResponse. An unparsable reply and a failed send
 * both report onGetConvMessageFailed with the original conversation id, start id and size.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.SDPConvMessage;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取会话消息的提包
 */
public class GetConvMsgPacket extends SDPBaseSendPacket {

    private final static String TAG = GetConvMsgPacket.class.getSimpleName();

    private String mConvId;   //会话的id
    private long mConvMessageId; //会话消息的id
    private int mSize; //拉取的消息个数

    /**
     * The id must be non-empty and Size at least 1; convMessageId is not range-checked, so 0 or a
     * negative value is passed to the request as given.
     */
    public GetConvMsgPacket(String convId, long convMessageId, int Size) {
        super(MessagePriority.MIDDLE, 60, 1);
        if (TextUtils.isEmpty(convId) || Size <= 0) {
            throw new IllegalArgumentException("Params illegal.");
        }

        mConvId = convId;
        mConvMessageId = convMessageId;
        mSize = Size;
        mNeedReserveToNextConnection = false;
        mNeedAck = true;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        GetConvMsgPacket newPack = new GetConvMsgPacket(mConvId, mConvMessageId, mSize);
        newPack.copyRetryTime(this);
        return newPack;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        // Get Msg body
        Dispatch.GetConvMsgRequest chatmsgreq = Dispatch.GetConvMsgRequest.newBuilder().setConvMsgId(mConvMessageId).setLimit(mSize).build();
        com.nd.sdp.im.protobuf.rpc.Package.RequestMsg authbody = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder()
                .setMethodId(28724).setSeq(getSeq())
                .setData(chatmsgreq.toByteString()).build();

        com.nd.sdp.im.protobuf.rpc.Package.Body body = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
                .addTargets(CreateCommonRes.createDispUriResourceConversation(mConvId))
                .addMsgs(authbody.toByteString()).build();
        byte[] rpcStream = body.toByteArray();
        return PacketHelper.genTransportByteStream(rpcStream);
    }

    @Override
    public void onServerResponse(MsgData pMsgData) {
        if (pMsgData != null) {
            printResponseInfo(pMsgData);
            try {
                // The conversation id parsed from the from-URI only gates the reply. If it is
                // empty, the reply is dropped with no callback; otherwise the packet's own mConvId
                // is what gets reported.
                String convId = PacketHelper.getConversationID(pMsgData.getFromUri());
                if (TextUtils.isEmpty(convId)) {
                    return;
                }

                // The status code is not examined; only a parse failure leads to the failure
                // callback.
                Dispatch.GetConvMsgResponse chatmsgres = Dispatch.GetConvMsgResponse.parseFrom(pMsgData.getData());
                List<Persistence.ConvMsg> list = chatmsgres.getMsgsList();
                int size = list.size();

                ArrayList<SDPConvMessage> listMsg = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    Persistence.ConvMsg convMsg = list.get(i);

                    SDPConvMessage newMessage = getConvMessageFromData(convMsg);
                    // getConvMessageFromData returns null only for a null entry, which is skipped;
                    // an empty reply gives an empty list, not a failure.
                    if (newMessage != null) {
                        listMsg.add(newMessage);
                    }
                }

                mNotification.onGetConvMessageResponse(mConvId, listMsg);

            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                mNotification.onGetConvMessageFailed(mConvId, mConvMessageId, mSize);
            }
        }
    }

    /**
     * Copies the sender uid, message id, time, content and recall flag into a new SDPConvMessage.
     */
    private SDPConvMessage getConvMessageFromData(Persistence.ConvMsg convMsg) {
        SDPConvMessage newMessage = null;

        if (convMsg != null) {
            newMessage = new SDPConvMessage(convMsg.getSenderUid(), convMsg.getConvMsgId(), convMsg.getMsgTime(), convMsg.getContent(),
                    convMsg.getRecallFlag());
        }

        return newMessage;
    }

    @Override
    public void onSendFailed() {
        TransportLogUtils.UploadLogW(TAG, "Send Packet Failed, ConvID:" + mConvId + " ConvMsgID:" + mConvMessageId);
        mNotification.onGetConvMessageFailed(mConvId, mConvMessageId, mSize);
    }
}
