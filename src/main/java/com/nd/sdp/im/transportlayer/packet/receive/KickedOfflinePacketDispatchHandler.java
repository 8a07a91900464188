/*
 * Handles a server notice that this client was kicked offline. It builds a description from the
 * session info, or from the session ID when there is no session object. It acts only if the notice
 * belongs to the current session. In that case it tells the inner transport observer first, then
 * reports a TKickOffException, and then reports the kick-off itself.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.businessException.TKickOffException;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

/**
 * 被踢下线Handler类
 */
public class KickedOfflinePacketDispatchHandler extends
		BaseDispatchPacketHandler {
	private static final String TAG = KickedOfflinePacketDispatchHandler.class.getSimpleName();

	@Override
	public void onReceived(MsgData receivedMsgData) {
		if (receivedMsgData != null) {
			// This text becomes the exception message, for example "Session Info:" followed by the
			// session ID.
			String strMsg = "Session Info:";
			if (receivedMsgData.getSession() != null) {
				TransportLogUtils.UploadLogE(TAG, receivedMsgData.getSession()
						.getSessionInfo());
				strMsg += receivedMsgData.getSession().getSessionInfo();
			}
			else {
				strMsg += receivedMsgData.getSessionID();
			}

			// A kick notice for any other session is ignored, which keeps a stale notice from
			// ending the live session.
			boolean isCurSession = PacketHelper
					.isCurrentSession(receivedMsgData.getSessionID());
			if (isCurSession) {
				// The transport observer is told before the outer notification sink; a null
				// observer is skipped.
				IPacketTransportObserver packetTransportObserver = TransportLayerInnerFactory
						.getInstance().getPacketTransportObserver();
				if (packetTransportObserver != null) {
					packetTransportObserver.onKickOffByServer();
				}

				TKickOffException exception = new TKickOffException(strMsg);
				mNotification.onExceptionHappened(exception);
				printServerDispatchBriefInfo(receivedMsgData);

				mNotification.onKickOffByServer();
			}
		}
	}
}
