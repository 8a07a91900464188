/*
 * Handles a batch notice of messages arriving in the inbox. The batch payload is parsed, and each
 * entry is turned into an arrive message through MessageHelper. The list is reported with the
 * batch's max inbox ID and the count of messages still remaining. Unlike the single-message
 * handler, this one does not derive a conversation ID from the sender URI.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.SDPArriveMessage;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.Utils.MessageHelper;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;

/**
 * 批量消息到达通知处理
 */
public class InboxMsgArrivedBatchDispatchPacketHandler extends
		BaseDispatchPacketHandler {
	private static final String TAG = InboxMsgArrivedBatchDispatchPacketHandler.class.getSimpleName();
	public InboxMsgArrivedBatchDispatchPacketHandler() {
		super();
	}

	@Override
	public void onReceived(MsgData receivedMsgData) {
		if (receivedMsgData != null) {
			printServerDispatchBriefInfo(receivedMsgData);

			// 具体消息内容
			try {
				long maxInboxId;
				int nMsgcount;

				Sync.InboxMsgArrivedNotifyBatch inboxMsgArrivedNotifyBatch = Sync.InboxMsgArrivedNotifyBatch
						.parseFrom(receivedMsgData.getData());
				nMsgcount = inboxMsgArrivedNotifyBatch.getMsgCount();
				maxInboxId = inboxMsgArrivedNotifyBatch.getMaxInboxId();

				ArrayList<SDPArriveMessage> listMsg = new ArrayList<SDPArriveMessage>();
				// Entries that MessageHelper turns into null are dropped, so the list reported can
				// be shorter than the batch count; for example, 5 entries with one null give 4
				// messages.
				for (int i = 0; i < nMsgcount; ++i) {
					Sync.InboxMsgArrivedNotify chatmsg = inboxMsgArrivedNotifyBatch
							.getMsg(i);

					SDPArriveMessage msg = MessageHelper
							.genArriveMessageBody(chatmsg);
					if(msg != null){
						listMsg.add(msg);
					}
				}

				// Stays 0 when the batch does not carry the optional remain field.
				int nRemainMsgNum = 0;
				if (inboxMsgArrivedNotifyBatch.hasRemain()) {
					nRemainMsgNum = inboxMsgArrivedNotifyBatch.getRemain();
				}
				// maxInboxId is reported even when every entry was dropped and the list is empty.
				mNotification.onBatchMessageArrived(listMsg, maxInboxId, nRemainMsgNum);

			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
	}
}
