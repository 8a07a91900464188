/*
 * Turns message-layer requests into send packets and hands each one to the connection operator
 * from TransportLayerInnerFactory. Apart from isMessageSending, which only queries the pending and
 * acking packet pools, every method builds one packet from its arguments and calls sendPacket.
 * Only the two sendMessage overloads return sendPacket's result. The other methods discard it, so
 * a packet that is not queued goes unreported. ackMessage also depends on the transport manager's
 * current URI being a numeric user ID.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.core.aidl.ConvMsgInfo;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.core.aidl.PartnerInfo;
import com.nd.sdp.core.aidl.ReceiptInfo;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IPendingPacketPool;
import com.nd.sdp.im.transportlayer.packet.send.AckMessagePacket;
import com.nd.sdp.im.transportlayer.packet.send.BurnAfterReadPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetConvMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetConvMsgReceiptSummaryPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetConvReadCursorBatchPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetInboxMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetMaxReadConvMsgIDPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetPartnerReadCursorBatchPacket;
import com.nd.sdp.im.transportlayer.packet.send.LogoutPacket;
import com.nd.sdp.im.transportlayer.packet.send.MarkConvMsgDeliveredPacket;
import com.nd.sdp.im.transportlayer.packet.send.MarkReadConvMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.QueryUserOnlineInfoPacket;
import com.nd.sdp.im.transportlayer.packet.send.RecallMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendConvMsgPacket;

import java.util.List;

public class SDPMessageTransportOperator implements IMessageTransportOperator {

    public SDPMessageTransportOperator() {
        super();
    }

    @Override
    public boolean isMessageSending(IMessage msg) {
        // A message counts as sending while it is queued in the pending pool or waiting for
        // acknowledgement in the acking pool; once it has left both, the method returns false.
        IPendingPacketPool pendingPool = TransportLayerInnerFactory.getInstance().getPendingPacketPool();
        IAckingPacketPool ackingPool = TransportLayerInnerFactory.getInstance().getAckingPacketPool();
        return pendingPool.hasMessage(msg) || ackingPool.hasMessage(msg);
    }
    
    /* 
     * Function  : 发送一般的消息
     *
     * @param msg 要发送的消息
     */
    @Override
    public boolean sendMessage(IMessage msg) {
        // The returned flag is whatever sendPacket reports, which the interface describes as
        // whether the packet was added to the send queue.
        SDPBaseSendPacket packet = new SendConvMsgPacket(msg);
        return TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
    }

    @Override
    public boolean sendMessage(IMessage msg, List<ReceiptInfo> receiptInfos, boolean receiptAll) {
        // Follows the same path as the single-argument overload, with the receipt list and the
        // receipt-all flag carried inside the packet.
        SDPBaseSendPacket packet = new SendConvMsgPacket(msg, receiptInfos, receiptAll);
        return TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
    }

    /* 
     * Function  : 消息确认包，仅在已登录（UID大于0）时发送
     *
     * @param msg 要确认的消息
     */
    @Override
    public void ackMessage(IMessage msg) {
        ITransportLayerManager mLayerManager = TransportLayerFactory.getInstance().getTransportManager();
        // The current URI is parsed as a long, so a non-numeric value throws NumberFormatException
        // here.
        long lUid = Long.parseLong(mLayerManager.getCurrentURI());
        // Only a positive UID sends an ack. With a UID of 0, as BaseTransportLayerManager reports
        // before login, the call returns without sending anything.
        if(lUid > 0) {
            SDPBaseSendPacket packet = new AckMessagePacket(lUid, msg);
            TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
        }
    }
    
    @Override
    public void markReadConvMessage(IMessage msg) {
        SDPBaseSendPacket packet = new MarkReadConvMsgPacket(msg);
        TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
    }
    
    @Override
    public void getMaxReadConvMessageID(IMessage msg) {
        SDPBaseSendPacket packet = new GetMaxReadConvMsgIDPacket(msg);
        TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
    }
    
    /**
     * Arguments go to the packet in the interface's order: conversation ID, the message ID to page
     * from, and the count.
     */
    @Override
    public void getConvHistoryMessage(String strConvID,long lConvMsgID, int nSize) {
        SDPBaseSendPacket packet = new GetConvMsgPacket(strConvID,lConvMsgID,nSize);
        TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
    }

    /**
     * The conversation ID list is passed to the packet as is, with no check here for null or empty
     * input.
     */
    @Override
    public void getConvReadCursorBatch(List<String> listConvID) {
        SDPBaseSendPacket packet = new GetConvReadCursorBatchPacket(listConvID);
        TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
    }

    
    /**
     * Pages inbox messages starting at lStartInboxID, with nLimit as the page size given in the
     * interface.
     */
    @Override
    public void getInboxMessage(long lStartInboxID, int nLimit) {
        SDPBaseSendPacket packet = new GetInboxMsgPacket(lStartInboxID,nLimit);
        TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
    }

    /**
     * The logout packet takes no arguments. The result of sendPacket is not returned, so the
     * caller cannot tell whether it was queued.
     */
    @Override
    public void sendLogoutMessage() {
        SDPBaseSendPacket packet = new LogoutPacket();
        TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
    }

    @Override
    public void queryUserOnlineInfo(List<String> listUid) {
        SDPBaseSendPacket packet = new QueryUserOnlineInfoPacket(listUid);
        TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
    }

    /**
     * Recall here and burn in the next method each wrap the whole message object in their packet.
     */
    @Override
    public void recallMessage(IMessage msg) {
        SDPBaseSendPacket packet = new RecallMsgPacket(msg);
        TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
    }
    
    @Override
    public void burnMessage(IMessage msg) {
        SDPBaseSendPacket packet = new BurnAfterReadPacket(msg);
        TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
    }

    /**
     * convMsgInfos lists the messages of convId that may be marked delivered, as the interface
     * describes.
     */
    @Override
    public void markDeliveredConvMessage(String convId, List<ConvMsgInfo> convMsgInfos) {
        SDPBaseSendPacket packet = new MarkConvMsgDeliveredPacket(convId, convMsgInfos);
        TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
    }

    /**
     * The message ID array is passed straight into the receipt summary packet for convId.
     */
    @Override
    public void getConvMsgReceiptSummary(String convId, long[] convMsgIdArray) {
        SDPBaseSendPacket packet = new GetConvMsgReceiptSummaryPacket(convId, convMsgIdArray);
        TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
    }

    @Override
    public void getPartnerReadCursorBatch(List<PartnerInfo> partnerInfos) {
        SDPBaseSendPacket packet = new GetPartnerReadCursorBatchPacket(partnerInfos);
        TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
    }
}
