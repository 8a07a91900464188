/*
 * Base class for handlers of server-dispatched packets. Each handler gets the shared
 * operation-notification sink from the transport factory when it is constructed. It also gets a
 * helper that logs brief information about an incoming packet under the subclass's name.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.IOperateNotification;

public abstract class BaseDispatchPacketHandler implements
		IDispatchPacketHandler {
	protected IOperateNotification mNotification;

	/**
	 * The sink is read once, here, so the factory must already provide it by the time a handler is
	 * built.
	 */
	public BaseDispatchPacketHandler() {
		mNotification = TransportLayerFactory.getInstance()
				.getOperateNotification();
	}

	/**
	 * Logs under the concrete subclass's simple name; null data is skipped without logging.
	 */
	protected void printServerDispatchBriefInfo(MsgData msgData) {
		if (msgData != null) {
			PacketHelper.printMsgDataBriefInfo(this.getClass().getSimpleName(),
					msgData);
		}
	}

}
