/*
 * Client-side connection state, derived from the transport layer's status and pushed to
 * MessageDispatcher by notifyConnectStatus. A connected transport is reported as RECEIVING until
 * MessageCompleteManager reports completion, and only then as CONNECT.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.imCore.messageComplete.MessageCompleteManager;

/**
 * IM的连接状态
 *
 */
public enum IMConnectionStatus {
	CONNECT(1),

	CONNECTING(2),

	RECEIVING(3),// 接收消息中(拉取离线与未读消息) ，客户端逻辑上的状态

	DISCONNECT(4);

	private int mValue;

	IMConnectionStatus(int iValue) {
		mValue = iValue;
	}
	
	/**
	 * 通知连接状态改变
	 */
	public void notifyConnectStatus() {
		MessageDispatcher.instance.onIMConnectionStatusChanged(this);
	}

    public static IMConnectionStatus translateStatus(IMConnectionLayerStatus status){
		Logger.d("IMConnectionStatus","status:" + status);
		IMConnectionStatus resultStatus ;
		// status must be non-null, since switching on a null enum throws NullPointerException; any
		// other unlisted value maps to DISCONNECT.
		switch (status){
			case Connected:
				if (MessageCompleteManager.INSTANCE.isCompleteFinished()) {
					resultStatus = CONNECT;
				} else {
					resultStatus = RECEIVING;
				}
				break;
			case Connecting:
				resultStatus = CONNECTING;
				break;
			case Disconnected:
				resultStatus = DISCONNECT;
				break;
			default:
				resultStatus = DISCONNECT;
				break;
		}

		return resultStatus;
    }

	public int getValue() {
		return mValue;
	}

}
