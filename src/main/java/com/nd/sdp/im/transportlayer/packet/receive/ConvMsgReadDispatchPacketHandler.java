/*
 * Handles a server notice that messages in a conversation were read. The conversation ID comes
 * from the sender URI, and the last read message ID comes from the protobuf payload. These are
 * wrapped as one read cursor and reported through onMessageRead.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.ConvReadCursor;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;

/**
 * 收到分发消息，消息已读 通知处理
 */
public class ConvMsgReadDispatchPacketHandler extends
		BaseDispatchPacketHandler {

	@Override
	public void onReceived(MsgData receivedMsgData) {
		if (receivedMsgData != null) {
			printServerDispatchBriefInfo(receivedMsgData);
			try {
				String convid = PacketHelper
						.getConversationID(receivedMsgData.getFromUri());
				if (!TextUtils.isEmpty(convid)) {
					Dispatch.ConvMsgReadNotify chatmsg = Dispatch.ConvMsgReadNotify
							.parseFrom(receivedMsgData.getData());

					// The conversation message ID from the notice becomes the last-read position
					// of the cursor.
					long readCursor = chatmsg.getConvMsgId();
					ConvReadCursor sdpConvReadCursor = new ConvReadCursor();
					sdpConvReadCursor.conversationId = convid;
					sdpConvReadCursor.lastReadMsgId = readCursor;
					// onMessageRead takes a list, so the single cursor is wrapped in a one-element
					// list.
					ArrayList<ConvReadCursor> listCursor = new ArrayList<ConvReadCursor>();
					listCursor.add(sdpConvReadCursor);
					mNotification.onMessageRead(listCursor);
				}
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
	}
}
