/*
 * Marks a set of messages in one conversation as delivered, and keeps the request in a local cache
 * until the server confirms it. The Gson-exposed fields conv_id and conv_msg_infos are the content
 * that deserializePacket restores when the packet is rebuilt from a CachedPacket. getBody sends
 * one ConvMsgInfo per message, with its id and sender uid, to the conversation resource. A 200
 * reply deletes the cache entry, while any other status or a send failure leaves it in place.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nd.sdp.core.aidl.ConvMsgInfo;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.List;

/**
 * 标志会话消息为已收到的包
 */
public class MarkConvMsgDeliveredPacket extends SDPBaseSendPacketSupportCache {
    @Expose
    @SerializedName("conv_id")
    private String mConvId;
    @Expose
    @SerializedName("conv_msg_infos")
    private List<ConvMsgInfo> mConvMsgInfos;

    /**
     * 构造函数
     */
    public MarkConvMsgDeliveredPacket(String convId, List<ConvMsgInfo> convMsgInfos) {
        // Both checks run before cache(), so invalid arguments throw without anything being
        // cached.
        if (TextUtils.isEmpty(convId)) {
            throw new IllegalArgumentException("Param convId can not be empty.");
        }

        if (convMsgInfos == null || convMsgInfos.isEmpty()) {
            throw new IllegalArgumentException("Param convMsgInfos can not be empty.");
        }
        this.mConvId = convId;
        this.mConvMsgInfos = convMsgInfos;
        cache();
    }

    public String getConvId() {
        return mConvId;
    }

    public List<ConvMsgInfo> getConvMsgInfos() {
        return mConvMsgInfos;
    }

    /**
     * 由缓存的CachedPacket 构造需要发送的包
     */
    public MarkConvMsgDeliveredPacket(CachedPacket packet) {
        // Fields stay unset here; they are filled by deserializePacket from the stored content.
        super(packet);
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // Going through the public constructor means the copy is validated again and calls cache()
        // itself.
        MarkConvMsgDeliveredPacket packet = new MarkConvMsgDeliveredPacket(mConvId, mConvMsgInfos);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public void onServerResponse(MsgData data) {
        if (data != null) {
            deleteLocalCache(data.getStatusCode());
            printResponseInfo(data);
            TransportLogUtils.I("MarkConvMsgDeliveredPacket response.");
        }
    }

    private void deleteLocalCache(int statusCode) {
        // Only status 200 removes the cached entry; a 500, for example, keeps it.
        if (statusCode == 200) {
            mCachedPacketOperator.delete(mCachedPacket);
        }
    }

    @Override
    public void onSendFailed() {
    }

    @Override
    public int getPacketType() {
        // Type code 2, distinct from the 1 returned by MarkReadConvMsgPacket.
        return 2;
    }

    @Override
    public SDPBaseSendPacket deserializePacket(String packetContent) {
        // The cast assumes the base deserialization returns a MarkConvMsgDeliveredPacket. Its
        // fields are copied into this object and the other instance is returned, so both carry the
        // same conversation id and list.
        MarkConvMsgDeliveredPacket packet = (MarkConvMsgDeliveredPacket) super.deserializePacket(packetContent);
        this.mConvMsgInfos = packet.getConvMsgInfos();
        this.mConvId = packet.getConvId();
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();
        Uri uri = CreateCommonRes.createDispUriResourceConversation(mConvId);
        Dispatch.MarkConvMsgDeliveredRequest.Builder requestBuilder = Dispatch.MarkConvMsgDeliveredRequest.newBuilder();
        for (ConvMsgInfo convMsgInfo : mConvMsgInfos) {
            long convMsgId = convMsgInfo.getConvMsgId();
            String senderUid = convMsgInfo.getSenderUid();
            Dispatch.ConvMsgInfo requestConvMsgInfo = Dispatch.ConvMsgInfo.newBuilder()
                    .setConvMsgId(convMsgId).setSenderUid(senderUid).build();
            requestBuilder.addMsgInfo(requestConvMsgInfo);
        }
        Dispatch.MarkConvMsgDeliveredRequest ackreq = requestBuilder.build();
        RequestMsg authbody = RequestMsg.newBuilder().setMethodId(28729)
                .setSeq(getSeq()).setData(ackreq.toByteString()).build();
        Body body = Body.newBuilder().addTargets(uri)
                .addMsgs(authbody.toByteString()).build();
        byte[] b_rtnDat = PacketHelper.genTransportByteStream(body.toByteArray());
        return b_rtnDat;
    }
}
