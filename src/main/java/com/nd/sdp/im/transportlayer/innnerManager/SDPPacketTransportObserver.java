/*
 * Tracks each sent packet across three shared pools (acking, pending and overtime) and reacts to
 * transport events. A finished send puts packets that need an ack into the acking pool, and each
 * response is matched by seq there first and then in the overtime pool. A timeout resends until
 * the packet's retry limit, then moves it to the overtime pool. An unexpected close moves reserved
 * packets to the pending pool, which is replayed together with cached packets when the transport
 * is next established. A normal shutdown reports message packets as failed and empties all three
 * pools.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.businessException.TAuthException;
import com.nd.sdp.im.transportlayer.businessException.TSendMsgRetryException;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IOverTimePacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IPendingPacketPool;
import com.nd.sdp.im.transportlayer.packet.receive.IDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.send.AuthRequestPacket;
import com.nd.sdp.im.transportlayer.packet.send.LogoutPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPMessageSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendConvMsgPacket;
import com.nd.sdp.im.transportlayer.timer.CheckPacketOvertTimeExecutor;
import com.nd.sdp.lib.trantor.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * 观察IPacket 发送结果.
 * 
 */
public class SDPPacketTransportObserver implements IPacketTransportObserver
{
	/**
	 * Tag passed to every upload-log call in this class.
	 */
	public static final String TAG = "SDPPacketTransportObserver";

	private IAckingPacketPool ackingPool = null; // 等待确认的Packet列表
	private IPendingPacketPool pendingPool = null; // 待发送的PacketPool
	private IOverTimePacketPool overtimePool = null; // 超时的PacketPool
	private CheckPacketOvertTimeExecutor checkOverTimeExecutor = null; // 超时检查动作执行器

	public SDPPacketTransportObserver()
	{
		// The factory creates each pool lazily and then caches it, so this observer works on the
		// same pool instances as any other code that asks the factory for them.
		ackingPool = TransportLayerInnerFactory.getInstance().getAckingPacketPool();
		pendingPool = TransportLayerInnerFactory.getInstance().getPendingPacketPool();
		overtimePool = TransportLayerInnerFactory.getInstance().getOverTimePacketPool();
		checkOverTimeExecutor = TransportLayerInnerFactory.getInstance().getCheckPacketOvertTimeExecutor();
		
		// Every callback below dereferences these fields without a check, so a missing pool or
		// executor fails here at construction.
		if(ackingPool==null||pendingPool==null||overtimePool==null||checkOverTimeExecutor==null){
			
			throw new IllegalArgumentException("Pool or Executor can not be null");
			
		}
	}

	@Override
	public void onPacketSendFinish(SDPBaseSendPacket packet)
	{
		if (packet == null)
		{
			return;
		}
		TransportLogUtils.UploadLogW(TAG, "onPacketSendFinish:" +
				packet.getClass().getSimpleName()+"Seq:"+packet.getSeq());
		// getConnectionOperator throws IllegalArgumentException when no transport manager is
		// registered, so this callback needs one to be set.
		ITransportOperator operator = TransportLayerInnerFactory.getInstance().getConnectionOperator();

		// 连接正常断开或是Logout包时，不再加入确认池
		if (operator.isNormalDown() || packet instanceof LogoutPacket)
		{
			return;
		}

		// Only packets that need an ack wait for a server response; any other packet is done once
		// it is written.
		if (packet.isNeedAck())
		{
			TransportLogUtils.UploadLogW(TAG,"NeedAck Seq:"+packet.getSeq());
			ackingPool.addNewPacket(packet);
		}

		// The overtime scan runs after every finished send that reaches this point, whether or not
		// the packet was added to the acking pool.
		checkOverTimeExecutor.checkPacketOverTime();
	}

	@Override
	public void onPacketSendFailed(SDPBaseSendPacket packet)
	{
		if (packet == null)
		{
			return;
		}

		TransportLogUtils.UploadLogE(TAG, "onPacketSendFailed Packet:" +
				packet.getClass().getSimpleName()+" Seq:"+packet.getSeq());

		// Removing by seq means a late response carrying this seq can no longer match the failed
		// packet in the acking pool.
		ackingPool.removePacketBySeq(packet.getSeq());
		// Reserved packets wait in the pending pool and are sent again by sendPoolPendingPackets
		// after onTransportEstablished.
		if (packet.isNeedReserveToNextConnection())
		{
			pendingPool.pushPacket(packet);
		}
	}

