/*
 * Converts a protobuf inbox-arrival notification into an SDPArriveMessage, copying conversation,
 * ids, time, flags and content one field at a time. The sender URI supplies both the sender id
 * and, via its user-point payload, the platform type. The owner uid is taken from the current
 * transport manager when one exists.
 */
package com.nd.sdp.im.transportlayer.Utils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.SDPArriveMessage;
import com.nd.sdp.im.protobuf.rpc.Common;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.codec.ParseCommonRes;

public class MessageHelper {
	public static SDPArriveMessage genArriveMessageBody(Sync.InboxMsgArrivedNotify arrivedMsg){
		SDPArriveMessage message = null;
		if(arrivedMsg == null){
			return null;
		}
		String strConversationID = arrivedMsg.getConvid();
		Package.Uri uri = arrivedMsg.getSenderUaUri();
		String sender = null;
		try {
			// If the sender URI cannot be parsed, sender stays null and the message is still
			// built; only the exception is printed.
			sender = PubFunction.conVerS2CUid(ParseCommonRes.parseResourceUserPointUri(uri));
		} catch (Exception e) {
			e.printStackTrace();
		}
		long inbox_msgId = 0;
		// Without an inbox id the value stays 0; a missing recall flag likewise leaves isRecall
		// false.
		if(arrivedMsg.hasInboxMsgId()){
			inbox_msgId = arrivedMsg.getInboxMsgId();
		}
		int convtype = arrivedMsg.getConvtype();
		long convMsgId = arrivedMsg.getConvMsgId();
		long msgTime = arrivedMsg.getMsgTime();
		boolean read = arrivedMsg.getRead();
		boolean ack = arrivedMsg.getAck();
		boolean listen = arrivedMsg.getListen();
		boolean isRecall = false;
        int nPlatformType = getPlatformTypeFromUri(uri);
        long lMsgSeq = arrivedMsg.getMsgSeq();
        int qosFlag = arrivedMsg.getQosFlag();
		int flag = arrivedMsg.getFlag();
		if(arrivedMsg.hasRecallFlag()) {
			isRecall = arrivedMsg.getRecallFlag();
		}
		// Content bytes are decoded as UTF-8.
		String content  = arrivedMsg.getContent().toStringUtf8();
		
		message = new SDPArriveMessage();
		message.setConversationId(strConversationID);
		message.setContent(content);
		message.setSenderUri(sender);
		message.setMsgId(convMsgId);
		message.setTime(msgTime);
		message.setInboxMsgId(inbox_msgId);
		message.setRead(read);
		message.setConvType(convtype);
		message.setNeedAck(ack);
		message.setListen(listen);
		message.setRecall(isRecall);
        message.setPlatformType(nPlatformType);
        message.setMsgSeq(lMsgSeq);
        message.setQosFlag(qosFlag);
        message.setFlag(flag);

		ITransportLayerManager layerManager = TransportLayerFactory.getInstance().getTransportManager();
		// The owner uid is set only when a transport manager exists. getCurrentURI must be decimal
		// text here, or Long.parseLong throws out of this method.
		if(layerManager != null) {
			message.setOwnerUid(Long.parseLong(layerManager.getCurrentURI()));
		}


		return message;
	}
    /**
     * Returns 0 for a null URI, any resource type other than 1, or a payload that fails to parse.
     */
    private static int getPlatformTypeFromUri(Package.Uri uri) {
        int nRet = 0;
        if(uri != null) {
            // resource type 1: user point
            if(uri.getResourceType() == 1) {
                try {
                    // A parse failure is swallowed, and nRet keeps its 0.
                    Common.UriResourceUserPoint dstUri = Common.UriResourceUserPoint.parseFrom(uri.getResourceData());
                    nRet = dstUri.getPlatformType();
                } catch (InvalidProtocolBufferException e) {
                }
            }
        }
        return nRet;
    }
}
