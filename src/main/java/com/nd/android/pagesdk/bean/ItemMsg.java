/*
 * Message count and tip flag for an item, read from the JSON keys msg_count and has_tip.
 */
package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/** 消息数量及提示标记
 * {"msg_count":0, "has_tip":0} 
 */
public class ItemMsg extends PageBaseType{
	private static final long serialVersionUID = 1L;
	@JsonProperty("msg_count")
	private int msgCount;
	@JsonProperty("has_tip")
	private int hasTip;
	public static final int SHOW_TIP = 1; 
		
	@JsonProperty("msg_count")
	public int getMsgCount() {
		return msgCount;
	}
	@JsonProperty("msg_count")
	public void setMsgCount(int newsCount) {
		this.msgCount = newsCount;
	}
	@JsonProperty("has_tip")
	public int getHasTip() {
		return hasTip;
	}
	@JsonProperty("has_tip")
	public void setHasTip(int hasTip) {
		this.hasTip = hasTip;
	}
	
	/**
	 * 是否需要显示
	 */
	public boolean isNeedShow() {
		// True for any non-zero count, including negative, or a tip flag equal to 1; e.g. count 0
		// with has_tip 2 gives false.
		if(msgCount!=0 || hasTip==SHOW_TIP){
			return true;
		}else{
			return false;
		}
	}
}
