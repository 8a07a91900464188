/*
 * Queue of packets waiting to be sent, kept in a Vector. Packets are added at the tail and taken
 * from the head. A packet is rejected when another packet with the same seq is already queued.
 * hasMessage checks whether a message is already waiting to be sent. Push, pop, copy, clear and
 * search are synchronized on the pool.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPMessageSendPacket;

import java.util.List;
import java.util.Vector;

/**
 * 等待发送的包队列
 */

public class SDPPendingPacketPool implements IPendingPacketPool {
	public static final String TAG = "SDPPendingPacketPool";

	/**
	 * Index 0 is the head of the queue, and pushPacket appends at the tail.
	 */
	private Vector<SDPBaseSendPacket> pendingPool = new Vector<SDPBaseSendPacket>();

	public boolean isEmpty() {
		return pendingPool.isEmpty();
	}

	@Override
	public synchronized boolean pushPacket(SDPBaseSendPacket packet) {
		// Duplicates are detected by sequence number here, not by equals; a second packet with seq
		// 7 is rejected and false is returned.
		if ((packet != null) && (!hasPacket(packet)) ){
			TransportLogUtils.UploadLogW(TAG,
					"Push Packet:" + packet.getClass().getSimpleName() + " Seq:"
							+ packet.getSeq() + " size:" + pendingPool.size());
			return pendingPool.add(packet);
		}
			
		return false;
	}

	/**
	 * Linear scan by seq. It is only called from pushPacket, which already holds the pool lock.
	 */
	private boolean hasPacket(SDPBaseSendPacket packet) {
		boolean isContain = false;

		for (SDPBaseSendPacket packetExist : pendingPool) {
			if(packet.getSeq() == packetExist.getSeq())
			{
				isContain = true;
				break;
			}
		}

		return isContain;
	}

	/**
	 * 取出队首的包
	 * 
	 * @return
	 */
	public synchronized SDPBaseSendPacket popPacket( ) {
		if (pendingPool.isEmpty()) {
			return null;
		}
		
		// Takes the oldest queued packet, first in, first out.
		SDPBaseSendPacket packet = pendingPool.get(0);
	
		// Removes by object; the packet at index 0 is the first match, so the head is what leaves.
		// This method holds the same lock as pushPacket.
		pendingPool.remove(packet);
		TransportLogUtils.UploadLogW(TAG,
				"Pop Packet:" + packet.getClass().getSimpleName() + " Seq:"
						+ packet.getSeq());
		return packet;
	}
	
	public synchronized List<SDPBaseSendPacket> getPendingPoolCopy(){
		// The copy is a new list holding the same packet objects; later pushes and pops do not
		// change it.
		return (List<SDPBaseSendPacket>)pendingPool.clone();
	}
	
	/**
	 * 清空等待发送队列
	 */
	@Override
	public synchronized void clear() {
		pendingPool.clear();
	}
	
	/**
	 * 判断锁等待发送的包的池里已经有即将要发送的消息了
	 * @param message
	 * @return
	 */
	@Override
	public synchronized boolean hasMessage(IMessage message){
		if(message == null){
			return false;
		}
		
		// Same test as the acking pool: only message packets are checked, and local IDs are
		// compared without regard to case.
		for(SDPBaseSendPacket packet : pendingPool){
			if(packet instanceof SDPMessageSendPacket){
				IMessage ack_msg = ((SDPMessageSendPacket)packet).getMessage();
				if(ack_msg.getLocalMsgID().equalsIgnoreCase(message.getLocalMsgID())){
					return true;
				}
			}
		}
		
		return false;
	}
}
