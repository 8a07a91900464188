package com.nd.sdp.im.transportlayer.Utils;

/**
 * 消息的优先级
 * 请使用顺序来代表优先级.
 */
public enum MessagePriority {
	/**
	 * 最普通的消息
	 */
	NORMAL,

	/**
	 * 稍微优先的消息
	 */
	MIDDLE,

	/**
	 * 优先的消息
	 */
	HIGH,

	/**
	 * 最优先的消息
	 */
	HIGHEST;
}