	@Override
	public void onPacketSendOverTime(SDPBaseSendPacket packet)
	{
		TransportLogUtils.UploadLogW(TAG, "onPacketSendOverTime Packet:" +
				packet.getClass().getSimpleName()+" Seq:"+packet.getSeq());
		// The count is read from the packet and never incremented here; for example, with a max of
		// 3 and 3 retries already made, the packet is given up.
		if (packet.getRetryTimes() >= packet.getMaxRetryTimes())
		{
			TransportLogUtils.UploadLogW(TAG,"Send Packet OverTime Reach MaxRetry:" +
					packet.getClass().getSimpleName() +" Seq:"+packet.getSeq()
					+" Retry:"+packet.getRetryTimes());

			// 超过重发次数，则不再重发
			packet.onSendFailed();
			ackingPool.removePacketBySeq(packet.getSeq());
			// Keeping the given-up packet in the overtime pool lets a late response still reach it
			// through procReceiveServerResponsePacket.
			overtimePool.addNewPacket(packet);
		} else
		{
			ITransportOperator operator = TransportLayerInnerFactory.getInstance().getConnectionOperator();

			// For a conversation message, the message is marked as resent and the upper layer gets
			// a TSendMsgRetryException before the packet goes out again.
			if(packet instanceof SendConvMsgPacket){
				SendConvMsgPacket pktWithMsg = (SendConvMsgPacket)packet;
				IMessage msg = pktWithMsg.getMessage();
				msg.setResendAndSave(1);
				TransportLogUtils.UploadLogW(TAG,"Resend packet:" +
						packet.getClass().getSimpleName() +" Seq:"+packet.getSeq());

				IOperateNotification operateNotification=TransportLayerFactory.getInstance().getOperateNotification();
				String strMsg = PacketHelper.getNormalMsgSummary(msg);
				TSendMsgRetryException exception = new TSendMsgRetryException(strMsg);
				operateNotification.onExceptionHappened(exception);
			}

			TransportLogUtils.UploadLogW(TAG,"Resend packet:" +
					packet.getClass().getSimpleName() +" Seq:"+packet.getSeq());
			// The packet is not removed from the acking pool on this path, so it stays there under
			// the same seq while it is resent.
			operator.sendPacket(packet);
		}
	}

	@Override
	public void onPacketReceived(MsgData msg)
	{
		// Op 1 is routed by method id to a server push handler and op 2 is matched by seq to a
		// request already sent; any other op is ignored.
		if (msg.getOp() == 1)
		{
			procReceiveServerDispatchPacket(msg);
		} else if (msg.getOp() == 2)
		{
			procReceiveServerResponsePacket(msg);
		}
		return;
	}

	@Override
	public void onTransportClosedUnexpectly()
	{
		TransportLogUtils.UploadLogE(TAG, "onTransportClosedUnexpectly");
		// Packets still waiting for an ack would get no response over the closed link, so the
		// reserved ones are moved back for resending.
		moveAllAckingPacketToPendingPool();
	}

	/**
	 * 将AckingPool中所有的需要暂存的Packet都移动到PendindPool
	 */
	private void moveAllAckingPacketToPendingPool()
	{
		if (!ackingPool.isEmpty())
		{
			TransportLogUtils.UploadLogW(TAG,"moveOnlyMessagePacketToPendingPool");

			// The loop runs over a copy and the pool is cleared afterwards, which drops every
			// acking packet that is not reserved.
			List<SDPBaseSendPacket> listAcking = ackingPool.getPacketPoolCopy();

			for (SDPBaseSendPacket packet : listAcking)
			{
				if (packet.isNeedReserveToNextConnection())
				{
					pendingPool.pushPacket(packet);
				}
			}
			ackingPool.clear();
		}
	}

