/*
 * Handles a server notice about the other party's read cursor in a conversation. The conversation
 * ID from the sender URI and the cursor and time from the payload become one ConvReadCursor. That
 * cursor is reported to the notification sink.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.ConvReadCursor;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.MsgData;

/**
 * 收到分发消息，消息已读 通知处理
 */
public class PartnerReadCursorDispatchPacketHandler extends
		BaseDispatchPacketHandler {

	@Override
	public void onReceived(MsgData receivedMsgData) {
		if (receivedMsgData != null) {
			printServerDispatchBriefInfo(receivedMsgData);
			try {
				String convid = PacketHelper
						.getConversationID(receivedMsgData.getFromUri());
				if (!TextUtils.isEmpty(convid)) {
					Dispatch.PartnerReadCursorNotify chatmsg = Dispatch.PartnerReadCursorNotify
							.parseFrom(receivedMsgData.getData());

					// Unlike the read handler, this cursor also carries the time from the notice.
					ConvReadCursor cursor = new ConvReadCursor(convid, chatmsg.getCursor(), chatmsg.getTime());
					mNotification.onPartnerReadCursorNotify(cursor);
				}
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
	}
}
