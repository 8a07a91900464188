/*
 * Forwards connection-state changes. The integer "STATUS" is mapped to the transport layer's
 * status enum, translated into the SDK's IMConnectionStatus, and passed to the message dispatcher.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

/**
 * 得到连接状态变化通知处理类
 */
public class ConnectionStatusChangeProcessor extends BaseNotificationProcessor {

	public ConnectionStatusChangeProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	@Override
	public void procNotification(Bundle pNotification) {
		if (pNotification != null) {
			int nStatus = pNotification.getInt("STATUS");
			// A missing key reads as 0. Any value that getType does not map to a status yields
			// null, and that notification is dropped without dispatch.
			IMConnectionLayerStatus status = IMConnectionLayerStatus.getType(nStatus);
			if (status != null) {
				MessageDispatcher.instance.onIMConnectionStatusChanged(IMConnectionStatus.translateStatus(status));
			}
		}
	}
}
