/*
 * Item log entry parsed from the server's JSON, with unknown keys ignored. Two entries are equal
 * when their log ids match, and hashing and ordering also use the log id alone. As a result, sets
 * drop repeated copies of one log and sorting puts the largest id first. It exposes its item type
 * id through ItemTypeIdentifiable.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 道具日志
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemLog implements ItemTypeIdentifiable, Comparable<ItemLog> {

	// 日志id
	@JsonProperty("log_id")
	private int logId;

	// 日志生成时间
	@JsonProperty("log_time")
	private Long logTime;

	// 所属的用户id
	@JsonProperty("uid")
	private String uid;

	// 礼品Id
	@JsonProperty("item_id")
	private int itemId;

	// 礼品类型Id
	@JsonProperty("item_type_id")
	private int itemTypeId;

	// 日志类型
	@JsonProperty("log_type")
	private int logType;

	// 接收文本消息
	@JsonProperty("text_message")
	private String textMessage;

	// 接收语音消息
	@JsonProperty("voice_message")
	private String voiceMessage;

	// 发送系统的ID
	@JsonProperty("source_sys_id")
	private int sourceSysId;

	// 来源用户id
	@JsonProperty("source_uid")
	private long sourceUid;

	// 目标用户id
	@JsonProperty("target_uid")
	private long targetUid;

	// 数量：多个相同礼品的数量
	@JsonProperty("amount")
	private int amount;

	// 管理日志的说明
	@JsonProperty("note")
	private String note;

	// 接受者/发送者名字
	private String fromUserName;

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String userName) {
		this.fromUserName = userName;
	}

	public int getLogId() {
		return logId;
	}

	public void setLogId(int logId) {
		this.logId = logId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getLogType() {
		return logType;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public String getTextMessage() {
		return textMessage;
	}

	public void setTextMessage(String textMessage) {
		this.textMessage = textMessage;
	}

	public String getVoiceMessage() {
		return voiceMessage;
	}

	public void setVoiceMessage(String voiceMessage) {
		this.voiceMessage = voiceMessage;
	}

	public int getSourceSysId() {
		return sourceSysId;
	}

	public void setSourceSysId(int sourceSysId) {
		this.sourceSysId = sourceSysId;
	}

	public long getSourceUid() {
		return sourceUid;
	}

	public void setSourceUid(long sourceUid) {
		this.sourceUid = sourceUid;
	}

	public long getTargetUid() {
		return targetUid;
	}

	public void setTargetUid(long targetUid) {
		this.targetUid = targetUid;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * The time is a boxed Long, so it stays null when the JSON has no log_time.
	 */
	public Long getLogTime() {
		return logTime;
	}

	public void setLogTime(Long logTime) {
		this.logTime = logTime;
	}

	@Override
	public int compareTo(ItemLog another) {
		// Orders by descending log id: a null argument and any smaller own id both keep the
		// default 1, which places this entry after the other.
		int result = 1;
		if (another == null) {
			// -1大,1小
			result = 1;
		} else {
			// For example, ids 9 and 4 give -1, so 9 sorts before 4; equal ids give 0.
			if (this.getLogId() - another.getLogId() > 0) {
				result = -1;
			} else if (this.getLogId() - another.getLogId() >= 0) {
				result = 0;
			}
		}
		return result;
	}

	@Override
	public boolean equals(Object o) {
		// Only the log id is compared, which matches hashCode returning the id itself.
		if (!(o instanceof ItemLog)) {
			return false;
		}
		ItemLog itemLog = (ItemLog) o;

		/**
		 * 日志id相同，则认为两条日志相同了
		 */
		return logId == itemLog.logId;
	}

	@Override
	public int hashCode() {
		return logId;
	}

	@Override
	public int getItemTypeId() {
		return itemTypeId;
	}

	public void setItemTypeId(int itemTypeId) {
		this.itemTypeId = itemTypeId;
	}
}