	private void discardLogoutAndAuthPacketFromAckingPool()
	{

		if (!ackingPool.isEmpty())
		{
			TransportLogUtils.UploadLogW(TAG,"discardLogoutAndAuthPacketFromAckingPool");
			List<SDPBaseSendPacket> listAcking = ackingPool.getPacketPoolCopy();

			for (SDPBaseSendPacket packet : listAcking)
			{
				if (packet instanceof LogoutPacket)
				{
					ackingPool.removePacketBySeq(packet.getSeq());
				}

				if (packet instanceof AuthRequestPacket)
				{
					ackingPool.removePacketBySeq(packet.getSeq());
				}
			}
		}
	}

	@Override
	public void onTransportEstablished()
	{
		sendAllPendingPacket();
	}

	@Override
	public void onTransportNormalShutdown()
	{

		// After a normal shutdown nothing is resent, so every packet still waiting for an ack is
		// reported as failed.
		if (!ackingPool.isEmpty())
		{
			List<SDPBaseSendPacket> list = ackingPool.getPacketPoolCopy();

			for (SDPBaseSendPacket packet : list)
			{
				notifyUpperLayerMessageSendFail(packet);
			}
			ackingPool.clear();
		}

		// pendingPool中的消息要发送，失败
		if (!pendingPool.isEmpty())
		{
			// Null entries are skipped, and every non-null pending packet is reported as failed
			// before the pool is emptied.
			List<SDPBaseSendPacket> listPending = pendingPool.getPendingPoolCopy();

			for (SDPBaseSendPacket packet : listPending)
			{
				if (packet == null)
				{
					continue;
				}
				notifyUpperLayerMessageSendFail(packet);
			}
			pendingPool.clear();
		}
		// Once the overtime pool is cleared, responses that arrive after the shutdown no longer
		// match any packet.
		overtimePool.clear();
	}

	@Override
	public void onLoginOvertime()
	{
		// A login timeout is reported upward as a TAuthException, and then the unanswered auth
		// packets are dropped.
		IOperateNotification operateNotification=TransportLayerFactory.getInstance().getOperateNotification();
		TAuthException exception = new TAuthException("Auth Packet UnResponse");
		operateNotification.onExceptionHappened(exception);
		
		// 删除所有的AuthRequest Packet
		removeAuthPacketFromAckingPool();
	}

	@Override
	public void onLoginException()
	{
		// A login exception only drops the auth packets and sends no notification.
		removeAuthPacketFromAckingPool();
	}

	@Override
	public void onKickOffByServer()
	{
		ITransportOperator operator = TransportLayerInnerFactory.getInstance().getConnectionOperator();

		// The kick-off is handed straight to the connection operator.
		operator.onKickOffByServer();
	}

	/**
	 * 剔除所有的AuthRequestPacket
	 */
	private void removeAuthPacketFromAckingPool()
	{
		if (!ackingPool.isEmpty()) // 删除所有的AuthRequest Packet
		{
			// Removing by seq while looping over a copy keeps the removals from disturbing the
			// iteration.
			List<SDPBaseSendPacket> listAcking = ackingPool.getPacketPoolCopy();

			for (SDPBaseSendPacket packet : listAcking)
			{
				if (packet instanceof AuthRequestPacket)
				{
					ackingPool.removePacketBySeq(packet.getSeq());
				}
			}
		}
	}

	/**
	 * 发送所有未决包
	 */
	private void sendAllPendingPacket()
	{
		// Cached packets are loaded first, so the same pass sends them together with the packets
		// already pending.
		loadCachedPackets();
		sendPoolPendingPackets();
	}

	/**
	 * 装载缓存的消息到PendingMap
	 */
	private void loadCachedPackets()
	{
		// Only the map values are pushed; the integer keys are not used.
		Map<Integer, SDPBaseSendPacket> cachedMessages = TransportLayerInnerFactory.getInstance()
				.getCachedPacketOperator().query();

		if (cachedMessages == null || cachedMessages.size() == 0)
		{
			return;
		}

		for (Map.Entry<Integer, SDPBaseSendPacket> entry : cachedMessages.entrySet())
		{
			pendingPool.pushPacket(entry.getValue());
		}
	}

