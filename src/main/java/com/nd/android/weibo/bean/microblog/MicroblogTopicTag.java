/*
 * Carries one topic tag name, read from the JSON key tag_name; the empty constructor lets Jackson
 * create the object before filling the field.
 */
package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 微博话题
 */
public class MicroblogTopicTag extends MicroblogBaseType {

	private static final long serialVersionUID = 5607117804420986093L;

	@JsonProperty(value = "tag_name")
	private String mTagName ;// 微博话题

	public MicroblogTopicTag(){
	}

	public String getmTagName() {
		return mTagName;
	}

	public void setmTagName(String mTagName) {
		this.mTagName = mTagName;
	}

}
