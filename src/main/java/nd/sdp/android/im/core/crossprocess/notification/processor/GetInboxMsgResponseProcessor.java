/*
 * Handles an inbox-message response during message completion. Each arrived message is converted
 * with origin COMPLETE and delivered through IMSDKMessageUtils.onMessageReceived.
 * MessageCompleteManager is then asked to continue from the lowest inbox id in the batch, together
 * with that message's time.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.IArriveMessage;
import com.nd.sdp.core.aidl.SDPArriveMessage;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;

import nd.sdp.android.im.core.crossprocess.notification.BaseArriveMsgNotificationProcessor;
import nd.sdp.android.im.core.im.imCore.messageComplete.MessageCompleteManager;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;

/**
 * 获取收件箱消息的响应
 * 
 */
public class GetInboxMsgResponseProcessor extends BaseArriveMsgNotificationProcessor {

	public GetInboxMsgResponseProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		if (bundle != null) {
			ArrayList<SDPArriveMessage> mListMsg = bundle.getParcelableArrayList("MSGES");
			onGetInboxMsgResponse(mListMsg);
		}
	}


    public void onGetInboxMsgResponse(ArrayList<SDPArriveMessage> listMsg) {
        // A null list continues with Long.MAX_VALUE and 0. These are the same values an empty list
        // yields, because the loop below never runs.
        if (null == listMsg) {
			MessageCompleteManager.INSTANCE.continueCompleteMessages(Long.MAX_VALUE, 0);
			return;
		}
		int size = listMsg.size();
		long lNeedCompleteID = Long.MAX_VALUE;
		long lNeedCompleteTime = 0;
		Logger.d("messageComplete", "onGetInboxMsgResponse:" + size);
		for (int i = 0; i < size; i++) {
			IArriveMessage msg = listMsg.get(i);

			long inbox_msgId = msg.getInboxMsgId();
			long msgTime = msg.getTime();
			// The loop tracks the smallest inbox id and the time of that same message. Ids 30
			// (time 100), 25 (time 90) and 28 give 25 and 90. On equal ids the first one seen
			// keeps its time.
			if (lNeedCompleteID > inbox_msgId) {
				lNeedCompleteID = inbox_msgId;
				lNeedCompleteTime = msgTime;
			}

            // The lowest-id tracking above runs before this conversion, so a message that converts
            // to null still moves the continuation point.
            SDPMessageImpl chatMessage = castMessage(msg, MessageOrigin.COMPLETE);
			if(chatMessage == null) {
				continue;
			}

            IMSDKMessageUtils.onMessageReceived(chatMessage);
		}
		// The manager is always called once per non-null batch, even if every message was skipped.
		MessageCompleteManager.INSTANCE.continueCompleteMessages(lNeedCompleteID, lNeedCompleteTime);
    }

}
