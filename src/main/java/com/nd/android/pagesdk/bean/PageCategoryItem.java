/*
 * One entry in a page category, partly filled from JSON and partly set by code. JSON supplies the
 * mapped fields such as name, address, icon, addition, type, version, jump and remark. Target
 * type, item level, the what value, message count and tip flag are ignored by Jackson and change
 * only through their setters. Two nested enums give the kinds of target and the level of an item.
 */
package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 单个页面条目
 *
 */
public class PageCategoryItem extends PageBaseType{
	private static final long serialVersionUID = 1L;
	@JsonProperty("name")
	private String mItemName;
	@JsonProperty("address")
	private String mTargetUri ;
	/**
	 * Not read from JSON; TargetType.getTargetType converts a numeric kind to this value.
	 */
	@JsonIgnore
	private TargetType mTargetType;
	@JsonProperty("icon")
	private String mItemIcon;
	@JsonIgnore
	private int mWhat;
	
	@JsonProperty("addition")
	private String addition;
	
	@JsonProperty("id")
	private String mItemId;
	@JsonProperty("type")
	private int mType;
	@JsonProperty("version")
	private int mVersion;
	@JsonProperty("jump")
	private int mJump;
	@JsonProperty("remark")
	private String mRemark;
	@JsonIgnore
	private int msgCount;
	@JsonIgnore
	private int showTip;
	@JsonIgnore
	private ItemLevel mItemLevel;
	
    /**
     * Each constant carries a number, 1 to 5 in declaration order.
     */
    public enum TargetType{
    	WEB(1), CMP(2), SELF(3), EXTERNAL(4), EVENT(5);
    	
    	private int type;
    	
    	private TargetType(int type)
    	{
    		this.type = type;
    	}
    	
    	public int getType()
    	{
    		return type;
    	}
    	
    	/**
    	 * Linear search over values(); e.g. 3 returns SELF, while 0 or 6 throws
    	 * IllegalArgumentException, so an unchecked value outside 1 to 5 propagates that exception
    	 * to the caller.
    	 */
    	public static TargetType getTargetType(int type)
    	{
    		for(TargetType targetType : TargetType.values())
    		{
    			if(targetType.getType() == type)
    				return targetType;
    		}
    		throw new IllegalArgumentException("type is error,not match");
    	}
    }
    
    /**
     * Set only through setItemLevel; JSON never fills it.
     */
    public enum ItemLevel{
    	FIRST, CENTER, END, SINGLE, GROUP, SEPARATOR;
    }
    
    @JsonIgnore
	public int getWhat() {
		return mWhat;
	}
    @JsonIgnore
	public void setWhat(int what) {
		this.mWhat = what;
	}
	
    @JsonProperty("name")
	public String getItemName() {
		return mItemName;
	}
    @JsonProperty("name")
	public void setItemName(String itemName) {
		this.mItemName = itemName;
	}
    @JsonIgnore
	public ItemLevel getItemLevel() {
		return mItemLevel;
	}
    @JsonIgnore
	public void setItemLevel(ItemLevel itemLevel) {
		this.mItemLevel = itemLevel;
	}
    @JsonProperty("address")
	public String getTargetUri() {
		return mTargetUri;
	}
	@JsonProperty("address")
	public void setTargetUri(String targetUri) {
		this.mTargetUri = targetUri;
	}
    @JsonIgnore
	public TargetType getTargetType() {
		return mTargetType;
	}
    @JsonIgnore
	public void setTargetType(TargetType targetType) {
		this.mTargetType = targetType;
	}
    @JsonProperty("icon")
	public String getItemIcon() {
		return mItemIcon;
	}
    @JsonProperty("icon")
	public void setItemIcon(String itemIcon) {
		this.mItemIcon = itemIcon;
	}
    @JsonProperty("addition")
	public String getAddition() {
		return addition;
	}
    @JsonProperty("addition")
	public void setAddition(String addition) {
		this.addition = addition;
	}
    @JsonProperty("item_id")
	public String getItemId() {
		return mItemId;
	}
	@JsonProperty("item_id")
	public void setItemId(String mItemId) {
		this.mItemId = mItemId;
	}
	@JsonProperty("type")
	public int getType() {
		return mType;
	}
	@JsonProperty("type")
	public void setType(int mType) {
		this.mType = mType;
	}
	@JsonProperty("version")
	public int getVersion() {
		return mVersion;
	}
	@JsonProperty("version")
	public void setVersion(int mVersion) {
		this.mVersion = mVersion;
	}
	@JsonProperty("jump")
	public int getJump() {
		return mJump;
	}
	@JsonProperty("jump")
	public void setJump(int mJump) {
		this.mJump = mJump;
	}
	@JsonProperty("remark")
	public String getRemark() {
		return mRemark;
	}
	@JsonProperty("remark")
	public void setRemark(String mRemark) {
		this.mRemark = mRemark;
	}
	/**
	 * Returns the raw int flag, not a boolean; the value 1 equals SHOW_TIP.
	 */
	@JsonIgnore
	public int isShowTip() {
		return showTip;
	}
	@JsonIgnore
	public void setShowTip(int showTip) {
		this.showTip = showTip;
	}
	/**
	 * Not read from JSON; holds whatever count code last set, 0 by default.
	 */
	@JsonIgnore
	public int getMsgCount() {
		return msgCount;
	}
	@JsonIgnore
	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}
    /**
     * Value of showTip that means the tip is on.
     */
    public static final int SHOW_TIP = 1; // 显示tip
    public static final int SHOW_NEXT = 1; // 显示>
   
    
    
}
