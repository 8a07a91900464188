/*
 * Sends a chat message to a conversation and reports success, a forbidden send or a failure
 * through the notification callback. getBody reads the content, conversation id, QoS flag, message
 * seq and resend flag from the message and builds a SendConvMsgRequest. That request is wrapped in
 * a RequestMsg carrying the packet seq and in a Body targeting the conversation URI. Receipts go
 * either to all members or to the listed uids. The packet uses high priority, a timeout value of
 * 60 and a max retry value of 5, and sets mNeedAck from the message's isNeedFeedback.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.core.aidl.ReceiptInfo;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.businessException.TSendMsgFailedException;
import com.nd.sdp.im.transportlayer.businessException.TSendMsgForbiddenException;
import com.nd.sdp.im.transportlayer.businessException.TSendMsgOvertimeException;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;
import java.util.List;

public class SendConvMsgPacket extends SDPMessageSendPacket {
	/**
	 * Empty by default, so a packet built with the single-argument constructor sends neither
	 * receiptAll nor any receipt uid.
	 */
	private List<ReceiptInfo> mReceiptInfos = new ArrayList<ReceiptInfo>();
	private boolean mReceiptAll = false;
	/**
	 * Only this resend value is written into the request; any other value leaves the field unset.
	 */
	public static final int RE_SEND = 1;

	public SendConvMsgPacket(IMessage message) {
		super(message, MessagePriority.HIGH, 60, 5);
		mNeedAck = message.isNeedFeedback();
	}

	/**
	 * A list is only required when receiptAll is false. With receiptAll true the list may be null,
	 * because getNormalMessageBody never reads it in that case.
	 */
	public SendConvMsgPacket(IMessage message, List<ReceiptInfo> receiptInfos,
			boolean receiptAll) {
		super(message, MessagePriority.HIGH, 60, 5);
		if (!receiptAll) {
			if (receiptInfos == null || receiptInfos.isEmpty()) {
				throw new IllegalArgumentException(
						"When is not receiptAll, receiptInfos can not be empty.");
			}
		}
		this.mReceiptInfos = receiptInfos;
		this.mReceiptAll = receiptAll;
		mNeedAck = message.isNeedFeedback();
	}

	/**
	 * The copy uses the single-argument constructor, then carries over the receipt list and the
	 * receiptAll flag.
	 */
	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy shares the same list object and draws a fresh seq through the constructor.
		SendConvMsgPacket newpacket = new SendConvMsgPacket(mMessage);
		newpacket.mReceiptInfos = mReceiptInfos;
		newpacket.mReceiptAll = mReceiptAll;
		newpacket.copyRetryTime(this);
		return newpacket;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		String sendContent = mMessage.getSendContent();
		String conversationId = mMessage.getConversationId();
		int qosFlag = mMessage.getQosFlag();
		long msgSeq = mMessage.getMsgSeq();
		int resendFlag = mMessage.getResend();
		byte[] buffer = null;
		// Any exception thrown while building the body is printed, and getBody returns null.
		try {
			buffer = getNormalMessageBody(getSeq(), conversationId,
					sendContent, qosFlag, msgSeq, resendFlag, mReceiptInfos,
					mReceiptAll);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return buffer;
	}

	private byte[] getNormalMessageBody(int SEQ, String conversationId,
			String messgeData, int qos_Flag, long msgSeq, int resendFlag,
			List<ReceiptInfo> receiptInfoList, boolean receiptAll) {
		ByteString bys = ByteString.copyFromUtf8(messgeData);
		Dispatch.SendConvMsgRequest.Builder requestBuilder = Dispatch.SendConvMsgRequest
				.newBuilder().setContent(bys).setQosFlag(qos_Flag)
				.setMsgSeq(msgSeq);
		// With receiptAll set, the list is ignored. Otherwise each ReceiptInfo adds one entry
		// holding only its uid, so two infos give two entries.
		if (receiptAll) {
			requestBuilder.setReceiptAll(true);
		} else {
			for (int i = 0; i < receiptInfoList.size(); i++) {
				ReceiptInfo r = receiptInfoList.get(i);
				requestBuilder.addReceiptList(Persistence.ReceiptInfo.newBuilder().setUid(
						r.getUid()));
			}
		}

		if (resendFlag == RE_SEND) {
			requestBuilder.setResendFlag(resendFlag);
		}
		Dispatch.SendConvMsgRequest scmRequest = requestBuilder.build();
		com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.Builder requestMsgBuilder = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg
				.newBuilder();
		requestMsgBuilder.setMethodId(28720);
		requestMsgBuilder.setSeq(SEQ);
		requestMsgBuilder.setData(scmRequest.toByteString());
		com.nd.sdp.im.protobuf.rpc.Package.RequestMsg orequestMsg = requestMsgBuilder.build();

		com.nd.sdp.im.protobuf.rpc.Package.Body.Builder bodyBuilder = com.nd.sdp.im.protobuf.rpc.Package.Body
				.newBuilder();
		com.nd.sdp.im.protobuf.rpc.Package.Uri toUri = CreateCommonRes
				.createDispUriResourceConversation(conversationId);
		bodyBuilder.addTargets(toUri);
		bodyBuilder.addMsgs(orequestMsg.toByteString());
		return PacketHelper.genTransportByteStream(bodyBuilder.build()
				.toByteArray());
	}

	@Override
	public void onServerResponse(MsgData msgData) {
		if (msgData == null) {
			return;
		}

		printResponseInfo(msgData);
		int wStatusCode = msgData.getStatusCode();
		// On 200, a parse failure or a missing field leaves messageId or dateTime at 0, and
		// success is still reported with those zeros. Every callback below casts the message to
		// BaseSdpMessage.
		if (wStatusCode == 200) {
			long messageId = 0;
			long dateTime = 0;
			try {
				Dispatch.SendConvMsgResponse chatmsgrsp = Dispatch.SendConvMsgResponse
						.parseFrom(msgData.getData());
				if (chatmsgrsp.hasMsgId()) {
					messageId = chatmsgrsp.getMsgId();
				}
				if (chatmsgrsp.hasMsgTime()) {
					dateTime = chatmsgrsp.getMsgTime();
				}
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			mNotification.onConversationMessageSendSuccess((BaseSdpMessage) mMessage, messageId,
					dateTime);
		} else if (wStatusCode == -32604) {
			// 处理被禁言
			String strMsg = "Reason:" + msgData.getErrMsg() + " Summary:"
					+ PacketHelper.getNormalMsgSummary(mMessage);
			TSendMsgForbiddenException sendMsgForbiddenException = new TSendMsgForbiddenException(strMsg);
			mNotification.onExceptionHappened(sendMsgForbiddenException);
			mNotification.onConversationMessageSendForbidden((BaseSdpMessage) mMessage);
		} else {
			String strMsg = "Reason:" + msgData.getErrMsg() + " Summary:"
					+ PacketHelper.getNormalMsgSummary(mMessage);
			TSendMsgFailedException sendMsgFailedException = new TSendMsgFailedException(strMsg);
			mNotification.onExceptionHappened(sendMsgFailedException);
			mNotification.onConversationMessageSendFailed((BaseSdpMessage) mMessage);
		}
	}

	/**
	 * Reports the failure as an overtime exception, then calls the same failure callback used for
	 * error replies.
	 */
	@Override
	public void onSendFailed() {
		String strMsg = "Summary:"
				+ PacketHelper.getNormalMsgSummary(mMessage);
		TSendMsgOvertimeException sendMsgOvertimeException = new TSendMsgOvertimeException(strMsg);
		mNotification.onExceptionHappened(sendMsgOvertimeException);
		mNotification.onConversationMessageSendFailed((BaseSdpMessage) mMessage);
	}

}
