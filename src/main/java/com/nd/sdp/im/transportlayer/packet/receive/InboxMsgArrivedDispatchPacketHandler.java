/*
 * Handles a notice of a single message arriving in the inbox. The conversation ID must first be
 * found from the sender URI. The payload is then parsed and converted into an arrive message,
 * which is reported to the notification sink.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.SDPArriveMessage;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.Utils.MessageHelper;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.MsgData;

/**
 * 消息到达通知处理
 */
public class InboxMsgArrivedDispatchPacketHandler extends
		BaseDispatchPacketHandler {
	private static final String TAG = InboxMsgArrivedDispatchPacketHandler.class.getSimpleName();

	public InboxMsgArrivedDispatchPacketHandler() {
		super();
	}

	@Override
	public void onReceived(MsgData receivedMsgData) {
		if (receivedMsgData != null) {
			printServerDispatchBriefInfo(receivedMsgData);

			// 具体消息内容
			try {

				String convid = PacketHelper
						.getConversationID(receivedMsgData.getFromUri());
				// The conversation ID is only used as a gate here; the message body itself comes
				// from the payload.
				if (!TextUtils.isEmpty(convid)) {
					Sync.InboxMsgArrivedNotify chatmsg = Sync.InboxMsgArrivedNotify
							.parseFrom(receivedMsgData.getData());

					SDPArriveMessage arriveMessage = MessageHelper
							.genArriveMessageBody(chatmsg);
					// When MessageHelper returns null, the message is not reported.
					if (arriveMessage != null) {
						mNotification.onOneMessageArrived(arriveMessage);
					}
				}
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}

		}
	}
}
