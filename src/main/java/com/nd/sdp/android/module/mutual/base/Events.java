/*
 * String event names shared by the code that raises these events and the code that handles them.
 */
package com.nd.sdp.android.module.mutual.base;

public class Events {
	/**
	 * 宿主app初始化结束的event
	 */
	public static final String AFTER_INDUSTRYEDUAPP_INIT = "afterIndustryEduAppInit";
	/**
	 * 用户登录成功消息
	 */
	public static final String USER_LOGIN_SUCCESS = "mfAucUserLoginSuccess";
}
