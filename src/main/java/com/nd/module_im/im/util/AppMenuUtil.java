/*
 * Fills placeholder tokens in a menu URL with values from the current chat: one variant for single
 * chats and one for group chats.
 */
package com.nd.module_im.im.util;

public class AppMenuUtil {
		
	//参数部分
	final static String csSelfUid = "{selfUid}";
	final static String csSelfNickName = "{selfNickname}";
	final static String csPeerUid = "{peerUid}"; 
	final static String csPeerNickname = "{peerNickname}";
	final static String csGid = "{gid}";
	final static String csGroupName = "{groupName}";
	/**
	 * Both this token and the groupName token receive the group name.
	 */
	final static String csGName = "{gName}";
	final static String csConvId = "{convid}";
	
	/**
	 * 对单聊消息的相关参数进行替换
	 */
	public static String replacePsnParam(String sUrl, String sSelfUid, String sSelfNickname, 
			String sPeerUid, String sPeerNickname, String sConvid){
		
		// String.replace swaps every literal occurrence and throws NullPointerException on a null
		// value. Example: "a?u={selfUid}&c={convid}" with "42" and "c1" becomes "a?u=42&c=c1".
		String sRet = sUrl.replace(csSelfUid, sSelfUid)
						.replace(csSelfNickName, sSelfNickname)
						.replace(csPeerUid, sPeerUid)
						.replace(csPeerNickname, sPeerNickname)
						.replace(csConvId, sConvid);
		
		return sRet;
	}
	
	/**
	 * 对群聊消息的相关参数进行替换
	 */
	public static String replaceGroupParam(String sUrl, String sSelfUid, String sSelfNickname, 
			String sGid, String sGroupName, String sConvid){
		
		String sRet = sUrl.replace(csSelfUid, sSelfUid)
						.replace(csSelfNickName, sSelfNickname)
						.replace(csGid, sGid)
						.replace(csGroupName, sGroupName)
						.replace(csGName, sGroupName)
						.replace(csConvId, sConvid);
		
		return sRet;
	}


}
