/*
 * Jackson-mapped base bean carrying the business type of an item, the type, id and owner uid of
 * the object it concerns, and the same three facts for that object's parent. Each field and its
 * getter and setter share one snake_case JSON key through @JsonProperty. The comment and
 * interaction beans extend it, so these keys also appear in their JSON. The parent object type
 * starts as OBJECT_TYPE_OBJECT, while the other strings start null and the uids start at 0.
 */
package com.nd.android.cmtirt.bean.base;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CmtIrtBizType extends CmtIrtBaseType {

	private static final long serialVersionUID = 5607117804420986093L;

	/**
	 * Values used for mBizType; setBizType accepts any string, so nothing limits the field to
	 * these five.
	 */
	public static final String BIZ_TYPE_MICROBLOG = "MICROBLOG";
	public static final String BIZ_TYPE_NEWS = "NEWS";
	public static final String BIZ_TYPE_FORUM = "FORUM";
	public static final String BIZ_TYPE_SHOP = "SHOP";
	public static final String BIZ_TYPE_ACTIVITY = "ACTIVITY";
	
	/**
	 * Values used for mObjectType and mParentObjectType, again not enforced by the setters.
	 */
	public static final String OBJECT_TYPE_COMMENT = "COMMENT";
	public static final String OBJECT_TYPE_THREAD = "THREAD";
	
	public static final String OBJECT_TYPE_OBJECT = "OBJECT";
	
	/**
	 * Protected rather than private, so subclasses can read and write it directly without going
	 * through the accessors.
	 */
	@JsonProperty("biz_type")
	protected String mBizType;
	
	@JsonProperty("object_type")
	protected String mObjectType;
	
	@JsonProperty("object_id")
	private String mObjectId;
	
	/**
	 * A primitive long, so a JSON document without object_uid leaves it at 0 rather than null.
	 */
	@JsonProperty("object_uid")
	private long mObjectUid;
	
	/**
	 * Jackson calls the setter only when the key is present, so a document without
	 * parent_object_type keeps this default of OBJECT_TYPE_OBJECT.
	 */
	@JsonProperty("parent_object_type")
	private String mParentObjectType = OBJECT_TYPE_OBJECT;
	
	@JsonProperty("parent_object_id")
	private String mParentObjectId;
	
	@JsonProperty("parent_object_uid")
	private long mParentObjectUid;

	@JsonProperty("biz_type")
	public String getBizType() {
		return mBizType;
	}

	@JsonProperty("biz_type")
	public void setBizType(String bizType) {
		this.mBizType = bizType;
	}

	@JsonProperty("object_type")
	public String getObjectType() {
		return mObjectType;
	}

	@JsonProperty("object_type")
	public void setObjectType(String objectType) {
		this.mObjectType = objectType;
	}

	@JsonProperty("object_id")
	public String getObjectId() {
		return mObjectId;
	}

	@JsonProperty("object_id")
	public void setObjectId(String objectId) {
		this.mObjectId = objectId;
	}

	@JsonProperty("object_uid")
	public long getObjectUid() {
		return mObjectUid;
	}

	@JsonProperty("object_uid")
	public void setObjectUid(long toUid) {
		this.mObjectUid = toUid;
	}

	@JsonProperty("parent_object_type")
	public void setParentObjectType(String parentObjectType) {
		mParentObjectType = parentObjectType;
	}

	@JsonProperty("parent_object_type")
	public String getParentObjectType() {
		return mParentObjectType;
	}

	@JsonProperty("parent_object_id")
	public String getParentObjectId() {
		return mParentObjectId;
	}

	@JsonProperty("parent_object_id")
	public void setParentObjectId(String parentObjectId) {
		mParentObjectId = parentObjectId;
	}

	@JsonProperty("parent_object_uid")
	public long getParentObjectUid() {
		return mParentObjectUid;
	}

	@JsonProperty("parent_object_uid")
	public void setParentObjectUid(long parentObjectUid) {
		mParentObjectUid = parentObjectUid;
	}
}
