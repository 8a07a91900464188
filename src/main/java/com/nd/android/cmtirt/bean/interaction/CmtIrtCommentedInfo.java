/*
 * Jackson-mapped record of whether one object has been commented: it holds the object id, the
 * reference id and an oper code, and isCommented turns that code into a boolean.
 */
package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * 交互是否回复的数据类
 *
 */
public class CmtIrtCommentedInfo extends CmtIrtBaseType {
	
	/**
	 * Private, so other classes use isCommented instead of comparing oper themselves.
	 */
	private static final int COMMENTED_YES = 1;

    @JsonProperty("obj_ref_id")
    private String objRefId;

    @JsonProperty("object_id")
    private String objectId;
    
    @JsonProperty("oper")
    private int oper;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(final String objectId) {
        this.objectId = objectId;
    }

    public String getObjRefId() {
        return objRefId;
    }

    public void setObjRefId(final String objRefId) {
        this.objRefId = objRefId;
    }

	public int getOper() {
		return oper;
	}

	public void setOper(int oper) {
		this.oper = oper;
	}
    
	/**
	 * 是否已经评论
	 */
	public boolean isCommented(){
		// For example oper 1 gives true, while 0 or any other value, including the default 0 when
		// oper is absent, gives false.
		if(oper == COMMENTED_YES)
			return true;
		return false;
	}
}
