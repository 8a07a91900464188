/*
 * Contract for the queue of packets waiting to be sent: packets are pushed in, popped out one at a
 * time, copied for inspection, cleared, or searched by the message they carry.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.List;

public interface IPendingPacketPool {
	
	public boolean pushPacket(SDPBaseSendPacket packet);
	
	public boolean isEmpty();
	
	public SDPBaseSendPacket popPacket();
	
	public List<SDPBaseSendPacket> getPendingPoolCopy();

	/**
	 * 清空等待发送队列
	 */
	public abstract void clear();
	
	/**
	 * 判断锁等待发送的包的池里已经有即将要发送的消息了
	 * @param message
	 * @return
	 */
	public boolean hasMessage(IMessage message);
}
