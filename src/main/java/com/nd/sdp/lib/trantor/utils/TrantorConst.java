/*
 * Size multipliers: K is decimal 1000, KBYTE is binary 1024.
 */
package com.nd.sdp.lib.trantor.utils;

public class TrantorConst {
	public static final int K = 1000;
	public static final int KBYTE = 1024;
}
