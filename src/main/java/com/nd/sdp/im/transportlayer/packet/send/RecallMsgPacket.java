/*
 * Sends a request to recall one message in a conversation, identified by its conversation id and
 * message time, and reports the reply or a send failure through the notification callback. It is
 * built with middle priority, a timeout value of 60 and a max retry value of 1.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

public class RecallMsgPacket extends SDPMessageSendPacket {
	
	/**
	 * The base constructor rejects a null message and draws the packet seq through initSeq.
	 */
	public RecallMsgPacket(IMessage message) {
		super(message, MessagePriority.MIDDLE, 60, 1);
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		RecallMsgPacket newPacket = new RecallMsgPacket(mMessage);
		newPacket.copyRetryTime(this);
		return newPacket;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		// Both identifiers are required: an empty conversation id or a time of zero or less yields
		// a null body.
		String conversationId = mMessage.getConversationId();
		long msgTime = mMessage.getTime();
		if (TextUtils.isEmpty(conversationId) || msgTime <= 0) {
			return null;
		}
		com.nd.sdp.im.protobuf.rpc.Package.Uri toUri = CreateCommonRes
				.createDispUriResourceConversation(conversationId);
		Dispatch.RecallMsgRequest.Builder recallMsgRequestBuilder = Dispatch.RecallMsgRequest
				.newBuilder();
		recallMsgRequestBuilder.setMsgTime(msgTime);

		// 封装body
		com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.Builder requestMsgBuilder = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg
				.newBuilder();
		requestMsgBuilder.setMethodId(28726);
		requestMsgBuilder.setSeq(getSeq());
		Dispatch.RecallMsgRequest recallMsgRequest = recallMsgRequestBuilder.build();
		requestMsgBuilder.setData(recallMsgRequest.toByteString());
		com.nd.sdp.im.protobuf.rpc.Package.RequestMsg orequestMsg = requestMsgBuilder.build();
		com.nd.sdp.im.protobuf.rpc.Package.Body.Builder boddyBuilder = com.nd.sdp.im.protobuf.rpc.Package.Body
				.newBuilder();
		boddyBuilder.addTargets(toUri);
		boddyBuilder.addMsgs(orequestMsg.toByteString());
		return PacketHelper.genTransportByteStream(boddyBuilder.build()
				.toByteArray());
	}

	@Override
	public void onServerResponse(MsgData msgData) {
		// A reply with no source URI is dropped. The status code is not checked here: whatever
		// error message the reply carries is passed along. The cast requires the message to be a
		// BaseSdpMessage.
		if (msgData == null || msgData.getFromUri() == null) {
			return;
		}
		printResponseInfo(msgData);
		String errMsg = msgData.getErrMsg();
		mNotification.onRecallMessageResponse((BaseSdpMessage) mMessage, errMsg);
	}

	@Override
	public void onSendFailed() {
		// The same BaseSdpMessage cast rule applies here as in onServerResponse.
		mNotification.onRecallMessageFailed((BaseSdpMessage) mMessage);
	}
}
