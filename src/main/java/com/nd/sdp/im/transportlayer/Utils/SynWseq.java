/*
 * getAndIncrement returns the current value and adds one atomically, so concurrent callers get
 * distinct numbers 2, 3, 4, and so on.
 */
package com.nd.sdp.im.transportlayer.Utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一个安全同步Wseq的类.
 * 从2开始，到最大值(0x7FFFFFFF)后，结果变成负数，依然能够正常保持同步.
 * 
 */
public final class SynWseq {

	private final static AtomicInteger seq = new AtomicInteger(2);

	/**
	 * 获得一个不重复Wseq.
	 */
	public static int getWseq() {
		return seq.getAndIncrement();
	}

	private SynWseq() {
	}
}
