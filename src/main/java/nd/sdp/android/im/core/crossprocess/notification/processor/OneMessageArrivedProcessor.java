/*
 * Handles a single message pushed while online: the parcelled message is converted with origin
 * ONLINE and passed to IMSDKMessageUtils.onMessageReceived.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.SDPArriveMessage;

import nd.sdp.android.im.core.crossprocess.notification.BaseArriveMsgNotificationProcessor;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;

/**
 * 单个消息到达处理
 * 
 */
public class OneMessageArrivedProcessor extends BaseArriveMsgNotificationProcessor {

	public OneMessageArrivedProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		if (bundle != null) {
			SDPArriveMessage msg = bundle.getParcelable("MSG");
            // Inbox completion converts with COMPLETE instead, which keeps the two paths apart
            // after conversion.
            SDPMessageImpl chatMessage = castMessage(msg, MessageOrigin.ONLINE);

			// The converted message is passed on without a null check, so any null handling rests
			// on onMessageReceived.
			IMSDKMessageUtils.onMessageReceived(chatMessage);
		}

	}

}
