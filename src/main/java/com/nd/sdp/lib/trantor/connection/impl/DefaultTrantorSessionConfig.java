/*
 * Holds the settings for a socket session: buffer sizes in bytes, the connect timeout, the receive
 * and send idle intervals, and the heartbeat type. Each getter returns its field as stored. The
 * three time setters take seconds but store milliseconds, so a value read back is 1000 times what
 * was passed in. For example, setRecvIdleInterval(90) restores the default of 90000. No setter
 * checks or synchronizes anything, so zero or negative values are stored unchanged.
 */
package com.nd.sdp.lib.trantor.connection.impl;

import com.nd.sdp.lib.trantor.connection.ITrantorSessionConfig;
import com.nd.sdp.lib.trantor.enumConst.HeartBeatType;

/**
 * 配置接口实现
 * 
 */
public class DefaultTrantorSessionConfig implements ITrantorSessionConfig {

	private int nSocketRecvBufferSize = 8192;	// 接收缓冲区大小
	private int nSocketSendBufferSize = 8192;	// 发送缓冲区大小
	/**
	 * 1048576 bytes, the upper bound for pooled receive data; the initial pool size below is 32768
	 * bytes.
	 */
	private int nMaxSessionRecvBufferSize = 1024 * 1024;	// 缓存数据池最大长度
	private int nInitSessionRecvBufferSize = 32 * 1024;		// 缓存数据池初始长度
	/**
	 * Milliseconds (30 seconds). Unlike the buffer sizes, which are stored as passed,
	 * setConnectTimeOut takes seconds and converts them.
	 */
	private int nConnectTimeOut = 30000;		// 连接超时时间
	/**
	 * Value is in milliseconds; the setters multiply their seconds argument by 1000, like
	 * the connect timeout.
	 */
	private int nRecvIdleInterval = 90000;		// 心跳超时时间（收）
	private int nSendIdleInterval = 90000;		// 心跳超时时间(发)
	private HeartBeatType mHeartBeatType = HeartBeatType.Both;	// 心跳类型
	
	
	@Override
	public int getSocketRecvBufferSize() {
		return nSocketRecvBufferSize;
	}

	@Override
	public void setSocketRecvBufferSize(int nSize) {
		this.nSocketRecvBufferSize = nSize;
	}

	@Override
	public int getMaxSessionRecvBufferSize() {
		return nMaxSessionRecvBufferSize;
	}

	@Override
	public void setMaxSessionRecvBufferSize(int nSize) {
		this.nMaxSessionRecvBufferSize = nSize;
	}

	@Override
	public int getInitSessionRecvBufferSize() {
		return nInitSessionRecvBufferSize;
	}

	@Override
	public void setInitSessionRecvBufferSize(int nSize) {
		this.nInitSessionRecvBufferSize = nSize;
	}

	@Override
	public int getSocketSendBufferSize() {
		return nSocketSendBufferSize;
	}

	@Override
	public void setSocketSendBufferSize(int nSize) {
		this.nSocketSendBufferSize = nSize;
	}

	@Override
	public int getConnectTimeOut() {
		return nConnectTimeOut;
	}

	@Override
	public void setConnectTimeOut(int nSec) {
		// The multiplication is done in int. An argument above 2147483 seconds overflows and
		// wraps: 2147484 * 1000 exceeds the int maximum of 2147483647.
		this.nConnectTimeOut = nSec * 1000;
	}

	@Override
	public HeartBeatType getHeartbeatType() {
		return mHeartBeatType;
	}

	@Override
	public void setHeartbeatType(HeartBeatType nType) {
		mHeartBeatType = nType;
	}

	@Override
	public int getRecvIdleInterval() {
		return nRecvIdleInterval;
	}

	@Override
	public void setRecvIdleInterval(int nSec) {
		this.nRecvIdleInterval = nSec * 1000;
	}

	@Override
	public int getSendIdleInterval() {
		return nSendIdleInterval;
	}

	@Override
	public void setSendIdleInterval(int nSec) {
		this.nSendIdleInterval = nSec * 1000;
	}
}
