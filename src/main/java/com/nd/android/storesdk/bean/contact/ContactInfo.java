/*
 * Holds one contact record as Jackson reads it. It has an id and name, the im, phone, wx, mail, qq
 * and weibo channels, an is_default marker, and creation and update times.
 */
package com.nd.android.storesdk.bean.contact;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ContactInfo implements Serializable{

	/**
	 * An explicit id keeps serialized copies readable after compatible edits to the class. Without
	 * it, Java computes an id from the class shape, and any change to that shape would make old
	 * copies fail to load.
	 */
	private static final long serialVersionUID = -215452964666584689L;

	/**
	 * The id is a String, so compare ids with equals, not ==.
	 */
	@JsonProperty("id")
	private String id;

	@JsonProperty("name")
	private String name;

	/**
	 * Each channel field below is null when its key is missing from the JSON, so check it before
	 * showing it.
	 */
	@JsonProperty("contact_im")
	private String contactIm;

	@JsonProperty("contact_phone")
	private String contactPhone;

	@JsonProperty("contact_wx")
	private String contactWx;

	@JsonProperty("contact_mail")
	private String contactMail;

	@JsonProperty("contact_qq")
	private String contactQq;

	@JsonProperty("contact_weibo")
	private String contactWeibo;

	/**
	 * Kept as an int rather than a boolean, so the JSON value passes through unchanged. This class
	 * never turns it into true or false.
	 */
	@JsonProperty("is_default")
	private int isDefault;

	/**
	 * Both times are longs copied straight from the JSON, and no unit is fixed here. A missing key
	 * reads as 0.
	 */
	@JsonProperty("create_time")
	private long createTime;

	@JsonProperty("update_time")
	private long updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContactIm() {
		return contactIm;
	}

	public void setContactIm(String contactIm) {
		this.contactIm = contactIm;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactWx() {
		return contactWx;
	}

	public void setContactWx(String contactWx) {
		this.contactWx = contactWx;
	}

	public String getContactMail() {
		return contactMail;
	}

	public void setContactMail(String contactMail) {
		this.contactMail = contactMail;
	}

	public String getContactQq() {
		return contactQq;
	}

	public void setContactQq(String contactQq) {
		this.contactQq = contactQq;
	}

	public String getContactWeibo() {
		return contactWeibo;
	}

	public void setContactWeibo(String contactWeibo) {
		this.contactWeibo = contactWeibo;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

}