	/**
	 * 发送PendingPacket
	 */
	private void sendPoolPendingPackets()
	{
		if (!pendingPool.isEmpty())
		{
			ITransportOperator operator = TransportLayerInnerFactory.getInstance().getConnectionOperator();

			List<SDPBaseSendPacket> listPending = pendingPool.getPendingPoolCopy();
			// Clearing before sending means a packet pushed back into the pending pool during this
			// loop, for example by onPacketSendFailed, is not wiped by a later clear.
			pendingPool.clear(); // 首先清空再进行重发

			for (SDPBaseSendPacket packet : listPending)
			{
			    if (packet != null) {
					LogUtils.error("Burn", "Packet Type:" + packet.getClass().getCanonicalName()
							+ " Seq:" + packet.getSeq() + " isReserverd:" + packet.isNeedReserveToNextConnection());

					// Pending packets that are not reserved are dropped here, because the pool was
					// already cleared.
					if (packet.isNeedReserveToNextConnection())
					{
						operator.sendPacket(packet);
						LogUtils.error("sendPacket, seq:" + packet.getSeq());
					}
				}
			}
		}
	}

	private void notifyUpperLayerMessageSendFail(SDPBaseSendPacket packet)
	{
		if (packet == null)
		{
			return;
		}

		// Only message packets carry an IMessage to report; the upper layer hears nothing about
		// other packet types.
		if (packet instanceof SDPMessageSendPacket)
		{
			IMessage msg = ((SDPMessageSendPacket) packet).getMessage();	
			IOperateNotification mNotification=TransportLayerFactory.getInstance().getOperateNotification();
			mNotification.onConversationMessageSendFailed((BaseSdpMessage)msg);	
		}
	}

	/**
	 * 处理接收到的服务端主动下发的Packet
	 *
	 * @param data
	 */
	private void procReceiveServerDispatchPacket(MsgData data)
	{

		if (data == null)
		{
			return;
		}

		ServerDispatchPacketHandlerManager handlerManager = TransportLayerInnerFactory.getInstance()
				.getServDispatchPktHandlerManager();
		// A method id with no registered handler returns null, and that push is dropped.
		IDispatchPacketHandler packetHandler = handlerManager.getPacketHandlerByMethodID(data.getMethodId());

		if (packetHandler != null)
		{
			packetHandler.onReceived(data);
		}
	}

	/**
	 * 处理接收到的Response Packet
	 *
	 * @param data
	 */
	private void procReceiveServerResponsePacket(MsgData data)
	{

		if (data == null)
		{
			return;
		}

		int seq = data.getSeq();

		LogUtils.error("procReceiveServerResponsePacket, getPacketBySeq:" + seq);
		SDPBaseSendPacket packet = ackingPool.getPacketBySeq(seq);

		// A seq missing from the acking pool may belong to a packet that already hit its retry
		// limit, so the overtime pool is searched; if neither pool holds it, the response is
		// dropped.
		if (packet == null) // 超时包从超时Map中搜索
		{
			TransportLogUtils.UploadLogE(TAG,"Error, "
					+ "Seq:" + seq + " Response Can not found Origin Packet from AckingPool");


			// 超时包从超时池中搜索
			packet = overtimePool.getPacketBySeq(seq);

			if (packet != null)
			{
				TransportLogUtils.UploadLogE(TAG,"Seq:" + seq  + " Response found Origin Packet From OvertimePool");

				procReceiveOverTimeServerResponsePacket(data, packet);
			}

			return;
		}
        TransportLogUtils.UploadLogW(TAG, "Found, Seq:" + seq + " response Span:"
        		+ (System.currentTimeMillis() - packet.getWriteTime()));

		// The packet gets the response before it leaves the acking pool.
		packet.onServerResponse(data);
		ackingPool.removePacketBySeq(packet.getSeq());
	}

	private void procReceiveOverTimeServerResponsePacket(MsgData data, SDPBaseSendPacket packet)
	{

		if (data == null || packet == null)
		{
			return;
		}

		LogUtils.warning(TAG, "procReceiveOverTimeServerResponsePacket seq:" + packet.getSeq());
		packet.onServerResponse(data);
		// The packet is removed by object rather than by seq once the late response has been
		// delivered.
		overtimePool.removePacket(packet);
	}
}
