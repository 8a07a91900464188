package com.nd.android.sdp.netdisk.sdk.common.dao;

/**
 * NetDisk SDK的请求常量
 * 
 */
public class RequestConst
{
	// 获取session
	public final static String SESSION = "/session";

}
