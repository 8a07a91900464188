package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.List;

/**
 * 已发送，等待ACK/Resp包的队列
 */

public interface IAckingPacketPool {
	/**
	 * True when no sent packet is still waiting for its ACK or response.
	 */
	public abstract boolean isEmpty();
	
	/**
	 * 新增待等待ACK的包
	 * @param packet
	 * @return
	 */
	public abstract boolean addNewPacket(SDPBaseSendPacket packet);


	/**
	 * 根据Seq号移除等待ACK的包
	 * @param seq
	 * @return
	 */
	public abstract SDPBaseSendPacket removePacketBySeq(int seq);
	
	/**
	 * 通过Seq获取存储的包
	 * @param seq
	 * @return
	 */
	public abstract SDPBaseSendPacket getPacketBySeq(int seq);

	/**
	 * 清空等待发送队列
	 */
	public abstract void clear();
	
	/**
	 * Returns a snapshot, so callers can iterate it while the pool keeps changing.
	 */
	public List<SDPBaseSendPacket> getPacketPoolCopy();
	
	/**
	 * 判断锁等待ACK中是否已经包含了本次要发送的消息
	 * @param message
	 * @return
	 */
	public boolean hasMessage(IMessage message);
}
