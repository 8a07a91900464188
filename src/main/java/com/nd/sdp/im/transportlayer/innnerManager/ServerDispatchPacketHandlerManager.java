/*
 * Maps the method ids of server pushes to their dispatch handlers. The table is filled once in the
 * constructor and is only read after that, through getPacketHandlerByMethodID.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import android.util.SparseArray;

import com.nd.sdp.im.transportlayer.packet.receive.ConvMsgDeliveredDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.ConvMsgReadDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.IDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.InboxMsgArrivedBatchDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.InboxMsgArrivedDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.KickedOfflinePacketDispatchHandler;
import com.nd.sdp.im.transportlayer.packet.receive.PartnerReadCursorDispatchPacketHandler;

public class ServerDispatchPacketHandlerManager
{
	private SparseArray<IDispatchPacketHandler> mHandlerMap;

	public ServerDispatchPacketHandlerManager()
	{
		mHandlerMap = new SparseArray<IDispatchPacketHandler>();
		registerHandler();
	}

	/**
	 * To support a new push type, register its handler here; registering the same id twice keeps
	 * only the later handler.
	 */
	private void registerHandler()
	{
		// 注册服务器主动推送的Handler
		addPacketHandler(0xFFFFAFFA, new InboxMsgArrivedDispatchPacketHandler());
		addPacketHandler(0xFFFFAFF9, new InboxMsgArrivedBatchDispatchPacketHandler());
        addPacketHandler(0xFFFF8FD0, new ConvMsgReadDispatchPacketHandler());
		addPacketHandler(0xFFFFBFFE, new KickedOfflinePacketDispatchHandler());
        addPacketHandler(0xFFFF8FCF, new ConvMsgDeliveredDispatchPacketHandler());
        addPacketHandler(0xFFFF8FCE, new PartnerReadCursorDispatchPacketHandler());
	}

	/**
	 * 添加解码器
	 * 
	 * @return
	 */
	private boolean addPacketHandler(int nMethodID, IDispatchPacketHandler handler)
	{
		// A null handler is rejected with false, and registerHandler ignores the returned value.
		if (handler == null)
		{
			return false;
		}

		// SparseArray.put replaces any handler already stored under this id.
		mHandlerMap.put(nMethodID, handler);
		return true;
	}

	/**
	 * 根据协议方法值得到相应的解码器
	 * 
	 * @param nMethodID
	 * @return
	 */
	public IDispatchPacketHandler getPacketHandlerByMethodID(int nMethodID)
	{
		// Returns null for an id that was never registered, and the observer checks for that null.
		return mHandlerMap.get(nMethodID);
	}
}
