/*
 * Asks the server for inbox messages starting at a given inbox message id, up to a count limit,
 * for the user whose URI the transport manager currently reports. getBody addresses the request to
 * that user. onServerResponse converts each returned notify entry through MessageHelper into an
 * SDPArriveMessage list for mNotification.onGetInboxMsgResponse. When sending fails,
 * onGetInboxMsgFailed gets back the same start id and limit.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.SDPArriveMessage;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.MessageHelper;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;

/**
 * GetInboxMsgPacket 用户发送拉取收件箱消息的请求
 */
public class GetInboxMsgPacket extends SDPBaseSendPacket {

    private static final String TAG = GetInboxMsgPacket.class.getSimpleName();

    // 参数:拉取的起始收件箱消息ID
    private long mStartInboxId;
    // 参数:拉取消息的最大数量
    private int mLimit;

    /**
     * 构造函数
     */
    public GetInboxMsgPacket(long startInboxId, int limit) {
        // Both arguments must be strictly positive; zero counts as invalid too, so (0, 20) or (5,
        // 0) throw.
        if (startInboxId <= 0 || limit <= 0) {
            throw new IllegalArgumentException("Params startInboxId or limit must be negative.");
        }

        this.mStartInboxId = startInboxId;
        this.mLimit = limit;
        // Clears the base-class mNeedReserveToNextConnection flag for this packet; LogoutPacket
        // does the same.
        this.mNeedReserveToNextConnection = false;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        GetInboxMsgPacket packet = new GetInboxMsgPacket(mStartInboxId, mLimit);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();
        byte[] b_rtnDat = null;
        ITransportLayerManager sdkComponent =
                TransportLayerFactory.getInstance().getTransportManager();
        // Without a current user URI there is no target, so null is returned instead of a byte
        // stream.
        String uid = sdkComponent.getCurrentURI();
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        RequestMsg authbody;
        Uri uri = CreateCommonRes.createUriResourceUser(uid);

        Sync.GetInboxMsgRequest request =
                Sync.GetInboxMsgRequest.newBuilder()
                        .setInboxMsgId(this.mStartInboxId)
                        .setLimit(this.mLimit).build();
        authbody = RequestMsg.newBuilder().setMethodId(20500).setSeq(getSeq())
                .setData(request.toByteString()).build();
        Body body = Body.newBuilder().addTargets(uri).addMsgs(authbody.toByteString()).build();
        b_rtnDat = PacketHelper.genTransportByteStream(body.toByteArray());

        return b_rtnDat;
    }

    @Override
    public void onServerResponse(MsgData data) {

        ArrayList<SDPArriveMessage> listMsg;

        if (data == null) {
            return;
        }

        printResponseInfo(data);

        try {
            Sync.GetInboxMsgResponse response = Sync.GetInboxMsgResponse.parseFrom(data.getData());
            int nCount = response.getMsgCount();
            listMsg = new ArrayList<SDPArriveMessage>();
            for (int i = 0; i < nCount; i++) {
                Sync.InboxMsgArrivedNotify msg = response.getMsg(i);
                SDPArriveMessage mBody = MessageHelper.genArriveMessageBody(msg);
                // Entries that MessageHelper cannot turn into a message are skipped, so the list
                // may be shorter than the response's message count.
                if (mBody == null) {
                    continue;
                }
                listMsg.add(mBody);
            }           
            mNotification.onGetInboxMsgResponse(listMsg);
            
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            TransportLogUtils.UploadLogE(TAG,"Error Happened in Complete:"
                    + e.getLocalizedMessage());
            listMsg = new ArrayList<SDPArriveMessage>();
            mNotification.onGetInboxMsgResponse(listMsg);
        }
    }

    @Override
    public void onSendFailed() {
        // Passing back the original start id and limit lets the listener issue the same request
        // again.
        mNotification.onGetInboxMsgFailed(mStartInboxId, mLimit);
    }
}
