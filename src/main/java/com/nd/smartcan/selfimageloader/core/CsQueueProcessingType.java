package com.nd.smartcan.selfimageloader.core;

/**
 * 任务队列的顺序类型
 */
public enum CsQueueProcessingType {
	/**
	 * The order in which queued load tasks are taken.
	 */
	FIFO, LIFO // 先进先出 后进先出
}
