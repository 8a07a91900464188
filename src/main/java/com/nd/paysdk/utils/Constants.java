package com.nd.paysdk.utils;

/**
 *
 * 常量
 */
public class Constants {

	//微信ID
	public static String WX_APP_ID = "";
	
	//版本号
	public static final String VERSION_CODE = "1.0.5";
}
