/*
 * conVerS2CUid returns the server uid unchanged.
 */
package com.nd.sdp.im.transportlayer.Utils;

/**
 * 各种公用函数
 */
public final class PubFunction {
	/**
	 * 把服务器给的串码转换成客户端可以识别的串码
	 */
	public static String conVerS2CUid(String serviceUid) {
		String clientUid = serviceUid;
		return clientUid;
	}
	
	private PubFunction(){};
}
