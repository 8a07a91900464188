/*
 * Handles a server notice that messages in a conversation were delivered. The conversation ID
 * comes from the sender URI. The protobuf payload is parsed, and each receipt summary (message ID
 * and unread count) is converted into the client's ReceiptSummary type. The whole list is then
 * passed to the notification sink in one call.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.ReceiptSummary;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;
import java.util.List;

public class ConvMsgDeliveredDispatchPacketHandler extends BaseDispatchPacketHandler
{
	@Override
	public void onReceived(MsgData msgData)
	{
		if(msgData != null)
		{
			printServerDispatchBriefInfo(msgData);
			try
			{
				String convid = PacketHelper.getConversationID(msgData.getFromUri());
				// When the sender URI yields no conversation ID, the payload is not parsed and
				// nothing is reported.
				if(!TextUtils.isEmpty(convid))
				{
					Dispatch.ConvMsgDeliveredNotify chatmsg = Dispatch.ConvMsgDeliveredNotify.parseFrom(msgData.getData());
					int nCount = chatmsg.getSummaryCount();
					List<ReceiptSummary> summaryList = new ArrayList<ReceiptSummary>();
					// Summaries keep the order they have in the protobuf; when there are zero
					// summaries, an empty list is still reported.
					for (int i = 0; i< nCount; i++)
					{
						Persistence.ReceiptSummary sdpReceiptSummary = chatmsg.getSummary(i);
						ReceiptSummary summary =
							new ReceiptSummary(sdpReceiptSummary.getConvMsgId(),
								sdpReceiptSummary.getUnreadNum());
						summaryList.add(summary);
					}
					
					mNotification.onConvMsgDeliveredNotify(convid, summaryList);
				}
			} catch (InvalidProtocolBufferException e)
			{
				// A payload that cannot be parsed is only printed; no notification is sent for it.
				e.printStackTrace();
			}
		}
	}
}
