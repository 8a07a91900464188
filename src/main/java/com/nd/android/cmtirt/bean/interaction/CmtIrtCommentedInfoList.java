/*
 * Jackson-mapped wrapper for a JSON object_infos array, so one response can carry the commented
 * state of many objects as CmtIrtCommentedInfo entries.
 */
package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

import java.util.List;

/**
 * 交互是否回复的数据类
 *
 */
public class CmtIrtCommentedInfoList extends CmtIrtBaseType {

	/**
	 * Null when the key is missing; callers should check before iterating.
	 */
	@JsonProperty("object_infos") 
    private List<CmtIrtCommentedInfo> objectInfos; 

	public List<CmtIrtCommentedInfo> getObjectInfos() {
		return objectInfos;
	}

	public void setObjectInfos(List<CmtIrtCommentedInfo> objectInfos) {
		this.objectInfos = objectInfos;
	}

	
}
