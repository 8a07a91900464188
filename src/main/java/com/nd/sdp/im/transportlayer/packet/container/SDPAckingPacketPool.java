/*
 * Holds packets that have been sent and are waiting for an ACK or response, in a Vector. Packets
 * are looked up or removed by their sequence number. hasMessage checks whether a message is
 * already waiting for an ACK. The public methods other than isEmpty are synchronized on the pool,
 * so adding, searching, removing and copying do not interleave with one another.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPMessageSendPacket;

import java.util.List;
import java.util.Vector;

/**
 * 已发送，等待ACK/Resp包的队列
 */

public class SDPAckingPacketPool implements IAckingPacketPool {
	public static final String TAG = "SDPAckingPacketPool";

	/**
	 * Kept in insertion order; lookups by seq scan from the front and stop at the first match.
	 */
	private Vector<SDPBaseSendPacket> listAcking = new Vector<SDPBaseSendPacket>();

	@Override
	public boolean isEmpty() {
		return listAcking.isEmpty();
	}

	/**
	 * 新增待等待ACK的包
	 * 
	 * @param packet
	 * @return
	 */
	@Override
	public synchronized boolean addNewPacket(SDPBaseSendPacket packet) {
		if (packet == null){
			return false;
		}

		// The send time is stamped before the duplicate check, so re-adding a packet that is
		// already held refreshes its time.
		packet.setLocalSendTime(System.currentTimeMillis());

		// contains compares with equals; when the packet is already held, this returns true
		// without adding a second entry.
		if (listAcking.contains(packet)){
			return true;
		}

		TransportLogUtils.UploadLogW(TAG,
				"Add Packet:" + packet.getClass().getSimpleName() + " Seq:" + packet.getSeq());
		return listAcking.add(packet);
	}

	/**
	 * 根据Seq号移除等待ACK的包
	 * 
	 * @param seq
	 * @return
	 */
	@Override
	public synchronized SDPBaseSendPacket removePacketBySeq(int seq) {
		// A seq of zero or below is never matched, so those packets can only leave through clear.
		if ((seq <= 0)
				|| (listAcking.isEmpty())) {
			return null;
		}

		SDPBaseSendPacket remPacket = null;
		for (SDPBaseSendPacket packet : listAcking) {
			if(packet.getSeq() == seq)
			{
				remPacket = packet;
				break;
			}
		}
		
		if (remPacket != null) {
			TransportLogUtils.UploadLogW(TAG,
					"Remove Packet:" + remPacket.getClass().getSimpleName()
							+ " Seq:" + seq);
			// Removal happens while the lock is still held, so a concurrent add cannot slip in
			// between the search and the removal.
			listAcking.remove(remPacket);
		}

		return remPacket;
	}

	/**
	 * 通过Seq获取存储的包
	 * 
	 * @param seq
	 * @return
	 */
	@Override
	public synchronized SDPBaseSendPacket getPacketBySeq(int seq) {
		if ((seq <= 0)
				|| (listAcking.isEmpty())) {
			return null;
		}

		for (SDPBaseSendPacket packet : listAcking) {
			if (packet.getSeq() == seq){
				return packet;
			}
		}
		
		return null;
	}

	/**
	 * 清空等待发送队列
	 */
	@Override
	public synchronized void clear() {
		listAcking.clear();
	}
	
	@Override
	public synchronized List<SDPBaseSendPacket> getPacketPoolCopy(){
		// Vector.clone gives a new list holding the same packet objects, so callers can iterate it
		// without holding this pool's lock.
		return (List<SDPBaseSendPacket>)listAcking.clone();
	}
	
	@Override
	public synchronized boolean hasMessage(IMessage message){
		if(message == null){
			return false;
		}
		
		for(SDPBaseSendPacket packet : listAcking){
			if(packet instanceof SDPMessageSendPacket){
				IMessage ack_msg = ((SDPMessageSendPacket)packet).getMessage();
				// Only SDPMessageSendPacket entries are checked, and local message IDs are
				// compared without regard to case; for example, "ab12" matches "AB12".
				if(ack_msg.getLocalMsgID().equalsIgnoreCase(message.getLocalMsgID())){
					return true;
				}
			}
		}
		
		return false;
	}
}
